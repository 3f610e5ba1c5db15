/*
 * Wires CoffeeMovieItemPhotoView's image field to its layout view. bind looks up the required view
 * by id and casts it into mImageView, and unbind clears that reference so the view can be
 * released.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMovieItemPhotoView$$ViewBinder<T extends CoffeeMovieItemPhotoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coffee_movie_item_photo_image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.coffee_movie_item_photo_image_view, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
