/*
 * Connects MultiMovieSplitViewerActivity's views to its layout with ButterKnife. bind() looks up
 * each view ID in the source, stores it in the matching field of the target, and attaches a click
 * listener where a handler method is wired. unbind() clears the same fields. bind() must run
 * before the activity touches any of these fields. Both methods work only through the
 * package-visible fields and handler methods of the activity.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class MultiMovieSplitViewerActivity$$ViewBinder<T extends MultiMovieSplitViewerActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup uses findRequiredView, which fails when the ID is absent. The quoted description
	 * names the field or method, so such a failure points to the binding that broke.
	 */
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_no_file_movie, "field 'tvNoFile'");
		target.tvNoFile = finder.castView(view, R.id.tv_no_file_movie, "field 'tvNoFile'");
		// When a view carries both a field and a click handler, the same view reference is cast
		// into the field and then given the listener.
		view = finder.findRequiredView(source, R.id.setting_button_movie1, "field 'btnSetting' and method 'onSettingButtonClick'");
		target.btnSetting = finder.castView(view, R.id.setting_button_movie1, "field 'btnSetting'");
		// DebouncingOnClickListener suppresses rapid repeat taps, so one quick double tap on a
		// button does not run its handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onSettingButtonClick();
			}
		});
		view = finder.findRequiredView(source, R.id.play_button_movie, "field 'playButton' and method 'onPlayButtonClick'");
		target.playButton = finder.castView(view, R.id.play_button_movie, "field 'playButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onPlayButtonClick();
			}
		});
		view = finder.findRequiredView(source, R.id.current_time_movie, "field 'curentTimeText'");
		target.curentTimeText = finder.castView(view, R.id.current_time_movie, "field 'curentTimeText'");
		view = finder.findRequiredView(source, R.id.end_time_movie, "field 'endTimeText'");
		target.endTimeText = finder.castView(view, R.id.end_time_movie, "field 'endTimeText'");
		view = finder.findRequiredView(source, R.id.seek_bar_movie, "field 'mSeekBar'");
		target.mSeekBar = finder.castView(view, R.id.seek_bar_movie, "field 'mSeekBar'");
		view = finder.findRequiredView(source, R.id.img_mask_movie, "field 'mImgMask'");
		target.mImgMask = finder.castView(view, R.id.img_mask_movie, "field 'mImgMask'");
		view = finder.findRequiredView(source, R.id.view_item_mask_movie, "field 'mViewMask'");
		// These fields are plain View, so the view is stored without a cast.
		target.mViewMask = view;
		view = finder.findRequiredView(source, R.id.zenten_splitmovie_framelayout, "field 'mBaseView'");
		target.mBaseView = view;
		view = finder.findRequiredView(source, R.id.header_panel_movie, "field 'mUIPanel'");
		target.mUIPanel = view;
		view = finder.findRequiredView(source, R.id.ui_panel_movie, "field 'mPlayerPanel'");
		target.mPlayerPanel = view;
		view = finder.findRequiredView(source, R.id.zenten_split_button_down_movie, "field 'multiDownSplitButton' and method 'onDownSplitButtonClick'");
		target.multiDownSplitButton = finder.castView(view, R.id.zenten_split_button_down_movie, "field 'multiDownSplitButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onDownSplitButtonClick();
			}
		});
		view = finder.findRequiredView(source, R.id.zenten_split_button_up_movie, "field 'multiUpSplitButton' and method 'onUpSplitButtonClick'");
		target.multiUpSplitButton = finder.castView(view, R.id.zenten_split_button_up_movie, "field 'multiUpSplitButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onUpSplitButtonClick();
			}
		});
		view = finder.findRequiredView(source, R.id.container_movie, "field 'container'");
		target.container = finder.castView(view, R.id.container_movie, "field 'container'");
		view = finder.findRequiredView(source, R.id.mt_info_button, "field 'btnMtInfo' and method 'onMtInfoButtonClick'");
		target.btnMtInfo = finder.castView(view, R.id.mt_info_button, "field 'btnMtInfo'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onMtInfoButtonClick();
			}
		});
		view = finder.findRequiredView(source, R.id.edit_panel, "field 'editPanel'");
		target.editPanel = finder.castView(view, R.id.edit_panel, "field 'editPanel'");
		// The close, apply and cancel buttons have no field. Only their click handlers are
		// attached, so unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.close_button_movie, "method 'onCloseButtonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onCloseButtonClick();
			}
		});
		view = finder.findRequiredView(source, R.id.apply_button, "method 'onEditApplyButtonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onEditApplyButtonClick();
			}
		});
		view = finder.findRequiredView(source, R.id.cancel_button, "method 'onEditCancelButtonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onEditCancelButtonClick();
			}
		});
	}

	/**
	 * Only the field references are nulled. Listeners already set on the views stay attached to
	 * them.
	 */
	@Override public void unbind(T target) {
		target.tvNoFile = null;
		target.btnSetting = null;
		target.playButton = null;
		target.curentTimeText = null;
		target.endTimeText = null;
		target.mSeekBar = null;
		target.mImgMask = null;
		target.mViewMask = null;
		target.mBaseView = null;
		target.mUIPanel = null;
		target.mPlayerPanel = null;
		target.multiDownSplitButton = null;
		target.multiUpSplitButton = null;
		target.container = null;
		target.btnMtInfo = null;
		target.editPanel = null;
	}
}
