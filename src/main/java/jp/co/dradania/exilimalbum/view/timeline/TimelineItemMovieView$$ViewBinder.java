/*
 * Wires a TimelineItemMovieView: stores its video view in mContentView and routes clicks and long
 * clicks on the clickable overlay to its handlers. Clicks go through ButterKnife's debouncing
 * listener, so rapid repeated taps are not all delivered.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class TimelineItemMovieView$$ViewBinder<T extends TimelineItemMovieView> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.timeline_item_movie_video_view, "field 'mContentView'");
		target.mContentView = finder.castView(view, R.id.timeline_item_movie_video_view, "field 'mContentView'");
		view = finder.findRequiredView(source, R.id.timeline_item_movie_clickable_view, "method 'onClickableViewClick' and method 'onLongClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickableViewClick(
				);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View p0) {
				// The handler's result is returned, which tells Android whether the long press was
				// consumed.
				return target.onLongClick(
				);
			}
		});
	}

	@Override public void unbind(T target) {
		target.mContentView = null;
	}
}
