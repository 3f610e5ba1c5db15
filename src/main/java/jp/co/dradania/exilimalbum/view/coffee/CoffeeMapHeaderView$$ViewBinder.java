/*
 * Looks up each of the six header text views by id in the given source and assigns it to the
 * matching field of a CoffeeMapHeaderView, then clears those fields again on unbind. bind has to
 * run before the view's update method touches the fields.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMapHeaderView$$ViewBinder<T extends CoffeeMapHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the source, so
    // a layout without any one of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.map_text_header_start, "field 'startTextView'");
    target.startTextView = finder.castView(view, R.id.map_text_header_start, "field 'startTextView'");
    view = finder.findRequiredView(source, R.id.start_hour_text, "field 'startHourTextView'");
    target.startHourTextView = finder.castView(view, R.id.start_hour_text, "field 'startHourTextView'");
    view = finder.findRequiredView(source, R.id.start_day_text, "field 'startDayTextView'");
    target.startDayTextView = finder.castView(view, R.id.start_day_text, "field 'startDayTextView'");
    view = finder.findRequiredView(source, R.id.map_text_header_end, "field 'endTextView'");
    target.endTextView = finder.castView(view, R.id.map_text_header_end, "field 'endTextView'");
    view = finder.findRequiredView(source, R.id.end_hour_text, "field 'endHourTextView'");
    target.endHourTextView = finder.castView(view, R.id.end_hour_text, "field 'endHourTextView'");
    view = finder.findRequiredView(source, R.id.end_day_text, "field 'endDayTextView'");
    target.endDayTextView = finder.castView(view, R.id.end_day_text, "field 'endDayTextView'");
  }

  @Override
  public void unbind(T target) {
    // From here on the text views are null, so the target's update method must not run after
    // unbind.
    target.startTextView = null;
    target.startHourTextView = null;
    target.startDayTextView = null;
    target.endTextView = null;
    target.endHourTextView = null;
    target.endDayTextView = null;
  }
}
