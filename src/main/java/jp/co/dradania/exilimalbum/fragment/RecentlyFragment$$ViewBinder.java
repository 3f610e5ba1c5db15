/*
 * Binds the views of RecentlyFragment's layout into its fields: bind looks up the refresh layout
 * and the recycler view by id, fails if either is missing, and casts each into the matching field,
 * while unbind sets both fields back to null.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.refresh.RecyclerRefreshLayout;

public class RecentlyFragment$$ViewBinder<T extends RecentlyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.mRecyclerView = null;
  }
}
