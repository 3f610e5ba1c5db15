/*
 * Binds CoffeeMovieItemZenTenView's mGlView to the viewer id in its layout. findRequiredView fails
 * and quotes the field name if that id is absent, and unbind nulls the field so the view can be
 * released.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.glview.GLView;

public class CoffeeMovieItemZenTenView$$ViewBinder<T extends CoffeeMovieItemZenTenView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coffee_movie_item_zenten_viewer, "field 'mGlView'");
    target.mGlView = finder.<GLView>castView(view, R.id.coffee_movie_item_zenten_viewer, "field 'mGlView'");
  }

  @Override public void unbind(T target) {
    target.mGlView = null;
  }
}
