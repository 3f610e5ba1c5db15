/*
 * Fills a thumbnail row holder's image, mask, overlay icons and mark layout from the row view by
 * resource id, and sets them back to null in unbind. Each view is looked up as required, so a
 * layout lacking any of the six ids fails with that field's description; each found view is then
 * cast to the field's declared type.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class AllImagesAdapter$NormalViewHolder$$ViewBinder<T extends AllImagesAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The cast target is taken from the field, so the layout must hold ImageViews at the five image
   * ids and a RelativeLayout at rl_mark.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_img, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_img_mask, "field 'ivMask'");
    target.ivMask = finder.castView(view, R.id.iv_img_mask, "field 'ivMask'");
    view = finder.findRequiredView(source, R.id.iv_360, "field 'iv360'");
    target.iv360 = finder.castView(view, R.id.iv_360, "field 'iv360'");
    view = finder.findRequiredView(source, R.id.iv_mulch, "field 'ivMulch'");
    target.ivMulch = finder.castView(view, R.id.iv_mulch, "field 'ivMulch'");
    view = finder.findRequiredView(source, R.id.iv_movie, "field 'ivMovie'");
    target.ivMovie = finder.castView(view, R.id.iv_movie, "field 'ivMovie'");
    view = finder.findRequiredView(source, R.id.rl_mark, "field 'rlMark'");
    target.rlMark = finder.castView(view, R.id.rl_mark, "field 'rlMark'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.ivMask = null;
    target.iv360 = null;
    target.ivMulch = null;
    target.ivMovie = null;
    target.rlMark = null;
  }
}
