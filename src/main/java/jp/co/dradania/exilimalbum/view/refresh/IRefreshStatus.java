package jp.co.dradania.exilimalbum.view.refresh;

/**
 * States a pull-to-refresh header is moved through as the pull gesture progresses.
 */
public interface IRefreshStatus {
    /**
     * 下拉到可以刷新
     * The header view has reached a scroll position where
     * a refresh will occur. The user can decide to let go so
     * a refresh will happen.
     */
    void pullToRefresh();

    /**
     * 下拉进度
     * The header view is currently being pulled, and the pull gesture has not
     * reached a refresh position.
     *
     * @param percent The percent pulled.
     * @param offset  The pull offset
     */
    void pullProgress(float percent, float offset);

    /**
     * 松开可以刷新
     */
    void releaseToRefresh();

    /**
     * 刷新中
     * The view is in a refreshing state.
     */
    void refreshing();

    /**
     * Returns the header to its idle state.
     */
    void reset();
}
