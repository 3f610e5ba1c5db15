/*
 * ButterKnife binder for CoffeeMovieItemMovieView: bind finds the required TextureVideoView by id
 * and casts it into mMovieView, throwing if it is missing or of another type, and unbind nulls it.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMovieItemMovieView$$ViewBinder<T extends CoffeeMovieItemMovieView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coffee_movie_item_movie_video_view, "field 'mMovieView'");
    target.mMovieView = (TextureVideoView) finder.castView(view, R.id.coffee_movie_item_movie_video_view, "field 'mMovieView'");
  }

  @Override public void unbind(T target) {
    target.mMovieView = null;
  }
}
