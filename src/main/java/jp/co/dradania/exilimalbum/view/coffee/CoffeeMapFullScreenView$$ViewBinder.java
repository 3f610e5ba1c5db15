/*
 * Connects the map full-screen view to the widgets of its inflated layout. For each id,
 * findRequiredView looks the view up, and the description string names the field or method in the
 * error raised when the id is absent. castView gives the typed fields their values. Five of the
 * views also get a DebouncingOnClickListener that forwards the click to the matching handler on
 * the target. unbind nulls the same fields once the view is torn down.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

/**
 * T is the map view whose package-visible fields and click handlers are written to directly.
 */
public class CoffeeMapFullScreenView$$ViewBinder<T extends jp.co.dradania.exilimalbum.view.coffee.CoffeeMapFullScreenView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The close button is held as a plain View, so no castView step is needed here.
    view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClicked'");
    target.closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.start_button, "field 'playButton' and method 'onPlayButtonClicked'");
    target.playButton = finder.castView(view, R.id.start_button, "field 'playButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPlayButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.map_header_view, "field 'mapHeaderView'");
    target.mapHeaderView = finder.castView(view, R.id.map_header_view, "field 'mapHeaderView'");
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'");
    target.mapLayout = finder.castView(view, R.id.map_layout, "field 'mapLayout'");
    view = finder.findRequiredView(source, R.id.move_marker_image, "field 'moveMarker'");
    target.moveMarker = finder.castView(view, R.id.move_marker_image, "field 'moveMarker'");
    view = finder.findRequiredView(source, R.id.start_button_layout, "field 'startBtnLayout' and method 'onFullButtonClicked'");
    target.startBtnLayout = finder.castView(view, R.id.start_button_layout, "field 'startBtnLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFullButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.animation_running_layout, "field 'animationRunningLayout' and method 'onAnimationRunningLayoutClick'");
    target.animationRunningLayout = finder.castView(view, R.id.animation_running_layout, "field 'animationRunningLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAnimationRunningLayoutClick();
      }
    });
    // The setting button has no field, only a click handler, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.setting_button, "method 'onSettingButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSettingButtonClicked();
      }
    });
  }

  /**
   * Only the eight bound fields are cleared; the click listeners set in bind remain on their
   * views.
   */
  @Override public void unbind(T target) {
    target.closeButton = null;
    target.titleTextView = null;
    target.playButton = null;
    target.mapHeaderView = null;
    target.mapLayout = null;
    target.moveMarker = null;
    target.startBtnLayout = null;
    target.animationRunningLayout = null;
  }
}
