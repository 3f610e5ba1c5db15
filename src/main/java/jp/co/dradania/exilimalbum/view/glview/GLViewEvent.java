/*
 * Base listener that gives every GLTouchListener and GLViewListener callback an empty body, so a
 * subclass overrides only the callbacks it needs. It also carries state a GL view reads and writes
 * through plain accessors: an exclusive attach id, the video's duration, start and current times,
 * and camera distance, phi, theta and field of view. bindAttach succeeds once and fails again
 * until relieveAttach clears the binding.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

public class GLViewEvent implements GLTouchListener, GLViewListener {
    /**
     * 版图id
     */
    protected String attachId;
    /**
     * 是否被绑定
     */
    protected boolean attach;
    /**
     * 视频的长度
     */
    protected int duration;
    /**
     * 视频的开始时间
     */
    protected int startTimeMs;
    /**
     * 视频的当前播放时间
     */
    protected int currentTimeMs;
    /**
     * 相机距离
     */
    protected float mCameraDistance = 0.8f;
    /**
     * phi
     */
    protected float cameraPhi = 90f;
    /**
     * theta
     */
    protected float cameraTheta = 90f;
    /**
     * 视角
     */
    protected float mFov = 60;
    /**
     * 绑定版图
     */
    public boolean bindAttach(String mAttachId) {
        // Binding needs both a false flag and an empty id, so a second bind returns false; an
        // empty-string argument still binds and sets attach to true.
        if (!attach && TextUtils.isEmpty(attachId)) {
            // A null mAttachId throws NullPointerException from the String constructor.
            attachId = new String(mAttachId);
            attach = true;
            return attach;
        }
        return false;
    }
    /**
     * 设置视角
     */
    public void setmFov(float mFov) {
        // Stored without range checks; the default field of view is 60.
        this.mFov = mFov;
    }

    public float getmFov() {
        return mFov;
    }

    /**
     * 释放版图
     */
    public void relieveAttach() {
        // Clearing both fields restores the state bindAttach requires.
        attachId = null;
        attach = false;
    }
    /**
     * 设置phi
     */
    public void setCameraPhi(float cameraPhi) {
        this.cameraPhi = cameraPhi;
    }

    /**
     * 设置theta
     */
    public void setCameraTheta(float cameraTheta) {
        this.cameraTheta = cameraTheta;
    }

    /**
     * 设置相机距离
     */
    public void setmCameraDistance(float mCameraDistance) {
        // Stored as given with no bounds; the default distance is 0.8, and phi and theta both
        // start at 90.
        this.mCameraDistance = mCameraDistance;
    }

    public float getCameraPhi() {
        return cameraPhi;
    }

    public float getCameraTheta() {
        return cameraTheta;
    }

    public float getmCameraDistance() {
        return mCameraDistance;
    }

    /**
     * 设置视频总时长
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 设置视频开始时间
     */
    public void setStartTimeMs(int startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public int getStartTimeMs() {
        return startTimeMs;
    }

    /**
     * 设置视频当前播放时间点
     */
    public void setCurrentTimeMs(int currentTimeMs) {
        this.currentTimeMs = currentTimeMs;
    }

    public int getCurrentTimeMs() {
        return currentTimeMs;
    }

    /**
     * This and the callbacks below do nothing.
     */
    @Override
    public void onViewPrepared(View v) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onSourcePrepared(int duration) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onError() {

    }

    /**
     * The tap callbacks are not declared in GLViewListener, so they implement GLTouchListener.
     */
    @Override
    public void onSingleTap(View v) {

    }

    @Override
    public void onDoubleTap(View v) {

    }

    @Override
    public void onLongTap(View v) {

    }
}
