/*
 * Wires an EXInfoDialog to its layout: bind looks up each view by id in source and stores it in
 * the dialog's fields. It then attaches debounced click listeners that call the dialog's cancel
 * and OK handlers. unbind clears the four stored fields, and the listeners stay on the views.
 */
package jp.co.dradania.exilimalbum.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class EXInfoDialog$$ViewBinder<T extends EXInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent, so every
    // listed view must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = (View) finder.findRequiredView(source, R.id.msg_text, "field 'msgTextView'");
    target.msgTextView = finder.castView(view, R.id.msg_text, "field 'msgTextView'");
    view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
    // onCancelClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClick();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.split_line, "field 'splitLineView'");
    target.splitLineView = view;
    // The OK button only gets a listener and is never stored, so unbind has nothing to clear for
    // it.
    view = (View) finder.findRequiredView(source, R.id.ok_btn, "method 'onOkClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOkClick();
        }
      });
  }

  @Override public void unbind(final T target) {
    target.titleTextView = null;
    target.msgTextView = null;
    target.cancelBtn = null;
    target.splitLineView = null;
  }
}
