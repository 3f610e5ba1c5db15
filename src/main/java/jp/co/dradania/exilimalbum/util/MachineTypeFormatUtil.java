/*
 * Builds a per-category text summary of camera models from a list of album query rows. Each row
 * that has both a maker and a model goes into one of three model buckets, chosen by a substring
 * match on the model, or else into a group keyed by its maker. Each bucket is then turned into a
 * comma-joined list of its distinct models, most frequent first, by chaining getListBeenCount,
 * then sortMapByValue, then getStringByMap. The result maps the TYPE_ constants to these strings,
 * and a key is absent when no row fell into that category.
 */
package jp.co.dradania.exilimalbum.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;

public class MachineTypeFormatUtil {

    public static final String MODEL_FR = "EX-FR";
    public static final String MODEL_ZR = "EX-ZR";
    public static final String MODEL_TR = "EX-TR";
    public static final String MAKER_CASIO = "CASIO";
    public static final String SEPARATOR = ",";

    /**
     * These are the keys of the map returned by getMachineList. TYPE_OTHER holds every
     * non-matching maker group joined into one string.
     */
    public static final int TYPE_CASIO_FR = 1;
    public static final int TYPE_CASIO_TR = 2;
    public static final int TYPE_CASIO_ZR = 3;
    public static final int TYPE_OTHER = 4;

    /**
     * Returns a new HashMap, so an empty asset list gives an empty map. A row whose maker is CASIO
     * but whose model contains none of the three model substrings is dropped, not counted under
     * TYPE_OTHER.
     */
    public static final Map<Integer, String> getMachineList(List<AlbumQuery> assets) {
        Map<Integer, String> machineSummry = new HashMap<>();

        Set<String> frSet = new HashSet<>();
        Set<String> trSet = new HashSet<>();
        Set<String> zrSet = new HashSet<>();

        // The sets are only used as non-empty checks. The lists keep every occurrence so that
        // duplicates can be counted later.
        List<String> frArr = new ArrayList<>();
        List<String> trArr = new ArrayList<>();
        List<String> zrArr = new ArrayList<>();

        Map<String, List<String>> otherMap = new HashMap<>();

        for (AlbumQuery albumQuery : assets) {
            String maker = albumQuery.maker;
            String model = albumQuery.model;
            // Only the model is trimmed. The maker is used as stored, so padding in it defeats the
            // CASIO match and makes it a separate key in otherMap.
            if (model != null) {
                model = model.trim();
            }

            if (maker == null || model == null) continue;

            // Model substrings are matched case-sensitively, while the maker test ignores case. FR
            // is tested before TR and ZR, so a model containing two of them lands in the first
            // match.
            if (maker.equalsIgnoreCase(MAKER_CASIO) || model.contains(MODEL_FR) || model.contains(MODEL_TR) || model.contains(MODEL_ZR)) {
                if (model.contains(MODEL_FR)) {
                    frSet.add(model);
                    frArr.add(model);
                } else if (model.contains(MODEL_TR)) {
                    trSet.add(model);
                    trArr.add(model);
                } else if (model.contains(MODEL_ZR)) {
                    zrSet.add(model);
                    zrArr.add(model);
                }
            } else {
                if (otherMap.containsKey(maker)) {
                    List<String> modelList = otherMap.get(maker);
                    modelList.add(model);
                    otherMap.put(maker, modelList);
                } else {
                    List<String> modelList = new ArrayList<>();
                    modelList.add(model);
                    otherMap.put(maker, modelList);
                }
            }
        }

        if (frSet != null && frSet.size() > 0) {
            Map<String, Integer> frMap = sortMapByValue(getListBeenCount(frArr));
            // Example: frArr [EX-FR10, EX-FR100, EX-FR10] counts to {EX-FR10=2, EX-FR100=1} and
            // yields "CASIO EX-FR10,EX-FR100".
            machineSummry.put(TYPE_CASIO_FR, MAKER_CASIO + " " + getStringByMap(frMap, SEPARATOR));
        }
        if (trSet != null && trSet.size() > 0) {
            Map<String, Integer> trMap = sortMapByValue(getListBeenCount(trArr));
            machineSummry.put(TYPE_CASIO_TR, MAKER_CASIO + " " + getStringByMap(trMap, SEPARATOR));
        }
        if (zrSet != null && zrSet.size() > 0) {
            Map<String, Integer> zrMap = sortMapByValue(getListBeenCount(zrArr));
            machineSummry.put(TYPE_CASIO_ZR, MAKER_CASIO + " " + getStringByMap(zrMap, SEPARATOR));
        }

        if (otherMap != null && otherMap.size() > 0) {
            // Makers are ordered by their number of rows, not by distinct models. Ties keep
            // HashMap iteration order because Collections.sort is stable.
            Set<Map.Entry<String, List<String>>> otherSet = sortMapBySize(otherMap).entrySet();
            Iterator<Map.Entry<String, List<String>>> entries = otherSet.iterator();
            List<String> otherList = new ArrayList<>();
            while (entries.hasNext()) {
                Map.Entry<String, List<String>> entry = entries.next();
                String key = entry.getKey();
                // A maker string that merely contains CASIO, for example with extra words or
                // padding, is shown under the short CASIO label. Because such strings are separate
                // keys, that label can appear more than once.
                if (key.contains(MAKER_CASIO)) {
                    otherList.add(MAKER_CASIO + " " + getStringByMap(sortMapByValue(getListBeenCount(entry.getValue())), SEPARATOR));
                } else {
                    otherList.add(entry.getKey() + " " + getStringByMap(sortMapByValue(getListBeenCount(entry.getValue())), SEPARATOR));
                }
            }
            // Each group reads "maker m1,m2", and the groups are passed to Utils.join with the
            // same SEPARATOR that is used between models.
            machineSummry.put(TYPE_OTHER, Utils.join(otherList, SEPARATOR));
        }
        return machineSummry;
    }


    /**
     * Counts how often each string occurs. For example, [a, b, a] gives {a=2, b=1}, and the order
     * of the returned HashMap is unspecified.
     */
    private static Map<String, Integer> getListBeenCount(List<String> mList) {
        HashMap<String, Integer> hashMap = new HashMap<>();
        String maker;
        int count;
        for (String aMList : mList) {
            maker = aMList;
            if (hashMap.containsKey(maker)) {
                count = hashMap.get(maker);
                hashMap.put(maker, ++count);
            } else {
                hashMap.put(maker, 1);
            }
        }
        return hashMap;
    }

    /**
     * Sort By Value, descending
     */
    public static Map<String, Integer> sortMapByValue(Map<String, Integer> map) {
        List<Entry<String, Integer>> mapList = new ArrayList<Entry<String, Integer>>(map.entrySet());

        // The entries are copied into a list because a HashMap has no order to sort. Entries with
        // equal counts keep their incoming order.
        Collections.sort(mapList, new Comparator<Entry<String, Integer>>() {
            public int compare(Entry<String, Integer> o1, Entry<String, Integer> o2) {
                return o2.getValue() - o1.getValue();
            }
        });

        // The LinkedHashMap keeps insertion order, which callers iterate to read the most frequent
        // key first.
        Map<String, Integer> result = new LinkedHashMap<String, Integer>();

        for (Entry<String, Integer> entry : mapList) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    /**
     * Sort By List Size, descending
     */
    public static Map<String, List<String>> sortMapBySize(final Map<String, List<String>> map) {
        List<Entry<String, List<String>>> mapList = new ArrayList<Entry<String, List<String>>>(map.entrySet());

        Collections.sort(mapList, new Comparator<Entry<String, List<String>>>() {
            public int compare(Entry<String, List<String>> o1, Entry<String, List<String>> o2) {
                return o2.getValue().size() - o1.getValue().size();
            }
        });
        // As in sortMapByValue, the LinkedHashMap preserves the sorted order. The List values are
        // put into it as they are.
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();

        for (Entry<String, List<String>> entry : mapList) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }


    /**
     * Joins only the keys, in the map's iteration order, and drops the counts. An empty map
     * returns null rather than an empty string.
     */
    private static String getStringByMap(Map<String, Integer> map, String separator) {
        String str = null;

        Set<Entry<String, Integer>> entrySet = map.entrySet();

        if (entrySet.size() <= 0) {
            return null;
        }
        Iterator<Entry<String, Integer>> entries = entrySet.iterator();
        List<String> entryList = new ArrayList<>();
        while (entries.hasNext()) {
            Entry<String, Integer> entry = entries.next();
            entryList.add(entry.getKey());
        }
        str = Utils.join(entryList, SEPARATOR);
        return str;
    }
}
