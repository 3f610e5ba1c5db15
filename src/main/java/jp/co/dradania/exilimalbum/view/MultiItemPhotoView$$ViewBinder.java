/*
 * ButterKnife binder for MultiItemPhotoView. bind finds the required
 * timeline_item_photo_image_view and casts it into mContentView, failing with the field
 * description if it is absent; unbind sets mContentView to null.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class MultiItemPhotoView$$ViewBinder<T extends jp.co.dradania.exilimalbum.view.MultiItemPhotoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeline_item_photo_image_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.timeline_item_photo_image_view, "field 'mContentView'");
  }

  @Override public void unbind(T target) {
    target.mContentView = null;
  }
}
