/*
 * Binds AgreementActivity's views for ButterKnife: bind looks up the agreement text view and the
 * two buttons in the source, stores the text view in the target's tv field, and sends debounced
 * clicks to btnDisAgreeClick and btnAgreeClick, while unbind clears tv. A missing required view
 * makes findRequiredView fail, and the quoted description names the field or method in the error.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agreement_content, "field 'tv'");
    target.tv = finder.castView(view, R.id.agreement_content, "field 'tv'");
    view = finder.findRequiredView(source, R.id.btn_disagree, "method 'btnDisAgreeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnDisAgreeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_agree, "method 'btnAgreeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnAgreeClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv = null;
  }
}
