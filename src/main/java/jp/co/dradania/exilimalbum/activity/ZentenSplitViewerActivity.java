/*
 * Shows one asset's panoramic or multi-camera photo or movie in several GL panels arranged by a
 * split layout. It loads each panel's saved view angles from the database and lets the user edit
 * those angles, set a movie start position, and save or share the composition. onCreate loads the
 * asset's materials, chooses which buttons show from the asset type, reads the movie start time
 * and then builds the panels in initGLViews. The shared glViewEvent sends playback state back into
 * the seek bar and time labels. A still is saved by drawing the panels into an offscreen container
 * and writing a PNG on an IO thread. A movie is saved by screen recording through VideoRecord,
 * whose permission answer arrives in onActivityResult. A Handler that holds the activity through a
 * weak reference drives the delayed fade-out of the controls and the switch into and out of the
 * recording screen state.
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
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.dradania.dialog.ListDialog;
import jp.co.dradania.dialog.MyAlertDialog;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXPanelSetting;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.db.model.service.PanelService;
import jp.co.dradania.exilimalbum.event.InitSplitEvent;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.Debug;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.PathConfig;
import jp.co.dradania.exilimalbum.util.Preferences;
import jp.co.dradania.exilimalbum.util.RxBus;
import jp.co.dradania.exilimalbum.util.ShareUtil;
import jp.co.dradania.exilimalbum.util.SnapStoryUtils;
import jp.co.dradania.exilimalbum.util.VideoRecord;
import jp.co.dradania.exilimalbum.view.CustomGuideDialog;
import jp.co.dradania.exilimalbum.view.CustomProgressDialog;
import jp.co.dradania.exilimalbum.view.TrapezoidSplitRelativeLayout;
import jp.co.dradania.exilimalbum.view.dialog.MtInfoDialog;
import jp.co.dradania.exilimalbum.view.glview.GLUtil;
import jp.co.dradania.exilimalbum.view.glview.GLView;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ZentenSplitViewerActivity extends RxAppCompatActivity implements SettingDialogFragment.OnCallbackListener {
    private static final String TAG = ZentenSplitViewerActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate. A missing extra reads as -1, which matches none of the
     * asset-type branches.
     */
    public static final String ARG_ASSET_ID = "asset_id";
    public static final String EXASSET_TYPE = "ex_asset_type";
    /**
     * Names saved PNGs down to the millisecond, so separate snapshots get separate file names.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd-yyyy_kk:mm:ss.SSS", Locale.US);
    /**
     * Length of each fade of the header and player panels in setUIVisible, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 500;
    /**
     * Message codes handled by MyHandler: FADE_OUT hides the controls, UI_UNVISIBLE enters the
     * recording screen state and UI_VISIBLE leaves it.
     */
    private static final int FADE_OUT = 1;
    /**
     * Delay in milliseconds before the controls fade out. createMovie also waits this long before
     * it starts recording.
     */
    private static final int DEFAULT_TIMEOUT = 2000;
    private static final int UI_VISIBLE = 2;
    private static final int UI_UNVISIBLE = 3;
    @Bind(R.id.tv_no_file)
    TextView tvNoFile;
    @Bind(R.id.setting_button)
    ImageButton btnSetting;
    @Bind(R.id.play_button)
    ImageButton playButton;
    @Bind(R.id.current_time)
    TextView currentTimeText;
    @Bind(R.id.end_time)
    TextView endTimeText;
    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.img_mask)
    ImageView mImgMask;
    @Bind(R.id.view_item_mask)
    View mViewMask;
    @Bind(R.id.zenten_split_framelayout)
    View mBaseView;
    @Bind(R.id.header_panel)
    View mUIPanel;
    @Bind(R.id.ui_panel)
    View mPlayerPanel;
    @Bind(R.id.mt_info_button)
    ImageButton btnMtInfo;
    @Bind(R.id.split_button)
    ImageButton splitButton;
    @Bind(R.id.zenten_split_button_down)
    ImageButton multiDownSplitButton;
    @Bind(R.id.zenten_split_button_up)
    ImageButton multiUpSplitButton;
    @Bind(R.id.container)
    TrapezoidSplitRelativeLayout zentenViewParnet;
    @Bind(R.id.edit_panel)
    LinearLayout editPanel;
    /**
     * Rows for mAssetId ordered by zenten_direction_id ascending. Index 0 supplies northFilePath
     * and index 1 supplies southFilePath.
     */
    private List<Material> materials;
    private int mAssetId;
    private int exAssetType;
    private String northFilePath;
    private String southFilePath;
    private CustomProgressDialog mProgressDialog;
    /**
     * Panels created by initGLViews. Only GLView instances are added, and the loops that cast
     * without a check rely on that. The list stays null when onCreate returns before building
     * panels.
     */
    private ArrayList<View> contentViews;
    /**
     * mUIVisible records the state reached by the last completed fade. mIsBeingAnimation blocks a
     * new toggle while a fade is running.
     */
    private boolean mUIVisible = true;
    private boolean mIsBeingAnimation = false;
    /**
     * Snapshot of the offscreen container. It is taken on the main thread and then read by the IO
     * thread that writes the PNG.
     */
    private Bitmap saveBitmap;
    /**
     * Set before a save or share so that the completion callbacks know whether to scan the file
     * into the media store or pass it on. OTHER means neither.
     */
    private captureMode mCaptureMode = captureMode.OTHER;
    private boolean hasMovie = false;
    /**
     * Set when neither material file exists on disk. It turns off the fade-out timer and
     * setUIVisible.
     */
    private boolean no_file = false;
    /**
     * When sharing, sends the finished file to SnapStoryUtils instead of ShareUtil.
     */
    private boolean turnToSnapStory = false;
    /**
     * False while recording or in edit mode, so that taps on the activity do not toggle the
     * controls.
     */
    private boolean canTouch = true;
    private final MyHandler mHandler = new MyHandler(this);
    private String virtualDisplayName = "ZentenSplitViewerActivity";
    /**
     * Recording length in milliseconds, picked from the 15, 30 or 60 second menu and capped by
     * movieMaxTime. createMovie stops recording 300 ms after this time.
     */
    private long maxTime = 0;
    /**
     * Whole seconds of movie from startTimeMs to the end, using integer division.
     */
    private long movieMaxTime = 0;
    private VideoRecord mVideoRecord;
    public static final int REQUEST_RECORD_MOVIE = 1000;
    /**
     * Set when a double tap releases the panels' timeline sources, so that the next onResume
     * reloads them exactly once.
     */
    private boolean shouldReloadGlSource;
    /**
     * Saved start position of the movie in milliseconds. Playback, the seek bar floor and
     * recording all begin here.
     */
    private int startTimeMs;
    private static final String MIME_PNG = "image/png";
    private static final String MIME_VIDEO = "video/mp4";

    /**
     * Opens the viewer for one asset. contentType is read back as exAssetType, whose values 1, 2,
     * 5, 6 and 7 choose the branches in this class.
     */
    public static void start(Context context,int assetId,int contentType){
        Intent i = new Intent(context,ZentenSplitViewerActivity.class);
        i.putExtra(ARG_ASSET_ID, assetId);
        i.putExtra(EXASSET_TYPE,contentType);
        context.startActivity(i);
    }


    /**
     * Empties the panel list and the container before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        releaseSource();
        super.onDestroy();
        System.gc();
    }


    /**
     * Reloads the GL sources only if a double tap released them before the single viewer opened.
     * On the first resume this does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadGlSource();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenten_split_viewer);
        // Binding has to follow setContentView so that every required id already exists.
        ButterKnife.bind(this);

        mProgressDialog = new CustomProgressDialog.Builder(this).setToast(getString(R.string.please_wait)).create();
        mAssetId = getIntent().getIntExtra(ARG_ASSET_ID, -1);
        exAssetType = getIntent().getIntExtra(EXASSET_TYPE, -1);
        // Ordering by direction puts the north material first.
        materials = SQLite.select().from(Material.class).where(Material_Table.asset_id.eq(mAssetId)).orderBy(Material_Table.zenten_direction_id, true).queryList();

        // With one material, southFilePath stays null. With no materials both paths are null, and
        // the block that builds the panels is skipped entirely.
        northFilePath = materials.size() > 0 ? materials.get(0).path : null;
        southFilePath = materials.size() > 1 ? materials.get(1).path : null;

        // The MT button shows only when the first material has MT data and EXUserDefault reports
        // MT as available. With no materials its visibility is left as the layout sets it.
        if (materials.size() > 0) {
            MaterialMT mt = MaterialService.getMaterialMt(materials.get(0).id);
            if (mt != null) {
                btnMtInfo.setVisibility(EXUserDefault.isMTAvailable() ? View.VISIBLE : View.GONE);
            } else {
                btnMtInfo.setVisibility(View.GONE);
            }
        }

        // Reports a screen and an event through GAUtils for each known asset type. Any other type
        // reports nothing.
        switch (exAssetType){
            case 1:
                GAUtils.getInstance(this).sendScreen(ZentenSplitViewerActivity.this, "全天周画像(分割ビュー)");
                GAUtils.getInstance(this).sendEvent(ZentenSplitViewerActivity.this, " 全天周画像","分割ビュー");

                break;
            case 2:
                GAUtils.getInstance(this).sendScreen(ZentenSplitViewerActivity.this, "全天球画像(分割ビュー)");
                GAUtils.getInstance(this).sendEvent(ZentenSplitViewerActivity.this, " 全天球画像", "分割ビュー");
                break;
            case 5:
                GAUtils.getInstance(this).sendScreen(ZentenSplitViewerActivity.this, "全天周動画(分割ビュー)");
                GAUtils.getInstance(this).sendEvent(ZentenSplitViewerActivity.this, " 全天周動画", "分割ビュー");
                break;
            case 6:
                GAUtils.getInstance(this).sendScreen(ZentenSplitViewerActivity.this, "全天球動画(分割ビュー)");
                GAUtils.getInstance(this).sendEvent(ZentenSplitViewerActivity.this, " 全天球動画", "分割ビュー");
                break;
            case 7:
                GAUtils.getInstance(this).sendScreen(ZentenSplitViewerActivity.this, "マルチ動画(分割ビュー)");
                GAUtils.getInstance(this).sendEvent(ZentenSplitViewerActivity.this, " マルチ動画", "分割ビュー");
                break;
            default:
                break;
        }

        if (northFilePath != null || southFilePath != null) {

            // When both files are missing, shows the no-file text, hides the controls and returns
            // before any panel or listener exists. contentViews therefore stays null.
            if (!CommonUtil.fileIsExists(northFilePath) && !CommonUtil.fileIsExists(southFilePath)) {
                no_file = true;
                tvNoFile.setVisibility(View.VISIBLE);
                splitButton.setVisibility(View.GONE);
                btnSetting.setVisibility(View.GONE);
                multiDownSplitButton.setVisibility(View.GONE);
                multiUpSplitButton.setVisibility(View.GONE);
                zentenViewParnet.setVisibility(View.GONE);
                mPlayerPanel.setVisibility(View.GONE);
                return;
            }

            // Types 1 and 5 show the 180 icon, 2 and 6 show the 360 icon, and type 7 replaces the
            // single split button with the up and down pair.
            if (exAssetType == 1 || exAssetType == 5) {
                splitButton.setImageResource(R.drawable.icon_180);
                multiUpSplitButton.setVisibility(View.GONE);
                multiDownSplitButton.setVisibility(View.GONE);
            } else if (exAssetType == 2 || exAssetType == 6) {
                splitButton.setImageResource(R.drawable.icon_360);
                multiUpSplitButton.setVisibility(View.GONE);
                multiDownSplitButton.setVisibility(View.GONE);
            } else if (exAssetType == 7) {
                splitButton.setVisibility(View.GONE);
                multiUpSplitButton.setVisibility(View.VISIBLE);
                multiDownSplitButton.setVisibility(View.VISIBLE);
            }

            // startTimeMs must be read before initGLViews, which hands it to every panel.
            if (exAssetType == 5 || exAssetType == 6 || exAssetType == 7) {
                hasMovie = true;
                startTimeMs = AlbumService.getMovieStartTime(mAssetId);
            } else {
                // For stills, the player panel is collapsed to zero height instead of being
                // hidden, so setUIVisible can still animate it.
                ViewGroup.LayoutParams params = mPlayerPanel.getLayoutParams();
                params.height = 0;
                mPlayerPanel.setLayoutParams(params);

            }

            initGLViews();
            // The reinitialising subscription reads contentViews, so it is set up after the panels
            // exist.
            initSplitStatusChangeEvent();

            // On the first photo visit, the guide dialog is shown once and the flag is stored. For
            // a movie only the flag is stored.
            switch (GLUtil.getMediaType(northFilePath)) {
                case GLUtil.MEDIA_TYPE_PHOTO:
                    if (Preferences.isFirstGuideSplitImage(this)) {
                        Preferences.setFirstGuideSplitImage(this);
                        new CustomGuideDialog(this, 4, null).showDialog();
                    }
                    break;
                case GLUtil.MEDIA_TYPE_MOVIE:
                    if (Preferences.isFirstGuideSplitVideo(this)) {
                        Preferences.setFirstGuideSplitVideo(this);
                    }
                    break;
            }
            // Seek bar drags are forwarded to every panel so that all panels stay at the same
            // position.
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Keeps the controls on screen during a drag. onStopTrackingTouch restarts the
                    // fade timer.
                    cancelFadeOutDelayed();
                    for (View view : contentViews) {
                        GLView glView = (GLView) view;
                        glView.onSeekBarTouchBegin();
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are forwarded. Progress set from glViewEvent would otherwise
                    // echo back into the panels.
                    if (fromUser) {
                        currentTimeText.setText(stringForTime(progress));
                        for (View view : contentViews) {
                            GLView glView = (GLView) view;
                            glView.onProgressChanged(seekBar.getProgress());

                        }
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    fadeOutDelayed();
                    for (View view : contentViews) {
                        GLView glView = (GLView) view;
                        glView.onStopTrackingTouch(seekBar.getProgress());
                    }
                }
            });
        }
    }

    /**
     * When an InitSplitEvent with isDoInit arrives, reloads each panel's number and angles from
     * the database. The subscription runs on the main thread and ends at DESTROY.
     */
    private void initSplitStatusChangeEvent() {
        RxBus.getDefault().toObservable(InitSplitEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InitSplitEvent>() {
                    @Override
                    public void call(InitSplitEvent initSplitEvent) {
                        if (initSplitEvent.isDoInit() && contentViews != null) {
                            for (int i = 0; i < contentViews.size(); i++) {
                                View view = contentViews.get(i);

                                if(!(view instanceof GLView)){
                                    continue;
                                }

                                // Uses the same mapping as initGLViews: panel i uses material i,
                                // or the last material when there are fewer. With two materials,
                                // for example, panel 2 maps to material 1. Panorama types 1, 2, 5
                                // and 6 always use material 0.
                                int materialIndex;
                                if (i < materials.size()) {
                                    materialIndex = i;
                                } else {
                                    materialIndex = materials.size() - 1;
                                }

                                if (exAssetType == 1 || exAssetType == 2
                                        || exAssetType == 5 || exAssetType == 6) {
                                    materialIndex = 0;
                                }

                                // Panel numbers stored in the database start at 1, hence i + 1.
                                SplitPanelSetting sp = PanelService.getSplitPanelSetting(exAssetType, materials.get(materialIndex).assetId.id, materials.get(materialIndex).id, i + 1);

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
                });
    }

    /**
     * Rebuilds the panels from scratch. It clears the container and the list, creates one GLView
     * per split with its material, saved angles and source files, and then hands the list to the
     * container for layout.
     */
    private void initGLViews() {
        TrapezoidSplitRelativeLayout container = ButterKnife.findById(this, R.id.container);
        container.removeAllViews();

        if (contentViews != null) {
            if (contentViews.size() > 0) {
                contentViews.clear();
            }
        } else {
            contentViews = new ArrayList<>();
        }

        // The panel count comes from the north file's media type: 3 for a photo, 2 for a movie and
        // 1 for anything else.
        int splitCount;
        switch (GLUtil.getMediaType(northFilePath)) {
            case GLUtil.MEDIA_TYPE_PHOTO:
                splitCount = 3;
                break;
            case GLUtil.MEDIA_TYPE_MOVIE:
                splitCount = 2;
                break;
            default:
                splitCount = 1;
                break;
        }

        for (int i = 0; i < splitCount; i++) {
            GLView glView = new GLView(this);
            glView.setGlViewEvent(glViewEvent);
            // Every panel gets startTimeMs, which onCreate has already read for movie types and
            // which stays 0 otherwise.
            glView.setStartTimeMs(startTimeMs);
            int item;
            if (i < materials.size()) {
                item = i;
            } else {
                item = materials.size() - 1;
            }
            // Panorama types show the same material in every panel, and the loop index becomes the
            // span index so that each panel is its own span. Type 7 uses the material index
            // instead, which equals the loop index until the materials run out.
            if (exAssetType == 1 || exAssetType == 2
                    || exAssetType == 5 || exAssetType == 6) {
                item = 0;
                glView.setSpanIndex(i);
            } else {
                glView.setSpanIndex(item);
            }

            glView.setMaterial(materials.get(item));
            if (i <= 2){
                // Looks up the saved setting for panel number i + 1. When none is found, or it has
                // no PanelSetting, the panel keeps the angles GLView starts with.
                SplitPanelSetting sp = PanelService.getSplitPanelSetting(exAssetType, materials.get(item).assetId.id, materials.get(item).id, i + 1);
                if (sp != null) {
                    glView.setPanelNo(sp.panelNo);
                    PanelSetting ps = sp.panelSettingId;
                    if (ps != null) {
                        glView.setPhi(ps.phi);
                        glView.setTheta(ps.theta);
                        glView.setDistance(ps.distance);
                        glView.setFOV(ps.fov);
                    }
                }
            }
            // For type 7, each of the first two panels gets its own file alone. Every other case
            // passes both files to the panel.
            if (exAssetType == 7 && i == 0) {
                glView.setSource(northFilePath, null);
            } else if (exAssetType == 7 && i == 1) {
                glView.setSource(southFilePath, null);
            } else {
                glView.setSource(northFilePath, southFilePath);
            }
            contentViews.add(glView);

        }
        container.setContentViews(contentViews);

    }

    /**
     * A single listener shared by every panel. It updates the shared seek bar, time labels and
     * play icon, and opens the single viewer or edit mode.
     */
    private final GLViewEvent glViewEvent = new GLViewEvent() {

        @Override
        public void onSourcePrepared(int duration) {
            // The seek bar counts milliseconds over the whole duration, while movieMaxTime counts
            // only from startTimeMs. For example, a duration of 90000 with a start of 30000 gives
            // 60 seconds.
            mSeekBar.setMax(duration);
            movieMaxTime = (duration - startTimeMs) / 1000;
            endTimeText.setText(stringForTime(duration));
            currentTimeText.setText(stringForTime(startTimeMs));
            mSeekBar.setProgress(startTimeMs);
            // A saved start position is marked on the seek bar with the mask image.
            if (startTimeMs > 0) {
                showMask(startTimeMs);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            // Progress reported before the start position is shown as the start position itself.
            if (progress < startTimeMs) {
                progress = startTimeMs;
            }
            mSeekBar.setProgress(progress);
            currentTimeText.setText(stringForTime(progress));
        }

        @Override
        public void onPlayStatusChanged(boolean isPlaying) {
            playButton.setImageResource(isPlaying ? R.drawable.icon_image_stop : R.drawable.icon_image_play);
        }

        @Override
        public void onDoubleTap(View view) {
            // Frees the panels' timeline sources before the single viewer opens. onResume reloads
            // them when the user returns.
            releaseGlSource();
            if (view instanceof GLView) {
                startZentenViewerActivity(((GLView) view).getSpanIndex());
            }
        }

        @Override
        public void onLongTap(View view) {
            if(view instanceof GLView){
                ((GLView)view).saveOldOrientationValues();
                intoEditMode(view);
            }
        }

    };


    @OnClick(R.id.play_button)
    void onPlayButtonClick() {
        playOrPause();
    }

    public void playOrPause() {
        // Returns early when no panels were built, for example when there are no files.
        if (contentViews == null) {
            return;
        }
        for (View view : contentViews) {
            GLView glView = (GLView) view;
            glView.playOrPause();
        }
    }

    /**
     * Leaves edit mode first, then writes the edited panel's angles to the database.
     */
    @OnClick(R.id.apply_button)
    void onEditApplyButtonClick(){
        outEditMode();
        onFinishEditMode(true);
    }

    @OnClick(R.id.cancel_button)
    void onEditCancelButtonClick(){
        // Leaves edit mode and puts the edited panel back to the angles it had at the long tap.
        outEditMode();
        onFinishEditMode(false);
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClick() {
        finish();
    }

    @OnClick(R.id.split_button)
    void onSplitButtonClick() {
        // The split and up buttons open the single viewer on panel index 0. The down button opens
        // it on index 1.
        startZentenViewerActivity(0);
    }

    @OnClick(R.id.zenten_split_button_up)
    void onUpSplitButtonClick() {
        startZentenViewerActivity(0);
    }

    @OnClick(R.id.zenten_split_button_down)
    void onDownSplitButtonClick() {
        startZentenViewerActivity(1);
    }

    /**
     * For movies the menu has a start-position item first, which moves save and share down by one
     * index. onSettingDialogFragmentCallback decodes the result using that same order.
     */
    @OnClick(R.id.setting_button)
    void onSettingButtonClick() {
        CharSequence[] items;
        if (hasMovie) {
            items = new CharSequence[]{
                    getString(R.string.set_play_position_text),
                    getString(R.string.item_save),
                    getString(R.string.item_share)};
        } else {
            items = new CharSequence[]{
                    getString(R.string.item_save),
                    getString(R.string.item_share)};
        }
        SettingDialogFragment shareDialogFragment = SettingDialogFragment.newInstance(items, null);
        shareDialogFragment.show(getSupportFragmentManager(), SettingDialogFragment.TAG);
    }

    @Override
    public void onSettingDialogFragmentCallback(String tag, int result) {
        // A callback not tagged "share" is rewritten to share result 1 when result is 1 on a still,
        // or when result is 2 and there is a movie.
        if (!tag.equals("share")) {
            if(hasMovie && result == 2){
                tag = "share";
                result = 1;
            }else if(!hasMovie && result == 1){
                tag = "share";
                result = 1;
            }
        }
        // Length menu: indexes 0, 1 and 2 pick 15, 30 and 60 seconds, and index 3 cancels.
        final CharSequence[] items = {getString(R.string.item_movie_time_pick_15), getString(R.string.item_movie_time_pick_30), getString(R.string.item_movie_time_pick_60), getString(R.string.cancel_text)};

        // This local variable holds the same first material path as the field, or null when there
        // are no materials.
        String northFilePath;
        if(materials.size() > 0){
            northFilePath = materials.get(0).path;
        }else{
            northFilePath = null;
        }

        // In the share menu, result 0 sends to SnapStoryUtils and result 1 to ShareUtil. A movie
        // source asks for a recording length first, and any other source is captured as a still.
        if (tag.equals("share")) {
            if (hasMovie) {
                switch (result) {
                    case 0:
                        //SNAP STORY
                        turnToSnapStory = true;

                        if (GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                            mCaptureMode = captureMode.SHARE;
                            new ListDialog(this).builder().setTitle(getString(R.string.title_movie_time_pick))
                                    .setMsg(getString(R.string.content_movie_time_pick_share))
                                    .setCancelable(true)
                                    .setItems(items, new ListDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            boolean isCancel = false;
                                            switch (which) {
                                                case 0:
                                                    // Sets maxTime to the smaller of movieMaxTime and 15
                                                    // seconds, in milliseconds. With 9 seconds of movie
                                                    // left this gives 9000.
                                                    if (movieMaxTime < 15) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 15 * 1000;
                                                    }
                                                    break;
                                                case 1:
                                                    if (movieMaxTime < 30) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 30 * 1000;
                                                    }
                                                    break;
                                                case 2:
                                                    if (movieMaxTime < 60) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 60 * 1000;
                                                    }
                                                    break;
                                                case 3:
                                                    isCancel = true;
                                                    break;
                                            }
                                            // Index 3 changes nothing. Any other pick asks for
                                            // recording consent through onCheckShareItem.
                                            if (!isCancel) {
                                                onCheckShareItem();
                                            }
                                        }
                                    }).show();
                        } else {
                            // A source that is not a movie is shared as a PNG of the current
                            // panels.
                            mCaptureMode = captureMode.SHARE;
                            saveScreenImage();
                        }

                        break;
                    case 1:
                        // Sharing through ShareUtil rather than SnapStoryUtils.
                        turnToSnapStory = false;
                        switch (exAssetType){
                            case 5:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天周動画", "分割ビュー、共有メニュー選択");
                                break;
                            case 6:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天球動画", "分割ビュー、共有メニュー選択");
                                break;
                            case 7:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " マルチ動画", "分割ビュー、共有メニュー選択");
                                break;
                            default:
                                break;
                        }
                        if (GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {

                            new ListDialog(this).builder().setTitle(getString(R.string.title_movie_time_pick))
                                    .setMsg(getString(R.string.content_movie_time_pick_share))
                                    .setCancelable(true)
                                    .setItems(items, new ListDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            boolean isCancel = false;
                                            switch (which) {
                                                case 0:
                                                    if (movieMaxTime < 15) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 15 * 1000;
                                                    }
                                                    break;
                                                case 1:
                                                    if (movieMaxTime < 30) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 30 * 1000;
                                                    }
                                                    break;
                                                case 2:
                                                    if (movieMaxTime < 60) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 60 * 1000;
                                                    }
                                                    break;
                                                case 3:
                                                    isCancel = true;
                                                    break;
                                            }
                                            if (!isCancel) {
                                                onCheckShareItem();
                                            }
                                        }
                                    }).show();
                        } else {
                            mCaptureMode = captureMode.SHARE;
                            saveScreenImage();
                        }

                        break;
                }

            } else {
                // In the share menu for still assets, result 0 goes to SnapStoryUtils and result 1
                // to ShareUtil, both as a PNG unless the north file is a movie.
                switch (result) {
                    case 0:
                        turnToSnapStory = true;
                        mCaptureMode = captureMode.SHARE;
                        saveScreenImage();
                        break;
                    case 1:
                        turnToSnapStory = false;
                        switch (exAssetType){
                            case 1:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天周画像", "分割ビュー、共有メニュー選択");
                                break;
                            case 2:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天球画像", "分割ビュー、共有メニュー選択");
                                break;
                            default:
                                break;
                        }
                        if (GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                            new ListDialog(this).builder().setTitle(getString(R.string.title_movie_time_pick))
                                    .setMsg(getString(R.string.content_movie_time_pick_share))
                                    .setCancelable(true)
                                    .setItems(items, new ListDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            onCheckShareItem();
                                        }
                                    }).show();
                        } else {
                            mCaptureMode = captureMode.SHARE;
                            saveScreenImage();
                        }
                        break;
                }
            }
        } else {

            // The main movie menu is ordered as 0 for start position, 1 for save and 2 for the
            // share submenu.
            if (hasMovie) {
                switch (result) {
                    case 0:
                        turnToSnapStory = false;
                        switch (exAssetType){
                            case 5:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天周動画", "開始位置選択");
                                break;
                            case 6:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天球動画", "開始位置選択");
                                break;
                            case 7:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " マルチ動画", "開始位置選択");
                                break;
                            default:
                                break;
                        }
                        // Start-position submenu: 0 takes the current seek position, 1 resets to
                        // zero and 2 dismisses.
                        CharSequence[] items1 = new CharSequence[]{getString(R.string.set_current_position_text), getString(R.string.cancel_setting_text), getString(R.string.cancel_text)};
                        new ListDialog(this).builder().setItems(items1, ListDialog.SheetItemColor.Black, new ListDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 0:
                                        // The new start is stored for the asset, pushed to every
                                        // panel and marked on the seek bar before the field
                                        // changes.
                                        int progress = mSeekBar.getProgress();
                                        AlbumService.updateMovieStartTime(mAssetId, progress);
                                        for (View view : contentViews) {
                                            GLView glView = (GLView) view;
                                            glView.setStartTimeMs(progress);
                                        }
                                        showMask(mSeekBar.getProgress());
                                        startTimeMs = progress;
                                        // Must follow the update of startTimeMs, since it measures
                                        // from the new start. With max 60000 and start 20000 it
                                        // gives 40.
                                        movieMaxTime = (mSeekBar.getMax() - startTimeMs) / 1000;
                                        break;
                                    case 1:
                                        // Resetting stores 0, clears every panel's start and hides
                                        // the marker. movieMaxTime then covers the whole movie.
                                        AlbumService.updateMovieStartTime(mAssetId, 0);
                                        for (View view : contentViews) {
                                            GLView glView = (GLView) view;
                                            glView.setStartTimeMs(0);
                                        }
                                        mImgMask.setVisibility(View.GONE);
                                        startTimeMs = 0;
                                        movieMaxTime = (mSeekBar.getMax() - startTimeMs) / 1000;
                                        break;
                                }
                            }
                        }).show();
                        break;
                    case 1:
                        turnToSnapStory = false;
                        switch (exAssetType){
                            case 5:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天周動画", "分割ビュー、保存メニュー選択");
                                break;
                            case 6:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天球動画", "分割ビュー、保存メニュー選択");
                                break;
                            case 7:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " マルチ動画", "分割ビュー、保存メニュー選択");
                                break;
                            default:
                                break;
                        }

                        // Save records the screen for a movie source and writes a PNG otherwise.
                        if (GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                            new ListDialog(this).builder().setTitle(getString(R.string.title_movie_time_pick))
                                    .setMsg(getString(R.string.content_movie_time_pick_save))
                                    .setCancelable(true)
                                    .setItems(items, new ListDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            boolean isCancel = false;
                                            switch (which) {
                                                case 0:
                                                    if (movieMaxTime < 15) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 15 * 1000;
                                                    }
                                                    break;
                                                case 1:
                                                    if (movieMaxTime < 30) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 30 * 1000;
                                                    }
                                                    break;
                                                case 2:
                                                    if (movieMaxTime < 60) {
                                                        maxTime = movieMaxTime * 1000;
                                                    } else {
                                                        maxTime = 60 * 1000;
                                                    }
                                                    break;
                                                case 3:
                                                    isCancel = true;
                                                    break;
                                            }
                                            if (!isCancel) {
                                                onCheckSaveItem();
                                            }
                                        }
                                    }).show();
                        } else {
                            mCaptureMode = captureMode.SAVE;
                            saveScreenImage();
                        }

                        break;

                    // Share opens a second menu tagged share. Its answer comes back through this
                    // same method and takes the share branch.
                    case 2:
                        CharSequence[] items2 = new CharSequence[]{getString(R.string.snap_story_label), getString(R.string.other_label)};
                        SettingDialogFragment shareDialogFragment = SettingDialogFragment.newInstance(items2, null);
                        shareDialogFragment.show(getSupportFragmentManager(), "share");
                        break;
                }

            } else {
                // The main menu for stills is ordered as 0 for save and 1 for the share submenu.
                switch (result) {
                    case 0:
                        turnToSnapStory = false;
                        switch (exAssetType){
                            case 1:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天周画像", "分割ビュー、保存メニュー選択");
                                break;
                            case 2:
                                GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天球画像", "分割ビュー、保存メニュー選択");
                                break;
                            default:
                                break;
                        }
                        if (GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                            new ListDialog(this).builder().setTitle(getString(R.string.title_movie_time_pick))
                                    .setMsg(getString(R.string.content_movie_time_pick_save))
                                    .setCancelable(true)
                                    .setItems(items, new ListDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            onCheckSaveItem();
                                        }
                                    }).show();
                        } else {
                            mCaptureMode = captureMode.SAVE;
                            saveScreenImage();
                        }

                        break;

                    case 1:
                        CharSequence[] items1 = new CharSequence[]{getString(R.string.snap_story_label), getString(R.string.other_label)};
                        SettingDialogFragment shareDialogFragment = SettingDialogFragment.newInstance(items1, null);
                        shareDialogFragment.show(getSupportFragmentManager(), "share");
                        break;
                }
            }

        }
    }

    @OnClick(R.id.mt_info_button)
    void onMtInfoButtonClick() {
        // Shows the MT data of the first material if it has any. Otherwise it pauses movie panels
        // and opens the MT introduction screen.
        MaterialMT mt = MaterialService.getMaterialMt(materials.get(0).id);
        if (mt != null) {
            MtInfoDialog mtInfoDialogFragment = new MtInfoDialog(this);
            mtInfoDialogFragment.show();
            mtInfoDialogFragment.setMtData(mt);
        } else {
            if(hasMovie){
                for (View view : contentViews) {
                    GLView glView = (GLView) view;
                    glView.onPause();
                }
            }

            Intent intent = new Intent(this, MTIntroduceActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Asks for consent to screen recording. OK sets SHARE and starts the VideoRecord setup, and
     * cancel leaves everything unchanged.
     */
    public void onCheckShareItem() {
        new MyAlertDialog(this).builder()
                .setTitle(getString(R.string.item_share))
                .setMsg(getString(R.string.agreement_record_for_share_content))
                .setMsgGravity(Gravity.LEFT)
                .setNegativeButton(getString(R.string.cancel_text), null)
                .setPositiveButton(getString(R.string.ok_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCaptureMode = captureMode.SHARE;
                        saveVideo();
                    }
                }).show();
    }

    /**
     * Asks for consent like onCheckShareItem, but marks the result for saving, so the finished
     * movie is scanned into the media store.
     */
    public void onCheckSaveItem() {
        new MyAlertDialog(this).builder()
                .setTitle(getString(R.string.item_save))
                .setMsg(getString(R.string.agreement_record_for_save_content))
                .setMsgGravity(Gravity.LEFT)
                .setNegativeButton(getString(R.string.cancel_text), null)
                .setPositiveButton(getString(R.string.ok_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCaptureMode = captureMode.SAVE;
                        saveVideo();
                    }
                }).show();
    }


    enum captureMode {
        SAVE,
        SHARE,
        OTHER,
    }

    /**
     * Releasing a tap toggles the controls and a cancel hides them, but neither acts while
     * canTouch is false. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_UP:
                if (canTouch) {
                    setUIVisible(!mUIVisible);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (canTouch) {
                    setUIVisible(false);
                }
                break;
        }
        return false;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Each change of window focus restarts the fade-out timer, unless there is no file.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!no_file) {
            fadeOutDelayed();
        }
    }

    /**
     * Fades the header and player panels together over ANIMATION_DURATION. It first cancels any
     * pending fade-out, then ignores requests for the current state and requests made while a fade
     * is running.
     */
    public void setUIVisible(final boolean visible) {

        if (no_file) {
            return;
        }

        cancelFadeOutDelayed();

        if (mUIVisible == visible || mIsBeingAnimation) {
            return;
        }
        // Panels are made visible before they fade in and set to INVISIBLE only after they fade
        // out, so they keep their layout space throughout.
        if (visible) {
            mUIPanel.setVisibility(View.VISIBLE);
            mPlayerPanel.setVisibility(View.VISIBLE);
        }
        mIsBeingAnimation = true;
        PropertyValuesHolder alpha;
        if (visible) {
            alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        } else {
            alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        }
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofPropertyValuesHolder(mUIPanel, alpha);
        objectAnimator.setDuration(ANIMATION_DURATION);

        // Both end listeners set the same flags, so the state is final once the second animator
        // ends. On fade-in each listener restarts the timer, and fadeOutDelayed removes the first
        // message before queuing the second.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (visible) {
                    fadeOutDelayed();
                } else {
                    mUIPanel.setVisibility(View.INVISIBLE);
                }
                mUIVisible = visible;
                mIsBeingAnimation = false;
            }
        });
        objectAnimator.start();

        PropertyValuesHolder holder;
        if (visible) {
            holder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        } else {
            holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        }

        ObjectAnimator objectAnimator1 =
                ObjectAnimator.ofPropertyValuesHolder(mPlayerPanel, holder);
        objectAnimator1.setDuration(ANIMATION_DURATION);

        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (visible) {
                    fadeOutDelayed();
                } else {
                    mPlayerPanel.setVisibility(View.INVISIBLE);
                }
                mUIVisible = visible;
                mIsBeingAnimation = false;
            }
        });
        objectAnimator1.start();
    }

    /**
     * Replaces any queued FADE_OUT, so the controls hide DEFAULT_TIMEOUT after the most recent
     * call.
     */
    private void fadeOutDelayed() {
        cancelFadeOutDelayed();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }

    private void startZentenViewerActivity(int panlIndex) {
        ZentenViewerActivity.start(this, mAssetId, exAssetType, panlIndex);
    }

    /**
     * Captures a still. Each panel's current bitmap is wrapped in an ImageView and laid out in the
     * offscreen container. After 500 ms that container is drawn to a bitmap, written as a PNG on
     * an IO thread, and then shared or scanned depending on mCaptureMode.
     */
    private void saveScreenImage() {
        mProgressDialog.showDialog();
        TrapezoidSplitRelativeLayout container = ButterKnife.findById(this, R.id.container);

        // A local list that hides the contentViews field. It holds ImageView copies, not the GL
        // panels.
        ArrayList<View> contentViews = new ArrayList<>();
        for (int n = 0; n < container.getChildCount(); n++) {
            // Every direct child of the container is cast to ViewGroup and searched for GLView
            // children.
            ViewGroup vg = (ViewGroup) container.getChildAt(n);
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v instanceof GLView) {
                    Bitmap bmp = ((GLView) v).getShowBitmap();
                    ImageView imgView = new ImageView(this);
                    imgView.setImageBitmap(bmp);
                    contentViews.add(imgView);
                }
            }
        }
        final TrapezoidSplitRelativeLayout offscreen = ButterKnife.findById(this, R.id.offScreenContainer);
        offscreen.removeAllViews();
        offscreen.setContentViews(contentViews);
        offscreen.setVisibility(View.VISIBLE);
        // The drawing cache is read 500 ms after the copies are added, once layout has had frames
        // to run. The wait is bound to the lifecycle, so it does not fire after destruction.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        saveBitmap = getViewBitmap(offscreen);

                        Observable.create(new Observable.OnSubscribe<File>() {
                            @Override
                            public void call(Subscriber<? super File> subscriber) {
                                try {
                                    Date now = new Date();
                                    // The file goes under the picture directory, which is created
                                    // if missing, and is named with the sDateFormat timestamp plus
                                    // .png.
                                    String outpath = CommonUtil.getPictureDir();
                                    File dir = new File(outpath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    File file = new File(
                                            String.format("%s/%s.png",
                                                    outpath,
                                                    sDateFormat.format(now)));
                                    FileOutputStream outStream
                                            = new FileOutputStream(file);
                                    try {
                                        saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                    } finally {
                                        outStream.close();
                                    }
                                    subscriber.onNext(file);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    // On failure the error is passed on, so the step below does
                                    // not run.
                                    Log.e(TAG, "Error:" + e.getMessage());
                                    subscriber.onError(e);
                                }
                            }
                        }).compose(ZentenSplitViewerActivity.this.bindToLifecycle())
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<File>() {
                                    @Override
                                    public void call(final File file) {
                                        // The offscreen copy is hidden once the file has been
                                        // written.
                                        offscreen.setVisibility(View.INVISIBLE);
                                        if (mCaptureMode == captureMode.SHARE) {
                                            if (turnToSnapStory) {
                                                // SnapStoryUtils is called only from the scan
                                                // callback, after the media scanner has indexed the
                                                // PNG.
                                                MediaScannerConnection.OnScanCompletedListener callback = new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        SnapStoryUtils.photo(ZentenSplitViewerActivity.this, file);
                                                    }
                                                };
                                                MediaScannerConnection.scanFile(getApplicationContext(),
                                                        new String[]{file.getAbsolutePath()},
                                                        new String[]{MIME_PNG}, callback);
                                            } else {
                                            mProgressDialog.removeDialog();
                                                shareImage(file, "");
                                            }
                                        } else if (mCaptureMode == captureMode.SAVE){
                                            // Saving only registers the file with the media store
                                            // through CommonUtil.scanFile.
                                            CommonUtil.scanFile(getApplicationContext(), file.getAbsolutePath(),MIME_PNG);
                                        }
                                        // The progress dialog closes 500 ms after the success
                                        // branch runs.
                                        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                                .compose(bindToLifecycle())
                                                .subscribe(new Action1<Long>() {
                                                    @Override
                                                    public void call(Long aLong) {
                                                        mProgressDialog.removeDialog();
                                                    }
                                                });

                                    }
                                }, new Action1<Throwable>() {
                                    // If the write fails, the offscreen copy is hidden and the
                                    // dialog closed, with no message to the user.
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


    /**
     * Copies the drawing cache into an independent ARGB_8888 bitmap before turning the cache off,
     * because turning it off destroys the cached bitmap.
     */
    private Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        view.setDrawingCacheEnabled(false);
        return cache;
    }

    /**
     * When true, sets the recording state: taps are ignored, the system bars are hidden in sticky
     * immersive mode and the screen stays on. When false, this is undone and the container
     * recomputes its size.
     */
    public void setSystemUiVisibility(boolean doHide) {
        if (doHide) {
            setCanTouch(false);
            zentenViewParnet.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            setCanTouch(true);
            zentenViewParnet.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            zentenViewParnet.reSetViewSize();
        }
    }


    /**
     * Holds the activity through a weak reference so that queued messages do not keep a finished
     * activity alive. Messages that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ZentenSplitViewerActivity> mActivity;

        public MyHandler(ZentenSplitViewerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZentenSplitViewerActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case FADE_OUT:
                        activity.setUIVisible(false);
                        break;
                    case UI_UNVISIBLE:
                        activity.setSystemUiVisibility(true);
                        break;
                    case UI_VISIBLE:
                        activity.setSystemUiVisibility(false);
                        break;
                }
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss and drops hours. For example, 3723000 ms gives 3723 s, which
     * is 62 minutes and 3 seconds, shown as 02:03.
     */
    private String stringForTime(int timeMs) {

        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        StringBuilder mFormatBuilder = new StringBuilder();
        mFormatBuilder.setLength(0);
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Places the start marker at the same fraction of mViewMask's width as position is of the seek
     * bar maximum. For example, 15000 of 60000 on a 400 px view gives x 100. Nothing happens until
     * onSourcePrepared has set a maximum.
     */
    private void showMask(int position) {
        if (mSeekBar.getMax() > 0) {
            float rate = position * 1.0f / mSeekBar.getMax();
            float positionX = mViewMask.getWidth() * rate;
            mImgMask.setX(positionX);
            mImgMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Names the output after the south file, or else the north file, without folder or extension,
     * so /a/b/clip.mp4 gives clip. With neither path it uses material 0's shooting time. The audio
     * comes from that same file, and init leads to a capture prompt answered in onActivityResult.
     */
    private void saveVideo() {
        Date date = new Date();
        String name = "";
        if (southFilePath != null) {
            String[] names = southFilePath.split("/");
            if (names.length > 0) {
                name = names[names.length - 1].split("\\.")[0];
            }
        } else if(northFilePath!= null){
            String[] names = northFilePath.split("/");
            if (names.length > 0) {
                name = names[names.length - 1].split("\\.")[0];
            }
        }else{
            name = "" + materials.get(0).shootingTime.getTime();
        }
        mVideoRecord = new VideoRecord(this,
                PathConfig.getMovieDirPath(),
                PathConfig.getZentenSplitTempPath(name, date),
                PathConfig.getZentenSplitMoviePath(name, date),
                mOnMovieRecordListener);
        mVideoRecord.setRecordRawAudio();
        mVideoRecord.setAudio(southFilePath != null ? southFilePath : northFilePath);
        mVideoRecord.init(REQUEST_RECORD_MOVIE, virtualDisplayName);
    }

    /**
     * Both outcomes end with updateScreenState(false), which leaves the recording state.
     */
    private VideoRecord.OnMovieRecordListener mOnMovieRecordListener = new VideoRecord.OnMovieRecordListener() {

        @Override
        public void onError(String errorMsg) {
            Debug.e(TAG + " RecordVideo onError:" + errorMsg);
            updateScreenState(false);
        }

        @Override
        public void onComplete(final String path) {
            if (mCaptureMode == captureMode.SHARE) {
                // As with stills, SnapStoryUtils gets the movie only after the media scanner has
                // indexed it.
                if (turnToSnapStory) {
                    final String sFilePath = path;
                    MediaScannerConnection.OnScanCompletedListener callback = new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            SnapStoryUtils.movie(ZentenSplitViewerActivity.this, sFilePath);
                        }
                    };
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{path},
                            new String[]{MIME_VIDEO},
                            callback);
                } else {
                    ShareUtil.shareVideo(ZentenSplitViewerActivity.this, path, "");
                }

            } else if(mCaptureMode == captureMode.SAVE){
                // A saved movie is only registered with the media store.
                CommonUtil.scanFile(getApplicationContext(), path,MIME_VIDEO);
            }
            updateScreenState(false);
        }
    };

    /**
     * Enters the recording state at once, then after DEFAULT_TIMEOUT seeks every panel to
     * startTimeMs, starts the recorder and playback, and schedules the stop. The stop runs maxTime
     * + 300 ms later, so a 15 second pick stops at 15300 ms.
     */
    private void createMovie() {
        updateScreenState(true);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                for (View view : contentViews) {
                    GLView glView = (GLView) view;
                    glView.seekToTimeMs(startTimeMs);
                }
                try {
                    mVideoRecord.startRecord(1);
                    for (View view : contentViews) {
                        ((GLView) view).startMovePlay();
                    }

                    // The stop is queued on mHandler, which was created with the activity and runs
                    // its work on the main thread.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mVideoRecord.endRecord();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, maxTime + 300);
                } catch (Exception e) {
                    Log.e(TAG, "Error:" + e.getMessage());
                    updateScreenState(false);
                }
            }
        }, DEFAULT_TIMEOUT);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 10) {
            // After the permission request with code 10 is answered, the recorder setup runs again
            // with the same arguments.
            mVideoRecord.init(REQUEST_RECORD_MOVIE, virtualDisplayName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RECORD_MOVIE:
                // Below API 21, or when the user declines the capture prompt, no recording
                // starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mVideoRecord.onRequestResult(resultCode, data);
                    if (resultCode == RESULT_OK) {
                        createMovie();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the change to mHandler as a message, so it runs on the main thread through
     * setSystemUiVisibility.
     */
    private void updateScreenState(boolean isRecord) {
        Message message = new Message();
        if (isRecord) {
            message.what = UI_UNVISIBLE;
        } else {
            message.what = UI_VISIBLE;
        }
        mHandler.sendMessage(message);
    }


    /**
     * Sets the reload flag before freeing each panel's timeline source, so that the next onResume
     * restores them.
     */
    private void releaseGlSource() {
        shouldReloadGlSource = true;
        for (View view : contentViews) {
            if (view instanceof GLView) {
                ((GLView) view).timeLineReleaseSource();
            }
        }
    }


    private void reloadGlSource() {
        if (shouldReloadGlSource) {
            shouldReloadGlSource = false;
            for (View view : contentViews) {
                if (view instanceof GLView) {
                    ((GLView) view).timeLineReloadSource();
                }
            }
        }
    }

    /**
     * Runs only when panels exist. It clears the list and removes the views from the container
     * without requesting a new layout.
     */
    private void releaseSource() {
        if (contentViews != null && contentViews.size() > 0) {
            contentViews.clear();
            TrapezoidSplitRelativeLayout layout = (TrapezoidSplitRelativeLayout) this.findViewById(R.id.container);
            layout.removeAllViewsInLayout();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back while the edit panel is showing closes edit mode and consumes the key. Otherwise
        // the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && editPanel.getVisibility() == View.VISIBLE) {
            outEditMode();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * The panel being edited. intoEditMode sets it and onFinishEditMode clears it.
     */
    private View editView;

    private void outEditMode() {
        mBaseView.setBackgroundColor(Color.WHITE);
        editPanel.setVisibility(View.GONE);
        setCanTouch(true);
        hideMaskView();
    }

    /**
     * Darkens the background, shows the apply and cancel panel, stops taps from toggling the
     * controls and masks the other panels. On API 23 and above the theme-aware getColor overload
     * is used.
     */
    private void intoEditMode(View view) {
        editView = view;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mBaseView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black,null));
        }else{
            mBaseView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black));
        }
        editPanel.setVisibility(View.VISIBLE);
        setCanTouch(false);
        showMaskView(view);
    }

    /**
     * Only the given panel is unmasked and editable, and every other panel is masked.
     */
    private void showMaskView(View view){
        if(contentViews != null){
            for (View glView : contentViews) {
                if(glView instanceof GLView){
                    ((GLView)glView).showMask(!glView.equals(view));
                    ((GLView)glView).setEditAble(glView.equals(view));
                }
            }
        }
    }

    private void hideMaskView(){
        if(contentViews != null){
            for (View glView : contentViews) {
                if(glView instanceof GLView){
                    ((GLView)glView).showMask(false);
                    ((GLView)glView).setEditAble(false);
                }
            }
        }
    }


    /**
     * Apply stores the four orientation values for the asset, the panel's material and its panel
     * number. Cancel restores the angles saved at the long tap. Either way editView is cleared
     * afterwards.
     */
    private void onFinishEditMode(boolean save){
        if(editView instanceof  GLView){
            if(save){
                float [] values = ((GLView)editView).getOrientationValues();
                switch (exAssetType) {
                    case 1:
                        GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天周画像", "分割ビュー・表示位置変更");
                        break;
                    case 2:
                        GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天球画像", "分割ビュー・表示位置変更");
                        break;
                    case 5:
                        GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天周動画", "分割ビュー・表示位置変更");
                        break;
                    case 6:
                        GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " 全天球動画", "分割ビュー・表示位置変更");
                        break;
                    case 7:
                        GAUtils.getInstance(ZentenSplitViewerActivity.this).sendEvent(ZentenSplitViewerActivity.this, " マルチ動画", "分割ビュー・表示位置変更");
                        break;
                    default:
                        break;
                }
                // The indexes 0 to 3 are read as phi, theta, fov and distance, so they must match
                // the order getOrientationValues returns.
                EXPanelSetting ps = new EXPanelSetting();
                ps.setPhi(values[0]);
                ps.setTheta(values[1]);
                ps.setFov(values[2]);
                ps.setDistance(values[3]);
                PanelService.saveSplitPanelSetting(mAssetId,((GLView)editView).getMaterial().id,((GLView)editView).getPanelNo(),ps);
            }else{
                if(editView instanceof GLView){
                    ((GLView)editView).reSetOrientationValues();
                }
            }
            editView = null;
        }
    }
}
