/*
 * Looks up each required child view of a CoffeeMovieView by its resource id, casts it when the
 * field has a narrower type, and stores it in that field of the target. It also wires three of
 * those views to click methods on the target. bind must run before the target uses any of these
 * fields, and unbind nulls the same fourteen fields afterwards.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.HighlightMovieView;
import jp.co.dradania.exilimalbum.view.TrapezoidRelativeLayout;

/**
 * Binds the views and click handlers of CoffeeMovieView.
 */
public class CoffeeMovieView$$ViewBinder<T extends CoffeeMovieView> implements ButterKnife.ViewBinder<T> {
    /**
     * The description string passed with each lookup goes into the error that findRequiredView or
     * castView raises when the id is absent from the layout or the view has another type. That
     * error names the field that broke.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below is attached to the view
        // found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.highlight_movie_view, "field 'mHighlightMovieView'");
        target.mHighlightMovieView = (HighlightMovieView) finder.castView(view, R.id.highlight_movie_view, "field 'mHighlightMovieView'");
        view = finder.findRequiredView(source, R.id.cover_view, "field 'mCoverView'");
        target.mCoverView = (TrapezoidRelativeLayout) finder.castView(view, R.id.cover_view, "field 'mCoverView'");
        // The open button's description names both its field and its click method, because this
        // one lookup serves both.
        view = finder.findRequiredView(source, R.id.open_button, "field 'mBtnStart' and method 'onOpenButtonClick'");
        target.mBtnStart = (ImageButton) finder.castView(view, R.id.open_button, "field 'mBtnStart'");
        // A DebouncingOnClickListener drops rapid repeat taps, so they do not each reach
        // onOpenButtonClick. The anonymous class calls the target that was captured as a final
        // parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.current_time, "field 'mTxtCurrentTime'");
        target.mTxtCurrentTime = (TextView) finder.castView(view, R.id.current_time, "field 'mTxtCurrentTime'");
        view = finder.findRequiredView(source, R.id.end_time, "field 'mTxtRemainTime'");
        target.mTxtRemainTime = (TextView) finder.castView(view, R.id.end_time, "field 'mTxtRemainTime'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.txt_movie_create_failed, "field 'mTxtMovieCreateFailed'");
        target.mTxtMovieCreateFailed = (TextView) finder.castView(view, R.id.txt_movie_create_failed, "field 'mTxtMovieCreateFailed'");
        view = finder.findRequiredView(source, R.id.linear_movie_info, "field 'mLinearMovieInfo'");
        // mLinearMovieInfo, mBtnFullScreen, mMovieView and mUIPanel are declared as plain View, so
        // they are stored without a cast.
        target.mLinearMovieInfo = view;
        view = finder.findRequiredView(source, R.id.fullscreen_button, "field 'mBtnFullScreen' and method 'onFullscreenButtonClick'");
        target.mBtnFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFullscreenButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_movie_view, "field 'mMovieView'");
        target.mMovieView = view;
        view = finder.findRequiredView(source, R.id.ui_panel, "field 'mUIPanel'");
        target.mUIPanel = view;
        view = finder.findRequiredView(source, R.id.relative_machine, "field 'mRelativeMachine'");
        target.mRelativeMachine = (RelativeLayout) finder.castView(view, R.id.relative_machine, "field 'mRelativeMachine'");
        view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
        target.mSeekBar = (SeekBar) finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
        // The setting button follows the same pattern as the open button: one lookup, a cast for
        // the field and a debounced click that calls the target.
        view = finder.findRequiredView(source, R.id.setting_button, "field 'mSettingButton' and method 'onSettingButtonClick'");
        target.mSettingButton = (ImageButton) finder.castView(view, R.id.setting_button, "field 'mSettingButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingButtonClick();
            }
        });
    }

    /**
     * Clears every bound field so the target stops holding references to the views. The click
     * listeners set in bind stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mHighlightMovieView = null;
        target.mCoverView = null;
        target.mBtnStart = null;
        target.mTxtCurrentTime = null;
        target.mTxtRemainTime = null;
        target.mDate = null;
        target.mTxtMovieCreateFailed = null;
        target.mLinearMovieInfo = null;
        target.mBtnFullScreen = null;
        target.mMovieView = null;
        target.mUIPanel = null;
        target.mRelativeMachine = null;
        target.mSeekBar = null;
        target.mSettingButton = null;
    }
}
