/*
 * Formats millisecond durations as minutes and seconds and formats dates with the pattern from the
 * time_format string resource; it also rewrites yyyy.MM.dd strings into that pattern.
 */
package jp.co.dradania.exilimalbum.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.R;

/**
 * 時間の書式変換クラス
 */
public class TimeFormatUtil {

    /**
     * Shared by every stringForTime call: the Formatter appends into this builder, so the builder
     * is cleared before each use.
     */
    private static StringBuilder mFormatBuilder = new StringBuilder();
    private static Formatter mFormatter = new Formatter(mFormatBuilder,
            Locale.getDefault());
    private static String dateFormat = "yyyy.MM.dd";

    public static String stringForTime(int timeMs) {
        // Hours are dropped: 3,725,000 ms is 3725 s, and 62 minutes mod 60 gives 2, so the result
        // is "02:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * アルバム作成日時の取得
     *
     * @param date 時間情報
     * @return 時間情報
     */
    public static String getAlbumCreateDate(Date date) {
        // The pattern is read from resources on every call, and the formatter uses the default
        // locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(App
                .getInstance()
                .getApplicationContext()
                .getResources().getString(R.string.time_format));
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * 日付にパースする
     *
     * @param strDate 日付のString型
     * @return 日付を R.string.time_format の形式で返す。パースに失敗した場合は strDate をそのまま返す
     */
    public static String getFormatedDateByString(String strDate) {
        String dateString = strDate;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            // A string of the form yyyy.MM.dd parses to midnight of that day in the device's
            // default zone.
            long dateLong = sdf.parse(strDate).getTime();
            SimpleDateFormat formatter = new SimpleDateFormat(App
                    .getInstance()
                    .getApplicationContext()
                    .getResources().getString(R.string.time_format));
            dateString = formatter.format(new Date(dateLong));
        } catch (ParseException e) {
            Log.e("TimeFormatUtil", "Error:" + e.getMessage());
        }
        return dateString;
    }
}
