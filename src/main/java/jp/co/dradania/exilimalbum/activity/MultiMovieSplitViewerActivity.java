/*
 * Shows two panels of one asset in a split container: a GLTextureVideoView for video materials or
 * a GLView for other materials. One shared seek bar and play button drive both panels. Progress
 * from the panels flows back through glViewEvent, and user seeks fan out to every entry of
 * contentViews. The header and player panels fade out on a timer run by MyHandler. A settings menu
 * can set the playback start time, or record the screen through VideoRecord to save or share a
 * clip; recording goes saveVideo, then the capture result in onActivityResult, then createMovie. A
 * long tap on a GLView enters an edit mode whose orientation can be saved per panel.
 */
package jp.co.dradania.exilimalbum.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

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
import jp.co.dradania.exilimalbum.view.TrapezoidSplitRelativeLayout;
import jp.co.dradania.exilimalbum.view.dialog.MtInfoDialog;
import jp.co.dradania.exilimalbum.view.glview.ExilimRelativeLayout;
import jp.co.dradania.exilimalbum.view.glview.GLTextureVideoView;
import jp.co.dradania.exilimalbum.view.glview.GLUtil;
import jp.co.dradania.exilimalbum.view.glview.GLView;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the callback for both the settings menu (tagged SettingDialogFragment.TAG) and the
 * share submenu (tagged "share"). Both go to onSettingDialogFragmentCallback.
 */
public class MultiMovieSplitViewerActivity extends BaseActivity implements SettingDialogFragment.OnCallbackListener {

    private static final String TAG = MultiMovieSplitViewerActivity.class.getSimpleName();

    /**
     * Request code passed to VideoRecord.init and matched in onActivityResult before recording
     * starts.
     */
    public static final int REQUEST_RECORD_MOVIE = 1000;
    public  static final String ARG_ASSET_ID = "asset_id";
    public static final String EXASSET_TYPE = "ex_asset_type";

    private static final long ANIMATION_DURATION = 500;
    /**
     * FADE_OUT, UI_VISIBLE and UI_UNVISIBLE are message codes handled by MyHandler.
     * DEFAULT_TIMEOUT is the delay in ms before the controls fade out.
     */
    private static final int FADE_OUT = 1;
    private static final int DEFAULT_TIMEOUT = 2000;
    private static final int UI_VISIBLE = 2;
    private static final int UI_UNVISIBLE = 3;

    @Bind(R.id.tv_no_file_movie)
    TextView tvNoFile;//ファイルが無い場合に表示

    @Bind(R.id.setting_button_movie1)
    ImageButton btnSetting;//設定ボタン

    @Bind(R.id.play_button_movie)
    ImageButton playButton;

    @Bind(R.id.current_time_movie)
    TextView curentTimeText;//再生時間

    @Bind(R.id.end_time_movie)
    TextView endTimeText;//終了時間

    @Bind(R.id.seek_bar_movie)
    SeekBar mSeekBar;

    @Bind(R.id.img_mask_movie)
    ImageView mImgMask;

    @Bind(R.id.view_item_mask_movie)
    View mViewMask;

    @Bind(R.id.zenten_splitmovie_framelayout)
    View mBaseView;

    @Bind(R.id.header_panel_movie)
    View mUIPanel;

    @Bind(R.id.ui_panel_movie)
    View mPlayerPanel;

    @Bind(R.id.zenten_split_button_down_movie)
    ImageButton multiDownSplitButton;

    @Bind(R.id.zenten_split_button_up_movie)
    ImageButton multiUpSplitButton;

    @Bind(R.id.container_movie)
    TrapezoidSplitRelativeLayout container;

    @Bind(R.id.mt_info_button)
    ImageButton btnMtInfo;

    @Bind(R.id.edit_panel)
    LinearLayout editPanel;

    /**
     * Rows for the asset in query order. Index 0 supplies the north path and index 1 the south
     * path.
     */
    private List<Material> materials;
    /**
     * Stays null until initGLViews runs, and onCreate skips that when no path is set or neither
     * file exists. After initGLViews it holds one view per slot, in slot order.
     */
    private ArrayList<View> contentViews;
    /**
     * Playback start offset in ms, loaded from AlbumService. 0 means no start position is set.
     */
    private int startTimeMs;
    private View editView;//编辑模式选中的View
    /**
     * mUIVisible is the state the controls are in or moving towards. mIsBeingAnimation blocks a
     * new fade while one runs.
     */
    private boolean mUIVisible = true;
    private boolean mIsBeingAnimation = false;

    private VideoRecord mVedioRecord;
    private captureMode mCaptureMode = captureMode.OTHER;

    /**
     * Set when neither material file exists. It stops the controls from fading or toggling.
     */
    private boolean no_file = false;
    private boolean turnToSnapStory = false;//是否跳转到SnapStory
    /**
     * Cleared during recording and edit mode so a touch does not toggle the controls.
     */
    private boolean canTouch = true;
    /**
     * Mirrors the last play state a panel reported. createMovie uses it to decide whether playback
     * must be started.
     */
    private boolean mIsPlaying = false;

    private final MyHandler mHandler = new MyHandler(this);
    private String virtualDisplayName = "ZentenSplitViewerActivity";
    /**
     * Clip length in ms chosen in the time menu. createMovie stops recording this long (plus a
     * margin) after it starts.
     */
    private long maxTime = 0;//选择動画保存的时间
    /**
     * Seconds from startTimeMs to the end of the media. It caps maxTime.
     */
    private long movieMaxTime = 0;//動画最大时间

    private int mAssetId;
    private int exAssetType;

    /**
     * Receives the outcome of a recording. Either result ends by restoring the normal screen
     * state.
     */
    private VideoRecord.OnMovieRecordListener mOnMovieRecordListener = new VideoRecord.OnMovieRecordListener() {

        @Override
        public void onError(String errorMsg) {
            Debug.e(TAG + " RecordVideo onError:" + errorMsg);
            updateScreenState(false);
        }

        @Override
        public void onComplete(String path) {
            // mCaptureMode picks the target: SHARE sends the file to SnapStory or a share sheet
            // depending on turnToSnapStory, SAVE registers the file with the media scanner, and
            // OTHER does nothing more.
            if (mCaptureMode == captureMode.SHARE) {
                if (turnToSnapStory) {
                    SnapStoryUtils.movie(MultiMovieSplitViewerActivity.this, path);
                } else {
                    ShareUtil.shareVideo(MultiMovieSplitViewerActivity.this, path, "");
                }
            } else if (mCaptureMode == captureMode.SAVE) {
                CommonUtil.scanFile(getApplicationContext(), path, "video/mp4");
            }
            updateScreenState(false);
        }
    };

    private String northFilePath;
    private String southFilePath;
    /**
     * @param context
     * @param assetId id of the entity
     */
    public static void start(Context context, int assetId, int contentType) {
        Intent intent = new Intent(context, MultiMovieSplitViewerActivity.class);
        intent.putExtra(ARG_ASSET_ID, assetId);
        intent.putExtra(EXASSET_TYPE, contentType);
        context.startActivity(intent);
    }

    private boolean shouldReloadGlSource;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimovie_split_viewer);
        ButterKnife.bind(this);

        // A missing extra gives -1, which matches no asset, so materials comes back empty.
        mAssetId = getIntent().getIntExtra(ARG_ASSET_ID, -1);
        exAssetType = getIntent().getIntExtra(EXASSET_TYPE, -1);
        materials = SQLite.select().from(Material.class).where(Material_Table.asset_id.eq(mAssetId)).queryList();

        // The MT info button stays visible only when material 0 has MT data and MT is available.
        // With no materials its visibility keeps the layout default.
        if (materials.size() > 0){
            MaterialMT mt = MaterialService.getMaterialMt(materials.get(0).id);
            if(mt != null){
                btnMtInfo.setVisibility(EXUserDefault.isMTAvailable()?View.VISIBLE:View.GONE);
            }else{
                btnMtInfo.setVisibility(View.GONE);
            }
        }

        northFilePath = materials.size() > 0 ? materials.get(0).path : null;
        southFilePath = materials.size() > 1 ? materials.get(1).path : null;

        //Googleアナリティクス画面応答測定
        GAUtils.getInstance(this).sendEvent(this," マルチ動画", "分割ビュー");

        playButton.setImageResource(R.drawable.icon_image_play);
        curentTimeText.setText(stringForTime(0));

        // With no path at all, no panels, seek listener or event subscription are set up, so
        // contentViews stays null.
        if(northFilePath ==null && southFilePath ==null){
            return;
        }

        // Only when both files are missing does the screen switch to the "no file" message and
        // hide the controls. If one file exists, the panels are still built.
        if(!CommonUtil.fileIsExists(northFilePath) && !CommonUtil.fileIsExists(southFilePath)){
            no_file = true;
            tvNoFile.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.GONE);
            multiDownSplitButton.setVisibility(View.GONE);
            multiUpSplitButton.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            mPlayerPanel.setVisibility(View.GONE);
            return;
        }

        // The first time this screen opens, the split-video guide flag is marked as shown.
        if(Preferences.isFirstGuideSplitVideo(this)){
            Preferences.setFirstGuideSplitVideo(this);
        }

        // startTimeMs is read before initGLViews so the panels get the stored offset. The RxBus
        // subscription is set up last, once contentViews exists.
        startTimeMs = AlbumService.getMovieStartTime(mAssetId);
        initGLViews();
        initSeekBarController();
        initSplitStatusChangeEvent();
    }

    /**
     * Forwards seek-bar drags to every panel. The cases are GLView and GLTextureVideoView, so each
     * view type gets its own call.
     */
    private void initSeekBarController() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A pending auto-hide is cancelled during a drag so the controls stay visible.
                // onStopTrackingTouch schedules it again.
                cancelFadeOutDelayed();
                for(View view: contentViews) {
                    if(view instanceof GLView) {
                        ((GLView) view).onSeekBarTouchBegin();
                    }else if(view instanceof GLTextureVideoView){
                        ((GLTextureVideoView)view).onSeekBarTouchBegin();
                    }
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. Progress set from glViewEvent.onProgressChanged
                // would otherwise feed back into the panels.
                if (fromUser) {
                    curentTimeText.setText(stringForTime(progress));
                    for(View view: contentViews) {
                        if(view instanceof GLView) {
                            ((GLView) view).onProgressChanged(seekBar.getProgress());
                        }else if(view instanceof GLTextureVideoView){
                            ((GLTextureVideoView)view).onProgressChanged(seekBar.getProgress());
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                fadeOutDelayed();
                for(View view:contentViews) {
                    if(view instanceof GLView){
                        ((GLView)view).onStopTrackingTouch(seekBar.getProgress());
                    }else if(view instanceof GLTextureVideoView){
                        ((GLTextureVideoView)view).onStopTrackingTouch(seekBar.getProgress());
                    }
                }
            }
        });
    }

    /**
     * Reloads each GLView's panel number and orientation from the database when an InitSplitEvent
     * asks for it. The subscription ends at DESTROY and delivers on the main thread.
     */
    private void initSplitStatusChangeEvent() {
        RxBus.getDefault()
                .toObservable(InitSplitEvent.class)
                .compose(this.<InitSplitEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InitSplitEvent>() {
                    @Override
                    public void call(InitSplitEvent initSplitEvent) {
                        // Events with doInit false are ignored, and so is any event that arrives
                        // before contentViews is built.
                        if(initSplitEvent.isDoInit()&& contentViews !=null){
                            int materialIndex;
                            for (int i = 0; i < contentViews.size() ; i++) {
                                View view = contentViews.get(i);
                                if(view instanceof GLView){
                                    // Slots beyond the material list reuse the last material. For
                                    // example, with one material, slot 1 reads material 0 with
                                    // panel number 2.
                                    if(i < materials.size()){
                                        materialIndex = i;
                                    }else{
                                        materialIndex = materials.size()-1;
                                    }
                                    SplitPanelSetting sp = PanelService
                                            .getSplitPanelSetting(exAssetType,
                                                    materials.get(materialIndex).assetId.id,
                                                    materials.get(materialIndex).id,
                                                    i + 1);
                                    if (sp!= null){
                                        ((GLView) view).setPanelNo(sp.panelNo);
                                        PanelSetting ps = sp.panelSettingId;
                                        if(ps !=null) {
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
     * Builds exactly two panels, one per slot. A slot without a material gets type 4, so it
     * becomes a GLView that borrows the last material.
     */
    private void initGLViews(){
        contentViews = new ArrayList<View>();
        for(int i = 0; i < 2 ; i++) {
            int materialTypeId = 4;
            if (i < materials.size()){
                materialTypeId = materials.get(i).materialTypeId.id;
            }
            // 2: 動画素材
            if (materialTypeId == 2) {
                GLTextureVideoView textureVideoView = new GLTextureVideoView(this);
                textureVideoView.setGlViewEvent(glViewEvent);
                // startTimeMs must already be loaded, since each view takes it at creation.
                textureVideoView.setStartTimeMs(startTimeMs);
                textureVideoView.setMaterial(materials.get(i));
                textureVideoView.setSource(materials.get(i).path);
                contentViews.add(textureVideoView);
            }else{
                int item;
                if (i < materials.size()){
                    item = i;
                }else{
                    item = materials.size()-1;
                }
                GLView glView = new GLView(this);
                glView.setGlViewEvent(glViewEvent);
                glView.setStartTimeMs(startTimeMs);
                // The span index is the material index used. A double tap later passes it to
                // ZentenViewerActivity.
                glView.setSpanIndex(item);
                glView.setMaterial(materials.get(item));
                // Panel numbers count from 1 (slot + 1). The stored setting supplies the view's
                // initial phi, theta, distance and FOV.
                SplitPanelSetting sp = PanelService.getSplitPanelSetting(exAssetType,materials.get(item).assetId.id ,materials.get(item).id, i+1);
                if (sp!=null){
                    glView.setPanelNo(sp.panelNo);
                    PanelSetting ps = sp.panelSettingId;
                    if(ps !=null) {
                        glView.setPhi(ps.phi);
                        glView.setTheta(ps.theta);
                        glView.setDistance(ps.distance);
                        glView.setFOV(ps.fov);
                    }
                }
                // Slot 0 shows the north path and slot 1 the south path, even when the material
                // was borrowed. The south path is null when only one material exists.
                if(i == 0){
                    glView.setSource(northFilePath, null);
                }else if( i == 1){
                    glView.setSource(southFilePath, null);
                }
                contentViews.add(glView);
            }
        }
        // The container only receives the pair once both slots are filled.
        if(contentViews.size() >= 2) {
            container.setContentViews(contentViews);
        }
    }

    /**
     * Shared by every panel, so whichever panel calls back last sets the seek bar and time labels.
     */
    private final GLViewEvent glViewEvent = new GLViewEvent() {
        @Override
        public void onSourcePrepared(int duration) {
            // The seek bar works in ms. For example, a duration of 95000 with startTimeMs 20000
            // gives movieMaxTime = 75000 / 1000 = 75 seconds, using int division.
            mSeekBar.setMax(duration);
            movieMaxTime = (duration - startTimeMs) / 1000;
            endTimeText.setText(stringForTime(duration));
            curentTimeText.setText(stringForTime(startTimeMs));
            mSeekBar.setProgress(startTimeMs);
            // The start marker is only drawn when an offset is set.
            if(startTimeMs >0) {
                showMask(startTimeMs);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            // Reported progress before the start offset is shown as the offset, so the bar never
            // sits left of the marker.
            if(progress<startTimeMs){
                progress = startTimeMs;
            }
            mSeekBar.setProgress(progress);
            curentTimeText.setText(stringForTime(progress));
        }

        @Override
        public void onPlayStatusChanged(boolean isPlaying) {
            mIsPlaying = isPlaying;
            playButton.setImageResource(isPlaying?R.drawable.icon_image_stop:R.drawable.icon_image_play);
        }

        // Playback sources are released before the full-screen viewer opens. shouldReloadGlSource
        // makes onResume reopen them on return.
        @Override
        public void onDoubleTap(View view) {
            releaseGlSource();
            if(view instanceof GLView) {
                startZentenViewerActivity(((GLView) view).getSpanIndex());
            }
            if(view instanceof GLTextureVideoView) {
                startMovieViewerActivity(((GLTextureVideoView) view).getMaterial().id);
            }
        }

        @Override
        public void onLongTap(View view) {
            // Only GLView panels enter edit mode. The current orientation is kept first so a
            // cancel can restore it.
            if(view instanceof GLView) {
                ((GLView) view).saveOldOrientationValues();
                intoEditMode(view);
            }
        }
    };

    @OnClick(R.id.play_button_movie)
    void onPlayButtonClick(){
        playOrPause();
    }
    /**
     * Toggles each panel on its own rather than setting a shared state, so the panels stay in step
     * only if they start in step.
     */
    public void playOrPause(){
        if(contentViews == null) {
            return;
        }
        for(View view: contentViews) {
            if(view instanceof GLView){
                ((GLView)view).playOrPause();
            }else if(view instanceof GLTextureVideoView){
                ((GLTextureVideoView)view).playOrPause();
            }
        }
    }

    @OnClick(R.id.close_button_movie)
    void onCloseButtonClick(){
        finish();
    }

    /**
     * Opens the panel in slot 0: the panorama viewer for a GLView, or the movie viewer by material
     * id for a video panel.
     */
    @OnClick(R.id.zenten_split_button_up_movie)
    void onUpSplitButtonClick(){
        if(contentViews.get(0) instanceof GLView){
            startZentenViewerActivity(0);//上のパネル
        }else if(contentViews.get(0) instanceof GLTextureVideoView){
            startMovieViewerActivity(((GLTextureVideoView)contentViews.get(0)).getMaterial().id);
        }
    }

    @OnClick(R.id.zenten_split_button_down_movie)
    void onDownSplitButtonClick(){
        if(contentViews.get(1) instanceof GLView) {
            startZentenViewerActivity(1);//下のパネル
        }else if(contentViews.get(1) instanceof GLTextureVideoView){
            startMovieViewerActivity(((GLTextureVideoView)contentViews.get(1)).getMaterial().id);
        }
    }

    @OnClick(R.id.setting_button_movie1)
    void onSettingButtonClick(){
        // The order of these items sets the result indices 0, 1 and 2 that
        // onSettingDialogFragmentCallback switches on.
        CharSequence[] items = {
                getString(R.string.set_play_position_text),
                getString(R.string.item_save),
                getString(R.string.item_share)};
        SettingDialogFragment dialog = SettingDialogFragment.newInstance(items, null);
        dialog.show(getSupportFragmentManager(), SettingDialogFragment.TAG);
    }

    /**
     * onFinishEditMode must run first, while editView still points at the edited panel.
     * outEditMode then removes the masks and the edit panel.
     */
    @OnClick(R.id.apply_button)
    void onEditApplyButtonClick(){
        //保存到数据库
        onFinishEditMode(true);
        outEditMode();
    }
    @OnClick(R.id.cancel_button)
    void onEditCancelButtonClick(){
        onFinishEditMode(false);
        outEditMode();
    }

    /**
     * Handles both menus. Choosing item 2 (share) in the settings menu is rerouted to tag "share"
     * with result 1, so it goes straight to the other-app share branch.
     */
    @Override
    public void onSettingDialogFragmentCallback(String tag, int result) {
        if(tag.equals(SettingDialogFragment.TAG) && result == 2){//选择分享弹框
            tag = "share";
            result = 1;
        }
        // Clip length choices for the save and share flows. Indices 0 to 3 are 15 s, 30 s, 60 s
        // and cancel.
        CharSequence[] items = {
                getString(R.string.item_movie_time_pick_15),
                getString(R.string.item_movie_time_pick_30),
                getString(R.string.item_movie_time_pick_60),
                getString(R.string.cancel_text)};

        // The media type of material 0's path decides whether the time menu appears. For any other
        // type, save and share do nothing.
        String northFilePath = null;
        if(materials.size() > 0 ) {
             northFilePath =  materials.get(0).path;
        }
        if(tag.equals(SettingDialogFragment.TAG)){
            switch (result) {
                case 0:
                    //開始位置選択
                    GAUtils.getInstance(this).sendEvent(this, " マルチ動画", "開始位置選択");
                    CharSequence[] tversionitem = {
                            getString(R.string.set_current_position_text),
                            getString(R.string.cancel_setting_text),
                            getString(R.string.cancel_text)};
                    new ListDialog(this)
                            .builder()
                            .setItems(tversionitem, ListDialog.SheetItemColor.Black,
                                    new ListDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            switch (which) {
                                                case 0:
                                                    //現在位置を設定する
                                                    int progress = mSeekBar.getProgress();
                                                    // The current seek position is stored as the new
                                                    // start time and pushed to every panel. The marker
                                                    // and movieMaxTime are then recomputed from it.
                                                    AlbumService.updateMovieStartTime(mAssetId, progress);
                                                    for (View view : contentViews) {
                                                        if (view instanceof GLView) {
                                                            ((GLView) view).setStartTimeMs(progress);
                                                        } else if (view instanceof GLTextureVideoView) {
                                                            ((GLTextureVideoView) view).setStartTimeMs(progress);
                                                        }
                                                    }
                                                    showMask(mSeekBar.getProgress());
                                                    startTimeMs = progress;
                                                    movieMaxTime = (mSeekBar.getMax() - startTimeMs) / 1000;
                                                    break;
                                                case 1:
                                                    //設定を取り消す
                                                    AlbumService.updateMovieStartTime(mAssetId, 0);
                                                    for (View view : contentViews) {
                                                        if (view instanceof GLView) {
                                                            ((GLView) view).setStartTimeMs(-1);
                                                        } else if (view instanceof GLTextureVideoView) {
                                                            ((GLTextureVideoView) view).setStartTimeMs(-1);
                                                        }
                                                    }
                                                    mImgMask.setVisibility(View.GONE);
                                                    startTimeMs = 0;
                                                    movieMaxTime = (mSeekBar.getMax() - startTimeMs) / 1000;
                                                    break;
                                                case 2:
                                                    //キャンセル
                                                    break;
                                            }

                                        }
                                    }).show();
                    break;
                case 1://保存
                    //スナップストーリーには遷移しない
                    turnToSnapStory = false;
                    GAUtils.getInstance(this).sendEvent(this, " マルチ動画", "分割ビュー、保存メニュー選択");
                    // Picking a length clamps it to the remaining time, then asks for confirmation
                    // through onCheckSaveItem.
                    if(GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                        new ListDialog(this)
                                .builder()
                                .setTitle(getString(R.string.title_movie_time_pick))
                                .setMsg(getString(R.string.content_movie_time_pick_save))
                                .setCancelable(true)
                                .setItems(items, new ListDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        boolean isCancel = false;
                                        switch (which) {
                                            case 0:
                                                // Example: with movieMaxTime 12, choosing 15 s gives
                                                // maxTime 12000. With 40, choosing 30 s gives 30000.
                                                if (movieMaxTime < 15) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 15 * 1000L;
                                                }
                                                break;
                                            case 1:
                                                if (movieMaxTime < 30) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 30 * 1000L;
                                                }
                                                break;
                                            case 2:
                                                if (movieMaxTime < 60) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 60 * 1000L;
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
                    }
                    break;
                case 2://共有
                    CharSequence[] changeVersionItems = {
                            getString(R.string.snap_story_label),
                            getString(R.string.other_label)};
                    SettingDialogFragment dialog = SettingDialogFragment.newInstance(changeVersionItems, null);
                    dialog.show(getSupportFragmentManager(), "share");
                    break;
            }
        }else if(tag.equals("share")) {//共有 第2メニュー
            switch (result) {
                case 1://他アプリ
                    // Clearing turnToSnapStory makes the finished recording go to the general
                    // share sheet.
                    turnToSnapStory = false;
                    GAUtils.getInstance(this).sendEvent(this, " マルチ動画", "分割ビュー、共有メニュー選択");
                    if(GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                        new ListDialog(this)
                                .builder()
                                .setTitle(getString(R.string.title_movie_time_pick))
                                .setMsg(getString(R.string.content_movie_time_pick_share))
                                .setCancelable(true)
                                .setItems(items, new ListDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        boolean isCancel = false;
                                        // Same clamping as the save flow, followed by the share
                                        // confirmation.
                                        switch (which) {
                                            case 0:
                                                if (movieMaxTime < 15) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 15 * 1000L;
                                                }
                                                break;
                                            case 1:
                                                if (movieMaxTime < 30) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 30 * 1000L;
                                                }
                                                break;
                                            case 2:
                                                if (movieMaxTime < 60) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 60 * 1000L;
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
                    }
                    break;
                case 0://スナップストーリー
                    // Setting turnToSnapStory makes onComplete pass the recorded file to
                    // SnapStoryUtils instead of the share sheet.
                    turnToSnapStory = true;
                    GAUtils.getInstance(this).sendEvent(this, " マルチ動画", "分割ビュー、共有メニュー選択");
                    if(GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                        new ListDialog(this)
                                .builder()
                                .setTitle(getString(R.string.title_movie_time_pick))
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
                                                    maxTime = 15 * 1000L;
                                                }
                                                break;
                                            case 1:
                                                if (movieMaxTime < 30) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 30 * 1000L;
                                                }
                                                break;
                                            case 2:
                                                if (movieMaxTime < 60) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 60 * 1000L;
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
                    }
                    break;
                case 2:
                    // This branch leaves turnToSnapStory as the last share choice set it.
                    GAUtils.getInstance(this).sendEvent(this, " マルチ動画", "分割ビュー、共有メニュー選択");
                    if(GLUtil.getMediaType(northFilePath) == GLUtil.MEDIA_TYPE_MOVIE) {
                        new ListDialog(this)
                                .builder()
                                .setTitle(getString(R.string.title_movie_time_pick))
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
                                                    maxTime = 15 * 1000L;
                                                }
                                                break;
                                            case 1:
                                                if (movieMaxTime < 30) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 30 * 1000L;
                                                }
                                                break;
                                            case 2:
                                                if (movieMaxTime < 60) {
                                                    maxTime = movieMaxTime * 1000;
                                                } else {
                                                    maxTime = 60 * 1000L;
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
                    }
                    break;
            }
        }
    }

    /**
     * MT data is shown in a dialog when present. Otherwise every panel is paused and the MT
     * introduction screen opens.
     */
    @OnClick(R.id.mt_info_button)
    void onMtInfoButtonClick(){
        // MT data is looked up by material 0's id, as in onCreate.
        MaterialMT mt = MaterialService.getMaterialMt(materials.get(0).id);
        if(mt != null){
            MtInfoDialog mtInfoDialogFragment = new MtInfoDialog(this);
            mtInfoDialogFragment.show();
            mtInfoDialogFragment.setMtData(mt);
        }else{//到mt引导页
            for(View view: contentViews) {
                if(view instanceof GLView){
                    ((GLView)view).onPause();
                }else if(view instanceof GLTextureVideoView){
                    ((GLTextureVideoView)view).onPause();
                }
            }
            startActivity(new Intent(this, MTIntroduceActivity.class));
        }

    }

    /**
     * After the user confirms, SHARE mode is set and recording is prepared. onComplete uses that
     * mode to choose what happens to the file.
     */
    public void onCheckShareItem() {
        new MyAlertDialog(this)
                .builder()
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
     * Same flow as onCheckShareItem, but in SAVE mode, so the finished file is only scanned into
     * the media library.
     */
    public void onCheckSaveItem() {
        new MyAlertDialog(this)
                .builder()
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

    /**
     * A tap release toggles the controls and a cancelled gesture hides them, both only while
     * canTouch is set. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if(canTouch) {
                    setUIVisible(!mUIVisible);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(canTouch) {
                    setUIVisible(false);
                }
                break;
        }
        return false;
    }

    public void setCanTouch(boolean canTouch){
        this.canTouch = canTouch;
    }

    /**
     * Any focus change, gained or lost, restarts the auto-hide timer unless the "no file" state is
     * set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(no_file) {
            return;
        }
        fadeOutDelayed();
    }

    /**
     * Fades the header and player panels together over ANIMATION_DURATION. Both end listeners
     * write the same state, and fadeOutDelayed cancels before it posts, so running it twice still
     * leaves one pending hide.
     */
    public void setUIVisible(final boolean visible) {
        if(no_file) {
            return;
        }
        cancelFadeOutDelayed();
        // A request matching the current state, or arriving mid-fade, is dropped, though the
        // pending auto-hide has already been cancelled.
        if (mUIVisible != visible && !mIsBeingAnimation) {
            // The panels are made visible before fading in, since a fade-out leaves them
            // INVISIBLE.
            if (visible) {
                mUIPanel.setVisibility(View.VISIBLE);
                mPlayerPanel.setVisibility(View.VISIBLE);
            }
            mIsBeingAnimation = true;
            PropertyValuesHolder alpha;
            if (visible) {
                alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            } else {
                alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mUIPanel, alpha);
            objectAnimator.setDuration(ANIMATION_DURATION);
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
                holder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            } else {
                holder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            }
            ObjectAnimator playerAnimator = ObjectAnimator.ofPropertyValuesHolder(mPlayerPanel, holder);
            playerAnimator.setDuration(ANIMATION_DURATION);
            playerAnimator.addListener(new AnimatorListenerAdapter() {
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
            playerAnimator.start();
        }
    }

    /**
     * Cancelling before posting keeps at most one FADE_OUT pending. Each call therefore restarts
     * the 2000 ms countdown.
     */
    private void fadeOutDelayed() {
        cancelFadeOutDelayed();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }
    /**
     * 指定パネルの全天ビューア画面に遷移する
     */
    private void startZentenViewerActivity(int panlIndex){
        ZentenViewerActivity.start(this,mAssetId,exAssetType,panlIndex);
    }

    private void startMovieViewerActivity(int materialId) {
        MovieViewerActivity.start(this,materialId);
    }

    /**
     * Switches the screen between recording mode and normal mode. Recording mode hides the system
     * bars in sticky immersive mode, keeps the screen on and blocks touch toggling. Normal mode
     * restores all three and asks the container to recompute the panel sizes.
     */
    public void setSystemUiVisibility(boolean doHide){
        if(doHide){
            setCanTouch(false);
            container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else {
            setCanTouch(true);
            container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            container.reSetViewSize();
        }
    }

    // ミリ秒を mm:ss 形式の文字列に変換する
    private String stringForTime(long timeMs) {
        // Hours are dropped. For example, 75500 ms gives 75 s, which prints "01:15", while 3725000
        // ms gives 3725 s, minutes 62 % 60 = 2, and prints "02:05".
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        StringBuilder mFormatBuilder = new StringBuilder();
        mFormatBuilder.setLength(0);
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * mask
     * @param position
     */
    private void showMask(int position) {
        // Places the start marker along mViewMask at the same fraction as on the seek bar. For
        // example, width 1000, position 30000 and max 120000 give x = 250. Nothing happens while
        // the max is still 0.
        if(mSeekBar.getMax()>0) {
            float rate = position * 1.0f / mSeekBar.getMax();
            float positionX = mViewMask.getWidth() * rate;
            mImgMask.setX(positionX);
            mImgMask.setVisibility(View.VISIBLE);
        }
    }

    enum captureMode{
        SAVE,
        SHARE,
        OTHER
    }
    /**
     * 画面録画を準備して動画を保存する
     */
    private void saveVideo() {
        // The output name is the last path segment up to its first dot, preferring the south file.
        // For example, "/dir/ABC.mp4" gives "ABC". Without any path, material 0's shooting time in
        // ms is used.
        Date date = new Date();
        String name = "";
        if(southFilePath!=null) {
            String[] names = southFilePath.split("/");
            if(names.length > 0){//全天分割文件
                name = names[names.length -1].split("\\.")[0];
            }
        } else if (northFilePath != null) {
            String[] names = northFilePath.split("/");
            if(names.length > 0){//全天分割文件
                name = names[names.length - 1].split("\\.")[0];
            }
        }else{
            name = materials.get(0).shootingTime.getTime()+"";
        }

        // The same name and date give both the temporary and the final movie path.
        mVedioRecord = new VideoRecord(this,PathConfig.getMovieDirPath(),PathConfig
                .getZentenSplitTempPath(name,date),PathConfig
                .getZentenSplitMoviePath(name,date),mOnMovieRecordListener);
        mVedioRecord.setRecordRawAudio();
        // Audio is taken from the same file the name came from.
        mVedioRecord.setAudio(southFilePath != null ? southFilePath : northFilePath);
        // The request code comes back through onActivityResult, which starts createMovie.
        mVedioRecord.init(REQUEST_RECORD_MOVIE,virtualDisplayName);
    }

    /**
     * Switches to recording mode, then after a 2000 ms delay seeks every panel to the start
     * offset, starts recording and starts playback if paused. Recording stops maxTime + 300 ms
     * later; for example, a 15000 ms choice stops at 15300 ms.
     */
    private void createMovie(){
        updateScreenState(true);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for(View view: contentViews) {
                    if(view instanceof GLView){
                        ((GLView)view).seekToTimeMs(startTimeMs>0?startTimeMs:0);
                    }else if(view instanceof GLTextureVideoView){
                        ((GLTextureVideoView)view).seekToTimeMs(startTimeMs>0?startTimeMs:0);
                    }
                }
                try {
                    mVedioRecord.startRecord(1);
                    // This toggles, so it is called only while the views are paused.
                    if (!mIsPlaying) {
                        playOrPause();
                    }
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Failures while stopping are ignored. The screen state is then
                                // restored only by the listener's onComplete or onError.
                                mVedioRecord.endRecord();
                            } catch (Exception e) {

                            }
                        }
                    }, maxTime + 300);


                } catch (Exception e) {
                    e.printStackTrace();
                    // If recording fails to start, the normal screen state is restored at once.
                    updateScreenState(false);
                }
            }
        }, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            // When request code 10 returns, recorder setup is re-run whatever the grant results
            // are.
            case 10:
                mVedioRecord.init(REQUEST_RECORD_MOVIE,virtualDisplayName);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_RECORD_MOVIE:
                // Below Lollipop, or when the user declines the capture prompt, nothing is
                // recorded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && resultCode == RESULT_OK) {
                    mVedioRecord.onRequestResult(resultCode, data);
                    createMovie();
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * UI changes go through MyHandler as messages, so recording-mode switches run on the handler's
     * thread even when the recorder calls back from elsewhere.
     */
    private void updateScreenState(boolean isRecord) {
        Message message = new Message();
        if (isRecord){
            message.what = UI_UNVISIBLE;
        }else{
            message.what = UI_VISIBLE;
        }
        mHandler.sendMessage(message);
    }

    /**
     * 解放した再生ソースを再読み込みする
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Sources are reopened only if releaseGlSource ran before another screen was opened.
        reloadGlSource();
    }

    @Override
    protected void onDestroy() {
        // Panels are cleared and detached before the base class tears down.
        releaseSource();
        super.onDestroy();
        System.gc();
    }


    /**
     * Holds the activity weakly, so delayed FADE_OUT messages do not keep a destroyed activity
     * alive. A message that arrives after collection is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<MultiMovieSplitViewerActivity> mActivity;

        public MyHandler(MultiMovieSplitViewerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MultiMovieSplitViewerActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case FADE_OUT:
                        activity.setUIVisible(false);
                        break;
                    case UI_VISIBLE:
                        activity.setSystemUiVisibility(false);
                        break;
                    case UI_UNVISIBLE:
                        activity.setSystemUiVisibility(true);
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExited = false;
        // Back while the edit panel shows only leaves edit mode. Unlike apply or cancel, it does
        // not call onFinishEditMode, and the key is reported as handled.
        if(keyCode == KeyEvent.KEYCODE_BACK && editPanel.getVisibility() == View.VISIBLE){
            outEditMode();
            isExited = true;
        }else{
            isExited = super.onKeyDown(keyCode, event);
        }
        return isExited;
    }

    /**
     * Releases every panel's playback source and flags that onResume must reload them.
     */
    private void releaseGlSource() {
        shouldReloadGlSource = true;
        for (View v : contentViews) {
            if (v instanceof GLView) {
                ((GLView)v).timeLineReleaseSource();
            } else if (v instanceof GLTextureVideoView) {
                ((GLTextureVideoView) v).releaseSource();
            }
        }
    }

    private void reloadGlSource() {
        if (shouldReloadGlSource) {
            shouldReloadGlSource = false;
            for (View v : contentViews) {
                if (v instanceof GLView) {
                    ((GLView)v).timeLineReloadSource();
                } else if (v instanceof GLTextureVideoView) {
                    ((GLTextureVideoView) v).openVideo();
                }
            }
        }
    }

    /**
     * Restores the white background, hides the edit panel, allows touch toggling again and makes
     * every panel non-editable.
     */
    private void outEditMode() {
        mBaseView.setBackgroundColor(Color.WHITE);
        editPanel.setVisibility(View.GONE);
        setCanTouch(true);
        //不可编辑
        hideMaskView();
    }

    /**
     * Darkens the background, shows the apply/cancel panel and blocks touch toggling. From
     * Marshmallow on, the color is resolved with the theme overload.
     */
    private void intoEditMode(View view) {
        editView= view;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBaseView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black, null));
        }else{
            mBaseView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black));
        }
        editPanel.setVisibility(View.VISIBLE);
        setCanTouch(false);
        //可编辑 显示蒙层
        showMaskView(view);
    }

    /**
     * Within contentViews, each ExilimRelativeLayout other than the chosen view is masked, and
     * only the chosen view becomes editable.
     */
    private void showMaskView(View view){
        if(contentViews !=null){
            for(View glView: contentViews){
                if(glView instanceof ExilimRelativeLayout){
                    ((ExilimRelativeLayout) glView).showMask(!glView.equals(view));
                    ((ExilimRelativeLayout) glView).setEditAble(glView.equals(view));
                }
            }
        }
    }

    private void hideMaskView() {
        if(contentViews !=null){
            for(View glView: contentViews){
                if(glView instanceof ExilimRelativeLayout){
                    ((ExilimRelativeLayout) glView).showMask(false);
                    ((ExilimRelativeLayout) glView).setEditAble(false);
                }
            }
        }
    }
    /**
     * Apply stores the edited panel's orientation; the values come back as phi, theta, fov and
     * distance in that order. Cancel restores the orientation kept on long tap. Either way
     * editView is cleared, but only when it is a GLView.
     */
    private void onFinishEditMode(boolean save){
        if(editView instanceof GLView){
            if(save){
                // An analytics event is sent only for asset type 7.
                switch (exAssetType){
                    case 7:
                        GAUtils.getInstance(this).sendEvent(this," マルチ動画", "分割ビュー・表示位置変更");
                        break;
                }
                float[] values = ((GLView) editView).getOrientationValues();
                EXPanelSetting ps = new EXPanelSetting();
                ps.setPhi(values[0]);
                ps.setTheta(values[1]);
                ps.setFov(values[2]);
                ps.setDistance(values[3]);
                // The setting is keyed by asset, material id and the panel number loaded in
                // initGLViews.
                PanelService.saveSplitPanelSetting(mAssetId,((GLView) editView).getMaterial().id,((GLView) editView).getPanelNo(),ps);
            }else {
                if (editView instanceof GLView) {
                    ((GLView) editView).reSetOrientationValues();
                }
            }
            editView =null;
        }
    }

    /**
     * Empties contentViews and removes the panels from the container. Later loops over the list
     * then do nothing.
     */
    private void releaseSource(){
        if(contentViews != null && contentViews.size() >0) {
            contentViews.clear();
            TrapezoidSplitRelativeLayout layout = (TrapezoidSplitRelativeLayout) findViewById(R.id.container_movie);
            layout.removeAllViewsInLayout();
        }
    }
}
