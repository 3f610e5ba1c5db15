/*
 * Binds ChangeBGMActivity's views for ButterKnife: bind stores the required recycler view in the
 * target's recyclerView field and attaches debounced click listeners that call onBackButtonClick
 * and onApplyButtonClick. unbind clears only recyclerView, and the click listeners stay on their
 * views. A missing view fails at bind time, with the quoted field or method name in the message.
 */
package jp.co.dradania.exilimalbum.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class ChangeBGMActivity$$ViewBinder<T extends ChangeBGMActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackButtonClick'");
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

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
