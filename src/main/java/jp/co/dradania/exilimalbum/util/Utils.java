/*
 * Static helpers for an album app: comparing dates by calendar day, joining elements into a
 * string, probing the device and environment (gyroscope, active network, Google Play services,
 * large screen), creating directories, formatting distance and speed text, and building a starting
 * ZentenViewState for a material. The methods share no mutable state; the only field is a constant
 * string that the join helpers return. The two join methods form a chain: the public overload
 * unwraps the Iterable and the private one builds the text. Both view-state builders convert
 * degree constants through angeleToRadians and always set the same distance and field of view.
 */
package jp.co.dradania.exilimalbum.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.co.dradania.exilimalbum.db.dxo.EXAsset.EXAssetType;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial.EXMaterialType;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial.EXZentenDirectionType;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.view.ZentenViewState;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class Utils {

    /**
     * An empty immutable <code>String</code> String: {@value}
     */
    private static final String EMPTY = "";

    /**
     * Each date is loaded into a Calendar from Calendar.getInstance, which uses the default time
     * zone, so two instants are compared by their local day; a null argument throws
     * IllegalArgumentException before any conversion.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * Time of day is ignored: 00:01 and 23:59 on the same local date match. ERA and YEAR must both
     * match, so an equal DAY_OF_YEAR in different years is rejected; each calendar's own fields
     * are read, so calendars in different time zones compare their local dates.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1
                .get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                && (cal1.get(Calendar.DAY_OF_YEAR) == cal2
                        .get(Calendar.DAY_OF_YEAR));
    }

    /**
     * A null iterable gives null, not an empty string; any other iterable is handed to the
     * iterator overload.
     */
    public static String join(Iterable<?> iterable, String separator) {
        return iterable == null ? null : join(iterable.iterator(), separator);
    }

    /**
     * Results by size: a null iterator gives null, no elements give "", and one element gives its
     * toString, with a null element giving "".
     */
    private static String join(Iterator<?> iterator, String separator) {

        //handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return EMPTY;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return toString(first);
        }

        //two or more elements
        StringBuilder buf = new StringBuilder(256); //Java default is 16, probably too small
        if (first != null) {
            buf.append(first);
        }

        // The separator is appended before every element after the first, even a null one, so
        // ["a", null, "b"] with "," gives "a,,b". A null separator joins with nothing between,
        // giving "ab".
        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    /**
     * Maps null to the empty constant so a single null element never prints as "null".
     */
    private static String toString(Object obj) {
        return obj == null ? EMPTY : obj.toString();
    }

    /**
     * Reports true when the sensor service lists at least one gyroscope. A null context throws
     * NullPointerException at the first call.
     */
    public static boolean checkDeviceHaveGyroscope(Context context) {
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> gyroSensorList = sensorManager
                .getSensorList(Sensor.TYPE_GYROSCOPE);
        // A null list is treated the same as an empty one: no gyroscope.
        return gyroSensorList != null ? gyroSensorList.size() > 0 : false;
    }

    /**
     * Makes sure the public album directory from CommonUtil exists; an existing directory is left
     * untouched.
     */
    public static void checkDeviceHaveAlbumDir() {
        String strDir = CommonUtil.getPublicDir();
        createDir(strDir);
    }

    /**
     * Same as the album directory, but for the path CommonUtil gives as the backup directory.
     */
    public static void createDataBaseBackUpDir() {
        String strDir = CommonUtil.getBackupDir();
        createDir(strDir);
    }

    /**
     * mkdirs also creates any missing parent directories. Its boolean result is dropped and this
     * method returns nothing, so callers cannot tell from here whether creation succeeded. If the
     * path already exists, even as a plain file, nothing is done.
     */
    public static void createDir(String strdirString) {
        File dir = new File(strdirString);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * True only when a connectivity service exists, it reports an active network, and that network
     * both says it is connected and is in the CONNECTED state; every other path falls through to
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = new NetworkInfo[1];
            info[0] = connectivity.getActiveNetworkInfo();
            // getActiveNetworkInfo yields null when there is no default network, for example with
            // every radio off, and that case returns false.
            if (info != null && info[0] != null) {
                if (info[0].isConnected()) {
                    if (info[0].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any result code other than SUCCESS, such as services missing, disabled or needing an update,
     * gives false; this only checks and shows no dialog to resolve the problem.
     */
    public static boolean isGooglePlayServiceAvailable(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Takes metres and returns text without a unit. At 1000 or more it switches to kilometres with
     * one decimal, so 1234 gives "1.2". Zero or negative gives "0". Anything between prints the
     * raw double, so 250 gives "250.0". NaN fails both comparisons and prints as "NaN".
     * DecimalFormat uses the default locale, so the kilometre form may use a comma as decimal
     * separator.
     */
    public static String getDistanceString(double distanceM) {
        StringBuilder distanceStr = new StringBuilder();
        if (distanceM >= 1000) {
            double distanceKm = distanceM / 1000.0;
            DecimalFormat df = new DecimalFormat("#0.0");
            distanceStr.append(df.format(distanceKm));
        } else if (distanceM <= 0) {
            distanceStr.append("0");
        } else {
            distanceStr.append(distanceM);
        }
        return distanceStr.toString();
    }

    /**
     * Zero or negative gives "0"; positive speeds get one decimal, so 3.46 gives "3.5" and 0.04
     * gives "0.0". The value is formatted as given, with no unit conversion, and the decimal
     * separator follows the default locale.
     */
    public static String getSpeedString(double speed) {
        String speedStr;
        if (speed <= 0) {
            speedStr = "0";
        } else {
            DecimalFormat df = new DecimalFormat("#0.0");
            speedStr = "" + df.format(speed);
        }
        return speedStr;
    }

    /**
     * Converts degrees to radians as a float, for example -45 to about -0.785 and 180 to about
     * 3.1416.
     */
    private static float angeleToRadians(float angle) {
        return (float) Math.toRadians(angle);
    }

    /**
     * Masks the size bits of screenLayout. LARGE and XLARGE pass because the size constants grow
     * with size; SMALL, NORMAL and UNDEFINED (0) fail.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The angles depend on the asset type and direction, while distance is always 0.3 and fov
     * always 0. An asset type with no branch, a multi asset whose material type does not match, or
     * a direction with no case leaves phi and theta at 0. A null direction throws
     * NullPointerException when switched on, as does a null item.
     */
    public static ZentenViewState getZentenViewStateTimeLine(Material item,
                                                             EXZentenDirectionType zentenDirectionType) {
        ZentenViewState result = new ZentenViewState();
        float phi = 0;
        float distance = 0.3f;
        float theta = 0;
        float fov = 0;

        // The KYU types use a 45 degree pitch here, unlike the 18 degrees of the other builder.
        // For upper and none, photos face 180 degrees.
        if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.PHOTOZENTENKYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-45);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(-45);
                    theta = angeleToRadians(0);
                    break;
                // Lateral gives a level view at 0 for every type, in both builders.
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.MOVIEZENTENKYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-45);
                    theta = angeleToRadians(0);
                    break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(-45);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.PHOTOZENTENSYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-18);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(18);
                    theta = angeleToRadians(0);
                    break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.MOVIEZENTENSYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-18);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(18);
                    theta = angeleToRadians(0);
                    break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.PHOTOMULTI) {
            if (EXMaterialType.getType(item.materialTypeId.id) == EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU) {
                switch (zentenDirectionType) {
                    case ZENTEN_DIRECTION_TYPE_UPPER:
                    case ZENTEN_DIRECTION_TYPE_NONE:
                        phi = angeleToRadians(-18);
                        theta = angeleToRadians(180);
                        break;
                    case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                        phi = angeleToRadians(18);
                        theta = angeleToRadians(0);
                        break;
                    case ZENTEN_DIRECTION_TYPE_LATERAL:
                        phi = angeleToRadians(0);
                        theta = angeleToRadians(0);
                        break;
                }
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.MOVIEMULTI) {
            if (EXMaterialType.getType(item.materialTypeId.id) == EXMaterialType.MATERIAL_TYPE_MOVIE_ZENTENSHU) {
                switch (zentenDirectionType) {
                    case ZENTEN_DIRECTION_TYPE_UPPER:
                    case ZENTEN_DIRECTION_TYPE_NONE:
                        phi = angeleToRadians(-18);
                        theta = angeleToRadians(180);
                        break;
                    case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                        phi = angeleToRadians(18);
                        theta = angeleToRadians(0);
                        break;
                    case ZENTEN_DIRECTION_TYPE_LATERAL:
                        phi = angeleToRadians(0);
                        theta = angeleToRadians(0);
                        break;
                }
            }
        }
        // Phi and theta are passed in radians; -18 degrees arrives as about -0.314.
        result.setPhi(phi);
        result.setDistance(distance);
        result.setTheta(theta);
        result.setFov(fov);
        return result;
    }

    /**
     * Builds the same kind of view state as the timeline variant, with the same defaults and
     * fallbacks. Here every type uses 18 degrees of pitch, so a photo KYU seen from above gets phi
     * of -18 degrees instead of -45. Upper and none give -18 degrees facing 180, and downward
     * gives +18 degrees facing 0.
     */
    public static ZentenViewState getZentenViewState(Material item,
                                                     EXZentenDirectionType zentenDirectionType) {
        ZentenViewState result = new ZentenViewState();
        float phi = 0;
        float distance = 0.3f;
        float theta = 0;
        float fov = 0;

        if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.PHOTOZENTENKYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-18);
                    theta = angeleToRadians(180);
                    break;
                // Photo KYU is the only type whose downward view faces 180 rather than 0 in this
                // builder.
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(18);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.MOVIEZENTENKYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-18);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(18);
                    theta = angeleToRadians(0);
                    break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.PHOTOZENTENSYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-18);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(18);
                    theta = angeleToRadians(0);
                    break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.MOVIEZENTENSYU) {
            switch (zentenDirectionType) {
                case ZENTEN_DIRECTION_TYPE_UPPER:
                case ZENTEN_DIRECTION_TYPE_NONE:
                    phi = angeleToRadians(-18);
                    theta = angeleToRadians(180);
                    break;
                case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                    phi = angeleToRadians(18);
                    theta = angeleToRadians(0);
                    break;
                case ZENTEN_DIRECTION_TYPE_LATERAL:
                    phi = angeleToRadians(0);
                    theta = angeleToRadians(0);
                    break;
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.PHOTOMULTI) {
            if (EXMaterialType.getType(item.materialTypeId.id) == EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU) {
                switch (zentenDirectionType) {
                    case ZENTEN_DIRECTION_TYPE_UPPER:
                    case ZENTEN_DIRECTION_TYPE_NONE:
                        phi = angeleToRadians(-18);
                        theta = angeleToRadians(180);
                        break;
                    case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                        phi = angeleToRadians(18);
                        theta = angeleToRadians(0);
                        break;
                    case ZENTEN_DIRECTION_TYPE_LATERAL:
                        phi = angeleToRadians(0);
                        theta = angeleToRadians(0);
                        break;
                }
            }
        } else if (EXAssetType.getType(item.assetId.assetTypeId.id) == EXAssetType.MOVIEMULTI) {
            if (EXMaterialType.getType(item.materialTypeId.id) == EXMaterialType.MATERIAL_TYPE_MOVIE_ZENTENSHU) {
                switch (zentenDirectionType) {
                    case ZENTEN_DIRECTION_TYPE_UPPER:
                    case ZENTEN_DIRECTION_TYPE_NONE:
                        phi = angeleToRadians(-18);
                        theta = angeleToRadians(180);
                        break;
                    case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                        phi = angeleToRadians(18);
                        theta = angeleToRadians(0);
                        break;
                    case ZENTEN_DIRECTION_TYPE_LATERAL:
                        phi = angeleToRadians(0);
                        theta = angeleToRadians(0);
                        break;
                }
            }
        }
        // Distance and fov are the same fixed values whatever branch ran above.
        result.setPhi(phi);
        result.setDistance(distance);
        result.setTheta(theta);
        result.setFov(fov);
        return result;
    }
}
