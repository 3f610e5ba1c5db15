/*
 * Fills a NormalViewHolder's image, overlay badges, mark container, check icon and mask with the
 * views found by id in the item layout, through ButterKnife's Finder, so the adapter can toggle
 * them per asset type. Every lookup is required and cast to the field's declared type, so a
 * missing id fails at bind time.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class AddToAlbumAdapter$NormalViewHolder$$ViewBinder<T extends AddToAlbumAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_img, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_360, "field 'iv360'");
    target.iv360 = finder.castView(view, R.id.iv_360, "field 'iv360'");
    view = finder.findRequiredView(source, R.id.iv_mulch, "field 'ivMulch'");
    target.ivMulch = finder.castView(view, R.id.iv_mulch, "field 'ivMulch'");
    view = finder.findRequiredView(source, R.id.iv_movie, "field 'ivMovie'");
    target.ivMovie = finder.castView(view, R.id.iv_movie, "field 'ivMovie'");
    view = finder.findRequiredView(source, R.id.rl_mark, "field 'rlMark'");
    target.rlMark = finder.castView(view, R.id.rl_mark, "field 'rlMark'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    view = finder.findRequiredView(source, R.id.iv_img_mask, "field 'ivMask'");
    target.ivMask = finder.castView(view, R.id.iv_img_mask, "field 'ivMask'");
  }

  /**
   * Nulls all seven fields so the holder no longer keeps references to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.iv360 = null;
    target.ivMulch = null;
    target.ivMovie = null;
    target.rlMark = null;
    target.ivCheck = null;
    target.ivMask = null;
  }
}
