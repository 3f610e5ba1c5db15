/*
 * Copies the date row's three views out of an inflated layout into a DateViewHolder's tvDate, cb
 * and space fields through ButterKnife's Finder, and clears them again on unbind. Each lookup is
 * required, so a layout missing any of the three ids fails at bind time.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class AddToAlbumAdapter$DateViewHolder$$ViewBinder<T extends AddToAlbumAdapter.DateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.sp_top, "field 'space'");
    target.space = finder.castView(view, R.id.sp_top, "field 'space'");
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.cb = null;
    target.space = null;
  }
}
