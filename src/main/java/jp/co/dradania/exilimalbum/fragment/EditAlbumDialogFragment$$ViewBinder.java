/*
 * Connects the album edit dialog's views and handlers. bind fills four fields: label, title field,
 * date text and apply button. It adds a TextWatcher that forwards only afterTextChanged to
 * onTitleEditTextAfterTextChanged. It also sets debouncing click listeners that call
 * onDateTextViewClick, onApplyButtonClick and onCancelButtonClick. The cancel button gets a
 * handler but no field. unbind nulls the four fields and leaves the listeners on the views.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class EditAlbumDialogFragment$$ViewBinder<T extends jp.co.dradania.exilimalbum.fragment.EditAlbumDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_label, "field 'mTitleLabelTextView'");
    target.mTitleLabelTextView = finder.castView(view, R.id.title_label, "field 'mTitleLabelTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleEditText' and method 'onTitleEditTextAfterTextChanged'");
    target.mTitleEditText = finder.castView(view, R.id.title, "field 'mTitleEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // The other two TextWatcher callbacks are left empty because only the after-change event is
      // bound.
      @Override public void onTextChanged(
          CharSequence s, int start, int before, int count) {
      }

      @Override public void beforeTextChanged(
          CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(
          Editable s) {
        target.onTitleEditTextAfterTextChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView' and method 'onDateTextViewClick'");
    target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // one has been handled, so one tap does not fire the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onDateTextViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply, "field 'mApplyButton' and method 'onApplyButtonClick'");
    target.mApplyButton = finder.castView(view, R.id.apply, "field 'mApplyButton'");
    // The apply handler is also debounced, so a quick double tap runs the save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onApplyButtonClick();
      }
    });
    // The cancel view is needed only for its click, so it is not stored on the target.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onCancelButtonClick();
      }
    });
  }

  /**
   * Only the stored fields are nulled; the watcher and click listeners stay registered on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleLabelTextView = null;
    target.mTitleEditText = null;
    target.mDateTextView = null;
    target.mApplyButton = null;
  }
}
