/*
 * Binds the seven views of an album card row onto the fields of RecentlyAdapter.AlbumViewHolder,
 * and clears those fields again. bind looks up each view by resource id in the given source and
 * requires it to exist. It then casts the view to the field's type, and the quoted field name
 * appears in the error message when a view is missing or of the wrong type. unbind undoes bind by
 * setting the same seven fields back to null.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.AsyncImageView;

public class RecentlyAdapter$AlbumViewHolder$$ViewBinder<T extends RecentlyAdapter.AlbumViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes findRequiredView throw, so binding stops at the first absent view and the
     * fields after it stay unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.card_images, "field 'mImagesCard'");
        target.mImagesCard = finder.castView(view, R.id.card_images, "field 'mImagesCard'");
        view = finder.findRequiredView(source, R.id.big_image, "field 'mBigImage'");
        target.mBigImage = finder.castView(view, R.id.big_image, "field 'mBigImage'");
        view = finder.findRequiredView(source, R.id.small_image_top, "field 'mSmallImageTop'");
        target.mSmallImageTop = finder.castView(view, R.id.small_image_top, "field 'mSmallImageTop'");
        view = finder.findRequiredView(source, R.id.small_image_bottom, "field 'mSmallImageBottom'");
        target.mSmallImageBottom = finder.castView(view, R.id.small_image_bottom, "field 'mSmallImageBottom'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
        target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    }

    @Override public void unbind(T target) {
        target.mImagesCard = null;
        target.mBigImage = null;
        target.mSmallImageTop = null;
        target.mSmallImageBottom = null;
        target.mTitle = null;
        target.mDate = null;
        target.mCount = null;
    }
}
