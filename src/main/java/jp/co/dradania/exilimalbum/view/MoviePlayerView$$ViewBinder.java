/*
 * ButterKnife binder that fills MoviePlayerView's eight annotated fields from its inflated layout
 * and clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field description if the id is absent. It casts with castView where the field type is narrower
 * than View; mUIPanel and mViewMask take the found View as is. unbind sets each of those fields
 * back to null.
 */
package jp.co.dradania.exilimalbum.view;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class MoviePlayerView$$ViewBinder<T extends jp.co.dradania.exilimalbum.view.MoviePlayerView> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs through ButterKnife.bind(this, root) in MoviePlayerView's constructor, before any
   * listener there touches these fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.play_button, "field 'mPlayButton'");
    view = finder.findRequiredView(source, R.id.ui_panel, "field 'mUIPanel'");
    target.mUIPanel = view;
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.current_time, "field 'mCurrentTimeTextView'");
    target.mCurrentTimeTextView = finder.castView(view, R.id.current_time, "field 'mCurrentTimeTextView'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTimeTextView'");
    target.mEndTimeTextView = finder.castView(view, R.id.end_time, "field 'mEndTimeTextView'");
    view = finder.findRequiredView(source, R.id.img_mask, "field 'mImgMask'");
    target.mImgMask = finder.castView(view, R.id.img_mask, "field 'mImgMask'");
    view = finder.findRequiredView(source, R.id.view_item_mask, "field 'mViewMask'");
    target.mViewMask = view;
  }

  /**
   * After this, the target's bound fields are null and its listeners must not run.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mPlayButton = null;
    target.mUIPanel = null;
    target.mSeekBar = null;
    target.mCurrentTimeTextView = null;
    target.mEndTimeTextView = null;
    target.mImgMask = null;
    target.mViewMask = null;
  }
}
