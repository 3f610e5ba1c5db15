/*
 * Assigns CoffeeMovieMechineView's four row containers (fr, tr, zr, other) and the four TextViews
 * that go with them, looking each up in the inflated layout by id.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class CoffeeMovieMechineView$$ViewBinder<T extends CoffeeMovieMechineView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from the layout, findRequiredView fails and its
   * error quotes the field name. That quoted name is used only for the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_fr, "field 'mLinearFr'");
    target.mLinearFr = finder.<LinearLayout>castView(view, R.id.linear_fr, "field 'mLinearFr'");
    view = finder.findRequiredView(source, R.id.linear_tr, "field 'mLinearTr'");
    target.mLinearTr = finder.<LinearLayout>castView(view, R.id.linear_tr, "field 'mLinearTr'");
    view = finder.findRequiredView(source, R.id.linear_zr, "field 'mLinearZr'");
    target.mLinearZr = finder.<LinearLayout>castView(view, R.id.linear_zr, "field 'mLinearZr'");
    view = finder.findRequiredView(source, R.id.linear_other, "field 'mLinearOther'");
    target.mLinearOther = finder.<LinearLayout>castView(view, R.id.linear_other, "field 'mLinearOther'");
    view = finder.findRequiredView(source, R.id.txt_fr, "field 'mTxtFr'");
    target.mTxtFr = finder.<TextView>castView(view, R.id.txt_fr, "field 'mTxtFr'");
    view = finder.findRequiredView(source, R.id.txt_tr, "field 'mTxtTr'");
    target.mTxtTr = finder.<TextView>castView(view, R.id.txt_tr, "field 'mTxtTr'");
    view = finder.findRequiredView(source, R.id.txt_zr, "field 'mTxtZr'");
    target.mTxtZr = finder.<TextView>castView(view, R.id.txt_zr, "field 'mTxtZr'");
    view = finder.findRequiredView(source, R.id.txt_other, "field 'mTxtOther'");
    target.mTxtOther = finder.<TextView>castView(view, R.id.txt_other, "field 'mTxtOther'");
  }

  /**
   * Nulls all eight references so the target no longer holds the view tree after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLinearFr = null;
    target.mLinearTr = null;
    target.mLinearZr = null;
    target.mLinearOther = null;
    target.mTxtFr = null;
    target.mTxtTr = null;
    target.mTxtZr = null;
    target.mTxtOther = null;
  }
}
