/*
 * Builds file paths for generated movies inside the video directory that CommonUtil gives when the
 * class loads. Each kind of movie has a fixed temp path and a final path. Both join the
 * EXILIM_ALBUM prefix, the album name and the creation date as MM.dd.yyyy. The final path also
 * adds the current time in milliseconds.
 */
package jp.co.dradania.exilimalbum.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PathConfig
 */
public class PathConfig {

    /**
     * This is read once when the class loads, and getMovieDirPath returns that stored value.
     */
    private static String movieDir = CommonUtil.getVideoDir();

    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);

    public static String getMovieDirPath() {
        return movieDir;
    }

    /**
     * Example: album Trip gives movieDir/EXILIM_ALBUM_Trip_MM.dd.yyyy_highlight_temp.mp4. With no
     * timestamp, the same album and date map to the same temp file each time. The album name is
     * inserted as is.
     */
    public static String getHighLightMovieTempPath(String albumName, Date createDate) {
        //Temp path
        return String.format("%s/%s_%s_%s_highlight_temp.mp4", movieDir, "EXILIM_ALBUM", albumName, sDateFormat.format(createDate));
    }

    public static String getHighLightMoviePath(String albumName, Date createDate) {
        // The millisecond timestamp gives different final names for repeated calls with the same
        // album and date, unlike the temp path.
        return String.format("%s/%s_%s_%s_%s_highlight.mp4", movieDir, "EXILIM_ALBUM", albumName, sDateFormat.format(createDate), System.currentTimeMillis());
    }

    public static String getZentenSplitTempPath(String albumName, Date createDate) {
        //Temp path
        return String.format("%s/%s_%s_%s_zentensplit_temp.mp4", movieDir, "EXILIM_ALBUM", albumName, sDateFormat.format(createDate));
    }

    public static String getZentenSplitMoviePath(String albumName, Date createDate) {
        return String.format("%s/%s_%s_%s_%s_zentensplit.mp4", movieDir, "EXILIM_ALBUM", albumName, sDateFormat.format(createDate), System.currentTimeMillis());
    }

    public static String getTimelineMoveTempPath(String albumName, Date createDate) {
        //Temp path
        return String.format("%s/%s_%s_%s_timeline_temp.mp4", movieDir, "EXILIM_ALBUM", albumName, sDateFormat.format(createDate));
    }

    public static String getTimelineMovePath(String albumName, Date createDate) {
        return String.format("%s/%s_%s_%s_%s_timeline.mp4", movieDir, "EXILIM_ALBUM", albumName, sDateFormat.format(createDate), System.currentTimeMillis());
    }
}
