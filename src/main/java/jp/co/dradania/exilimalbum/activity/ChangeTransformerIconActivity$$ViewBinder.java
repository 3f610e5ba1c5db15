/*
 * Binds ChangeTransformerIconActivity's list view field and its back and apply handlers to the
 * inflated layout. bind looks each view up by id and attaches debouncing click listeners that call
 * the target's methods. unbind clears only the recycler view field.
 */
package jp.co.dradania.exilimalbum.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class ChangeTransformerIconActivity$$ViewBinder<T extends jp.co.dradania.exilimalbum.activity.ChangeTransformerIconActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: a layout missing any of these ids fails during bind, and the
    // quoted text names the member.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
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
