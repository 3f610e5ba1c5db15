/*
 * Hooks the MTIntroduceActivity close and more-info buttons to their handlers through debounced
 * click listeners; no views are stored in fields, so unbind has nothing to clear.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class MTIntroduceActivity$$ViewBinder<T extends MTIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails the bind with the quoted method name in the error.
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_request_more_info, "method 'onMtInfoButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMtInfoButtonClick();
      }
    });
  }

  /**
   * Empty because bind assigns no fields; the listeners remain on the views.
   */
  @Override public void unbind(T target) {
  }
}
