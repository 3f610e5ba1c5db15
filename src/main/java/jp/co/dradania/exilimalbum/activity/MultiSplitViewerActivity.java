/*
 * Shows the materials of one asset side by side in a split layout: one MultiItemPhotoView per
 * photo material and one GLView per mp4 material, each restored from its stored split panel
 * setting. onCreate loads the materials by asset id. When the first material's file exists, it
 * builds the panels and subscribes to InitSplitEvent so stored GLView orientations can be
 * reapplied. Taps toggle a header panel that fades out again after a delay driven by MyHandler. A
 * long tap enters an edit mode that either saves the panel's new state or restores the state
 * recorded at the long tap, and the settings menu renders the panels into a PNG that is then saved
 * to the media store or shared.
 */
package jp.co.dradania.exilimalbum.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXPanelSetting;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.db.model.service.PanelService;
import jp.co.dradania.exilimalbum.event.InitSplitEvent;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.Preferences;
import jp.co.dradania.exilimalbum.util.RxBus;
import jp.co.dradania.exilimalbum.util.ShareUtil;
import jp.co.dradania.exilimalbum.util.SnapStoryUtils;
import jp.co.dradania.exilimalbum.view.CustomGuideDialog;
import jp.co.dradania.exilimalbum.view.CustomProgressDialog;
import jp.co.dradania.exilimalbum.view.MultiItemPhotoView;
import jp.co.dradania.exilimalbum.view.TrapezoidSplitRelativeLayout;
import jp.co.dradania.exilimalbum.view.ViewState;
import jp.co.dradania.exilimalbum.view.dialog.MtInfoDialog;
import jp.co.dradania.exilimalbum.view.glview.ExilimRelativeLayout;
import jp.co.dradania.exilimalbum.view.glview.GLView;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MultiSplitViewerActivity extends RxAppCompatActivity implements SettingDialogFragment.OnCallbackListener {
    public static final String ARG_ASSET_ID = "asset_id"; // 選択したassetId
    private static final String TAG = MultiSplitViewerActivity.class.getSimpleName();
    private static final long ANIMATION_DURATION = 500;
    /**
     * Delay in milliseconds (2 s) before a visible header is faded out by a FADE_OUT message.
     */
    private static final int DEFAULT_TIMEOUT = 2000;
    /**
     * Indices into materials used by the two split buttons: the up button opens the first material
     * and the down button the second.
     */
    private static final int SPLIT_UP = 0;
    private static final int SPLIT_DOWN = 1;
    /**
     * The what-value of the MyHandler message that hides the header.
     */
    private static final int FADE_OUT = 1;
    private static final String MIME_VIDEO = "video/mp4";
    private static final String MIME_PNG = "image/png";
    /**
     * Month, day, year, hour (kk, 1–24), minute, second and millisecond go into the name, so
     * separate captures produce separate file paths.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "MM-dd-yyyy_kk:mm:ss.SSS", Locale.US);

    /**
     * Asset whose materials are shown; it is -1 when the intent carries no ARG_ASSET_ID.
     */
    private int mAssetId;

    /**
     * Set in onCreate when the first material's file is missing; while it is true, the header
     * neither animates nor auto-hides.
     */
    private boolean no_file = false;
    @Bind(R.id.tv_no_file) TextView tvNoFile;
    @Bind(R.id.split_button_down) ImageButton btnSplitDown;
    @Bind(R.id.split_button_up) ImageButton btnSplitUp;
    @Bind(R.id.setting_button) ImageButton btnSetting;
    @Bind(R.id.mt_info_button) ImageButton btnMtInfo;
    @Bind(R.id.multi_split_framelayout) View mBaseView;
    @Bind(R.id.header_panel)
    View mUIPanel;
    @Bind(R.id.edit_panel) LinearLayout editPanel;
    private CustomProgressDialog mProgressDialog;

    /**
     * Panel currently in edit mode, or null. intoEditMode sets it and onFinishEditMode clears it;
     * while it is non-null, single and double taps on panels are ignored.
     */
    private View editView;

    /**
     * Material id and panel number of the last photo material handled by setSplitViewers.
     */
    private int phtoPanelNo, photoMaterialId;


    /**
     * Decides what the capture pipeline in saveScreenImage does with the written PNG: SAVE scans
     * it into the media store, SHARE hands it to a share route, and OTHER does neither.
     */
    enum captureMode {
        SAVE,
        SHARE,
        OTHER
    }
    /**
     * Header state as of the last finished animation; mIsBeingAnimation stops a second animation
     * from starting during a fade.
     */
    private boolean mUIVisible = true;
    private boolean mIsBeingAnimation = false;

    /**
     * 素材データ
     */
    private List<Material> materials = new ArrayList<>();
    /**
     * Panel views in material order as built by setSplitViewers. The same list is given to the
     * container, walked for edit masks and InitSplitEvent updates, and cleared on destroy.
     */
    private List<View> contentViews = new ArrayList<>();

    private captureMode mCaptureMode = captureMode.OTHER;
    /**
     * Last offscreen capture; it is assigned on the main thread and compressed on the io thread.
     */
    private Bitmap saveBitmap;
    /**
     * When sharing, selects the SnapStory route instead of the generic share.
     */
    private boolean turnToSnapStory = false;

    private final MyHandler mHandler = new MyHandler(this);

    /**
     * 開始する
     *
     * @param context   {@link Context} インスタンス
     * @param assetId 選択したasset id
     */
    public static void start(Context context, int assetId) {
        Intent intent = new Intent(context, MultiSplitViewerActivity.class);
        intent.putExtra(ARG_ASSET_ID, assetId);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_split_viewer);
        ButterKnife.bind(this);
        mProgressDialog = new CustomProgressDialog.Builder(this).setToast(getString(R.string.please_wait)).create();
        GAUtils.getInstance(this).sendEvent(this, " マルチ画像", "分割ビュー");
        mAssetId = getIntent().getIntExtra(ARG_ASSET_ID, -1);
        materials = SQLite.select()
                .from(Material.class)
                .where(Material_Table.asset_id.eq(mAssetId)).queryList();
        // An empty query result skips all of the setup below, so the buttons keep their inflated
        // visibility.
        if (null != materials && materials.size() > 0) {

            // The MT button is shown only when the first material has MT data and EXUserDefault
            // reports MT as available.
            MaterialMT mt = MaterialService.getMaterialMt(materials.get(0).id);
            if (mt != null) {

                btnMtInfo.setVisibility(EXUserDefault.isMTAvailable() ? View.VISIBLE : View.GONE);
            } else {
                btnMtInfo.setVisibility(View.GONE);
            }

            // Only the first material's file is checked. If it exists, all panels are built;
            // otherwise a no-file message replaces the split and setting buttons.
            if (CommonUtil.fileIsExists(materials.get(0).path)) {
                //if file exist
                setSplitViewers();
                initSplitStatusChangeEvent();
                // The split guide dialog appears only on the first visit, and the flag is stored
                // before the dialog is shown.
                if (Preferences.isFirstGuideSplitImage(this)) {
                    Preferences.setFirstGuideSplitImage(this);
                    final CustomGuideDialog dialog = new CustomGuideDialog(this, 2, null);
                    dialog.showDialog();
                }
            } else {
                //if file isnot exist
                no_file = true;
                tvNoFile.setVisibility(View.VISIBLE);
                btnSplitDown.setVisibility(View.GONE);
                btnSplitUp.setVisibility(View.GONE);
                btnSetting.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClick() {
        finish();
    }

    @OnClick(R.id.split_button_up)
    void onUpSplitButtonClick() {
        startZentenViewerActivity(SPLIT_UP);
    }

    @OnClick(R.id.split_button_down)
    void onDownSplitButtonClick() {
        startZentenViewerActivity(SPLIT_DOWN);
    }

    @OnClick(R.id.setting_button)
    void onSettingButtonClick() {
        // Top-level menu: index 0 saves and index 1 shares. The choice comes back through
        // onSettingDialogFragmentCallback with SettingDialogFragment.TAG.
        CharSequence[] items = {
            getString(R.string.item_save),
            getString(R.string.item_share)
        };
        SettingDialogFragment dialog = SettingDialogFragment.newInstance(items, null);
        dialog.show(getSupportFragmentManager(), SettingDialogFragment.TAG);
    }

    @OnClick(R.id.apply_button)
    void onEditApplyButtonClick() {
        // Apply stores the edited panel's state before the edit panel and masks are removed.
        onFinishEditMode(true);
        outEditMode();
    }

    @OnClick(R.id.cancel_button)
    void onEditCancelButtonClick() {
        // Cancel restores the state recorded at the long tap before leaving edit mode.
        onFinishEditMode(false);
        outEditMode();
    }

    /**
     * onSettingDialogFragmentCallback
     *
     * @param tag    tag of the SettingDialogFragment.
     * @param result selected item index. first item index is 0.
     */
    @Override
    public void onSettingDialogFragmentCallback(String tag, int result) {
        // A share choice from the top-level menu is rewritten to tag "share" with result 1. It is
        // therefore handled by the "share" branch below as the generic share, without opening the
        // submenu.
        if (tag.equals(SettingDialogFragment.TAG)
                && result == 1) {
            tag = "share";
            result = 1;
        }

        if (tag.equals(SettingDialogFragment.TAG)) {
            switch (result) {
            case 0:
                turnToSnapStory = false;
                GAUtils.getInstance(this).sendEvent(this, " マルチ画像", "分割ビュー、保存メニュー選択");
                mCaptureMode = captureMode.SAVE;
                saveScreenImage();
                break;
            case 1:
                CharSequence[] items = {
                        getString(R.string.snap_story_label),
                        getString(R.string.other_label)
                };
                SettingDialogFragment dialog = SettingDialogFragment.newInstance(items, null);
                // Submenu shown under tag "share": index 0 is SnapStory and index 1 is the generic
                // share.
                dialog.show(getSupportFragmentManager(), "share");
                break;
            default:
                break;
            }
        } else if (tag.equals("share")) {
            switch (result) {
            case 0:
                turnToSnapStory = true;
                mCaptureMode = captureMode.SHARE;
                saveScreenImage();
                break;
            case 1:
                turnToSnapStory = false;
                GAUtils.getInstance(this).sendEvent(this, " マルチ画像", "分割ビュー、共有メニュー選択");
                mCaptureMode = captureMode.SHARE;
                saveScreenImage();
                break;
            default:
                break;
            }
        }

    }

    @OnClick(R.id.mt_info_button)
    void onMtInfoButtonClick() {
        // Looks up the MT data by the first material's id, as onCreate does.
        MaterialMT mt = MaterialService.getMaterialMt(materials.get(0).id);
        // Without MT data for the first material, the MT introduction screen opens instead of the
        // dialog.
        if (mt != null) {
            MtInfoDialog mtInfoDialogFragment = new MtInfoDialog(this);
            mtInfoDialogFragment.show();
            mtInfoDialogFragment.setMtData(mt);
        } else {
            startActivity(new Intent(this, MTIntroduceActivity.class));
        }

    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking off the pointer-index bits lets multi-touch actions be compared by type alone. A
        // finger lift toggles the header and a cancel hides it; returning false leaves the event
        // unconsumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                setUIVisible(!mUIVisible);
                break;

            case MotionEvent.ACTION_CANCEL:
                setUIVisible(false);
                break;
            default:
                break;
        }

        return false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Every focus change, whether gained or lost, restarts the 2 s auto-hide timer while the
        // files exist.
        if (!no_file) {
            fadeOutDelayed();
        }
    }

    @Override
    protected void onDestroy() {
        // Panels are detached before the superclass teardown, and the explicit gc asks the runtime
        // to reclaim their bitmaps.
        releaseSource();
        super.onDestroy();
        //clear memory
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setUIVisible(final boolean visible) {
        if (!no_file) {
            // Any pending auto-hide is dropped first, so each tap restarts the cycle.
            cancelFadeOutDelayed();

            // Requests that match the current state, or that arrive during an animation, are
            // ignored; mUIVisible changes only in onAnimationEnd.
            if (mUIVisible != visible && !mIsBeingAnimation) {
                if (visible) {
                    // The panel must be visible before it fades in from alpha 0, and it is set
                    // INVISIBLE only after a fade-out has ended.
                    mUIPanel.setVisibility(View.VISIBLE);
                }
                mIsBeingAnimation = true;

                // アニメーション設定
                final PropertyValuesHolder holder;
                if (visible) {
                    holder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                } else {
                    holder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                }
                final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mUIPanel, holder);
                animator.setDuration(ANIMATION_DURATION);

                // アニメーションリスナー
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (visible) {
                            // A completed fade-in schedules the next auto-hide 2 s later.
                            fadeOutDelayed();
                        } else {
                            mUIPanel.setVisibility(View.INVISIBLE);
                        }
                        mUIVisible = visible;
                        mIsBeingAnimation = false;
                    }
                });

                // アニメーション実行
                animator.start();
            }
        }
    }

    private void fadeOutDelayed() {
        // Removing first keeps at most one FADE_OUT pending, so repeated calls push the hide back
        // rather than stacking messages.
        cancelFadeOutDelayed();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }

    private void startZentenViewerActivity(int panlIndex) {
        // panlIndex indexes materials directly, so SPLIT_DOWN needs at least two materials. Type 0
        // (photo) opens PhotoViewerActivity by material id, and type 1 (mp4) opens
        // ZentenViewerActivity with the asset, panel index and asset type 3; any other type opens
        // nothing.
        int materialTypeId = materials.get(panlIndex).materialTypeId.id;
        int materialId = materials.get(panlIndex).id;
        if (materialTypeId == 0) {
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            intent.putExtra("material_id", materialId);
            intent.putExtra("is_multi", "SHOW");
            startActivity(intent);
        } else if (materialTypeId == 1) {
            Intent intent = new Intent(this, ZentenViewerActivity.class);
            intent.putExtra("asset_id", mAssetId);
            intent.putExtra("panl_index", panlIndex);
            intent.putExtra("ex_asset_type", 3);
            startActivity(intent);
        }
    }

    private void saveScreenImage() {
        // The progress dialog stays up for the whole capture and is removed on completion or on
        // error.
        mProgressDialog.showDialog();
        TrapezoidSplitRelativeLayout container = ButterKnife.findById(this, R.id.container);
        // This local list is separate from the contentViews field. It collects one ImageView
        // snapshot per panel so the offscreen container can lay out static copies.
        ArrayList<View> contentViews = new ArrayList<>();
        // Walks two levels: each container child is cast to a ViewGroup, and only its GLView or
        // MultiItemPhotoView children are captured.
        for (int n = 0; n < container.getChildCount(); n++) {
            ViewGroup vg = (ViewGroup) container.getChildAt(n);
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v instanceof GLView) {
                    // A GLView supplies its current frame directly as a bitmap.
                    Bitmap bmp = ((GLView) v).getShowBitmap();

                    ImageView imgView = new ImageView(this);
                    imgView.setImageBitmap(bmp);
                    contentViews.add(imgView);
                } else if (v instanceof MultiItemPhotoView) {
                    ((MultiItemPhotoView) v).getZoomImageView().setDrawingCacheEnabled(true);
                    Bitmap cache = ((MultiItemPhotoView) v).getZoomImageView().getDrawingCache();
                    // The drawing cache is copied before caching is turned off, because turning it
                    // off destroys the cache bitmap.
                    Bitmap screenShot = Bitmap.createBitmap(cache);
                    ImageView imgView = new ImageView(this);
                    imgView.setImageBitmap(screenShot);
                    contentViews.add(imgView);
                    ((MultiItemPhotoView) v).getZoomImageView().setDrawingCacheEnabled(false);
                }
            }
        }
        final TrapezoidSplitRelativeLayout offscreen = ButterKnife.findById(this, R.id.offScreenContainer);
        // The offscreen container is refilled on every capture and made visible so that it gets
        // laid out and drawn.
        offscreen.removeAllViews();
        offscreen.setContentViews(contentViews);
        offscreen.setVisibility(View.VISIBLE);
        // The 500 ms wait lets the offscreen container lay out and draw before it is read into a
        // bitmap. bindToLifecycle drops the callback if the activity ends first.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The view is read on the main thread, where the timer is observed; only
                        // the file write moves to the io scheduler.
                        saveBitmap = getViewBitmap(offscreen);
                        Observable.create(new Observable.OnSubscribe<File>() {
                            @Override
                            public void call(Subscriber<? super File> subscriber) {
                                // 画像をPNG形式で保存する
                                try {
                                    Date now = new Date();
                                    // Creates the picture directory when needed; the file name is
                                    // the current time formatted by sDateFormat, followed by .png.
                                    String outpath = CommonUtil.getPictureDir();
                                    File dir = new File(outpath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    File file = new File(String.format("%s/%s.png", outpath, sDateFormat.format(now)));
                                    FileOutputStream outStream = new FileOutputStream(file);
                                    // PNG is lossless, so the quality value 100 has no effect on
                                    // the output.
                                    saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                    outStream.close();
                                    subscriber.onNext(file);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    Log.e(TAG, "Error:" + e.getMessage());
                                    subscriber.onError(e);
                                }
                            }
                        })
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<File>() {
                                    @Override
                                    public void call(File file) {
                                        // The offscreen copy is hidden as soon as the file exists.
                                        offscreen.setVisibility(View.INVISIBLE);
                                        if (mCaptureMode == captureMode.SHARE) {//move to share
                                            // The SnapStory route keeps the progress dialog until
                                            // the 500 ms timer below, while the generic share
                                            // removes it before the share starts.
                                            if (turnToSnapStory) {
                                                SnapStoryUtils.photo(MultiSplitViewerActivity.this, file);
                                            } else {
                                                mProgressDialog.removeDialog();
                                                shareImage(file, "");
                                            }
                                        } else if (mCaptureMode == captureMode.SAVE) { //move to save
                                            // Save mode registers the PNG with the media scanner
                                            // as image/png so that galleries list it.
                                            CommonUtil.scanFile(getApplicationContext(), file.getAbsolutePath(),
                                                    MIME_PNG);
                                        }
                                        // In every mode, the dialog is dismissed 500 ms after the
                                        // file has been handled.
                                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .compose(bindToLifecycle())
                                                .subscribe(new Action1<Long>() {
                                                    @Override
                                                    public void call(Long aLong) {
                                                        mProgressDialog.removeDialog();
                                                    }
                                                });
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        offscreen.setVisibility(View.INVISIBLE);
                                        mProgressDialog.removeDialog();
                                    }
                                });
                    }
                });

    }

    private void shareImage(File paramFile, String titleString) {
        ShareUtil.shareImage(this, paramFile.getAbsolutePath(), titleString);
    }


    private void initSplitStatusChangeEvent() {
        // Listens until DESTROY. Each InitSplitEvent with isDoInit set reloads the stored
        // orientation of every GLView panel.
        RxBus.getDefault().toObservable(InitSplitEvent.class)
                .compose(this.<InitSplitEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InitSplitEvent>() {
                    @Override
                    public void call(InitSplitEvent initSplitEvent) {
                        if (initSplitEvent.isDoInit() && contentViews != null) {

                            for (int i = 0; i < contentViews.size(); i++) {
                                final View view = contentViews.get(i);
                                if (view instanceof GLView) {
                                    int materialIndex;
                                    // The index is clamped to the last material when there are
                                    // more views than materials; for example, with 2 materials
                                    // view 2 reads material 1. The panel number is the view
                                    // position plus one.
                                    if (i < materials.size()) {
                                        materialIndex = i;
                                    } else {
                                        materialIndex = materials.size() - 1;
                                    }
                                    // Split kind 3, together with the asset, material and panel
                                    // number, keys the stored setting; without a setting the view
                                    // is left unchanged.
                                    SplitPanelSetting sp = PanelService.getSplitPanelSetting(3,
                                            materials.get(materialIndex).assetId.id,
                                            materials.get(materialIndex).id, i + 1);
                                    if (sp != null) {
                                        ((GLView) view).setPanelNo(sp.panelNo);
                                        PanelSetting ps = sp.panelSettingId;
                                        if (ps != null) {
                                            ((GLView) view).updateStatus(ps.phi, ps.theta, ps.fov, ps.distance);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * set split viewers.
     */
    private void setSplitViewers() {
        // The container's earlier children are removed before the panels are rebuilt from
        // materials.
        TrapezoidSplitRelativeLayout container = ButterKnife.findById(this, R.id.container);
        container.removeAllViews();

        for (int i = 0; i < materials.size(); i++) {
            // Material type 0 becomes a zoomable photo panel and type 1 a GL video panel. Other
            // types get no panel, so view positions can differ from material positions.
            int materialTypeId = materials.get(i).materialTypeId.id;
            if (materialTypeId == 0) {//photo
                photoMaterialId = materials.get(i).id;
                final MultiItemPhotoView photoView = new MultiItemPhotoView(this);
                photoView.setGlViewEvent(glViewEvent);
                photoView.setPhoto(materials.get(i).path);
                // Photo settings are looked up by the activity's asset id and panel number i + 1;
                // a stored scale and origin restore the zoom.
                SplitPanelSetting sp = PanelService.getSplitPanelSetting(3, mAssetId,
                        materials.get(i).id, i + 1);
                if (sp != null) {
                    PanelSetting ps = sp.panelSettingId;
                    if (ps != null) {
                        ViewState state = new ViewState(ps.scale, ps.originX, ps.originY);
                        photoView.setViewState(state);
                    }
                    phtoPanelNo = sp.panelNo;
                }
                photoView.setSpanlIndex(i);
                photoView.update();
                contentViews.add(photoView);
            } else if (materialTypeId == 1) {//mp4
                GLView glView = new GLView(this);
                glView.setGlViewEvent(glViewEvent);
                glView.setMaterial(materials.get(i));
                glView.setSpanIndex(i);
                // Video settings are keyed by the material's own asset id. Stored angles, distance
                // and fov are applied before setSource loads the file.
                SplitPanelSetting sp = PanelService.getSplitPanelSetting(3, materials.get(i).assetId.id,
                        materials.get(i).id, i + 1);
                if (sp != null) {
                    PanelSetting ps = sp.panelSettingId;
                    glView.setPanelNo(sp.panelNo);
                    if (ps != null) {
                        glView.setPhi(ps.phi);
                        glView.setTheta(ps.theta);
                        glView.setDistance(ps.distance);
                        glView.setFOV(ps.fov);
                    }
                }
                glView.setSource(materials.get(i).path, null);
                contentViews.add(glView);
            }
        }
        // The container receives the list only after every panel has been configured.
        container.setContentViews(contentViews);
    }

    private Bitmap getViewBitmap(View view) {
        // The cache is copied into an immutable ARGB_8888 bitmap so the result outlives the cache,
        // which turning caching off destroys.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        view.setDrawingCacheEnabled(false);
        return cache;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back in edit mode only leaves the mode. The edit panel and masks are removed without
        // calling onFinishEditMode, so nothing is saved or restored.
        if (keyCode == KeyEvent.KEYCODE_BACK && editPanel.getVisibility() == View.VISIBLE) {
            outEditMode();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void intoEditMode(View view) {
        editView = view;
        // The theme-aware getColor exists from API 23; earlier versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBaseView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black, null));
        } else {
            mBaseView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black));
        }

        if (view instanceof MultiItemPhotoView) {
            ((MultiItemPhotoView)view).setEditable(true);
        } else if (view instanceof GLView) {
            ((GLView) view).setEditAble(true);
        }
        editPanel.setVisibility(View.VISIBLE);
        // Masks every other panel so that only the edited one stays unobscured.
        showMaskView(view);
    }

    private void outEditMode() {
        // Resets the background darkened by intoEditMode and turns editing off on every panel, not
        // just the edited one.
        mBaseView.setBackgroundColor(Color.WHITE);
        editPanel.setVisibility(View.GONE);
        for (View view : contentViews) {
            if (view instanceof MultiItemPhotoView) {
                ((MultiItemPhotoView)view).setEditable(false);
            } else if (view instanceof GLView) {
                ((GLView) view).setEditAble(false);
            }
        }
        hideMaskView();
    }

    private void showMaskView(View v) {
        if (contentViews != null) {
            for (View view : contentViews) {
                // Only ExilimRelativeLayout panels take a mask, and each one is masked unless it
                // equals v.
                if (view instanceof ExilimRelativeLayout) {
                    ((ExilimRelativeLayout) view).showMask(!view.equals(v));
                }
            }
        }
    }

    private void hideMaskView() {
        if (contentViews != null) {
            for (View view : contentViews) {
                if (view instanceof ExilimRelativeLayout) {
                    ((ExilimRelativeLayout) view).showMask(false);
                }
            }
        }
    }

    private void releaseSource() {
        // Removal happens only for a non-empty list; removeAllViewsInLayout detaches the children
        // without requesting a new layout.
        if (contentViews != null && contentViews.size() > 0) {
            contentViews.clear();
            TrapezoidSplitRelativeLayout layout = (TrapezoidSplitRelativeLayout) findViewById(R.id.container);
            layout.removeAllViewsInLayout();
        }
    }


    private void onFinishEditMode(boolean save) {
        // A null editView means no edit is in progress, so nothing happens.
        if (editView != null) {
            if (save) {
                if (editView instanceof MultiItemPhotoView) {
                    ViewState viewState = ((MultiItemPhotoView) editView).getViewState();
                    EXPanelSetting ps = new EXPanelSetting();
                    // The origin is truncated to int, so 12.7 becomes 12. The setting is saved
                    // under panel i + 1 for each material whose path compares equal by == to the
                    // photo's path.
                    ps.setOriginX((int) viewState.x);
                    ps.setOriginY((int) viewState.y);
                    ps.setScale(viewState.scale);
                    for (int i = 0; i < materials.size(); i++) {
                        if (materials.get(i).path == ((MultiItemPhotoView)editView).getPhoto()) {
                            PanelService.saveSplitPanelSetting(mAssetId, materials.get(i).id, i + 1, ps);
                        }
                    }

                } else if (editView instanceof GLView) {
                    GAUtils.getInstance(this).sendEvent(this, " マルチ画像", "分割ビュー・表示位置変更");
                    // Orientation values arrive in the order phi, theta, fov, distance; the panel
                    // number comes from the view itself, not from the material position.
                    float[] values = ((GLView) editView).getOrientationValues();
                    EXPanelSetting ps = new EXPanelSetting();
                    ps.setPhi(values[0]);
                    ps.setTheta(values[1]);
                    ps.setFov(values[2]);
                    ps.setDistance(values[3]);
                    PanelService.saveSplitPanelSetting(mAssetId, ((GLView) editView).getMaterial().id,
                            ((GLView) editView).getPanelNo(), ps);
                }

            } else {
                // Cancel restores the state recorded by the long tap in glViewEvent.
                if (editView instanceof MultiItemPhotoView) {
                    ((MultiItemPhotoView) editView).reSetViewState();
                } else if (editView instanceof GLView) {
                    ((GLView) editView).reSetOrientationValues();
                }

            }
            // Clearing editView re-enables single and double tap handling in glViewEvent.
            editView = null;
        }
    }

    /**
     * Gesture callbacks shared by every panel view, passed to each one in setSplitViewers.
     */
    private final GLViewEvent glViewEvent = new GLViewEvent() {

        @Override
        public void onSingleTap(View view) {
            // While a panel is being edited, single taps do not toggle the header.
            if (editView == null) {
                setUIVisible( !mUIVisible);
            }
        }

        @Override
        public void onDoubleTap(View view) {
            if (editView != null) {
                return;
            }
            if (view instanceof GLView) {
                // GLView panels open through startZentenViewerActivity with their own panel index;
                // photo panels open PhotoViewerActivity for the material at their index.
                int panelIndex = ((GLView) view).getSpanIndex();
                startZentenViewerActivity(panelIndex);
            } else if (view instanceof MultiItemPhotoView) {
                Intent intent = new Intent(MultiSplitViewerActivity.this, PhotoViewerActivity.class);
                intent.putExtra("material_id",
                        materials.get(((MultiItemPhotoView) view).getSpanlIndex()).id);
                intent.putExtra("is_multi", "SHOW");
                startActivity(intent);
            }
        }

        @Override
        public void onLongTap(View view) {
            // The current state is recorded before edit mode starts so that cancel can restore it;
            // long taps are not blocked during another edit.
            if (view instanceof GLView) {
                ((GLView)view).saveOldOrientationValues();
            } else if (view instanceof MultiItemPhotoView) {
                ((MultiItemPhotoView)view).saveOldViewState();
            }
            intoEditMode(view);
        }
    };

    /**
     * Holds the activity through a WeakReference so a pending delayed FADE_OUT does not keep a
     * destroyed activity alive; messages arriving after the activity has been collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MultiSplitViewerActivity> mActivity;

        public MyHandler(MultiSplitViewerActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MultiSplitViewerActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                case FADE_OUT:
                    activity.setUIVisible(false);
                    break;
                default:
                    break;
                }
            }
        }
    }
}
