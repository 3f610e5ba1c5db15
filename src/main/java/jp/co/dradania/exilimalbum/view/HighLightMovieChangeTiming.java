/*
 * Holds one list of switch timings for each of ten background music tracks, and maps track indices
 * 0 to 9 to those lists through BGM_TIMING. Every list is in ascending order, and the largest
 * value in any of them is 60000.
 */
package jp.co.dradania.exilimalbum.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 *
 * BGMごとの切り替えタイミング
 *
 */

public class HighLightMovieChangeTiming {

    /**
     * The fields are public and not final. BGM_TIMING holds these same list objects, so changing a
     * list's elements changes the map, while assigning a new list to a field after class loading
     * does not.
     */
    public static ArrayList<Integer> KEY_POINT_18831 =
            new ArrayList<>(Arrays.asList(900, 5300, 9700,14100, 18100, 20600, 24900, 31500, 32600, 33600, 35300, 40200, 44600, 48900,60000));

    public static ArrayList<Integer> KEY_POINT_20158 =
            new ArrayList<>(Arrays.asList(1600, 3500, 5500, 7500, 9400, 11500, 13900, 15900, 17800, 31600, 47400, 51200, 55200, 59100));

    public static ArrayList<Integer> KEY_POINT_48952 =
            new ArrayList<>(Arrays.asList(2100, 4100, 6000,8100, 12200, 16300, 20300, 24400, 28500, 32500, 36600));

    public static ArrayList<Integer> KEY_POINT_56639 =
            new ArrayList<>(Arrays.asList(3800, 7000, 11300,15000, 18800, 30000, 33800, 37500, 41300, 45000, 48800));

    public static ArrayList<Integer> KEY_POINT_58850 =
            new ArrayList<>(Arrays.asList(3700, 7400,11100,14800,18500,22300,24100,25900,29600,33300,37000,40600,44300,51800,55400,59100));

    public static ArrayList<Integer> KEY_POINT_61274 =
            new ArrayList<>(Arrays.asList(2000, 7600, 15000, 22300, 29800, 37000, 46000, 57300));

    public static ArrayList<Integer> KEY_POINT_66579 =
            new ArrayList<>(Arrays.asList(3300, 9200, 18300, 27500, 36200, 39800, 44600, 49100));

    public static ArrayList<Integer> KEY_POINT_68368 =
            new ArrayList<>(Arrays.asList(2800, 4700, 9000, 11200, 13400, 17700, 22100, 26600, 30800, 35700, 37900 ,40000, 44400, 46600, 48800, 53100, 57500));

    /**
     * Entries here are mostly 1200 apart, much denser than in any other list.
     */
    public static ArrayList<Integer> KEY_POINT_75367 =
            new ArrayList<>(Arrays.asList(900,2100, 3300, 4500, 5700,6900,8100, 9300, 10500, 11700, 12900,14100,15300,16500,17700, 18900, 20200, 21300,22500,23700, 24900,26100,27300,28500,29700,30900,32100,33300,34500,35700,36900,38100,39300,40500,41700,42900,44100,45300,46500,47700,48900,50100,51300,52500,53700,54900,56100,57300));

    public static ArrayList<Integer> KEY_POINT_75756 =
            new ArrayList<>(Arrays.asList(4300, 8200, 15900, 19800, 23600, 31300, 39100, 43000, 46900, 50800, 54600));


    /**
     * An anonymous HashMap subclass filled by an instance initializer. Keys follow declaration
     * order, so index 0 is KEY_POINT_18831 and index 9 is KEY_POINT_75756. A key outside 0 to 9
     * gets null from get. The field cannot be reassigned, but entries can still be put or removed.
     */
    public static final HashMap<Integer, ArrayList<Integer>> BGM_TIMING = new HashMap<Integer, ArrayList<Integer>>() {
        {
            put(0, KEY_POINT_18831);
            put(1, KEY_POINT_20158);
            put(2, KEY_POINT_48952);
            put(3, KEY_POINT_56639);
            put(4, KEY_POINT_58850);
            put(5, KEY_POINT_61274);
            put(6, KEY_POINT_66579);
            put(7, KEY_POINT_68368);
            put(8, KEY_POINT_75367);
            put(9, KEY_POINT_75756);

        }
    };
}
