/*
 * Holds static lookup tables that turn a theme index into string, color and drawable resource IDs
 * for eight themes, and picks time-of-day variants of the timeline shapes. Every per-theme array
 * lists the same eight entries in the same order (outdoor, water, snow, travel, party, life,
 * selfie, then the no-theme entry at index 7), so one index reads the matching resource from any
 * table. Each getShape method first calls getHourType to sort a Date into one of three hour
 * buckets in a fixed +09:00 zone. It then takes the 6, 12 or 18 table for that bucket and indexes
 * it with the theme. The only state is these tables, built once when the class loads.
 */
package jp.co.dradania.exilimalbum.util;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import jp.co.dradania.exilimalbum.R;

/**
 * テーマの管理クラス
 */
public class ThemeManager {
    // テーマアイコンの map
    public static final HashMap<Integer, Integer> IMG_RES_MAP = new HashMap<Integer, Integer>() {
        {
            // Keys run from 1 to 8 while every array below is indexed 0 to 7; the icons follow the
            // same theme order, so map key k lines up with array index k - 1, and using one number
            // for both would land one theme off.
            put(1, R.drawable.themeicon_outdoor);
            put(2, R.drawable.themeicon_water);
            put(3, R.drawable.themeicon_snow);
            put(4, R.drawable.themeicon_travel);
            put(5, R.drawable.themeicon_party);
            put(6, R.drawable.themeicon_life);
            put(7, R.drawable.themeicon_selfie);
            // Key 8 is the no-theme icon, the counterpart of index 7 in the arrays, where the
            // digit, colon and time-panel tables hold 0 instead of a drawable.
            put(8, R.drawable.themeicon_notheme);
        }
    };
    // テーマの名前の Array
    public static final int[] THEME_NAMES = {
            R.string.theme_name_outdoors,
            R.string.theme_name_water,
            R.string.theme_name_snow,
            R.string.theme_name_travel,
            R.string.theme_name_party,
            R.string.theme_name_life,
            R.string.theme_name_selfie,
            R.string.theme_name_no,
    };
    // GA用のテーマの文字列
    public static final String[] GA_THEME_LABLE = new String[]{
            "アウトドア",
            "ウォーター",
            "スノー",
            "トラベル",
            "パーティー",
            "ライフ",
            "セルフィー",
            "テーマなし",
    };
    // テーマの文字色の Array
    public static final int[] THEME_TEXT_COLOR = {
            R.color.theme_text_color_outdoor,
            R.color.theme_text_color_water,
            R.color.theme_text_color_snow,
            R.color.theme_text_color_travel,
            R.color.theme_text_color_party,
            R.color.theme_text_color_life,
            R.color.theme_text_color_selfie,
            R.color.textColorWhite,
    };
    // 数字0の Array
    public static final int[] NUMBER_0 = {
            R.drawable.numbers_0_outdoor,
            R.drawable.numbers_0_water,
            R.drawable.numbers_0_snow,
            R.drawable.numbers_0_travel,
            R.drawable.numbers_0_party,
            R.drawable.numbers_0_life,
            R.drawable.numbers_0_selfie,
            0,
    };
    // 数字1の Array
    public static final int[] NUMBER_1 = {
            R.drawable.numbers_1_outdoor,
            R.drawable.numbers_1_water,
            R.drawable.numbers_1_snow,
            R.drawable.numbers_1_travel,
            R.drawable.numbers_1_party,
            R.drawable.numbers_1_life,
            R.drawable.numbers_1_selfie,
            0,
    };
    // 数字2の Array
    public static final int[] NUMBER_2 = {
            R.drawable.numbers_2_outdoor,
            R.drawable.numbers_2_water,
            R.drawable.numbers_2_snow,
            R.drawable.numbers_2_travel,
            R.drawable.numbers_2_party,
            R.drawable.numbers_2_life,
            R.drawable.numbers_2_selfie,
            0,
    };
    // 数字3の Array
    public static final int[] NUMBER_3 = {
            R.drawable.numbers_3_outdoor,
            R.drawable.numbers_3_water,
            R.drawable.numbers_3_snow,
            R.drawable.numbers_3_travel,
            R.drawable.numbers_3_party,
            R.drawable.numbers_3_life,
            R.drawable.numbers_3_selfie,
            0,
    };
    // 数字4の Array
    public static final int[] NUMBER_4 = {
            R.drawable.numbers_4_outdoor,
            R.drawable.numbers_4_water,
            R.drawable.numbers_4_snow,
            R.drawable.numbers_4_travel,
            R.drawable.numbers_4_party,
            R.drawable.numbers_4_life,
            R.drawable.numbers_4_selfie,
            0,
    };
    // 数字5の Array
    public static final int[] NUMBER_5 = {
            R.drawable.numbers_5_outdoor,
            R.drawable.numbers_5_water,
            R.drawable.numbers_5_snow,
            R.drawable.numbers_5_travel,
            R.drawable.numbers_5_party,
            R.drawable.numbers_5_life,
            R.drawable.numbers_5_selfie,
            0,
    };
    // 数字6の Array
    public static final int[] NUMBER_6 = {
            R.drawable.numbers_6_outdoor,
            R.drawable.numbers_6_water,
            R.drawable.numbers_6_snow,
            R.drawable.numbers_6_travel,
            R.drawable.numbers_6_party,
            R.drawable.numbers_6_life,
            R.drawable.numbers_6_selfie,
            0,
    };
    // 数字7の Array
    public static final int[] NUMBER_7 = {
            R.drawable.numbers_7_outdoor,
            R.drawable.numbers_7_water,
            R.drawable.numbers_7_snow,
            R.drawable.numbers_7_travel,
            R.drawable.numbers_7_party,
            R.drawable.numbers_7_life,
            R.drawable.numbers_7_selfie,
            0,
    };
    // 数字8の Array
    public static final int[] NUMBER_8 = {
            R.drawable.numbers_8_outdoor,
            R.drawable.numbers_8_water,
            R.drawable.numbers_8_snow,
            R.drawable.numbers_8_travel,
            R.drawable.numbers_8_party,
            R.drawable.numbers_8_life,
            R.drawable.numbers_8_selfie,
            0,
    };
    // 数字9の Array
    public static final int[] NUMBER_9 = {
            R.drawable.numbers_9_outdoor,
            R.drawable.numbers_9_water,
            R.drawable.numbers_9_snow,
            R.drawable.numbers_9_travel,
            R.drawable.numbers_9_party,
            R.drawable.numbers_9_life,
            R.drawable.numbers_9_selfie,
            0,
    };
    // コロンの image Resource の Array
    public static final int[] NUMBER_COLON = {
            R.drawable.numbers_colon_outdoor,
            R.drawable.numbers_colon_water,
            R.drawable.numbers_colon_snow,
            R.drawable.numbers_colon_travel,
            R.drawable.numbers_colon_party,
            R.drawable.numbers_colon_life,
            R.drawable.numbers_colon_selfie,
            0,
    };
    // ダウンロードボタンの image Resource の Array
    public static final int[] BTN_DOWNLOAD = {
            R.drawable.btn_download_outdoor,
            R.drawable.btn_download_water,
            R.drawable.btn_download_snow,
            R.drawable.btn_download_travel,
            R.drawable.btn_download_party,
            R.drawable.btn_download_life,
            R.drawable.btn_download_selfie,
            R.drawable.btn_download,
    };
    // SNSボタンの image Resource の Array
    public static final int[] BTN_SNS = {
            R.drawable.btn_sns_outdoor,
            R.drawable.btn_sns_water,
            R.drawable.btn_sns_snow,
            R.drawable.btn_sns_travel,
            R.drawable.btn_sns_party,
            R.drawable.btn_sns_life,
            R.drawable.btn_sns_selfie,
            R.drawable.btn_sns,
    };
    // タイムライン要素の image Resource の Array
    public static final int[] ELEMENT_TIMELINE = {
            R.drawable.element_timeline_outdoor,
            R.drawable.element_timeline_water,
            R.drawable.element_timeline_snow,
            R.drawable.element_timeline_travel,
            R.drawable.element_timeline_party,
            R.drawable.element_timeline_life,
            R.drawable.element_timeline_selfie,
            R.drawable.icon_timeline_white,
    };
    // Exif カメラの image Resource の Array
    public static final int[] EXIF_CAMERA = {
            R.drawable.exif_camera_outdoor,
            R.drawable.exif_camera_water,
            R.drawable.exif_camera_snow,
            R.drawable.exif_camera_travel,
            R.drawable.exif_camera_party,
            R.drawable.exif_camera_life,
            R.drawable.exif_camera_selfie,
            R.drawable.exif_camera,
    };
    // EXIFのFRシリーズの image Resource の Array
    public static final int[] EXIF_FR_SERIES = {
            R.drawable.exif_fr_series_outdoor,
            R.drawable.exif_fr_series_water,
            R.drawable.exif_fr_series_snow,
            R.drawable.exif_fr_series_travel,
            R.drawable.exif_fr_series_party,
            R.drawable.exif_fr_series_life,
            R.drawable.exif_fr_series_selfie,
            R.drawable.exif_fr_series,
    };
    // EXIF TR シリーズの image Resource の Array
    public static final int[] EXIF_TR_SERIES = {
            R.drawable.exif_tr_series_outdoor,
            R.drawable.exif_tr_series_water,
            R.drawable.exif_tr_series_snow,
            R.drawable.exif_tr_series_travel,
            R.drawable.exif_tr_series_party,
            R.drawable.exif_tr_series_life,
            R.drawable.exif_tr_series_selfie,
            R.drawable.exif_tr_series,
    };
    // EXIF ZR シリーズの image Resource の Array
    public static final int[] EXIF_ZR_SERIES = {
            R.drawable.exif_zr_series_outdoor,
            R.drawable.exif_zr_series_water,
            R.drawable.exif_zr_series_snow,
            R.drawable.exif_zr_series_travel,
            R.drawable.exif_zr_series_party,
            R.drawable.exif_zr_series_life,
            R.drawable.exif_zr_series_selfie,
            R.drawable.exif_zr_series,
    };
    // 180アイコンの image Resource の Array
    public static final int[] ICON_180 = {
            R.drawable.icon_180_outdoor,
            R.drawable.icon_180_water,
            R.drawable.icon_180_snow,
            R.drawable.icon_180_travel,
            R.drawable.icon_180_party,
            R.drawable.icon_180_life,
            R.drawable.icon_180_selfie,
            R.drawable.icon_180,
    };
    // 180ムービーアイコンの image Resource の Array
    public static final int[] ICON_180_MOVIE = {
            R.drawable.icon_180_movie_outdoor,
            R.drawable.icon_180_movie_water,
            R.drawable.icon_180_movie_snow,
            R.drawable.icon_180_movie_travel,
            R.drawable.icon_180_movie_party,
            R.drawable.icon_180_movie_life,
            R.drawable.icon_180_movie_selfie,
            R.drawable.icon_180_movie,
    };
    // 360アイコンの image Resource の Array
    public static final int[] ICON_360 = {
            R.drawable.icon_360_outdoor,
            R.drawable.icon_360_water,
            R.drawable.icon_360_snow,
            R.drawable.icon_360_travel,
            R.drawable.icon_360_party,
            R.drawable.icon_360_life,
            R.drawable.icon_360_selfie,
            R.drawable.icon_360,
    };
    // 360ムービーアイコンの image Resource の Array
    public static final int[] ICON_360_MOVIE = {
            R.drawable.icon_360_movie_outdoor,
            R.drawable.icon_360_movie_water,
            R.drawable.icon_360_movie_snow,
            R.drawable.icon_360_movie_travel,
            R.drawable.icon_360_movie_party,
            R.drawable.icon_360_movie_life,
            R.drawable.icon_360_movie_selfie,
            R.drawable.icon_360_movie,
    };
    // マルチアイコンの image Resource の Array
    public static final int[] ICON_MULTI = {
            R.drawable.icon_multi_outdoor,
            R.drawable.icon_multi_water,
            R.drawable.icon_multi_snow,
            R.drawable.icon_multi_travel,
            R.drawable.icon_multi_party,
            R.drawable.icon_multi_life,
            R.drawable.icon_multi_selfie,
            R.drawable.icon_multi,
    };
    // マルチムービーアイコンの image Resource の Array
    public static final int[] ICON_MULTI_MOVIE = {
            R.drawable.icon_multi_movie_outdoor,
            R.drawable.icon_multi_movie_water,
            R.drawable.icon_multi_movie_snow,
            R.drawable.icon_multi_movie_travel,
            R.drawable.icon_multi_movie_party,
            R.drawable.icon_multi_movie_life,
            R.drawable.icon_multi_movie_selfie,
            R.drawable.icon_multi_movie,
    };
    // 写真の image Resource の Array
    public static final int[] ICON_PHOTO = {
            R.drawable.icon_photo_outdoor,
            R.drawable.icon_photo_water,
            R.drawable.icon_photo_snow,
            R.drawable.icon_photo_travel,
            R.drawable.icon_photo_party,
            R.drawable.icon_photo_life,
            R.drawable.icon_photo_selfie,
            R.drawable.icon_photo,
    };
    // 写真ムービーの image Resource の Array
    public static final int[] ICON_PHOTO_MOVIE = {
            R.drawable.icon_photo_movie_outdoor,
            R.drawable.icon_photo_movie_water,
            R.drawable.icon_photo_movie_snow,
            R.drawable.icon_photo_movie_travel,
            R.drawable.icon_photo_movie_party,
            R.drawable.icon_photo_movie_life,
            R.drawable.icon_photo_movie_selfie,
            R.drawable.icon_photo_movie,
    };
    // ムービーの image Resource の Array
    public static final int[] SHAPE_MOVIE = {
            R.drawable.shape_movie_outdoor,
            R.drawable.shape_movie_water,
            R.drawable.shape_movie_snow,
            R.drawable.shape_movie_travel,
            R.drawable.shape_movie_party,
            R.drawable.shape_movie_life,
            R.drawable.shape_movie_selfie,
            R.drawable.shape_movie,
    };
    // ムービーシェアのマスクの image Resource の Array
    public static final int[] SHAPE_MOVIE_SHARE_MASK = {
            R.drawable.shape_movieshare_mask_outdoor,
            R.drawable.shape_movieshare_mask_water,
            R.drawable.shape_movieshare_mask_snow,
            R.drawable.shape_movieshare_mask_travel,
            R.drawable.shape_movieshare_mask_party,
            R.drawable.shape_movieshare_mask_life,
            R.drawable.shape_movieshare_mask_selfie,
            R.drawable.shape_movieshare_mask,
    };
    // タイムラインのフッター: 6時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_FOOTER_6 = {
            R.drawable.shape_timeline_footer_outdoor_6,
            R.drawable.shape_timeline_footer_water_6,
            R.drawable.shape_timeline_footer_snow_6,
            R.drawable.shape_timeline_footer_travel_6,
            R.drawable.shape_timeline_footer_party_6,
            R.drawable.shape_timeline_footer_life_6,
            R.drawable.shape_timeline_footer_selfie_6,
            R.drawable.shape_timeline_footer,
    };
    // タイムラインのフッター(ロング): 6時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_FOOTER_LONG_6 = {
            R.drawable.shape_timeline_footer_long_outdoor_6,
            R.drawable.shape_timeline_footer_long_water_6,
            R.drawable.shape_timeline_footer_long_snow_6,
            R.drawable.shape_timeline_footer_long_travel_6,
            R.drawable.shape_timeline_footer_long_party_6,
            R.drawable.shape_timeline_footer_long_life_6,
            R.drawable.shape_timeline_footer_long_selfie_6,
            R.drawable.shape_timeline_footer,
    };
    // タイムラインタイムパネル: 6時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_TIMEPANEL_6 = {
            R.drawable.shape_timeline_timepanel_outdoor_6,
            R.drawable.shape_timeline_timepanel_water_6,
            R.drawable.shape_timeline_timepanel_snow_6,
            R.drawable.shape_timeline_timepanel_travel_6,
            R.drawable.shape_timeline_timepanel_party_6,
            R.drawable.shape_timeline_timepanel_life_6,
            R.drawable.shape_timeline_timepanel_selfie_6,
            0,
    };
    // タイムラインのフッター: 12時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_FOOTER_12 = {
            R.drawable.shape_timeline_footer_outdoor_12,
            R.drawable.shape_timeline_footer_water_12,
            R.drawable.shape_timeline_footer_snow_12,
            R.drawable.shape_timeline_footer_travel_12,
            R.drawable.shape_timeline_footer_party_12,
            R.drawable.shape_timeline_footer_life_12,
            R.drawable.shape_timeline_footer_selfie_12,
            R.drawable.shape_timeline_footer,
    };
    // タイムラインのフッター(ロング): 12時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_FOOTER_LONG_12 = {
            R.drawable.shape_timeline_footer_long_outdoor_12,
            R.drawable.shape_timeline_footer_long_water_12,
            R.drawable.shape_timeline_footer_long_snow_12,
            R.drawable.shape_timeline_footer_long_travel_12,
            R.drawable.shape_timeline_footer_long_party_12,
            R.drawable.shape_timeline_footer_long_life_12,
            R.drawable.shape_timeline_footer_long_selfie_12,
            R.drawable.shape_timeline_footer,
    };
    // タイムラインタイムパネル: 12時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_TIMEPANEL_12 = {
            R.drawable.shape_timeline_timepanel_outdoor_12,
            R.drawable.shape_timeline_timepanel_water_12,
            R.drawable.shape_timeline_timepanel_snow_12,
            R.drawable.shape_timeline_timepanel_travel_12,
            R.drawable.shape_timeline_timepanel_party_12,
            R.drawable.shape_timeline_timepanel_life_12,
            R.drawable.shape_timeline_timepanel_selfie_12,
            0,
    };
    // タイムラインのフッター: 18時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_FOOTER_18 = {
            R.drawable.shape_timeline_footer_outdoor_18,
            R.drawable.shape_timeline_footer_water_18,
            R.drawable.shape_timeline_footer_snow_18,
            R.drawable.shape_timeline_footer_travel_18,
            R.drawable.shape_timeline_footer_party_18,
            R.drawable.shape_timeline_footer_life_18,
            R.drawable.shape_timeline_footer_selfie_18,
            R.drawable.shape_timeline_footer,
    };
    // タイムラインのフッター(ロング): 18時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_FOOTER_LONG_18 = {
            R.drawable.shape_timeline_footer_long_outdoor_18,
            R.drawable.shape_timeline_footer_long_water_18,
            R.drawable.shape_timeline_footer_long_snow_18,
            R.drawable.shape_timeline_footer_long_travel_18,
            R.drawable.shape_timeline_footer_long_party_18,
            R.drawable.shape_timeline_footer_long_life_18,
            R.drawable.shape_timeline_footer_long_selfie_18,
            R.drawable.shape_timeline_footer,
    };
    // タイムラインタイムパネル: 18時の時のimage Resource の Array
    public static final int[] SHAPE_TIMELINE_TIMEPANEL_18 = {
            R.drawable.shape_timeline_timepanel_outdoor_18,
            R.drawable.shape_timeline_timepanel_water_18,
            R.drawable.shape_timeline_timepanel_snow_18,
            R.drawable.shape_timeline_timepanel_travel_18,
            R.drawable.shape_timeline_timepanel_party_18,
            R.drawable.shape_timeline_timepanel_life_18,
            R.drawable.shape_timeline_timepanel_selfie_18,
            0,
    };
    // タイムラインヘッダーの image Resource の Array
    public static final int[] SHAPE_TIMELINE_HEAD = {
            R.drawable.shape_timeline_head_outdoor,
            R.drawable.shape_timeline_head_water,
            R.drawable.shape_timeline_head_snow,
            R.drawable.shape_timeline_head_travel,
            R.drawable.shape_timeline_head_party,
            R.drawable.shape_timeline_head_life,
            R.drawable.shape_timeline_head_selfie,
            R.drawable.shape_timeline_share_head,
    };
    // CASIOのフッターの image Resource の Array
    public static final int[] SHAPE_CASIO_FOOTER = {
            R.drawable.shape_casio_footer_outdoor,
            R.drawable.shape_casio_footer_water,
            R.drawable.shape_casio_footer_snow,
            R.drawable.shape_casio_footer_travel,
            R.drawable.shape_casio_footer_party,
            R.drawable.shape_casio_footer_life,
            R.drawable.shape_casio_footer_selfie,
            R.drawable.shape_casio_logo,
    };
    // Xalbumロゴの image Resource の Array
    public static final int[] SHAPE_XALBUM_LOGO = {
            R.drawable.shape_xalbum_logo_outdoor,
            R.drawable.shape_xalbum_logo_water,
            R.drawable.shape_xalbum_logo_snow,
            R.drawable.shape_xalbum_logo_travel,
            R.drawable.shape_xalbum_logo_party,
            R.drawable.shape_xalbum_logo_life,
            R.drawable.shape_xalbum_logo_selfie,
            R.drawable.shape_xalbum_logo,
    };

    /**
     * 時間帯を取得
     *
     * @param datetime Date
     * @return 0: 6時～12時、または null (TimeZone +09:00)
     * 1: 12時～18時 (TimeZone +09:00)
     * 2: 18時～6時 (TimeZone +09:00)
     */
    public static int getHourType(Date datetime) {
        // 0 is both the 6:00-11:59 bucket and the value kept on any path that never reassigns it,
        // including a null datetime.
        int hourType = 0;
        // getInstance returns a calendar in the device's default zone; the next line replaces that
        // zone, so the hour read below does not depend on device settings.
        Calendar calendar = Calendar.getInstance();
        // Hours are always read in GMT+09:00: a Date at 03:00 UTC reads as hour 12 here and yields
        // 1, while 21:00 UTC reads as 06:00 the next day and yields 0.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
        if (datetime != null) {
            // The calendar derives its fields from this instant in the zone set above, so
            // HOUR_OF_DAY reflects +09:00 whichever of the two calls comes first.
            calendar.setTime(datetime);
            // HOUR_OF_DAY is 0-23, and the tests below sort every one of those values into a
            // bucket.
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // Hours 6 through 11 skip this block and keep 0; at the edges, hour 6 gives 0, hour 12
            // gives 1 and hour 18 gives 2.
            if (hourOfDay < 6 || hourOfDay >= 12) {
                // Inside the outer test, 12-17 gives 1 and everything left (18-23 and 0-5) gives
                // 2, so the night bucket wraps past midnight; hour 3, for example, fails this test
                // and ends as 2.
                if (hourOfDay >= 12 && hourOfDay < 18) {
                    hourType = 1;
                } else {
                    hourType = 2;
                }
            }
        }
        // The result is always 0, 1 or 2, exactly the cases the three getShape methods switch on.
        return hourType;
    }

    /**
     * タイムラインタイムパネルの ResId を取得
     *
     * @param datetime  Date
     * @param themeType テーマタイプ
     * @return タイムラインタイムパネルの ResId
     */
    public static int getShapeTimeLinePanel(Date datetime, int themeType) {
        // getHourType only yields 0, 1 or 2, so one case always runs and this initial 0 is always
        // overwritten; a 0 result comes only from the array itself, which happens for themeType 7
        // because every time-panel table holds 0 there.
        int res = 0;
        // themeType must be 0-7; any other value throws ArrayIndexOutOfBoundsException from the
        // array read in whichever case runs.
        switch (getHourType(datetime)) {
            case 0:
                // Hour 9 in +09:00 with themeType 1 returns the second entry of the 6 table.
                res = SHAPE_TIMELINE_TIMEPANEL_6[themeType];
                // Each break stops the switch falling through, which would otherwise overwrite res
                // with the next bucket's table.
                break;
            case 1:
                res = SHAPE_TIMELINE_TIMEPANEL_12[themeType];
                break;
            case 2:
                res = SHAPE_TIMELINE_TIMEPANEL_18[themeType];
                break;
        }
        // Callers must cope with 0 for the no-theme index, since none of the three time-panel
        // tables has a drawable there.
        return res;
    }

    /**
     * タイムラインフッターの ResId を取得
     *
     * @param datetime  Date
     * @param themeType テーマタイプ
     * @return タイムラインフッターの ResId
     */
    public static int getShapeTimeLineFooter(Date datetime, int themeType) {
        // Unlike the time-panel tables, all three footer tables hold the same
        // shape_timeline_footer at index 7, so the no-theme result is never 0 and does not change
        // with the hour.
        int res = 0;
        // Same bucketing as getShapeTimeLinePanel: a null datetime picks the 6 table, and a
        // themeType outside 0-7 throws.
        switch (getHourType(datetime)) {
            case 0:
                res = SHAPE_TIMELINE_FOOTER_6[themeType];
                break;
            case 1:
                res = SHAPE_TIMELINE_FOOTER_12[themeType];
                break;
            case 2:
                // Hours 18-23 and 0-5 both land here, so a 02:00 timestamp gets the same footer as
                // an evening one.
                res = SHAPE_TIMELINE_FOOTER_18[themeType];
                break;
        }
        return res;
    }

    /**
     * タイムラインフッター(ロング)の ResId を取得
     *
     * @param datetime  Date
     * @param themeType テーマタイプ
     * @return タイムラインフッター(ロング)の ResId
     */
    public static int getShapeTimeLineFooterLong(Date datetime, int themeType) {
        // Index 7 of each long table is the same plain shape_timeline_footer used by the short
        // tables, so for the no-theme index the long and short results match.
        int res = 0;
        // A Date at 10:00 UTC is 19:00 in +09:00, bucket 2, so themeType 3 reads the fourth entry
        // of SHAPE_TIMELINE_FOOTER_LONG_18.
        switch (getHourType(datetime)) {
            case 0:
                res = SHAPE_TIMELINE_FOOTER_LONG_6[themeType];
                break;
            case 1:
                res = SHAPE_TIMELINE_FOOTER_LONG_12[themeType];
                break;
            case 2:
                res = SHAPE_TIMELINE_FOOTER_LONG_18[themeType];
                break;
        }
        return res;
    }
}
