/*
 * Wires a CoffeeDetailView to the views of its inflated layout. bind looks up each required view
 * by resource id in the source, casts it to its widget type and stores it in the target's
 * package-visible fields. It also attaches click listeners to the setting and edit buttons that
 * call back into the target's handler methods. unbind clears the stored view fields so the target
 * stops holding them, and it needs the layout already inflated into the source, as
 * CoffeeDetailView's constructor does before calling ButterKnife.bind.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

public class CoffeeDetailView$$ViewBinder<T extends jp.co.dradania.exilimalbum.view.coffee.CoffeeDetailView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each findRequiredView result is used immediately,
        // for a cast or a listener, before being overwritten.
        View view;
        // findRequiredView fails with an error naming the quoted description if the id is absent,
        // so a layout missing any of these views stops binding at the first gap instead of leaving
        // a null field.
        view = finder.findRequiredView(source, R.id.title, "field \'mTitleTextView\'");
        // castView reports the same description if the found view is not a TextView, so a layout
        // whose widget types differ from the fields' types fails here.
        target.mTitleTextView = (TextView)finder.castView(view, R.id.title, "field \'mTitleTextView\'");
        view = finder.findRequiredView(source, R.id.date, "field \'mDateTextView\'");
        target.mDateTextView = (TextView)finder.castView(view, R.id.date, "field \'mDateTextView\'");
        view = finder.findRequiredView(source, R.id.count_photos, "field \'mCountPhotosTextView\'");
        target.mCountPhotosTextView = (TextView)finder.castView(view, R.id.count_photos, "field \'mCountPhotosTextView\'");
        view = finder.findRequiredView(source, R.id.count_photos_180, "field \'mCountPhotos180TextView\'");
        target.mCountPhotos180TextView = (TextView)finder.castView(view, R.id.count_photos_180, "field \'mCountPhotos180TextView\'");
        view = finder.findRequiredView(source, R.id.count_photos_360, "field \'mCountPhotos360TextView\'");
        target.mCountPhotos360TextView = (TextView)finder.castView(view, R.id.count_photos_360, "field \'mCountPhotos360TextView\'");
        view = finder.findRequiredView(source, R.id.count_photos_multi, "field \'mCountPhotosMultiTextView\'");
        target.mCountPhotosMultiTextView = (TextView)finder.castView(view, R.id.count_photos_multi, "field \'mCountPhotosMultiTextView\'");
        view = finder.findRequiredView(source, R.id.count_movies, "field \'mCountMoviesTextView\'");
        target.mCountMoviesTextView = (TextView)finder.castView(view, R.id.count_movies, "field \'mCountMoviesTextView\'");
        view = finder.findRequiredView(source, R.id.count_movies_180, "field \'mCountMovies180TextView\'");
        target.mCountMovies180TextView = (TextView)finder.castView(view, R.id.count_movies_180, "field \'mCountMovies180TextView\'");
        view = finder.findRequiredView(source, R.id.count_movies_360, "field \'mCountMovies360TextView\'");
        target.mCountMovies360TextView = (TextView)finder.castView(view, R.id.count_movies_360, "field \'mCountMovies360TextView\'");
        view = finder.findRequiredView(source, R.id.count_movies_multi, "field \'mCountMoviesMultiTextView\'");
        target.mCountMoviesMultiTextView = (TextView)finder.castView(view, R.id.count_movies_multi, "field \'mCountMoviesMultiTextView\'");
        // The setting button backs both a field and a click handler, so its description names both
        // and the same looked-up view receives the listener below.
        view = finder.findRequiredView(source, R.id.setting_button, "field \'mSettingButton\' and method \'onSettingButtonClick\'");
        target.mSettingButton = (ImageButton)finder.castView(view, R.id.setting_button, "field \'mSettingButton\'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers
        // onSettingButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingButtonClick();
            }
        });
        // The edit button only gets a click handler and is stored in no field, which is why unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.edit_button, "method \'onEditButtonClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditButtonClick();
            }
        });
    }

    /**
     * Only the eleven view fields are nulled; the click listeners stay attached to the views and
     * still reference the target.
     */
    @Override
    public void unbind(T target) {
        target.mTitleTextView = null;
        target.mDateTextView = null;
        target.mCountPhotosTextView = null;
        target.mCountPhotos180TextView = null;
        target.mCountPhotos360TextView = null;
        target.mCountPhotosMultiTextView = null;
        target.mCountMoviesTextView = null;
        target.mCountMovies180TextView = null;
        target.mCountMovies360TextView = null;
        target.mCountMoviesMultiTextView = null;
        target.mSettingButton = null;
    }
}
