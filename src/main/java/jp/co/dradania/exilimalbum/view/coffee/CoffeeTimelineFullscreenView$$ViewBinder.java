/*
 * Connects a CoffeeTimelineFullscreenView to its inflated layout. bind looks up each required view
 * by id and casts it into the matching target field. It also wires the close, setting, apply and
 * cancel buttons to the target's handler methods, and unbind later clears those fields. The quoted
 * descriptions only feed the error raised when a required view is absent.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class CoffeeTimelineFullscreenView$$ViewBinder<T extends CoffeeTimelineFullscreenView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes bind fail rather than
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainerView'");
    target.mContainerView = finder.castView(view, R.id.container, "field 'mContainerView'");
    view = finder.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onCloseButtonClick'");
    target.mCloseButton = finder.castView(view, R.id.close_button, "field 'mCloseButton'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap runs
    // onCloseButtonClick once. It holds target itself, so clicks keep reaching target even after
    // unbind clears the fields.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.timeline_movie_header, "field 'mMovieCreateView'");
    target.mMovieCreateView = finder.castView(view, R.id.timeline_movie_header, "field 'mMovieCreateView'");
    view = finder.findRequiredView(source, R.id.timeline_scrollview_container, "field 'mTimelineScrollViewContainer'");
    target.mTimelineScrollViewContainer = finder.castView(view, R.id.timeline_scrollview_container, "field 'mTimelineScrollViewContainer'");
    view = finder.findRequiredView(source, R.id.loading_circle_view, "field 'loadingCircleView'");
    // No cast is made here because the field is declared as a plain View, so the found view is
    // stored as is.
    target.loadingCircleView = view;
    view = finder.findRequiredView(source, R.id.setting_button, "field 'mSettingButton' and method 'onSettingButtonClick'");
    target.mSettingButton = finder.castView(view, R.id.setting_button, "field 'mSettingButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSettingButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.fullscreen_header_container, "field 'mHeaderContainer'");
    target.mHeaderContainer = finder.castView(view, R.id.fullscreen_header_container, "field 'mHeaderContainer'");
    view = finder.findRequiredView(source, R.id.edit_panel, "field 'editPanel'");
    target.editPanel = finder.castView(view, R.id.edit_panel, "field 'editPanel'");
    // The apply and cancel buttons get handlers but no fields, which is why unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.apply_button, "method 'onEditApplyButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditApplyButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onEditCancelButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditCancelButtonClick();
        }
      });
  }

  /**
   * Nulls every bound field so the target stops referencing layout views; the click listeners set
   * in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mContainerView = null;
    target.mCloseButton = null;
    target.mMovieCreateView = null;
    target.mTimelineScrollViewContainer = null;
    target.loadingCircleView = null;
    target.mSettingButton = null;
    target.mHeaderContainer = null;
    target.editPanel = null;
  }
}
