/*
 * Holds twelve constant tables of integer icon identifiers, one for each kind of value named by
 * its field. The tables hold only values, and no code here looks anything up in them.
 */
package jp.co.dradania.exilimalbum.util;

public class MapIconManager {

    /**
     * Every table has exactly eight entries, so indexes 0 to 7 are valid in all of them. Index 8
     * or a negative index throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] MAP_ICON_TIME_IDS = new int[]{
            2130838076, 2130838081, 2130838079, 2130838080, 2130838077, 2130838075, 2130838078, 2130838074
    };

    public final static int[] MAP_ICON_DATE_IDS = new int[]{
            2130838020, 2130838025, 2130838023, 2130838024, 2130838021, 2130838019, 2130838022, 2130838018
    };

    public final static int[] MAP_ICON_TEMP_IDS = new int[]{
            2130838068, 2130838073, 2130838071, 2130838072, 2130838069, 2130838067, 2130838070, 2130838066
    };

    public final static int[] MAP_ICON_ALTITUDE_IDS = new int[]{
            2130837988, 2130837993, 2130837991, 2130837992, 2130837989, 2130837987, 2130837990, 2130837986
    };

    public final static int[] MAP_ICON_PRESSURE_IDS = new int[]{
            2130838036, 2130838041, 2130838039, 2130838040, 2130838037, 2130838035, 2130838038, 2130838034
    };

    public final static int[] MAP_ICON_STEPS_IDS = new int[]{
            2130838060, 2130838065, 2130838063, 2130838064, 2130838061, 2130838059, 2130838062, 2130838058
    };

    public final static int[] MAP_ICON_CADENCE_IDS = new int[]{
            2130838004, 2130838009, 2130838007, 2130838008, 2130838005, 2130838003, 2130838006, 2130838002
    };

    public final static int[] MAP_ICON_DISTANCE_IDS = new int[]{
            2130838028, 2130838033, 2130838031, 2130838032, 2130838029, 2130838027, 2130838030, 2130838026
    };

    public final static int[] MAP_ICON_SPEED_IDS = new int[]{
            2130838044, 2130838049, 2130838047, 2130838048, 2130838045, 2130838043, 2130838046, 2130838042
    };

    public final static int[] MAP_ICON_CAL_IDS = new int[]{
            2130838012, 2130838017, 2130838015, 2130838016, 2130838013, 2130838011, 2130838014, 2130838010
    };

    public final static int[] MAP_ICON_ANGLE_IDS = new int[]{
            2130837996, 2130838001, 2130837999, 2130838000, 2130837997, 2130837995, 2130837998, 2130837994
    };

    public final static int[] MAP_ICON_STATUS_IDS = new int[]{
            2130838052, 2130838057, 2130838055, 2130838056, 2130838053, 2130838051, 2130838054, 2130838050
    };
}
