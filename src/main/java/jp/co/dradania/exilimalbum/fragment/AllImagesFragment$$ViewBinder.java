/*
 * Attaches the refresh layout, the image grid and the custom scroll view of an AllImagesFragment
 * to its fields. bind finds each view by id, throwing if it is missing, then casts and assigns it.
 * unbind nulls all three fields again.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class AllImagesFragment$$ViewBinder<T extends jp.co.dradania.exilimalbum.fragment.AllImagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_album, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_album, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.sv, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.sv, "field 'scroll'");
  }

  /**
   * No listeners were added in bind, so clearing the fields is all that is undone.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.scroll = null;
  }
}
