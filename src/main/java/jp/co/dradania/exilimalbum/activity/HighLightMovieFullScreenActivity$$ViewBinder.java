/*
 * Wires the full-screen highlight movie activity's layout to its fields and click handlers for
 * ButterKnife. bind looks up each required view by resource id in the source and casts it into the
 * matching field on the target. For the close, setting and start buttons it also attaches a click
 * listener that forwards to onCloseClick, onSettingClick or onStartClick. unbind sets the same ten
 * fields back to null. bind must run after the layout is set, because findRequiredView throws when
 * an id is absent from it.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class HighLightMovieFullScreenActivity$$ViewBinder<T extends HighLightMovieFullScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each lookup names the field, and the method where there
    // is one, so a missing or mistyped view produces an error that says which binding failed.
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'mRlParent'");
    target.mRlParent = finder.castView(view, R.id.rl_parent, "field 'mRlParent'");
    view = finder.findRequiredView(source, R.id.relative_mask, "field 'mRlMask'");
    target.mRlMask = finder.castView(view, R.id.relative_mask, "field 'mRlMask'");
    view = finder.findRequiredView(source, R.id.highlight_movie_landspace, "field 'mHighlightMovieView'");
    target.mHighlightMovieView = finder.castView(view, R.id.highlight_movie_landspace, "field 'mHighlightMovieView'");
    view = finder.findRequiredView(source, R.id.close_button, "field 'mImgBtnClose' and method 'onCloseClick'");
    target.mImgBtnClose = finder.castView(view, R.id.close_button, "field 'mImgBtnClose'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on close does not
    // call onCloseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_button, "field 'mImgBtnSetting' and method 'onSettingClick'");
    target.mImgBtnSetting = finder.castView(view, R.id.setting_button, "field 'mImgBtnSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.start_button, "field 'mBtnStart' and method 'onStartClick'");
    target.mBtnStart = finder.castView(view, R.id.start_button, "field 'mBtnStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartClick();
      }
    });
    view = finder.findRequiredView(source, R.id.current_time, "field 'mTxtCurrentTime'");
    target.mTxtCurrentTime = finder.castView(view, R.id.current_time, "field 'mTxtCurrentTime'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'mTxtRemainTime'");
    target.mTxtRemainTime = finder.castView(view, R.id.end_time, "field 'mTxtRemainTime'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.ui_panel, "field 'mUIPanel'");
    // ui_panel is stored as a plain View, so it needs no cast.
    target.mUIPanel = view;
  }

  /**
   * Only the fields are cleared here; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mRlParent = null;
    target.mRlMask = null;
    target.mHighlightMovieView = null;
    target.mImgBtnClose = null;
    target.mImgBtnSetting = null;
    target.mBtnStart = null;
    target.mTxtCurrentTime = null;
    target.mTxtRemainTime = null;
    target.mSeekBar = null;
    target.mUIPanel = null;
  }
}
