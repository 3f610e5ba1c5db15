/*
 * Wires the photo viewer layout's views to PhotoViewerActivity. bind looks up each view by id
 * against the given source, stores it in the matching field and attaches click handlers that call
 * the activity's methods. unbind clears those fields again. Every id listed here must exist in the
 * bound layout.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class PhotoViewerActivity$$ViewBinder<T extends PhotoViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error message if the view cannot be found. The
    // same view fills btnSplit and also gets the split click handler.
    view = finder.findRequiredView(source, R.id.multi_button, "field 'btnSplit' and method 'onSplitButtonClick'");
    target.btnSplit = finder.castView(view, R.id.multi_button, "field 'btnSplit'");
    // A debouncing listener suppresses rapid repeated clicks, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSplitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_file, "field 'tvNoFile'");
    target.tvNoFile = finder.castView(view, R.id.tv_no_file, "field 'tvNoFile'");
    view = finder.findRequiredView(source, R.id.setting_button, "field 'btnSetting' and method 'onSettingButtonClick'");
    target.btnSetting = finder.castView(view, R.id.setting_button, "field 'btnSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mt_info_button, "field 'btnMtInfo' and method 'onMtInfoButtonClick'");
    target.btnMtInfo = finder.castView(view, R.id.mt_info_button, "field 'btnMtInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMtInfoButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.header_panel, "field 'mUIPanel'");
    target.mUIPanel = view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContentImageView'");
    target.mContentImageView = finder.castView(view, R.id.content, "field 'mContentImageView'");
    // The close button only gets a click handler. No field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  /**
   * The listeners set in bind stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.btnSplit = null;
    target.tvNoFile = null;
    target.btnSetting = null;
    target.btnMtInfo = null;
    target.mUIPanel = null;
    target.mContentImageView = null;
  }
}
