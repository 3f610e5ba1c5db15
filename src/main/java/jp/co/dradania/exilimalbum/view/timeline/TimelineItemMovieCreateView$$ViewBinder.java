/*
 * Looks up the four views of a TimelineItemMovieCreateView by resource id and stores them in its
 * fields, throwing an exception that names the field if a view is absent; unbind clears the same
 * four fields.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class TimelineItemMovieCreateView$$ViewBinder<T extends TimelineItemMovieCreateView> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.album_title, "field 'mAlbumTitle'");
		target.mAlbumTitle = finder.castView(view, R.id.album_title, "field 'mAlbumTitle'");
		view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
		target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
		view = finder.findRequiredView(source, R.id.iv_bg, "field 'mThemeBg'");
		target.mThemeBg = finder.castView(view, R.id.iv_bg, "field 'mThemeBg'");
		view = finder.findRequiredView(source, R.id.iv_element, "field 'mIvElement'");
		target.mIvElement = finder.castView(view, R.id.iv_element, "field 'mIvElement'");
	}

	/**
	 * Nulls the fields so the target stops holding the views; bind must run again before setTheme
	 * or update touch them.
	 */
	@Override public void unbind(T target) {
		target.mAlbumTitle = null;
		target.mDateTextView = null;
		target.mThemeBg = null;
		target.mIvElement = null;
	}
}
