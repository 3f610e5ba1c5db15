/*
 * Supplies the content height, footer height and a dot-separated year and month label that
 * AllImagesScrollView uses to size and label its fast-scroll thumb.
 */
package jp.co.dradania.exilimalbum.view;

public interface AllImagesScrollAdapter {
	public int getScrollMaxY();
	public int getFooterHeight();
	public String getPreviewString(float ratio);
}
