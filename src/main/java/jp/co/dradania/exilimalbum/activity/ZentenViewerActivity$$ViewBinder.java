/*
 * Looks up each view of the viewer layout by resource id, stores it in the matching field of the
 * target activity, and gives each button a click listener that calls the activity's handler
 * method. Every lookup is required, so bind must run after the layout is set. unbind only clears
 * the fields and leaves the listeners on the views.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class ZentenViewerActivity$$ViewBinder<T extends ZentenViewerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup. The string passed with each id names the field
   * or method, and it appears only in the failure raised when that id is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_panel, "field 'mUIPanel'");
    target.mUIPanel = view;
    view = finder.findRequiredView(source, R.id.setting_button, "field 'mSettingBtn' and method 'onSettingButtonClick'");
    // castView converts the found view to the field's declared type, so a layout element of
    // another type fails at bind time rather than at first use.
    target.mSettingBtn = finder.castView(view, R.id.setting_button, "field 'mSettingBtn'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // rapid taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.split_button, "field 'btnSplit' and method 'onSplitButtonClick'");
    target.btnSplit = finder.castView(view, R.id.split_button, "field 'btnSplit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSplitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ui_panel, "field 'mPlayerPanel'");
    target.mPlayerPanel = view;
    view = finder.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'onPlayButtonClick'");
    target.playButton = finder.castView(view, R.id.play_button, "field 'playButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.current_time, "field 'curentTimeText'");
    target.curentTimeText = finder.castView(view, R.id.current_time, "field 'curentTimeText'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTimeText'");
    target.endTimeText = finder.castView(view, R.id.end_time, "field 'endTimeText'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.img_mask, "field 'mImgMask'");
    target.mImgMask = finder.castView(view, R.id.img_mask, "field 'mImgMask'");
    view = finder.findRequiredView(source, R.id.view_item_mask, "field 'mViewMask'");
    target.mViewMask = view;
    view = finder.findRequiredView(source, R.id.tv_no_file, "field 'tvNoFile'");
    target.tvNoFile = finder.castView(view, R.id.tv_no_file, "field 'tvNoFile'");
    view = finder.findRequiredView(source, R.id.mt_info_button, "field 'btnMtInfo' and method 'onMtInfoButtonClick'");
    target.btnMtInfo = finder.castView(view, R.id.mt_info_button, "field 'btnMtInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMtInfoButtonClick();
      }
    });
    // The close button is bound only for its click method, so it has no field here and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears every field set in bind, so the activity no longer references its views.
    target.mUIPanel = null;
    target.mSettingBtn = null;
    target.btnSplit = null;
    target.mPlayerPanel = null;
    target.playButton = null;
    target.curentTimeText = null;
    target.endTimeText = null;
    target.mSeekBar = null;
    target.mImgMask = null;
    target.mViewMask = null;
    target.tvNoFile = null;
    target.btnMtInfo = null;
  }
}
