/*
 * Stores a few app-wide flags and one timestamp in the default SharedPreferences, each through a
 * static getter and setter that share a key constant. Every method looks the preferences up
 * through App.getInstance(), so that instance must exist before any call. Setters save with
 * commit(), which writes synchronously and so blocks the calling thread. Getters fall back to a
 * per-key default when nothing is stored: false for the transfer and dialog flags, true for the
 * download and availability flags, and zero milliseconds for the check date. The dialog flag is
 * consumed when it is read.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

import jp.co.dradania.exilimalbum.App;

public class EXUserDefault {
    /**
     * 前回確認日を保存するタグ
     */
    public static final String LAST_UPDATE = "LastUpdate";

    /**
     * データ移行済みかを保存するタグ
     */
    public static final String TAG_TRANSFER_DATABASE = "tag_transfer_database";

    /**
     * MTデータのダウンロード処理を実行する
     */
    public static final String TAG_MT_DATA_SHOULD_REQUEST = "tag_mt_data_should_request";

    /**
     * Google Play Serviceが有効か
     */
    public static final String TAG_GOOGLE_PLAY_SERVICE_AVAILABLE = "tag_google_play_service_available";

    /**
     * MTMediaが有効か
     */
    public static final String TAG_MT_AVAILABLE = "mt_available";

    /**
     * 「データ移行ダイアログ」を表示すべきか
     */
    public static final String TAG_SHOULD_SHOW_DATA_TRANSFER_SUCCESS_DIALOG = "tag_should_show_transfer_success_dialog";

    /**
     * 前回確認日を取得
     *
     * @return 前回確認日
     */
    public static Date getLastCheckDate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        // A missing key yields 0, so before any save this returns a Date at the epoch instant
        // rather than null, which compares as far in the past.
        long lastCheckDateMilliSec = preferences.getLong(LAST_UPDATE, 0);
        Date lastUpdate = new Date(lastCheckDateMilliSec);
        return lastUpdate;
    }

    /**
     * 前回確認日を保存
     *
     * @param date 保存する前回確認日
     */
    public static void setLastCheckDate(Date date) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // A null date throws NullPointerException here, before anything is written.
        editor.putLong(LAST_UPDATE, date.getTime());
        // commit() reports a failed write through its boolean result, but the result is dropped,
        // so callers cannot tell.
        editor.commit();
    }

    /**
     * データ移行済みか
     * @return データベース使用可否
     */
    public static boolean isTransferDatabase() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        // Reads false until setTransferDatabase(true) has been stored once.
        return preferences.getBoolean(TAG_TRANSFER_DATABASE, false);
    }

    /**
     * データベース使用可否を保存
     *
     * @param status データベース使用可否
     */
    public static void setTransferDatabase(boolean status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TAG_TRANSFER_DATABASE, status);
        editor.commit();
    }

    /**
     * MTデータをダウンロードすべきか
     *
     * @return 状態
     */
    public static boolean isShouldRequestMtData() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        // Defaults to true, so a fresh install reports that the download should run until
        // setShouldRequestMtData(false) is stored.
        return preferences.getBoolean(TAG_MT_DATA_SHOULD_REQUEST, true);
    }

    /**
     * MTデータをダウンロードするか保存
     *
     * @param status MTデータをダウンロードするか状態
     */
    public static void setShouldRequestMtData(boolean status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TAG_MT_DATA_SHOULD_REQUEST, status);
        editor.commit();
    }

    /**
     * Google Play Service Available
     *
     * @param isAvailable 有効か
     */
    public static void setGooglePlayServiceAvailable(boolean isAvailable) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TAG_GOOGLE_PLAY_SERVICE_AVAILABLE, isAvailable);
        editor.commit();
    }

    /**
     * Reads true when nothing is stored, so availability is assumed until
     * setGooglePlayServiceAvailable(false) has run.
     */
    public static boolean isGooglePlayServiceAvailable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        return preferences.getBoolean(TAG_GOOGLE_PLAY_SERVICE_AVAILABLE, true);
    }

    /**
     * MT Available
     *
     * @param isAvailable 有効か
     */
    public static void setMTAvailable(boolean isAvailable) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TAG_MT_AVAILABLE, isAvailable);
        editor.commit();
    }

    /**
     * Same default-true rule as the Play Service flag; only an explicitly stored false changes the
     * result.
     */
    public static boolean isMTAvailable() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        return preferences.getBoolean(TAG_MT_AVAILABLE, true);
    }

    /**
     * 「データ移行ダイアログ」の表示状態
     * @param shouldShow 表示すべきか
     */
    public static void setShouldShowDataTransferSuccessDialog(boolean shouldShow) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TAG_SHOULD_SHOW_DATA_TRANSFER_SUCCESS_DIALOG, shouldShow);
        editor.commit();
    }

    /**
     * 「データ移行ダイアログ」を表示すべきか（表示すべき場合はフラグを戻す）
     * @return 表示すべきならtrue
     */
    public static boolean isShouldShowDataTransferSuccessDialog() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        // Default false: without an earlier setShouldShowDataTransferSuccessDialog(true) the
        // dialog is never requested.
        boolean showed = preferences.getBoolean(TAG_SHOULD_SHOW_DATA_TRANSFER_SUCCESS_DIALOG, false);
        // Reading true clears the stored flag, so the first call after it is set returns true and
        // every later call returns false until it is set again.
        if (showed) {
            setShouldShowDataTransferSuccessDialog(false);
        }
        return showed;
    }
}
