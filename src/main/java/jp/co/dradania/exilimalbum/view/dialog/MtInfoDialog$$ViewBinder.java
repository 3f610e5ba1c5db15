/*
 * Wires an MtInfoDialog to its layout: bind finds the six text views by id in source and stores
 * them in the dialog's fields. It then gives the OK button a debounced listener that calls
 * onOkBtnClick. unbind nulls those six fields but leaves the listener in place; the OK button
 * itself is never stored.
 */
package jp.co.dradania.exilimalbum.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class MtInfoDialog$$ViewBinder<T extends MtInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id raises an error naming the quoted field, so the
    // layout must contain all seven views.
    view = (View) finder.findRequiredView(source, R.id.mt_date_text, "field 'mtDateTextView'");
    target.mtDateTextView = finder.castView(view, R.id.mt_date_text, "field 'mtDateTextView'");
    view = (View) finder.findRequiredView(source, R.id.mt_time_text, "field 'mtTimeTextView'");
    target.mtTimeTextView = finder.castView(view, R.id.mt_time_text, "field 'mtTimeTextView'");
    view = (View) finder.findRequiredView(source, R.id.mt_status_text, "field 'mtStatusTextView'");
    target.mtStatusTextView = finder.castView(view, R.id.mt_status_text, "field 'mtStatusTextView'");
    view = (View) finder.findRequiredView(source, R.id.mt_temp_text, "field 'mtTempTextView'");
    target.mtTempTextView = finder.castView(view, R.id.mt_temp_text, "field 'mtTempTextView'");
    view = (View) finder.findRequiredView(source, R.id.mt_altitude_text, "field 'mtAltitudeTextView'");
    target.mtAltitudeTextView = finder.castView(view, R.id.mt_altitude_text, "field 'mtAltitudeTextView'");
    view = (View) finder.findRequiredView(source, R.id.mt_speed_text, "field 'mtSpeedTextView'");
    target.mtSpeedTextView = finder.castView(view, R.id.mt_speed_text, "field 'mtSpeedTextView'");
    view = (View) finder.findRequiredView(source, R.id.mt_ok_btn, "method 'onOkBtnClick'");
    // Debounced so that rapid repeat taps are ignored; onOkBtnClick itself then delays the dismiss
    // by 300 ms.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOkBtnClick();
        }
      });
  }

  @Override public void unbind(final T target) {
    target.mtDateTextView = null;
    target.mtTimeTextView = null;
    target.mtStatusTextView = null;
    target.mtTempTextView = null;
    target.mtAltitudeTextView = null;
    target.mtSpeedTextView = null;
  }
}
