/*
 * Callbacks for a timeline view becoming ready, clicked or long-clicked.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.view.View;

public interface TimeLineEvent {
    void onViewPrepared(View v);
    void onViewClicked(View v);
    void onViewLongClicked(View v);
}
