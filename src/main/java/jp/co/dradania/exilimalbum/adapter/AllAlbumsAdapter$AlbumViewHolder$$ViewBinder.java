/*
 * Binds and releases the five views of one album row. bind looks up each required view by its
 * resource id inside the source, casts it to the type of the matching holder field, and stores it
 * there. unbind sets the same five fields back to null. findRequiredView throws when an id is
 * absent from the layout, and the quoted field name is part of the message.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class AllAlbumsAdapter$AlbumViewHolder$$ViewBinder<T extends jp.co.dradania.exilimalbum.adapter.AllAlbumsAdapter.AlbumViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for each lookup, so each find must be followed at once by
    // its cast and assignment.
    view = finder.findRequiredView(source, jp.co.dradania.exilimalbum.R.id.all_album_item, "field 'mAlbumCard'");
    target.mAlbumCard = finder.castView(view, jp.co.dradania.exilimalbum.R.id.all_album_item, "field 'mAlbumCard'");
    view = finder.findRequiredView(source, jp.co.dradania.exilimalbum.R.id.top_image, "field 'mTopImage'");
    target.mTopImage = finder.castView(view, jp.co.dradania.exilimalbum.R.id.top_image, "field 'mTopImage'");
    view = finder.findRequiredView(source, jp.co.dradania.exilimalbum.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, jp.co.dradania.exilimalbum.R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, jp.co.dradania.exilimalbum.R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, jp.co.dradania.exilimalbum.R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, jp.co.dradania.exilimalbum.R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, jp.co.dradania.exilimalbum.R.id.count, "field 'mCount'");
  }

  /**
   * The holder's view references are dropped here and stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mAlbumCard = null;
    target.mTopImage = null;
    target.mTitle = null;
    target.mDate = null;
    target.mCount = null;
  }
}
