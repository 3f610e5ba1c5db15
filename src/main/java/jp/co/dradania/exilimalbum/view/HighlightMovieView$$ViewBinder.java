/*
 * Connects a HighlightMovieView to its inflated layout. bind looks up four required views by id in
 * the source, casts each into a field of the target and attaches a click handler to the root.
 * unbind nulls the same four fields, so bind has to have run first for the fields to hold views.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class HighlightMovieView$$ViewBinder<T extends HighlightMovieView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root is looked up once and serves both the field and the click handler, so its
    // description string names both.
    view = finder.findRequiredView(source, R.id.coffee_movie_highlight_movie_root, "field 'mRootRelativeLayout' and method 'onHighlightMovieClick'");
    target.mRootRelativeLayout = finder.castView(view, R.id.coffee_movie_highlight_movie_root, "field 'mRootRelativeLayout'");
    // DebouncingOnClickListener collapses rapid repeated taps before they reach
    // onHighlightMovieClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHighlightMovieClick();
      }
    });
    view = finder.findRequiredView(source, R.id.coffee_movie_highlight_movie_background, "field 'mViewBackground'");
    target.mViewBackground = finder.castView(view, R.id.coffee_movie_highlight_movie_background, "field 'mViewBackground'");
    view = finder.findRequiredView(source, R.id.coffee_movie_highlight_movie_view_a, "field 'mViewA'");
    target.mViewA = finder.castView(view, R.id.coffee_movie_highlight_movie_view_a, "field 'mViewA'");
    view = finder.findRequiredView(source, R.id.coffee_movie_highlight_movie_view_b, "field 'mViewB'");
    target.mViewB = finder.castView(view, R.id.coffee_movie_highlight_movie_view_b, "field 'mViewB'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays attached to the
   * root view.
   */
  @Override public void unbind(T target) {
    target.mRootRelativeLayout = null;
    target.mViewBackground = null;
    target.mViewA = null;
    target.mViewB = null;
  }
}
