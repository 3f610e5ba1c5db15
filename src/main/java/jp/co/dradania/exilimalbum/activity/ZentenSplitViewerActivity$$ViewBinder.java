/*
 * Looks up each view of the split viewer layout by id, casts it to the type of its field and
 * stores it on the activity, then attaches click listeners that call the activity's handler
 * methods. unbind clears the same fields again. bind must run after the activity has set its
 * content view, because every lookup here is required and ButterKnife's finder throws an error
 * naming the field or method when an id is missing. The quoted descriptions passed to the finder
 * are used only in that error message. The apply, cancel and close buttons get a listener but no
 * field.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.TrapezoidSplitRelativeLayout;

public class ZentenSplitViewerActivity$$ViewBinder<T extends ZentenSplitViewerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Walks the layout one id at a time and reuses the single view variable for each. When an id
   * carries both a field and a method, the cast result goes to the field and the listener goes on
   * the same view that was found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_file, "field 'tvNoFile'");
    target.tvNoFile = finder.castView(view, R.id.tv_no_file, "field 'tvNoFile'");
    view = finder.findRequiredView(source, R.id.setting_button, "field 'btnSetting' and method 'onSettingButtonClick'");
    target.btnSetting = finder.castView(view, R.id.setting_button, "field 'btnSetting'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all debounced
    // listeners and turns it back on with a post to the main thread. A second click on any bound
    // button before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'onPlayButtonClick'");
    target.playButton = finder.castView(view, R.id.play_button, "field 'playButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.current_time, "field 'currentTimeText'");
    target.currentTimeText = finder.castView(view, R.id.current_time, "field 'currentTimeText'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTimeText'");
    target.endTimeText = finder.castView(view, R.id.end_time, "field 'endTimeText'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.img_mask, "field 'mImgMask'");
    target.mImgMask = finder.castView(view, R.id.img_mask, "field 'mImgMask'");
    view = finder.findRequiredView(source, R.id.view_item_mask, "field 'mViewMask'");
    // The item mask and the three panel views are declared as plain View, so they are assigned
    // without castView.
    target.mViewMask = view;
    view = finder.findRequiredView(source, R.id.zenten_split_framelayout, "field 'mBaseView'");
    target.mBaseView = view;
    view = finder.findRequiredView(source, R.id.header_panel, "field 'mUIPanel'");
    target.mUIPanel = view;
    view = finder.findRequiredView(source, R.id.ui_panel, "field 'mPlayerPanel'");
    target.mPlayerPanel = view;
    view = finder.findRequiredView(source, R.id.mt_info_button, "field 'btnMtInfo' and method 'onMtInfoButtonClick'");
    target.btnMtInfo = finder.castView(view, R.id.mt_info_button, "field 'btnMtInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMtInfoButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.split_button, "field 'splitButton' and method 'onSplitButtonClick'");
    target.splitButton = finder.castView(view, R.id.split_button, "field 'splitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSplitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.zenten_split_button_down, "field 'multiDownSplitButton' and method 'onDownSplitButtonClick'");
    target.multiDownSplitButton = finder.castView(view, R.id.zenten_split_button_down, "field 'multiDownSplitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownSplitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.zenten_split_button_up, "field 'multiUpSplitButton' and method 'onUpSplitButtonClick'");
    target.multiUpSplitButton = finder.castView(view, R.id.zenten_split_button_up, "field 'multiUpSplitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpSplitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.container, "field 'zentenViewParnet'");
    target.zentenViewParnet = finder.castView(view, R.id.container, "field 'zentenViewParnet'");
    view = finder.findRequiredView(source, R.id.edit_panel, "field 'editPanel'");
    target.editPanel = finder.castView(view, R.id.edit_panel, "field 'editPanel'");
    // Apply, cancel and close are wired only through their listeners, because the activity keeps
    // no field for them.
    view = finder.findRequiredView(source, R.id.apply_button, "method 'onEditApplyButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditApplyButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onEditCancelButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditCancelButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  /**
   * Clears only the fields that bind assigned. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvNoFile = null;
    target.btnSetting = null;
    target.playButton = null;
    target.currentTimeText = null;
    target.endTimeText = null;
    target.mSeekBar = null;
    target.mImgMask = null;
    target.mViewMask = null;
    target.mBaseView = null;
    target.mUIPanel = null;
    target.mPlayerPanel = null;
    target.btnMtInfo = null;
    target.splitButton = null;
    target.multiDownSplitButton = null;
    target.multiUpSplitButton = null;
    target.zentenViewParnet = null;
    target.editPanel = null;
  }
}
