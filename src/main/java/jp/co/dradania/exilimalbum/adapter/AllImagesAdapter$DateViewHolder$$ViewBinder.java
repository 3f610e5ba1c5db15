/*
 * Fills a date row holder's tvDate and spTop fields from the row view by resource id, failing with
 * the field's description if either view is missing, and clears both in unbind.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class AllImagesAdapter$DateViewHolder$$ViewBinder<T extends AllImagesAdapter.DateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.sp_top, "field 'spTop'");
    target.spTop = finder.castView(view, R.id.sp_top, "field 'spTop'");
  }

  /**
   * Drops both view references so the holder keeps none after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.spTop = null;
  }
}
