/*
 * Fills the four view fields of a theme row holder from its item view, casting each found view to
 * the field's widget type. unbind nulls the same four fields so the holder no longer refers to the
 * views.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class ChangeThemeActivity$RecycleViewAdapter$ItemViewHolder$$ViewBinder<T extends jp.co.dradania.exilimalbum.activity.ChangeThemeActivity.RecycleViewAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mParent is the row's tap target in the holder's setItemClick, so this lookup must run before
    // any click listener is set. A missing id fails at bind time.
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'mParent'");
    target.mParent = (LinearLayout) finder.castView(view, R.id.ll_parent, "field 'mParent'");
    view = finder.findRequiredView(source, R.id.iv, "field 'mImg'");
    target.mImg = (ImageView) finder.castView(view, R.id.iv, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.check_image, "field 'mCheckImageView'");
    target.mCheckImageView = (ImageView) finder.castView(view, R.id.check_image, "field 'mCheckImageView'");
  }

  @Override public void unbind(T target) {
    target.mParent = null;
    target.mImg = null;
    target.mTitleTextView = null;
    target.mCheckImageView = null;
  }
}
