/*
 * Connects the layout's gl_view child to the target's mGlView field on bind, with the finder
 * failing if that view is missing or has the wrong type, and clears the field on unbind.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.view.View;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class TimelineItemZentenView$$ViewBinder<T extends jp.co.dradania.exilimalbum.view.timeline.TimelineItemZentenView> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gl_view, "field 'mGlView'");
        target.mGlView = finder.castView(view, R.id.gl_view, "field 'mGlView'");
    }

    @Override public void unbind(T target) {
        target.mGlView = null;
    }
}
