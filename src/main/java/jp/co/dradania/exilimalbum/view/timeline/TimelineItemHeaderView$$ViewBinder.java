/*
 * Attaches every view field of a TimelineItemHeaderView to its child view and detaches them again
 * through the ButterKnife.ViewBinder contract. bind takes each layout id in turn, looks the view
 * up in source with findRequiredView, and stores it in the field after castView converts it to the
 * field's declared type. unbind sets the same 36 fields back to null, so the target holds no views
 * until bind runs again. Each field is written directly, so every field touched here must stay
 * visible to this class, which shares the target's package.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

public class TimelineItemHeaderView$$ViewBinder<T extends TimelineItemHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView fails if the view found under an id is not of the field's declared type. For
    // example, a TextView in the field declaration with an ImageView in the layout under that id
    // would stop the bind.
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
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
    // This container holds the four digit images and the colon image. The view's update method
    // shows it only for non-default themes and hides it for theme 7.
    view = finder.findRequiredView(source, R.id.ll_theme_time, "field 'mLinearThemeTimeParent'");
    target.mLinearThemeTimeParent = finder.castView(view, R.id.ll_theme_time, "field 'mLinearThemeTimeParent'");
    view = finder.findRequiredView(source, R.id.iv_time_1, "field 'mIvTime1'");
    target.mIvTime1 = finder.castView(view, R.id.iv_time_1, "field 'mIvTime1'");
    view = finder.findRequiredView(source, R.id.iv_time_2, "field 'mIvTime2'");
    target.mIvTime2 = finder.castView(view, R.id.iv_time_2, "field 'mIvTime2'");
    view = finder.findRequiredView(source, R.id.iv_time_3, "field 'mIvTime3'");
    target.mIvTime3 = finder.castView(view, R.id.iv_time_3, "field 'mIvTime3'");
    view = finder.findRequiredView(source, R.id.iv_time_4, "field 'mIvTime4'");
    target.mIvTime4 = finder.castView(view, R.id.iv_time_4, "field 'mIvTime4'");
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
    view = finder.findRequiredView(source, R.id.iv_time_colon, "field 'mIvTimeColon'");
    target.mIvTimeColon = finder.castView(view, R.id.iv_time_colon, "field 'mIvTimeColon'");
    view = finder.findRequiredView(source, R.id.iv_element, "field 'mIvElement'");
    target.mIvElement = finder.castView(view, R.id.iv_element, "field 'mIvElement'");
    // The "mt" fields form the temperature, altitude, steps and distance rows. The view shows or
    // hides them together with the divider bound at the end.
    view = finder.findRequiredView(source, R.id.mt_data_layout, "field 'mtDataLayout'");
    target.mtDataLayout = finder.castView(view, R.id.mt_data_layout, "field 'mtDataLayout'");
    view = finder.findRequiredView(source, R.id.mt_temp_img, "field 'mtTempImg'");
    target.mtTempImg = finder.castView(view, R.id.mt_temp_img, "field 'mtTempImg'");
    view = finder.findRequiredView(source, R.id.mt_temp_text, "field 'mtTempText'");
    target.mtTempText = finder.castView(view, R.id.mt_temp_text, "field 'mtTempText'");
    view = finder.findRequiredView(source, R.id.mt_temp_level, "field 'mtTempLevel'");
    target.mtTempLevel = finder.castView(view, R.id.mt_temp_level, "field 'mtTempLevel'");
    view = finder.findRequiredView(source, R.id.mt_altitude_img, "field 'mtAltitudeImg'");
    target.mtAltitudeImg = finder.castView(view, R.id.mt_altitude_img, "field 'mtAltitudeImg'");
    view = finder.findRequiredView(source, R.id.mt_altitude_text, "field 'mtAltitudeText'");
    target.mtAltitudeText = finder.castView(view, R.id.mt_altitude_text, "field 'mtAltitudeText'");
    view = finder.findRequiredView(source, R.id.mt_altitude_level, "field 'mtAltitudeLevel'");
    target.mtAltitudeLevel = finder.castView(view, R.id.mt_altitude_level, "field 'mtAltitudeLevel'");
    view = finder.findRequiredView(source, R.id.mt_steps_img, "field 'mtStepsImg'");
    target.mtStepsImg = finder.castView(view, R.id.mt_steps_img, "field 'mtStepsImg'");
    view = finder.findRequiredView(source, R.id.mt_steps_text, "field 'mtStepsText'");
    target.mtStepsText = finder.castView(view, R.id.mt_steps_text, "field 'mtStepsText'");
    view = finder.findRequiredView(source, R.id.mt_steps_level, "field 'mtStepsLevel'");
    target.mtStepsLevel = finder.castView(view, R.id.mt_steps_level, "field 'mtStepsLevel'");
    view = finder.findRequiredView(source, R.id.mt_distance_img, "field 'mtDistanceImg'");
    target.mtDistanceImg = finder.castView(view, R.id.mt_distance_img, "field 'mtDistanceImg'");
    view = finder.findRequiredView(source, R.id.mt_distance_text, "field 'mtDistanceText'");
    target.mtDistanceText = finder.castView(view, R.id.mt_distance_text, "field 'mtDistanceText'");
    view = finder.findRequiredView(source, R.id.mt_distance_level, "field 'mtDistanceLevel'");
    target.mtDistanceLevel = finder.castView(view, R.id.mt_distance_level, "field 'mtDistanceLevel'");
    // The divider is kept as a plain View and needs no cast, because the view only sets its
    // visibility and background colour.
    view = finder.findRequiredView(source, R.id.mt_data_line, "field 'mtLineView'");
    target.mtLineView = view;
  }

  /**
   * Clears the same fields, in the same order, that bind fills. After this the target's field
   * references are null, so update on the target must not run until bind has been called again.
   */
  @Override public void unbind(T target) {
    target.mTimeTextView = null;
    target.mDateTextView = null;
    target.mTxtFr = null;
    target.mTxtTr = null;
    target.mTxtZr = null;
    target.mTxtOther = null;
    target.mLinearFr = null;
    target.mLinearTr = null;
    target.mLinearZr = null;
    target.mLinearOther = null;
    target.mLinearThemeTimeParent = null;
    target.mIvTime1 = null;
    target.mIvTime2 = null;
    target.mIvTime3 = null;
    target.mIvTime4 = null;
    target.mIvBg = null;
    target.mIvExifCamera = null;
    target.mIvExifFrSeries = null;
    target.mIvExifTrSeries = null;
    target.mIvExifZrSeries = null;
    target.mIvTimeColon = null;
    target.mIvElement = null;
    target.mtDataLayout = null;
    target.mtTempImg = null;
    target.mtTempText = null;
    target.mtTempLevel = null;
    target.mtAltitudeImg = null;
    target.mtAltitudeText = null;
    target.mtAltitudeLevel = null;
    target.mtStepsImg = null;
    target.mtStepsText = null;
    target.mtStepsLevel = null;
    target.mtDistanceImg = null;
    target.mtDistanceText = null;
    target.mtDistanceLevel = null;
    target.mtLineView = null;
  }
}
