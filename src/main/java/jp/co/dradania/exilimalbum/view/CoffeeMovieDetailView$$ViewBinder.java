/*
 * ButterKnife binder for CoffeeMovieDetailView that fills its nine @Bind fields from the inflated
 * layout. bind looks up each id and casts it; unbind nulls the same fields. ButterKnife.bind(this,
 * v) in the view's constructor finds this class by the view's class name plus "$$ViewBinder", so
 * the ids, field names and types here must match the view.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMovieDetailView$$ViewBinder<T extends CoffeeMovieDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from source, and castView throws if the view has
   * another type; the quoted field name appears in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_parent_container, "field 'llParent'");
    // The fields are assigned directly, so they must not be private in the view.
    target.llParent = (LinearLayout) finder.castView(view, R.id.scroll_parent_container, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.count_photos, "field 'mCountPhotosTextView'");
    target.mCountPhotosTextView = (TextView) finder.castView(view, R.id.count_photos, "field 'mCountPhotosTextView'");
    view = finder.findRequiredView(source, R.id.count_photos_180, "field 'mCountPhotos180TextView'");
    target.mCountPhotos180TextView = (TextView) finder.castView(view, R.id.count_photos_180, "field 'mCountPhotos180TextView'");
    view = finder.findRequiredView(source, R.id.count_photos_360, "field 'mCountPhotos360TextView'");
    target.mCountPhotos360TextView = (TextView) finder.castView(view, R.id.count_photos_360, "field 'mCountPhotos360TextView'");
    view = finder.findRequiredView(source, R.id.count_photos_multi, "field 'mCountPhotosMultiTextView'");
    target.mCountPhotosMultiTextView = (TextView) finder.castView(view, R.id.count_photos_multi, "field 'mCountPhotosMultiTextView'");
    view = finder.findRequiredView(source, R.id.count_movies, "field 'mCountMoviesTextView'");
    target.mCountMoviesTextView = (TextView) finder.castView(view, R.id.count_movies, "field 'mCountMoviesTextView'");
    view = finder.findRequiredView(source, R.id.count_movies_180, "field 'mCountMovies180TextView'");
    target.mCountMovies180TextView = (TextView) finder.castView(view, R.id.count_movies_180, "field 'mCountMovies180TextView'");
    view = finder.findRequiredView(source, R.id.count_movies_360, "field 'mCountMovies360TextView'");
    target.mCountMovies360TextView = (TextView) finder.castView(view, R.id.count_movies_360, "field 'mCountMovies360TextView'");
    view = finder.findRequiredView(source, R.id.count_movies_multi, "field 'mCountMoviesMultiTextView'");
    target.mCountMoviesMultiTextView = (TextView) finder.castView(view, R.id.count_movies_multi, "field 'mCountMoviesMultiTextView'");
  }

  /**
   * Drops every view reference set in bind, so the target no longer holds its layout's views.
   */
  @Override public void unbind(T target) {
    target.llParent = null;
    target.mCountPhotosTextView = null;
    target.mCountPhotos180TextView = null;
    target.mCountPhotos360TextView = null;
    target.mCountPhotosMultiTextView = null;
    target.mCountMoviesTextView = null;
    target.mCountMovies180TextView = null;
    target.mCountMovies360TextView = null;
    target.mCountMoviesMultiTextView = null;
  }
}
