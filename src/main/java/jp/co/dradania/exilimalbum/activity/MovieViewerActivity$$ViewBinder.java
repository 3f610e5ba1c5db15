/*
 * Binds MovieViewerActivity's player, header panel, missing-file label and two header buttons to
 * its fields, and routes the info, setting and close buttons to their handlers through debounced
 * click listeners. The header panel is stored as plain View while the others are cast to their
 * field types. The close button gets only a listener, and unbind clears the five fields but leaves
 * the listeners attached.
 */
package jp.co.dradania.exilimalbum.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.MoviePlayerView;

public class MovieViewerActivity$$ViewBinder<T extends MovieViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view missing from the layout fails the bind here, before any listener below is set.
    view = finder.findRequiredView(source, R.id.movie_player_view, "field 'mMoviePlayerView'");
    target.mMoviePlayerView = finder.castView(view, R.id.movie_player_view, "field 'mMoviePlayerView'");
    view = finder.findRequiredView(source, R.id.header_panel, "field 'mHeaderPanel'");
    target.mHeaderPanel = view;
    view = finder.findRequiredView(source, R.id.tv_no_file, "field 'tvNoFile'");
    target.tvNoFile = finder.castView(view, R.id.tv_no_file, "field 'tvNoFile'");
    // The description names both the field and the handler so a missing id reports both.
    view = finder.findRequiredView(source, R.id.mt_info_button, "field 'btnMtInfo' and method 'onMtInfoButtonClick'");
    target.btnMtInfo = finder.castView(view, R.id.mt_info_button, "field 'btnMtInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMtInfoButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_button, "field 'btnSetting' and method 'onSettingButtonClick'");
    target.btnSetting = finder.castView(view, R.id.setting_button, "field 'btnSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingButtonClick();
      }
    });
    // The close button has no field, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMoviePlayerView = null;
    target.mHeaderPanel = null;
    target.tvNoFile = null;
    target.btnMtInfo = null;
    target.btnSetting = null;
  }
}
