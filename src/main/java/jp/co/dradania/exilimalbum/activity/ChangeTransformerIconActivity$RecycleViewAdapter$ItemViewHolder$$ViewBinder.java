/*
 * Fills the three view fields of an icon cell holder from its item view: the background layout
 * that takes taps, the icon image and the check mark. Each found view is cast to the field's type,
 * and unbind nulls all three.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class ChangeTransformerIconActivity$RecycleViewAdapter$ItemViewHolder$$ViewBinder<T extends jp.co.dradania.exilimalbum.activity.ChangeTransformerIconActivity.RecycleViewAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mParent is bound to bg_view, the cell background, which setItemClick uses as the tap target,
    // so this must be set before any listener is attached.
    view = finder.findRequiredView(source, R.id.bg_view, "field 'mParent'");
    target.mParent = (RelativeLayout) finder.castView(view, R.id.bg_view, "field 'mParent'");
    view = finder.findRequiredView(source, R.id.icon_img, "field 'mImg'");
    target.mImg = (ImageView) finder.castView(view, R.id.icon_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.check_img, "field 'checkImg'");
    target.checkImg = (ImageView) finder.castView(view, R.id.check_img, "field 'checkImg'");
  }

  @Override public void unbind(T target) {
    target.mParent = null;
    target.mImg = null;
    target.checkImg = null;
  }
}
