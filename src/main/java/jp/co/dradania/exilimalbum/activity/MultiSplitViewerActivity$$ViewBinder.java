/*
 * Connects the layout of MultiSplitViewerActivity to that activity's fields and click handlers.
 * bind looks up each view by id in source, casts it when the field has a narrower type, and
 * assigns it to the target. It then attaches click listeners that call the matching target
 * methods. unbind nulls the same eight fields. bind has to run after the layout is inflated,
 * because every lookup is required.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class MultiSplitViewerActivity$$ViewBinder<T extends MultiSplitViewerActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and its error includes the description
        // string, so every view here must exist in the layout.
        view = finder.findRequiredView(source, R.id.tv_no_file, "field 'tvNoFile'");
        target.tvNoFile = finder.castView(view, R.id.tv_no_file, "field 'tvNoFile'");
        // A view that backs both a field and a handler is looked up once; the same reference is
        // assigned and then given the listener.
        view = finder.findRequiredView(source, R.id.split_button_down, "field 'btnSplitDown' and method 'onDownSplitButtonClick'");
        target.btnSplitDown = finder.castView(view, R.id.split_button_down, "field 'btnSplitDown'");
        // DebouncingOnClickListener collapses rapid repeated clicks into one dispatch, so a quick
        // double press calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDownSplitButtonClick(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.split_button_up, "field 'btnSplitUp' and method 'onUpSplitButtonClick'");
        target.btnSplitUp = finder.castView(view, R.id.split_button_up, "field 'btnSplitUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onUpSplitButtonClick(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.setting_button, "field 'btnSetting' and method 'onSettingButtonClick'");
        target.btnSetting = finder.castView(view, R.id.setting_button, "field 'btnSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSettingButtonClick(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.mt_info_button, "field 'btnMtInfo' and method 'onMtInfoButtonClick'");
        target.btnMtInfo = finder.castView(view, R.id.mt_info_button, "field 'btnMtInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMtInfoButtonClick(
                );
            }
        });
        // mBaseView and mUIPanel are declared as plain View, so they are assigned without a cast.
        view = finder.findRequiredView(source, R.id.multi_split_framelayout, "field 'mBaseView'");
        target.mBaseView = view;
        view = finder.findRequiredView(source, R.id.header_panel, "field 'mUIPanel'");
        target.mUIPanel = view;
        view = finder.findRequiredView(source, R.id.edit_panel, "field 'editPanel'");
        target.editPanel = finder.castView(view, R.id.edit_panel, "field 'editPanel'");
        // The close, apply and cancel views only receive listeners; no field holds them.
        view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCloseButtonClick(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.apply_button, "method 'onEditApplyButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEditApplyButtonClick(
                );
            }
        });
        view = finder.findRequiredView(source, R.id.cancel_button, "method 'onEditCancelButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEditCancelButtonClick(
                );
            }
        });
    }

    /**
     * Clears only the view fields set in bind; the listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.tvNoFile = null;
        target.btnSplitDown = null;
        target.btnSplitUp = null;
        target.btnSetting = null;
        target.btnMtInfo = null;
        target.mBaseView = null;
        target.mUIPanel = null;
        target.editPanel = null;
    }
}
