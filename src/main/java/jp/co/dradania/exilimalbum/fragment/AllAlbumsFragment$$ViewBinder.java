/*
 * Attaches the three views of an AllAlbumsFragment to its fields and detaches them again. bind
 * looks up each view by id in the source and throws if it is absent, using the quoted field name
 * in the message. It then casts the view to the field's type and assigns it. unbind nulls the same
 * three fields so the fragment keeps no view references.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class AllAlbumsFragment$$ViewBinder<T extends jp.co.dradania.exilimalbum.fragment.AllAlbumsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fast_scroll_view, "field 'mFastScrollView'");
    target.mFastScrollView = finder.castView(view, R.id.fast_scroll_view, "field 'mFastScrollView'");
  }

  /**
   * Only fields are cleared here, because bind registers no listeners on these views.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mFastScrollView = null;
  }
}
