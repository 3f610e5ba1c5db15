/*
 * Connects WalkThroughActivity's start button to onStartButtonClick through a debouncing click
 * listener. No view is kept in a field, so unbind has nothing to clear.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class WalkThroughActivity$$ViewBinder<T extends WalkThroughActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_button, "method 'onStartButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
