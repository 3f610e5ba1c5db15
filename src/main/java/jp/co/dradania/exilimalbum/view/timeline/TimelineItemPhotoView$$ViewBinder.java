/*
 * Stores the photo view of a TimelineItemPhotoView in mContentView by resource id, failing if it
 * is absent; unbind clears that field.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class TimelineItemPhotoView$$ViewBinder<T extends TimelineItemPhotoView> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.timeline_item_photo_image_view, "field 'mContentView'");
		target.mContentView = finder.castView(view, R.id.timeline_item_photo_image_view, "field 'mContentView'");
	}

	@Override public void unbind(T target) {
		target.mContentView = null;
	}
}
