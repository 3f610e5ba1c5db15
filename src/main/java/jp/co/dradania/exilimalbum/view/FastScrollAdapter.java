/*
 * Supplies FastScrollView with total scroll height and per-item preview text.
 */
package jp.co.dradania.exilimalbum.view;

public interface FastScrollAdapter {
    int getItemCount();
    int getScrollMaxY();
    String getPreviewString(int itemPosition);
}
