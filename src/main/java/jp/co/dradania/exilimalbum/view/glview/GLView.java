/*
 * Shows a photo or video made of up to two spherical halves, north and south, by rendering them
 * through a GLPlayer onto a TextureView surface, and lets the user turn and zoom the view by
 * touch, pinch, device rotation or timeline scrolling. setSource picks the media type, stores the
 * paths and builds a fresh TextureView; when its surface becomes available, initSource either
 * loads bitmaps through Glide or a video frame decoder, or starts two GLMediaPlayer instances
 * after a delay. Each loader marks its half ready and calls initGLView, and whichever finishes
 * last creates the GLPlayer. The player's OnReadyforAsset then sets isGLInit and binds bitmaps or
 * surfaces, and OnLoadFinish applies the stored phi, theta, FOV, distance and direction and
 * schedules the gyroscope listener. Destroying the surface copies the current view angles into the
 * fields and releases players, sensor and GL state, so a later surface resumes the same view.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.magicfor.player.GLPlayer;

import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.DirectionService;
import jp.co.dradania.exilimalbum.util.MediaUtil;
import jp.co.dradania.exilimalbum.util.MovePosition;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.util.file.VideoBitmapDecoder;
import jp.co.dradania.exilimalbum.util.orientation.SensorUtils;

public class GLView extends ExilimRelativeLayout implements GLPlayer.OnGLPlayerListener, TextureView.SurfaceTextureListener {
    /**
     * Path of the first half; it is bound to GLPlayer slot 0 as a bitmap or video surface, and its
     * media type decides the mode unless photoMode is forced.
     */
    protected String northPath;
    /**
     * Path of the second half, bound to slot 1; an empty value makes initGLView count one sphere
     * instead of two.
     */
    protected String southPath;

    // 1: 照片, 2: 视频
    private int mediaType;

    /**
     * Recreated by every setSource call; its SurfaceTexture drives the whole load cycle through
     * the listener callbacks below.
     */
    private TextureView textureView;
    /**
     * Used only when editAble is false, turning taps, double taps and long presses into
     * GLViewEvent calls.
     */
    private GestureDetector gestureDetector;

    /**
     * These four fields hold the view while no player exists: OnLoadFinish pushes them into the
     * player, and releaseGlSource refreshes them from GetSphereStatus in the order phi, theta,
     * FOV, distance.
     */
    protected float sphereZoom = 0.3f;
    protected float spherePhi = (float) Math.toRadians(0);
    protected float sphereTheta = (float) Math.toRadians(0);
    protected float sphereFov = (float) Math.toRadians(0);
    /**
     * Degrees derived from the north file's orientation in setNorthPath; applied to both video
     * slots as radians, only in video mode.
     */
    protected float sphereRotate = 0;
    // 0: 横向, 1: 上方, 2: 下方
    protected int sphereDirection = 1;

    /**
     * Last diff seen by timelineScroll; 0 means no baseline yet, so the next call only records its
     * diff.
     */
    private int scrollDiff;
    /**
     * Running sum of the timeline offsets applied so far; timelineSetAccumulateOffset re-applies
     * the whole sum to a freshly loaded player.
     */
    private int accumulateOffset;
    // 移动的累计根据上中下进行纪录

    // 是否跟随重力感应
    private boolean isVRMode;
    /**
     * Non-null only while the gyroscope listener is active; touch down pauses it and touch up
     * resumes it so drags and rotation don't fight.
     */
    private SensorUtils sensorUtils;

    /**
     * isSurfaceVisable and canLoadSource are true between surface availability and destruction;
     * isGLInit is true from OnReadyforAsset until release; the two SourceInit flags say each
     * half's media is ready for initGLView.
     */
    private boolean isSurfaceVisable;
    private boolean canLoadSource;
    private boolean isGLInit;
    private boolean northSourceInit;
    private boolean southSourceInit;

    /**
     * Both bitmap loaders use this edge length: Glide gets a 1024 by 1024 target size and the
     * video frame decoder receives it as its size argument.
     */
    private int TEXTURE_RECT_SIZE = 1024;
    /**
     * Surface size in pixels, passed to the GLPlayer constructor.
     */
    private int viewWidth;
    private int viewHeight;

    //手指点击位置
    private MovePosition fingerPosition;
    /**
     * False until the finger has moved at least MIN_MOVE_DISTANCE from the down point, so small
     * jitters after a touch don't rotate the view.
     */
    private boolean canStartMove;
    /**
     * Set once a pinch has been seen in the current touch sequence; it blocks drag rotation until
     * the finger goes up or the gesture is cancelled.
     */
    private boolean isScaleMode;
    /**
     * Bounds for sphereZoom in onScale; pinching can never push the distance above 2.0 or below
     * -0.45.
     */
    private final float MAX_SCALE_SIZE = 2.0f;
    private final float MIN_SCALE_SIZE = -0.45f;

    /**
     * Receives tap and prepare callbacks and carries the shared start and current playback times;
     * it must be set before a source loads, since initSource, initVideoPlayer and the frame
     * decoder read its times.
     */
    private GLViewEvent glViewEvent;

    private Context mContext;
    /**
     * touchAble decides whether initTextureView installs a touch listener, audioPlay goes to each
     * GLMediaPlayer, autoLoadSource makes surface availability trigger loading, and resetStartTime
     * makes initSource refetch the movie start time.
     */
    private boolean touchAble;
    private boolean audioPlay;
    private boolean autoLoadSource;
    private boolean resetStartTime;

    /**
     * Created only in initGLView and cleared in releaseGlSource; a non-null value also stops a
     * second creation.
     */
    private GLPlayer glPlayer;

    /**
     * Four-value snapshot taken by saveOldOrientationValues and restored by
     * reSetOrientationValues.
     */
    private float[] oldValues;

    /**
     * Pending delayed sensor start posted by OnLoadFinish; kept so it can be cancelled when a new
     * load finishes or sources are released.
     */
    private Runnable initSensorRunnable;

    /**
     * Cached loaded halves; they survive a surface rebuild and are reused by initPhotoPlayer
     * unless the path changed or the bitmap was recycled.
     */
    private Bitmap northBitmap;
    private Bitmap southBitmap;

    //移动的最小单位 防止意外操作
    private final int MIN_MOVE_DISTANCE = 6;

    //移动的最大单位 防止意外操作
    private final int MAX_MOVE_DISTANCE = 400;

    //除以的数值可以减少移动速度
    private final float cameraPanSpeedDecelerator = 10.f;

    /**
     * Players for the first and second half in video mode, bound to GLPlayer surfaces 0 and 1;
     * most playback methods send the same command to both.
     */
    private GLMediaPlayer mMediaPlayer;
    private GLMediaPlayer mMediaPlayer_ext;

    public void setNorthPath(String path) {
        // A new path drops the cached bitmap so initPhotoPlayer loads again; setting the same path
        // keeps it.
        if (!TextUtils.equals(this.northPath, path)) {
            northBitmap = null;
        }
        this.northPath = path;

        // 通过获取系统没有矫正好的Orientation并转化成gl中使用的旋转角度
        boolean isMovie = MediaUtil.isMovieFile(path);
        // For example, a value of 6 gives 270 degrees, which OnLoadFinish turns into about 4.712
        // radians for both video slots.
        int orientation = MediaUtil.getOrientation(path, isMovie);

        // Orientation values 3, 6 and 8 set a rotation. Any other value resets sphereRotate to 0.
        switch (orientation){
            case 3:
                sphereRotate = 180f;
                break;
            case 6:
                sphereRotate = 270f;
                break;
            case 8:
                sphereRotate = 90f;
                break;
            default:
                sphereRotate = 0f;
                break;
        }
    }
    public void setSouthPath(String path) {
        // Same cache rule as setNorthPath; the south path has no effect on sphereRotate.
        if (!TextUtils.equals(this.southPath, path)) {
            southBitmap = null;
        }
        this.southPath = path;
    }
    public String getNorthPath(){
        return this.northPath;
    }
    public String getSouthPath(){
        return this.southPath;
    }

    public void setResetStartTime(boolean resetStartTime) {
        // Read only by initSource: when true, every load refetches the start time for the
        // material's asset into glViewEvent.
        this.resetStartTime = resetStartTime;
    }
    /**
     * 是否设置加载资源
     */
    public void setAutoLoadSource(boolean autoLoadSource) {
        // Checked in onSurfaceTextureAvailable; when false, nothing loads until
        // timeLineReloadSource is called.
        this.autoLoadSource = autoLoadSource;
    }
    /**
     * 是否设置触屏消息
     */
    public void setTouchAble(boolean touchAble) {
        // Read only in initTextureView, so a change takes effect at the next setSource.
        this.touchAble = touchAble;
    }
    /**
     * 是否设置播放音频
     */
    public void setAudioPlay(boolean audioPlay) {
        // Copied into each GLMediaPlayer when it is created, so a change affects only players
        // built afterwards.
        this.audioPlay = audioPlay;
    }

    //缩放
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Delayed video start posted by setVideoPlayer; cancelled when it is rescheduled or the
     * surface goes away.
     */
    private Runnable initVideoPlayerRunnable;

    /**
     * 兼容父类的Data
     * @param material
     */
    @Override
    public void setMaterial(Material material) {
        // The material must be set before setDirection runs, since the direction is looked up by
        // its id.
        super.setMaterial(material);
        setDirection();
    }

    /**
     * 设置direction
     *
     * @param type
     */
    public void setDirection(EXMaterial.EXZentenDirectionType type) {
        // NONE is treated like UPPER; a constant not listed leaves sphereDirection as it was. The
        // value reaches the player at the next OnLoadFinish, while updateStatus first reloads the
        // direction from the material and replaces this one.
        switch (type) {
            case ZENTEN_DIRECTION_TYPE_NONE:
            case ZENTEN_DIRECTION_TYPE_UPPER:
                sphereDirection = 1;
                break;
            case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                sphereDirection = 2;
                break;
            case ZENTEN_DIRECTION_TYPE_LATERAL:
                sphereDirection = 0;
                break;
        }
    }

    /**
     * 从material中直接读取sphereDirection
     */
    private void setDirection() {
        // A stored direction for this material takes precedence; -1 means none was saved, so the
        // material's own direction id is used instead.
        int setDirecitonId = DirectionService.getDirectionByMaterial(getMaterial().id);
        EXMaterial.EXZentenDirectionType type;
        if (setDirecitonId == -1) {
            type = EXMaterial.EXZentenDirectionType.getType(getMaterial().zentenDirectionId.id);
        } else {
            type = EXMaterial.EXZentenDirectionType.getType(setDirecitonId);
        }
        // Same mapping as the public overload: 0 lateral, 1 upper or none, 2 downward.
        switch (type) {
            case ZENTEN_DIRECTION_TYPE_NONE:
            case ZENTEN_DIRECTION_TYPE_UPPER:
                sphereDirection = 1;
                break;
            case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                sphereDirection = 2;
                break;
            case ZENTEN_DIRECTION_TYPE_LATERAL:
                sphereDirection = 0;
                break;
        }
    }

    /**
     * 保存原始方向	；
     */
    public void saveOldOrientationValues() {
        // A new four-value array is made on each call; when GL isn't ready it is left filled with
        // zeros.
        oldValues = new float[4];
        if (isGLInit) {
            System.arraycopy(glPlayer.GetSphereStatus(), 0, oldValues, 0, oldValues.length);
        }
    }

    /**
     * 重新设定方向保存值
     */
    public void reSetOrientationValues() {
        // Does nothing before any snapshot or while GL isn't ready; the same snapshot can be
        // restored more than once.
        if (oldValues != null && isGLInit) {
            glPlayer.RotationWithDistance(oldValues[0], oldValues[1], oldValues[2], oldValues[3]);
        }
    }

    /**
     * 取得current方向值
     */
    public float[] getOrientationValues() {
        // Returns a fresh copy, so callers can change it freely; null means GL hasn't reported
        // ready.
        float[] values = null;
        if (isGLInit) {
            values = new float[4];
            System.arraycopy(glPlayer.GetSphereStatus(), 0, values, 0, 4);
        }
        return values;
    }

    /**
     * 将当前状态保存到Status中
     */
    public void setCurrentStatus() {
        // Pulls the live view into the fields so it survives a player rebuild; index 0 is phi, 1
        // theta, 2 FOV, 3 distance.
        if (isGLInit && glPlayer != null) {
            float[] values = glPlayer.GetSphereStatus();
            spherePhi = values[0];
            sphereTheta = values[1];
            sphereFov = values[2];
            sphereZoom = values[3];
        }
    }

    /**
     * 将已有数据直接赋值
     */
    public void updateStatus(float phi, float theta, float fov, float distance) {
        // Direction is reloaded from the material first, so the caller's angles are combined with
        // the stored direction. Without a ready player the values wait in the fields for
        // OnLoadFinish.
        setDirection();
        spherePhi = phi;
        sphereTheta = theta;
        sphereFov = fov;
        sphereZoom = distance;
        if (isGLInit) {
            // Only video gets the orientation angle; photos receive no SetVideoAngle call.
            if(mediaType == 2){
                // 设置初始角度
                glPlayer.SetVideoAngle((float) Math.toRadians(sphereRotate), 0);
                glPlayer.SetVideoAngle((float) Math.toRadians(sphereRotate), 1);
            }

            glPlayer.RotationWithDistance(spherePhi, sphereTheta, sphereFov, sphereZoom);
            glPlayer.RotationWithDirection(sphereDirection);
        }
    }

    /**
     * 设置FOV
     * @param fov
     */
    public void setFOV(float fov) {
        // These setters only store values; they reach the player at the next OnLoadFinish or
        // updateStatus, and releaseGlSource overwrites them with the live status when a player is
        // released.
        sphereFov = fov;
    }
    /**
     * 取得FOV
     */
    public float getFOV() {
        return sphereFov;
    }
    /**
     * 设置Phi
     * @param phi
     */
    public void setPhi(float phi) {
        spherePhi = phi;
    }
    /**
     * 取Phi
     */
    public float getPhi() {
        return spherePhi;
    }
    /**
     * 设置Theta
     * @param theta
     */
    public void setTheta(float theta) {
        sphereTheta = theta;
    }
    /**
     * 取Theta
     */
    public float getTheta() {
        return sphereTheta;
    }
    /**
     * 设置Distance
     * @param distance
     */
    public void setDistance(float distance) {
        sphereZoom = distance;
    }
    /**
     * 取Distance
     */
    public float getDistance() {
        return sphereZoom;
    }


    public GLView(Context context) {
        this(context, null);
    }
    public GLView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public GLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults: touch on, audio on, loading as soon as the surface exists, start time kept.
        mContext = context;
        touchAble = true;
        audioPlay = true;
        autoLoadSource = true;

        resetStartTime = false;
    }

    /**
     * 设置VR模式。
     */
    public void setVRMode(boolean VRMode) {
        // Read when the sensor starts, one second after OnLoadFinish; a change has no effect until
        // the next load finishes.
        isVRMode = VRMode;
    }
    /**
     * 设置外部事件
     */
    public void setGlViewEvent(GLViewEvent glViewEvent) {
        this.glViewEvent = glViewEvent;
    }

    /**
     * @param northPath
     * @param southPath
     */
    public void setSource(String northPath, String southPath) {
        // The media type then follows the north file rather than being forced to photo.
        setSource(northPath, southPath, false);
    }
    /**
     * 当 photoMode 为true的时候，按照片处理
     *
     * @param northPath
     * @param southPath
     * @param photoMode
     */
    public void setSource(String northPath, String southPath, boolean photoMode) {
        // 判断类型
        if(photoMode){
            // photoMode wins over the file type, so a movie path is shown as a still frame decoded
            // by initPhotoPlayer.
            mediaType = 1;
        }else if(GLUtil.getMediaType(northPath) == GLUtil.MEDIA_TYPE_MOVIE){
            mediaType = 2;
        }else {
            mediaType = 1;
        }

        setNorthPath(northPath);
        setSouthPath(southPath);

        // Must come after the paths are set, since the new surface starts loading from them once
        // it becomes available.
        initTextureView();
    }

    private void initTextureView(){
        // When the old TextureView is detached its surface is destroyed, which runs
        // onSurfaceTextureDestroyed and releases the old players.
        removeAllViews();

        textureView = new TextureView(mContext);
        textureView.setSurfaceTextureListener(this);
        addView(textureView);

        gestureDetector = new GestureDetector(mContext, gestureListener);
        scaleGestureDetector = new ScaleGestureDetector(mContext, scaleGestureListener);

        if (touchAble) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = true;
                    // editAble comes from the parent class: when false only taps and long presses
                    // are read; when true pinch and drag turn the sphere and every event is
                    // consumed.
                    if (!editAble) {
                        result = gestureDetector.onTouchEvent(event);
                    } else {
                        // Sampling isInProgress before and after feeding the event catches both
                        // the first and last event of a pinch, so neither is treated as a drag.
                        boolean scaleGesture = scaleGestureDetector.isInProgress();
                        scaleGestureDetector.onTouchEvent(event);
                        if (!scaleGesture && !scaleGestureDetector.isInProgress()) {
                            //缩放手势进行中时不处理移动
                            MovePosition cMovePoint = new MovePosition(event.getX(), event.getY());
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // Gyroscope updates pause while the finger is down so they
                                    // don't rotate against the drag.
                                    if (sensorUtils != null) sensorUtils.setSensorAble(false);
                                    if (isGLInit) {
                                        glPlayer.OnFingerDown(cMovePoint.x, cMovePoint.y);
                                        // The down point stays the baseline until the move
                                        // threshold is reached, so the threshold measures total
                                        // travel, not per-event steps.
                                        fingerPosition = cMovePoint.clone();
                                        canStartMove = false;
                                    }
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    // In edit mode every release reports onSingleTap with null,
                                    // whereas the gesture path passes this view.
                                    glViewEvent.onSingleTap(null);
                                    fingerPosition = null;
                                    canStartMove = false;
                                    isScaleMode = false;
                                    if (sensorUtils != null) sensorUtils.setSensorAble(true);
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (!isScaleMode) {
                                        if (isGLInit && fingerPosition != null) {
                                            // Once moving, each step of up to 400 pixels rotates
                                            // the view; a longer jump is skipped but still becomes
                                            // the new baseline, so the next step is measured from
                                            // there.
                                            if (canStartMove) {
                                                float distance = cMovePoint.getTwoPositionDistance(fingerPosition);
                                                if (distance <= MAX_MOVE_DISTANCE) {
                                                    glPlayer.OnFingerMove(fingerPosition.x, fingerPosition.y, cMovePoint.x, cMovePoint.y);
                                                }
                                                fingerPosition = cMovePoint.clone();
                                            } else {
                                                // A distance of 5 from the down point leaves the
                                                // view still; 6 or more starts the drag, rotating
                                                // from the down point to the current one.
                                                float distance = cMovePoint.getTwoPositionDistance(fingerPosition);
                                                if (distance >= MIN_MOVE_DISTANCE) {
                                                    canStartMove = true;
                                                    glPlayer.OnFingerMove(fingerPosition.x, fingerPosition.y, cMovePoint.x, cMovePoint.y);
                                                    fingerPosition = cMovePoint.clone();
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        } else {
                            // Flagging scale mode here keeps drags off until up or cancel clears
                            // it, even after the pinch ends mid-sequence.
                            isScaleMode = true;
                        }
                    }
                    // result is true in edit mode; in tap mode it follows the GestureDetector,
                    // which returns true for the down event so later events of the gesture still
                    // arrive.
                    return result;
                }
            });
        }
    }

    /**
     * 初始化材料
     */
    private void initSource() {
        // Runs before loading so video players and decoded frames both start from the refreshed
        // time.
        if (resetStartTime) {
            glViewEvent.startTimeMs = AlbumService.getMovieStartTime(getMaterial().assetId.id);
        }
        // Outside the surface lifetime nothing loads; a mediaType other than 1 or 2 also loads
        // nothing.
        if (canLoadSource) {
            switch (mediaType) {
                case 2:
                    setVideoPlayer();
                    break;
                case 1:
                    initPhotoPlayer();
                    break;
            }
        }
    }

    /**
     * 延迟初始化视频播放器
     */
    private void setVideoPlayer(){
        // Cancelling the pending start means rapid repeated loads produce a single video init, 800
        // ms after the last call.
        if(initVideoPlayerRunnable != null){
            removeCallbacks(initVideoPlayerRunnable);
            initVideoPlayerRunnable = null;
        }
        initVideoPlayerRunnable = new Runnable(){
            @Override
            public void run() {
                initVideoPlayer();
                initVideoPlayerRunnable = null;
            }
        };
        postDelayed(initVideoPlayerRunnable, 800);
    }
    /**
     * 资源都准备好后创建GLPlayer
     */
    private void initGLView(){
        // Each loader calls this when it finishes; the player is built only once the surface
        // exists, no player exists yet and both halves are ready, so the last callback to arrive
        // creates it.
        if(isSurfaceVisable && glPlayer == null && northSourceInit && southSourceInit){
            // For example, one non-empty path gives a count of 1 and two give 2.
            int sphere_count = 0;
            if(!TextUtils.isEmpty(northPath)) sphere_count++;
            if(!TextUtils.isEmpty(southPath)) sphere_count++;

            glPlayer = new GLPlayer(textureView.getSurfaceTexture(), viewWidth, viewHeight, mediaType == 1, sphere_count);
            glPlayer.SetOnGLPlayerListener(this);
        }
    }
    /**
     * 刷新界面
     */
    private void showGLView(){
        // Runs from OnReadyforAsset; in video mode each player gets a Surface wrapping its
        // GLPlayer texture, and in photo mode each cached bitmap goes to its slot, with missing
        // halves skipped.
        if (glPlayer != null) {
            switch (mediaType) {
                case 2:
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(new Surface(glPlayer.getSurface(0)));
                    }
                    if (mMediaPlayer_ext != null) {
                        mMediaPlayer_ext.setSurface(new Surface(glPlayer.getSurface(1)));
                    }
                    break;
                case 1:
                    if (northBitmap != null) {
                        glPlayer.setBitmap(0, northBitmap);
                    }
                    if (southBitmap != null) {
                        glPlayer.setBitmap(1, southBitmap);
                    }
                    break;
            }
        }
    }
    /**
     * 初始化video
     */
    private void initVideoPlayer(){
        // Each player starts at glViewEvent.startTimeMs and opens its file at currentTimeMs.
        if (!TextUtils.isEmpty(getNorthPath())) {
            mMediaPlayer = new GLMediaPlayer(mContext, glViewEvent.startTimeMs);
            mMediaPlayer.setAudioPlay(audioPlay);
            mMediaPlayer.setGlViewEvent(glViewEvent);
            mMediaPlayer.setSource(getNorthPath(), glViewEvent.currentTimeMs);
        }
        // Both ready flags are set even for an empty path, so a single-half video still lets
        // initGLView build the player.
        northSourceInit = true;
        if (!TextUtils.isEmpty(getSouthPath())) {
            mMediaPlayer_ext = new GLMediaPlayer(mContext, glViewEvent.startTimeMs);
            mMediaPlayer_ext.setAudioPlay(audioPlay);
            mMediaPlayer_ext.setGlViewEvent(glViewEvent);
            mMediaPlayer_ext.setSource(getSouthPath(), glViewEvent.currentTimeMs);
        }
        southSourceInit = true;
        // The players exist before the GLPlayer and get their surfaces later in showGLView.
        initGLView();
    }

    private void initPhotoPlayer(){
        // Loads only when a path is given and no usable cached bitmap exists; otherwise the half
        // counts as ready at once.
        if (!TextUtils.isEmpty(northPath) && (northBitmap == null || northBitmap.isRecycled())) {
            if(MediaUtil.isMovieFile(northPath)){
                VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder();
                // Movie files give a still frame at startTimeMs times 1000, for example 1500
                // becomes 1500000, with TEXTURE_RECT_SIZE as the size.
                videoBitmapDecoder.decodeVideoFrame(northPath, glViewEvent.startTimeMs * 1000, TEXTURE_RECT_SIZE, new VideoBitmapDecoder.VideoBitmapDecoderListener(){
                    @Override
                    public void onVideoFrame(Bitmap bitmap) {
                        northBitmap = bitmap;
                        northSourceInit = true;
                        initGLView();
                    }
                });
            }else{
                // Asks Glide for a 1024 by 1024 target and stores the result from its ready
                // callback.
                Glide.with(mContext).load(northPath).asBitmap().override(TEXTURE_RECT_SIZE, TEXTURE_RECT_SIZE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        northBitmap = Bitmap.createBitmap(resource);
                        northSourceInit = true;
                        initGLView();
                    }
                });
            }
        }else{
            // An empty path or a cached bitmap calls initGLView right away; the gate there waits
            // for the other half.
            northSourceInit = true;
            initGLView();
        }
        // The south half loads independently of the north half; whichever finishes second creates
        // the player.
        if (!TextUtils.isEmpty(southPath) && (southBitmap == null || southBitmap.isRecycled())) {
            if(MediaUtil.isMovieFile(southPath)){
                VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder();
                videoBitmapDecoder.decodeVideoFrame(southPath, glViewEvent.startTimeMs * 1000, TEXTURE_RECT_SIZE, new VideoBitmapDecoder.VideoBitmapDecoderListener(){
                    @Override
                    public void onVideoFrame(Bitmap bitmap) {
                        southBitmap = bitmap;
                        southSourceInit = true;
                        initGLView();
                    }
                });
            }else{
                Glide.with(mContext).load(southPath).asBitmap().override(TEXTURE_RECT_SIZE, TEXTURE_RECT_SIZE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        southBitmap = Bitmap.createBitmap(resource);
                        southSourceInit = true;
                        initGLView();
                    }
                });
            }
        }else{
            southSourceInit = true;
            initGLView();
        }
    }

    /**
     * 释放MediaResource
     */
    private void releaseMediaSource() {
        // Clearing the ready flags forces both halves to report again before a new player can be
        // made.
        northSourceInit = false;
        southSourceInit = false;
        if (mediaType == 2) {
            if (mMediaPlayer != null) {
                mMediaPlayer.releaseSource();
                mMediaPlayer = null;
            }
            if (mMediaPlayer_ext != null) {
                mMediaPlayer_ext.releaseSource();
                mMediaPlayer_ext = null;
            }
            // Only video mode detaches from glViewEvent; sensors are released in both modes.
            glViewEvent.relieveAttach();
        }
        releaseSensorEvent();
    }

    /**
     * 释放GLPlayResource
     */
    private void releaseGlSource() {
        if (glPlayer != null) {
            // The live view is copied into the fields before stopping, so the next player resumes
            // at the same angle and zoom through OnLoadFinish.
            float[] values = glPlayer.GetSphereStatus();
            spherePhi = values[0];
            sphereTheta = values[1];
            sphereFov = values[2];
            sphereZoom = values[3];
            glPlayer.onStop();
        }
        glPlayer = null;
    }

    /**
     * 设置Sensor事件
     */
    private void initSensorEvent() {
        // Releasing first keeps at most one sensor listener alive when a load finishes again.
        releaseSensorEvent();
        // 判断是否是VRMode且设备支持陀螺仪
        if (isVRMode && Utils.checkDeviceHaveGyroscope(mContext)) {
            sensorUtils = new SensorUtils(mContext, new SensorUtils.RotateChangedListener() {
                @Override
                public void onRotateChanged(float rotateX, float rotateY, float rotateZ) {
                    // Each sensor change is added to the current phi and theta, leaving FOV and
                    // distance; with no player the change is dropped.
                    if (glPlayer != null) {
                        float[] values = glPlayer.GetSphereStatus();
                        glPlayer.RotationWithDistance(
                                values[0] + rotateX,
                                values[1] + rotateY,
                                values[2],
                                values[3]
                        );
                    }
                }
            });
            sensorUtils.onResume();
        }
    }
    /**
     * 释放Sensor事件
     */
    private void releaseSensorEvent() {
        // Only VR mode ever creates sensorUtils; it is released whenever present.
        if (initSensorRunnable != null) {
            // Cancelling the delayed start stops a sensor from appearing after release.
            removeCallbacks(initSensorRunnable);
            initSensorRunnable = null;
        }
        if (sensorUtils != null) {
            sensorUtils.onPause();
            sensorUtils = null;
        }
    }

    public void onPause() {
        // Only prepared players that are playing are paused.
        if (mMediaPlayer != null && mMediaPlayer.isPrepared() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mMediaPlayer_ext != null && mMediaPlayer_ext.isPrepared() && mMediaPlayer_ext.isPlaying()) {
            mMediaPlayer_ext.pause();
        }
    }

    public void playOrPause(){
        // Each player is toggled according to its own playing state.
        if (mMediaPlayer != null && mMediaPlayer.isPrepared() ) {
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }else{
                mMediaPlayer.start();
            }
        }
        if (mMediaPlayer_ext != null && mMediaPlayer_ext.isPrepared()) {
            if(mMediaPlayer_ext.isPlaying()){
                mMediaPlayer_ext.pause();
            }else{
                mMediaPlayer_ext.start();
            }
        }
    }


    public void seekToTimeMs(int timeMs){
        // Both halves are sent the same time.
        if (mMediaPlayer != null) {
            mMediaPlayer.seekToTimeMs(timeMs);
        }
        if (mMediaPlayer_ext != null) {
            mMediaPlayer_ext.seekToTimeMs(timeMs);
        }
    }
    public void setStartTimeMs(int timeMs){
        // Stored in glViewEvent as well, so players created later start from this time too.
        glViewEvent.startTimeMs = timeMs;

        if (mMediaPlayer != null) {
            mMediaPlayer.setStartTimeMs(timeMs);
        }
        if (mMediaPlayer_ext != null) {
            mMediaPlayer_ext.setStartTimeMs(timeMs);
        }
    }
    public void onSeekBarTouchBegin(){
        // Seek bar events are mirrored to both players.
        if (mMediaPlayer != null) {
            mMediaPlayer.onSeekBarTouchBegin();
        }
        if (mMediaPlayer_ext != null) {
            mMediaPlayer_ext.onSeekBarTouchBegin();
        }
    }
    public void onProgressChanged(int progress){
        if (mMediaPlayer != null) {
            mMediaPlayer.onProgressChanged(progress);
        }
        if (mMediaPlayer_ext != null) {
            mMediaPlayer_ext.onProgressChanged(progress);
        }
    }
    public void onStopTrackingTouch(int progress){
        if (mMediaPlayer != null) {
            mMediaPlayer.onStopTrackingTouch(progress);
        }
        if (mMediaPlayer_ext != null) {
            mMediaPlayer_ext.onStopTrackingTouch(progress);
        }
    }
    //返回当前显示的画面
    public Bitmap getShowBitmap(){
        Bitmap bitmap = null;
        // Returns null until OnReadyforAsset; otherwise a snapshot of what the TextureView
        // currently shows.
        if(isGLInit){
            bitmap = textureView.getBitmap();
        }
        return bitmap;
    }
    /**
     * 滑动的场合 效果
     * @param offset
     */
    public void highlightMovieScroll(int offset) {
        if (isGLInit) {
            // Adds offset/200 to the second status value and keeps the others, so an offset of 100
            // adds 0.5.
            float[] values = glPlayer.GetSphereStatus();
            glPlayer.RotationWithDistance(values[0], values[1] + offset / 200.0F, values[2], values[3]);
        }
    }
    /**
     * 开始动画
     */
    public void startMovePlay() {
        // Starts only prepared players that are not already playing.
        if (mMediaPlayer != null && mMediaPlayer.isPrepared() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        if (mMediaPlayer_ext != null && mMediaPlayer_ext.isPrepared() && !mMediaPlayer_ext.isPlaying()) {
            mMediaPlayer_ext.start();
        }
    }
    /**
     * 停止动画
     */
    public void stopMovePlay() {
        // Releases each player's source but, unlike releaseMediaSource, keeps the references and
        // ready flags.
        if (mMediaPlayer != null) {
            mMediaPlayer.releaseSource();
        }
        if (mMediaPlayer_ext != null) {
            mMediaPlayer_ext.releaseSource();
        }
    }
    /**
     * 以下是timeline专用。
     */
    public void timelineScroll(final int diff, final EXMaterial.EXZentenDirectionType type, boolean isMaterialReady) {
        // A zero baseline means the first call only records diff, so the view doesn't jump by the
        // raw scroll position.
        if (scrollDiff == 0) {
            scrollDiff = diff;
        }
        if (isGLInit && glPlayer != null && isMaterialReady) {
            // For example, previous diff 100 and new diff 190 give 90, and 90/10/9 is 1 degree,
            // about 0.01745 radians, added to theta for upper or downward and subtracted from phi
            // otherwise.
            float diffAngle = (diff - scrollDiff);
            // Only applied steps are added, so accumulateOffset matches the rotation done on this
            // player.
            accumulateOffset += diffAngle;
            float[] values = glPlayer.GetSphereStatus();
            if (type == EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_UPPER ||
                    type == EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_DOWNWARD) {
                values[1] += Math.toRadians(diffAngle / cameraPanSpeedDecelerator / 9);
            } else {
                // 中央画面的左右跟随的代码
                values[0] -= Math.toRadians(diffAngle / cameraPanSpeedDecelerator / 9);
            }
            glPlayer.RotationWithDistance(values[0], values[1], values[2], values[3]);
            scrollDiff = diff;
        } else {
            // When not ready the baseline still moves, so that scroll distance is never applied
            // later.
            scrollDiff = diff;
        }
    }
    /**
     * 设置累计值
     */
    public void timelineSetAccumulateOffset(final EXMaterial.EXZentenDirectionType type) {
        if (isGLInit && glPlayer != null) {
            // Applies the whole accumulated offset in one step, with the same divisors as
            // timelineScroll.
            float[] values = glPlayer.GetSphereStatus();
            if (type == EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_UPPER ||
                    type == EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_DOWNWARD) {
                values[1] += Math.toRadians(accumulateOffset / cameraPanSpeedDecelerator / 9);
            } else {

                // 中央画面的左右跟随的代码
                values[0] -= Math.toRadians(accumulateOffset / cameraPanSpeedDecelerator / 9);
            }
            glPlayer.RotationWithDistance(values[0], values[1], values[2], values[3]);
        } else {
            // Re-posts itself every 100 ms until the player is ready.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    timelineSetAccumulateOffset(type);
                }
            }, 100);
        }
    }
    /**
     * 进入的场合 效果
     */
    public void timelineInitScroll(final int offsetY, final EXMaterial.EXZentenDirectionType type) {
        if (isGLInit && glPlayer != null) {
            float[] values = glPlayer.GetSphereStatus();
            if (type == EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_UPPER ||
                    type == EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_DOWNWARD) {
                values[1] += Math.toRadians(offsetY / cameraPanSpeedDecelerator / 9);
                // The offset counts toward accumulateOffset only when applied; deferred calls add
                // it when they finally run.
                accumulateOffset += offsetY;
            } else {
                // 中央画面的左右跟随的代码
                accumulateOffset += offsetY;
                values[0] -= Math.toRadians(offsetY / cameraPanSpeedDecelerator / 9);
            }
            glPlayer.RotationWithDistance(values[0], values[1], values[2], values[3]);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    timelineInitScroll(offsetY, type);
                }
            }, 100);
        }
    }

    public void timeLineReleaseSource() {
        // Clearing isGLInit first makes timeline calls during the reload wait and retry instead of
        // using the old player.
        isGLInit = false;
        releaseMediaSource();
        releaseGlSource();
    }

    public void timeLineReloadSource() {
        // Needs the surface still alive, since initSource loads only while canLoadSource is true.
        autoLoadSource = true;
        initSource();
    }

    /**
     * 滑动手势监听器
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown keeps GestureDetector handling the rest of the gesture,
            // which taps and long presses need.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Tap callbacks here pass this view, unlike the edit-mode release, which sends null.
            glViewEvent.onSingleTap(GLView.this);
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            glViewEvent.onDoubleTap(GLView.this);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            glViewEvent.onLongTap(GLView.this);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolling is ignored here; drag rotation only happens in edit mode.
            return false;
        }
    };

    //加载完成
    @Override
    public void OnLoadFinish() {
        // Stored angles, zoom and direction are pushed into the new player here, which is how
        // state saved by releaseGlSource or set through the setters takes effect.
        if (glPlayer != null) {
            if(mediaType == 2){
                // 设置初始角度
                glPlayer.SetVideoAngle((float) Math.toRadians(sphereRotate), 0);
                glPlayer.SetVideoAngle((float) Math.toRadians(sphereRotate), 1);
            }

            glPlayer.RotationWithDistance(spherePhi, sphereTheta, sphereFov, sphereZoom);
            glPlayer.RotationWithDirection(sphereDirection);
        }

        if (initSensorRunnable != null) {
            removeCallbacks(initSensorRunnable);
        }
        // The sensor starts one second later; a load finishing again cancels the earlier request
        // so only one start runs.
        initSensorRunnable = new Runnable() {
            @Override
            public void run() {
                initSensorRunnable = null;
                initSensorEvent();
            }
        };
        postDelayed(initSensorRunnable, 1000);
    }
    //资源准备好ok。
    @Override
    public void OnReadyforAsset() {
        // From here on the methods that check isGLInit may call the player.
        isGLInit = true;
        showGLView();
    }

    @Override
    public void OnBoxImageFinished() {
        // 暂时不用处理
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Loading starts only if autoLoadSource is set; onViewPrepared is reported either way.
        isSurfaceVisable = true;
        canLoadSource = true;

        viewWidth = width;
        viewHeight = height;

        if (autoLoadSource) {
            initSource();
        }
        if (glViewEvent != null) {
            glViewEvent.onViewPrepared(null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Size changes are always stored, so a player created later uses the latest size.
        viewWidth = width;
        viewHeight = height;
        if (glPlayer != null) {
            // A live player is resized immediately.
            glPlayer.setChangeSize(viewWidth, viewHeight);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isSurfaceVisable = false;
        // The pending video start is cancelled so no player is built for a surface that is gone.
        if(initVideoPlayerRunnable != null){
            removeCallbacks(initVideoPlayerRunnable);
            initVideoPlayerRunnable = null;
        }
        canLoadSource = false;
        // Flags are cleared before releasing so no callback or public call treats the old player
        // as ready.
        isGLInit = false;
        releaseMediaSource();
        releaseGlSource();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //释放SurfaceTexture，之后便收不到数据流啦
            surface.releaseTexImage();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 手势检测事件.
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) { // 每次移动都是一个小距离，所以实际的放大倍数很小，可以进行调整系数
            if (glPlayer != null) {
                // For example, a pinch-out step with factor 1.05 gives f = 0.05 and lowers
                // sphereZoom by 0.2, say from 0.3 to 0.1; factor 0.95 raises it by 0.2; the result
                // is then clamped to -0.45..2.0.
                float f = detector.getScaleFactor() - 1;
                sphereZoom -= f * 4.0f;
                sphereZoom = Math.min(MAX_SCALE_SIZE, Math.max(sphereZoom, MIN_SCALE_SIZE));

                float[] values = glPlayer.GetSphereStatus();
                // Only the distance comes from the field; phi, theta and FOV are read from the
                // player so a pinch doesn't reset the rotation.
                glPlayer.RotationWithDistance(values[0], values[1], values[2], sphereZoom);
            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    };


}
