/*
 * Contract for material cells that are filled from one EXTimelineItem.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;

public interface MaterialItemView {

    
    public void setTimelineItem(EXTimelineItem timelineItem);

}
