/*
 * Connects ChangeThemeActivity's annotated fields and click handlers to its inflated layout. bind
 * finds each view by id in the source, casts it into the target's field, and wires the back and
 * apply buttons to the target's handler methods. unbind clears the two view fields afterwards.
 */
package jp.co.dradania.exilimalbum.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class ChangeThemeActivity$$ViewBinder<T extends jp.co.dradania.exilimalbum.activity.ChangeThemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids makes bind fail. The quoted
    // text names the member in that error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackButtonClick'");
    // The debouncing listener keeps a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_button, "method 'onApplyButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApplyButtonClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the buttons.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvTitle = null;
  }
}
