/*
 * ButterKnife binder for CoffeeMovieHeaderView that fills rlContent, the two date text views, the
 * icon and the mask from the inflated layout, and nulls them again in unbind.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMovieHeaderView$$ViewBinder<T extends CoffeeMovieHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if its id is missing or has another view type; the quoted string names the
   * field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_content, "field 'rlContent'");
    target.rlContent = (RelativeLayout) finder.castView(view, R.id.relative_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.txt_date_new, "field 'txtDateNew'");
    target.txtDateNew = (TextView) finder.castView(view, R.id.txt_date_new, "field 'txtDateNew'");
    view = finder.findRequiredView(source, R.id.txt_date_normal, "field 'txtDateNormal'");
    target.txtDateNormal = (TextView) finder.castView(view, R.id.txt_date_normal, "field 'txtDateNormal'");
    view = finder.findRequiredView(source, R.id.img_movie_icon, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.img_movie_icon, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_img_mask, "field 'ivMask'");
    target.ivMask = (ImageView) finder.castView(view, R.id.iv_img_mask, "field 'ivMask'");
  }

  /**
   * Clears the same five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.rlContent = null;
    target.txtDateNew = null;
    target.txtDateNormal = null;
    target.iv = null;
    target.ivMask = null;
  }
}
