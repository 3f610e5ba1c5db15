/*
 * Declares the controls of a highlight movie player view: play, pause, destroy, progress updates,
 * seeking by time in milliseconds or by item position, setting its timeline item list, and BGM
 * auto-pause.
 */
package jp.co.dradania.exilimalbum.view;

import java.util.ArrayList;

import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;

public interface HighlightMovieBaseView {
    void play();
    void pause();
    void destroy();
    void updateProcess();
    /**
     * @param duration 定位的时间轴
     * 定位到视频的某一处（ms）
     */
    void seekToByTime(int duration);
    /**
     * @param index 定位到某一个位置
     * 定位到视频的某一处
     */
    void seekToByPosition(int index, int defaultScaleInDuration);
    /**
     * @param asset 设置该view的资源
     */
    void setResource(ArrayList<EXTimelineItem> asset);
    void setAutoPauseBGM(boolean isAutoPause);
}
