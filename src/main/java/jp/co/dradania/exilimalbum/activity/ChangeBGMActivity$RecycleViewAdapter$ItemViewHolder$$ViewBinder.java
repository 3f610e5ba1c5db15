/*
 * Binds one BGM list row for ButterKnife: bind looks up the row container, play button, title and
 * check image inside the row view passed as source, and casts each into the matching field of the
 * ItemViewHolder target. unbind sets all four fields back to null. Every view is required, so a
 * row layout that lacks any of these ids fails at bind time, with the quoted field name in the
 * message.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class ChangeBGMActivity$RecycleViewAdapter$ItemViewHolder$$ViewBinder<T extends ChangeBGMActivity.RecycleViewAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'mParent'");
    target.mParent = finder.<LinearLayout>castView(view, R.id.ll_parent, "field 'mParent'");
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.<ImageButton>castView(view, R.id.play_button, "field 'mPlayButton'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.<TextView>castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.check_image, "field 'mCheckImageView'");
    target.mCheckImageView = finder.<ImageView>castView(view, R.id.check_image, "field 'mCheckImageView'");
  }

  @Override public void unbind(T target) {
    target.mParent = null;
    target.mPlayButton = null;
    target.mTitleTextView = null;
    target.mCheckImageView = null;
  }
}
