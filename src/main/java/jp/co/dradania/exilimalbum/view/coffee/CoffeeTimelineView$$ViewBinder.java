/*
 * Connects the CoffeeTimelineView fields to the views found by id under the source, and sends
 * clicks on the setting button to the target's handler. bind must run before the fields are used.
 * unbind clears the three references so the target no longer holds the views.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class CoffeeTimelineView$$ViewBinder<T extends CoffeeTimelineView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found, and the quoted description names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.timeline_fullscreen_original_container, "field 'mTimelineFullscreenContainerLocal'");
    target.mTimelineFullscreenContainerLocal = finder.castView(view, R.id.timeline_fullscreen_original_container, "field 'mTimelineFullscreenContainerLocal'");
    view = finder.findRequiredView(source, R.id.timeline_fullscreen_view, "field 'mTimelineFullscreenView'");
    target.mTimelineFullscreenView = finder.castView(view, R.id.timeline_fullscreen_view, "field 'mTimelineFullscreenView'");
    view = finder.findRequiredView(source, R.id.setting_button_2, "field 'mSettingButton' and method 'onSettingButtonClick'");
    target.mSettingButton = finder.castView(view, R.id.setting_button_2, "field 'mSettingButton'");
    // The debouncing listener filters out rapid repeated clicks before doClick reaches the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSettingButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTimelineFullscreenContainerLocal = null;
    target.mTimelineFullscreenView = null;
    target.mSettingButton = null;
  }
}
