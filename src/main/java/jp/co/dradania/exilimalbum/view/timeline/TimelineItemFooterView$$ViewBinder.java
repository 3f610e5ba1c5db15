/*
 * Connects a TimelineItemFooterView to the child views of its inflated layout through ButterKnife.
 * bind looks up each required child by resource id, casts it to the declared type of its field and
 * stores it on the target. The share and save image views also get click listeners that call back
 * into the target, and the target passes each tap on to its own listener. bind must run before the
 * target reads any of these fields. After unbind every field is null again, so the target's update
 * and theme code must not run until bind is called again.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.co.dradania.exilimalbum.R;

/**
 * Typed by T so the same binder serves TimelineItemFooterView and any subclass. The fields it
 * writes have no access modifier on the view, so this class must stay in the same package to reach
 * them.
 */
public class TimelineItemFooterView$$ViewBinder<T extends TimelineItemFooterView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object handed to ButterKnife.bind; in the view's constructor that is the root
   * returned by View.inflate. Lookups run in a fixed order. The first id that is missing or has
   * the wrong type throws, so fields bound before it stay set and the rest keep their previous
   * values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. For the two clickable views it is also the view that
    // receives the click listener.
    View view;
    // The quoted text only names the field in the error raised when the id is absent or the view's
    // type does not match. It has no effect on which view is found.
    view = finder.findRequiredView(source, R.id.count_photos, "field 'mCountPhotosTextView'");
    target.mCountPhotosTextView = finder.castView(view, R.id.count_photos, "field 'mCountPhotosTextView'");
    view = finder.findRequiredView(source, R.id.count_photos_180, "field 'mCountPhotos180TextView'");
    target.mCountPhotos180TextView = finder.castView(view, R.id.count_photos_180, "field 'mCountPhotos180TextView'");
    view = finder.findRequiredView(source, R.id.count_photos_360, "field 'mCountPhotos360TextView'");
    target.mCountPhotos360TextView = finder.castView(view, R.id.count_photos_360, "field 'mCountPhotos360TextView'");
    view = finder.findRequiredView(source, R.id.count_photos_multi, "field 'mCountPhotosMultiTextView'");
    target.mCountPhotosMultiTextView = finder.castView(view, R.id.count_photos_multi, "field 'mCountPhotosMultiTextView'");
    view = finder.findRequiredView(source, R.id.count_movies, "field 'mCountMoviesTextView'");
    target.mCountMoviesTextView = finder.castView(view, R.id.count_movies, "field 'mCountMoviesTextView'");
    view = finder.findRequiredView(source, R.id.count_movies_180, "field 'mCountMovies180TextView'");
    target.mCountMovies180TextView = finder.castView(view, R.id.count_movies_180, "field 'mCountMovies180TextView'");
    view = finder.findRequiredView(source, R.id.count_movies_360, "field 'mCountMovies360TextView'");
    target.mCountMovies360TextView = finder.castView(view, R.id.count_movies_360, "field 'mCountMovies360TextView'");
    view = finder.findRequiredView(source, R.id.count_movies_multi, "field 'mCountMoviesMultiTextView'");
    target.mCountMoviesMultiTextView = finder.castView(view, R.id.count_movies_multi, "field 'mCountMoviesMultiTextView'");
    // Button row whose visibility the constructor and setCreateMovieMode set from the API level
    // and the current mode.
    view = finder.findRequiredView(source, R.id.timeline_footerview_buttons, "field 'mFooterButtons'");
    target.mFooterButtons = finder.castView(view, R.id.timeline_footerview_buttons, "field 'mFooterButtons'");
    // Container that is visible only in movie-create mode; in that mode mContent is anchored above
    // it.
    view = finder.findRequiredView(source, R.id.movie_create_footer, "field 'mFooterCreaeView'");
    target.mFooterCreaeView = finder.castView(view, R.id.movie_create_footer, "field 'mFooterCreaeView'");
    view = finder.findRequiredView(source, R.id.txt_fr, "field 'mTxtFr'");
    target.mTxtFr = finder.castView(view, R.id.txt_fr, "field 'mTxtFr'");
    view = finder.findRequiredView(source, R.id.txt_tr, "field 'mTxtTr'");
    target.mTxtTr = finder.castView(view, R.id.txt_tr, "field 'mTxtTr'");
    view = finder.findRequiredView(source, R.id.txt_zr, "field 'mTxtZr'");
    target.mTxtZr = finder.castView(view, R.id.txt_zr, "field 'mTxtZr'");
    view = finder.findRequiredView(source, R.id.txt_other, "field 'mTxtOther'");
    target.mTxtOther = finder.castView(view, R.id.txt_other, "field 'mTxtOther'");
    view = finder.findRequiredView(source, R.id.linear_fr, "field 'mLinearFr'");
    target.mLinearFr = finder.castView(view, R.id.linear_fr, "field 'mLinearFr'");
    view = finder.findRequiredView(source, R.id.linear_tr, "field 'mLinearTr'");
    target.mLinearTr = finder.castView(view, R.id.linear_tr, "field 'mLinearTr'");
    view = finder.findRequiredView(source, R.id.linear_zr, "field 'mLinearZr'");
    target.mLinearZr = finder.castView(view, R.id.linear_zr, "field 'mLinearZr'");
    view = finder.findRequiredView(source, R.id.linear_other, "field 'mLinearOther'");
    target.mLinearOther = finder.castView(view, R.id.linear_other, "field 'mLinearOther'");
    // The description names both the field and the click method because this one view serves both.
    // A missing iv_share therefore breaks the field binding and the click handling together.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClickShare'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the view's
    // queue enables clicks again. Rapid repeated taps on share or save therefore reach the target
    // only once per debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Calls the view's onClickShare, which does nothing unless a listener was set through its
        // setOnClickListener(OnClickListener) overload.
        target.onClickShare();
      }
    });
    // Follows the same pattern as share: the field and the click method are bound together, and
    // the listener calls onClickSave.
    view = finder.findRequiredView(source, R.id.iv_save, "field 'mIvSave' and method 'onClickSave'");
    target.mIvSave = finder.castView(view, R.id.iv_save, "field 'mIvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSave();
      }
    });
    // Cast to LinearLayout here, but setCreateMovieMode casts its layout params to
    // RelativeLayout.LayoutParams. Its parent in the layout must therefore be a RelativeLayout.
    view = finder.findRequiredView(source, R.id.scroll_parent_container, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.scroll_parent_container, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.iv_exif_camera, "field 'mIvExifCamera'");
    target.mIvExifCamera = finder.castView(view, R.id.iv_exif_camera, "field 'mIvExifCamera'");
    view = finder.findRequiredView(source, R.id.iv_exif_fr_series, "field 'mIvExifFrSeries'");
    target.mIvExifFrSeries = finder.castView(view, R.id.iv_exif_fr_series, "field 'mIvExifFrSeries'");
    view = finder.findRequiredView(source, R.id.iv_exif_tr_series, "field 'mIvExifTrSeries'");
    target.mIvExifTrSeries = finder.castView(view, R.id.iv_exif_tr_series, "field 'mIvExifTrSeries'");
    view = finder.findRequiredView(source, R.id.iv_exif_zr_series, "field 'mIvExifZrSeries'");
    target.mIvExifZrSeries = finder.castView(view, R.id.iv_exif_zr_series, "field 'mIvExifZrSeries'");
    view = finder.findRequiredView(source, R.id.iv_element, "field 'mIvElement'");
    target.mIvElement = finder.castView(view, R.id.iv_element, "field 'mIvElement'");
    view = finder.findRequiredView(source, R.id.iv_icon_photo, "field 'mIconPhoto'");
    target.mIconPhoto = finder.castView(view, R.id.iv_icon_photo, "field 'mIconPhoto'");
    view = finder.findRequiredView(source, R.id.iv_icon_180, "field 'mIcon180'");
    target.mIcon180 = finder.castView(view, R.id.iv_icon_180, "field 'mIcon180'");
    view = finder.findRequiredView(source, R.id.iv_icon_360, "field 'mIcon360'");
    target.mIcon360 = finder.castView(view, R.id.iv_icon_360, "field 'mIcon360'");
    view = finder.findRequiredView(source, R.id.iv_icon_multi, "field 'mIconMulti'");
    target.mIconMulti = finder.castView(view, R.id.iv_icon_multi, "field 'mIconMulti'");
    view = finder.findRequiredView(source, R.id.iv_icon_photo_movie, "field 'mIconPhotoMovie'");
    target.mIconPhotoMovie = finder.castView(view, R.id.iv_icon_photo_movie, "field 'mIconPhotoMovie'");
    view = finder.findRequiredView(source, R.id.iv_icon_180_movie, "field 'mIcon180Movie'");
    target.mIcon180Movie = finder.castView(view, R.id.iv_icon_180_movie, "field 'mIcon180Movie'");
    view = finder.findRequiredView(source, R.id.iv_icon_360_movie, "field 'mIcon360Movie'");
    target.mIcon360Movie = finder.castView(view, R.id.iv_icon_360_movie, "field 'mIcon360Movie'");
    view = finder.findRequiredView(source, R.id.iv_icon_multi_movie, "field 'mIconMultiMovie'");
    target.mIconMultiMovie = finder.castView(view, R.id.iv_icon_multi_movie, "field 'mIconMultiMovie'");
    // The id imageView3 supplies mIvFooter, which setCreateMovieMode shows in movie-create mode
    // only for theme id 7.
    view = finder.findRequiredView(source, R.id.imageView3, "field 'mIvFooter'");
    target.mIvFooter = finder.castView(view, R.id.imageView3, "field 'mIvFooter'");
    view = finder.findRequiredView(source, R.id.iv_casio_logo, "field 'mIvCasioLogo'");
    target.mIvCasioLogo = finder.castView(view, R.id.iv_casio_logo, "field 'mIvCasioLogo'");
    view = finder.findRequiredView(source, R.id.iv_album_logo, "field 'mIvAlbumLogo'");
    target.mIvAlbumLogo = finder.castView(view, R.id.iv_album_logo, "field 'mIvAlbumLogo'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the view no longer holds references to its
   * children. Any later call to update, changeTheme or setCreateMovieMode would dereference these
   * nulls.
   */
  @Override public void unbind(T target) {
    target.mCountPhotosTextView = null;
    target.mCountPhotos180TextView = null;
    target.mCountPhotos360TextView = null;
    target.mCountPhotosMultiTextView = null;
    target.mCountMoviesTextView = null;
    target.mCountMovies180TextView = null;
    target.mCountMovies360TextView = null;
    target.mCountMoviesMultiTextView = null;
    target.mFooterButtons = null;
    target.mFooterCreaeView = null;
    target.mTxtFr = null;
    target.mTxtTr = null;
    target.mTxtZr = null;
    target.mTxtOther = null;
    target.mLinearFr = null;
    target.mLinearTr = null;
    target.mLinearZr = null;
    target.mLinearOther = null;
    target.mIvShare = null;
    target.mIvSave = null;
    target.mContent = null;
    target.mIvBg = null;
    target.mIvExifCamera = null;
    target.mIvExifFrSeries = null;
    target.mIvExifTrSeries = null;
    target.mIvExifZrSeries = null;
    target.mIvElement = null;
    target.mIconPhoto = null;
    target.mIcon180 = null;
    target.mIcon360 = null;
    target.mIconMulti = null;
    target.mIconPhotoMovie = null;
    target.mIcon180Movie = null;
    target.mIcon360Movie = null;
    target.mIconMultiMovie = null;
    target.mIvFooter = null;
    target.mIvCasioLogo = null;
    target.mIvAlbumLogo = null;
  }
}
