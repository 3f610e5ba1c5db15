package jp.co.dradania.exilimalbum.view;

import java.util.ArrayList;

import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;

/**
 * Supplies one view of type T for each timeline position, plus the count and the neighbour checks
 * the player uses to move between positions.
 */
public interface HighlightMovieBaseAdapter<T> {
    /**
     * @param position 要创建的view的位置
     * @return position位置的view
     */
    T getView(int position, boolean isBackground);
    /**
     * @return 列表长度
     */
    int getCount();
    /**
     * @param assetList 设置列表
     */
    void setData(ArrayList<EXTimelineItem> assetList, int themeId);
    /**
     * @param position 序号，
     * @return 序号是否有后续模块
     */
    boolean hasNextView(int position);
    /**
     * @param position 序号
     * @return 序号是否有前继模块
     */
    boolean hasPreView(int position);
}
