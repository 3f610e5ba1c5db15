/*
 * Wires a CoffeeActivity's layout into its fields and click handlers. bind looks up each view by
 * id under source through the finder and stores it in the matching target field, cast to the
 * field's type where that is not plain View. For button ids it attaches a
 * DebouncingOnClickListener that calls the target's handler, and some ids get only a listener and
 * no field. bind must run before the fields are read, and unbind clears every field that bind set
 * so the target stops holding the views.
 */
package jp.co.dradania.exilimalbum.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.GestureViewPager;

/**
 * T can be CoffeeActivity or a subclass; the fields and handlers below are reached directly, so
 * they must stay visible within this package.
 */
public class CoffeeActivity$$ViewBinder<T extends CoffeeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched for ids, so the same code serves an activity or a root
   * view; findRequiredView fails with the quoted description when an id is not found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The five mode containers are kept as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.mode_normal, "field 'mModeNormal'");
    target.mModeNormal = view;
    view = finder.findRequiredView(source, R.id.mode_timeline_view, "field 'mModeTimelineView'");
    target.mModeTimelineView = view;
    view = finder.findRequiredView(source, R.id.mode_timeline_edit, "field 'mModeTimelineEdit'");
    target.mModeTimelineEdit = view;
    view = finder.findRequiredView(source, R.id.mode_detail_view, "field 'mModeDetailView'");
    target.mModeDetailView = view;
    view = finder.findRequiredView(source, R.id.mode_detail_edit, "field 'mModeDetailEdit'");
    target.mModeDetailEdit = view;
    view = finder.findRequiredView(source, R.id.material_list, "field 'mRecyclerView'");
    // castView converts to the field's declared type and names the field if the view is of another
    // type.
    target.mRecyclerView = finder.castView(view, R.id.material_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.normal_header_text, "field 'mCoffeeHeaderTextView'");
    target.mCoffeeHeaderTextView = finder.castView(view, R.id.normal_header_text, "field 'mCoffeeHeaderTextView'");
    view = finder.findRequiredView(source, R.id.cover_view, "field 'mCoverView'");
    target.mCoverView = view;
    view = finder.findRequiredView(source, R.id.gesture_view_pager, "field 'mGestureViewPager'");
    target.mGestureViewPager = finder.castView(view, R.id.gesture_view_pager, "field 'mGestureViewPager'");
    view = finder.findRequiredView(source, R.id.timeline_fullscreen_container, "field 'mTimelineFullscreenContainer'");
    target.mTimelineFullscreenContainer = finder.castView(view, R.id.timeline_fullscreen_container, "field 'mTimelineFullscreenContainer'");
    view = finder.findRequiredView(source, R.id.timeline_fullscreen_container_guard, "field 'mTimelineFullScreenGuard'");
    target.mTimelineFullScreenGuard = finder.castView(view, R.id.timeline_fullscreen_container_guard, "field 'mTimelineFullScreenGuard'");
    view = finder.findRequiredView(source, R.id.detail_edit_apply_button, "field 'delButton' and method 'onDelButtonClick'");
    target.delButton = finder.castView(view, R.id.detail_edit_apply_button, "field 'delButton'");
    // A second click on any debounced view is ignored until a posted reset runs, so a quick double
    // tap calls onDelButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.timeline_edit_apply_button, "field 'editButton' and method 'onTimelineEditApplyButtonClick'");
    target.editButton = finder.castView(view, R.id.timeline_edit_apply_button, "field 'editButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimelineEditApplyButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_materials_button, "field 'materialButton' and method 'onMaterialsButtonClick'");
    target.materialButton = finder.castView(view, R.id.normal_materials_button, "field 'materialButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMaterialsButtonClick();
      }
    });
    // Views bound only for a click keep no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.normal_back_button, "method 'onBackButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.timeline_view_close_button, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    // The timeline and detail close buttons both call onCloseButtonClick.
    view = finder.findRequiredView(source, R.id.detail_view_close_button, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_edit_cancel_button, "method 'onDetailCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDetailCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.timeline_view_edit_button, "method 'onChangeEditButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeEditButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.timeline_edit_cancel_button, "method 'onTimelineEditCancelButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimelineEditCancelButtonClick();
      }
    });
  }

  /**
   * Only references are nulled; the listeners set in bind stay on the views and still hold target.
   */
  @Override public void unbind(T target) {
    target.mModeNormal = null;
    target.mModeTimelineView = null;
    target.mModeTimelineEdit = null;
    target.mModeDetailView = null;
    target.mModeDetailEdit = null;
    target.mRecyclerView = null;
    target.mCoffeeHeaderTextView = null;
    target.mCoverView = null;
    target.mGestureViewPager = null;
    target.mTimelineFullscreenContainer = null;
    target.mTimelineFullScreenGuard = null;
    target.delButton = null;
    target.editButton = null;
    target.materialButton = null;
  }
}
