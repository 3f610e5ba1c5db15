/*
 * Keeps the album database in step with the device's MediaStore and builds new asset records from
 * the media files. checkAssetChanges compares the database's path-to-material-id map with
 * getAssetsInDevice. It deletes records whose files are gone and passes only new files to
 * importFromPhotoLibraryInAssets. Each new file is rated into a SummaryInfo and then turned into a
 * standalone material or an asset set. Sets sharing a uniqueId are merged through multiDictionary.
 * The single shared instance holds the id counters, seeded from the database maxima, and every new
 * asset or material id comes from them.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;
import jp.co.dradania.exilimalbum.summary.SummaryLogic;
import jp.co.dradania.exilimalbum.util.MediaUtil;

import rx.Subscriber;

/*
 * デバイスからメディアデータ情報からAsset情報を生成し、MultiAssetの処理を担うクラス
 * */
public class EXPhotoManager {
    private static final String TAG = EXPhotoManager.class.getSimpleName();

    // shared instance
    private static EXPhotoManager sharedInstance = new EXPhotoManager();

    /**
     * Keyed by EXAssetSet.uniqueId. The first set seen for an id stays here, and later sets with
     * that id are merged into it. The shown code never removes entries, so a set registered during
     * an earlier import in the same process is still matched.
     */
    private final Map<Long, EXAssetSet> multiDictionary = new HashMap<>();

    /**
     * Holds the last asset id handed out. Because getNextAssetId pre-increments, a database
     * maximum of 40 makes 41 the first new id.
     */
    private int currentAssetId;
    /**
     * Holds the last material id handed out, advanced the same way by getNextMaterialId.
     */
    private int currentMaterialId;

    // private
    private EXPhotoManager() {
        // Runs once, when the eager sharedInstance is created at class initialisation. Ids issued
        // later therefore build on the database maxima read at that moment.
        initCurrentIds();
    }

    // public
    public static EXPhotoManager getSharedInstance() {
        return sharedInstance;
    }

    /**
     * 現在のAssetID、MaterialIDの初期化
     */
    private void initCurrentIds() {
        currentAssetId = AssetService.getMaxAssetId();
        currentMaterialId = MaterialService.getMaxMaterialId();
    }

    /**
     * デバイスからメディアファイルを取得
     *
     * @param lastCheckDate
     * @return File一覧
     */
    public static List<File> getAssetsInDevice(Date lastCheckDate, boolean isAsc) {
        final Uri mediaUri = MediaStore.Files.getContentUri("external");

        StringBuffer sbSelection = new StringBuffer();
        // add selection
        String condition = String.format(Locale.US, "%1$s in (%2$d , %3$d)",
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

        sbSelection.append(condition);

        // DATE_MODIFIED is stored in seconds while getTime is in milliseconds, hence the division.
        // For example, 90500 ms becomes 90, and only files modified strictly after second 90 pass.
        if (lastCheckDate != null) {
            sbSelection.append(String.format(Locale.US, " and %s > %d",
                    MediaStore.Files.FileColumns.DATE_MODIFIED, lastCheckDate.getTime() / 1000));
        }

        // add Sortorder
        String orderValue = new StringBuilder().append(MediaStore.Files.FileColumns.DATE_MODIFIED)
                .append(isAsc ? " ASC" : " DESC").toString();

        // If the cursor is null the loop is skipped, so the method returns an empty list, never
        // null.
        Cursor cursor = App.getInstance().getContentResolver().query(
                mediaUri, null, sbSelection.toString(),
                null,
                orderValue);

        List<File> assets = new ArrayList<File>();
        if (cursor != null) {

            int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                // Each row is guarded separately: an exception is printed and only that row is
                // skipped.
                try {
                    String path = cursor.getString(columnIndex);
                    // Rows are left out when MediaUtil rejects the path, when the file does not
                    // exist, or when it has zero length.
                    if (!MediaUtil.isMediaFile(path))
                        continue;
                    File file = new File(path);
                    if (file != null && file.exists() && file.length() > 0) {
                        assets.add(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return assets;
    }

    /**
     * Collects every repeat of a path after its first occurrence. removeAll then drops all
     * elements equal to any of those, and File equality compares paths. So a duplicated path loses
     * every copy: [a, b, a] gives [b].
     */
    private static List<File> removeSameAssets(List<File> assets){
        Map<String, Integer> localIdentifierDic = new HashMap<>();
        List<File> removeAssets = new ArrayList<>();

        List<File> resultAssets = new ArrayList<>(assets);

        for(File asset :assets){

            if (localIdentifierDic.containsKey(asset.getPath())){
                removeAssets.add(asset);
                continue;
            }
            localIdentifierDic.put(asset.getPath(), 1);
        }
        resultAssets.removeAll(removeAssets);

        return resultAssets;
    }

    /**
     * アルバムデータに追加・削除があるかのチェック
     */
    public int checkAssetChanges(Subscriber<? super Integer> subscriber) {
        int changedCount = 0;

        Map<String, Integer> localIdentifierDic = AssetService.getLocalIdentifiers();// Map(ファイルパス, 資材ID)  : DBに保存している資材IDリスト
        List<File> assetsInDevice = getAssetsInDevice(null, false);// 写真フォルダの資材リスト

        // With no device files it returns 0 at once, before any database rows are deleted.
        if (assetsInDevice == null || assetsInDevice.size() == 0)
            return 0;
        else if (localIdentifierDic.size() > 0) { // DBとの比較処理を行う

            List<File> assetsInExistDevice = new ArrayList<>(); // 写真フォルダに存在している資材リスト
            List<String> notInDeviceAssetsInDB = new ArrayList<>(); // DBのみに存在しているデータリスト
            List<String> assetsInDevicePathList = new ArrayList<>(); // 写真フォルダの資材パスリスト

            // Each matched path is removed from the map, so after this loop the map holds only
            // database entries with no device file. Every device path is also recorded for the
            // check that follows.
            for (File asset : assetsInDevice) {
                if (localIdentifierDic.containsKey(asset.getPath())) { // DBに存在している資材
                    assetsInExistDevice.add(asset);
                    localIdentifierDic.remove(asset.getPath());
                }
                assetsInDevicePathList.add(asset.getPath());
            }
            // 写真フォルダに存在しない資材
            Set<String> localpaths = localIdentifierDic.keySet();
            for (String path : localpaths) {
                if (!assetsInDevicePathList.contains(path)) { // DBのみに存在している資材: 削除対象
                    notInDeviceAssetsInDB.add(path);
                }
            }

            assetsInDevice.removeAll(assetsInExistDevice); // 写真フォルダ資材リストから、DBに存在する資材を除外してDBに追加必要な資材のみが取得される
            // remove the assets not in device from DB
            if (notInDeviceAssetsInDB.size() > 0) {
                // Example: database {a, b, c} and device {b, c, d, e}. Here a is deleted (count 1)
                // and d and e are imported (count 2), so 3 is returned.
                changedCount += notInDeviceAssetsInDB.size();
                MaterialService.delAllInvalid(notInDeviceAssetsInDB);
            }
            // The same entries by material id, for what delAllInvalid leaves; counted once above.
            if (localIdentifierDic.size() > 0) { // remove the material ids not in device
                removeAssets(localIdentifierDic);
            }
            if (assetsInDevice.size() > 0) {
                changedCount += assetsInDevice.size();
                importFromPhotoLibraryInAssets(assetsInDevice, subscriber);
            }
        } else {
            // With an empty database, every device file is treated as new.
            changedCount += assetsInDevice.size();
            importFromPhotoLibraryInAssets(assetsInDevice, subscriber);
        }

        return changedCount;
    }


    /**
     * Request Assets in Local Photo Library
     */
    private void importFromPhotoLibraryInAssets(List<File> assets, Subscriber<? super Integer> subscriber) {
        // The loop reports only the first half of the progress range, because (n / size * 100) / 2
        // stays below 50. With 4 files, n = 1, 2, 3 give 12, 25, 37. A value of 0 is never sent
        // because lastProgress starts at 0.
        int lastProgress = 0;
        List<EXAsset> exAssets = new ArrayList<>();
        int size = assets.size();
        for (int n = 0; n < size; n++) {
            File asset = assets.get(n);

            try {
                if (asset.exists() && asset.isFile()) {
                    // A file that SummaryLogic returns null for is skipped. A file whose
                    // processing throws is logged and skipped, and the loop continues.
                    SummaryInfo exifreader = SummaryLogic.executeRating(asset);
                    if (exifreader != null) {
                        completeRequestAsset(exifreader, exAssets);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error:" + ex.getMessage());
            }
            int progress = (int) (((float) n / size) * 100) / 2;
            if (progress > lastProgress) {
                subscriber.onNext(progress);
                lastProgress = progress;
            }
        }

        // Everything collected is inserted in one call that gets the same subscriber. The list is
        // cleared afterwards.
        AssetService.insertAssets(exAssets, subscriber);
        exAssets.clear();
    }

    /**
     * 撮影したファイルによってAsset情報を作る
     *
     * @param exifreader SummaryInfo
     */
    private void completeRequestAsset(SummaryInfo exifreader, List<EXAsset> exAssets) {
        // get Asset
        EXAssetSet assetSet = EXAssetFactory.assetSetFromExifReader(exifreader, currentAssetId);


        // A material id is consumed for every file, whichever branch follows. In the set branch,
        // the set and its material are first built with currentAssetId, the last id already
        // issued. checkAssetSet replaces that id only when the set is new.
        int materialId = getNextMaterialId();

        if (assetSet != null) {
            EXMaterial material =
                    EXAssetFactory.materialFromExifReader(exifreader, currentAssetId, materialId);

            // AssetSetにMaterialを追加する
            assetSet.addMaterial(material);

            checkAssetSet(assetSet, material, exAssets);
        } else {
            // AssetSetに該当しない場合、単一のMaterialとして追加する
            EXMaterial material = EXAssetFactory.materialFromExifReader(exifreader, getNextAssetId(), materialId);
            // A file that forms no asset set becomes its own asset, with a freshly issued asset
            // id.
            exAssets.add(material);
        }
    }

    /* ---------------------------------------------------------------------------------------
     * AssetSetに対する処理
     * --------------------------------------------------------------------------------------- */
    private void checkAssetSet(EXAssetSet assetSet, EXMaterial material, List<EXAsset> exAssets) {
        // Holding the lock across the lookup and the put means two callers cannot each register a
        // set for the same uniqueId.
        synchronized (multiDictionary) {
            if (multiDictionary.containsKey(assetSet.uniqueId)) {
                // MultiDictionaryに同UniqueIdに関するAssetSetが存在する場合
                EXAssetSet pairAsset = multiDictionary.get(assetSet.uniqueId);
                // The incoming set is merged into the stored one and not added to exAssets, so
                // only the first set per uniqueId goes on to insertion.
                pairAsset.combineAssetSet(assetSet);
            } else { // 該当するAssetSetが存在しない場合
                // For a new set, both the set and its material get a fresh asset id in place of
                // the provisional currentAssetId.
                int assetId = getNextAssetId();
                assetSet.assetId = assetId;
                material.assetId = assetId;
                multiDictionary.put(assetSet.uniqueId, assetSet);
                exAssets.add(assetSet);

            }
        }
    }

    /**
     * 一括削除
     */
    private void removeAssets(Map<String, Integer> removeAssets) {
        // Only the map's values, the material ids, are used here; the path keys are ignored.
        AssetService.removeMaterialIds(removeAssets.values());
    }

    // private
    private synchronized int getNextAssetId() {
        // Pre-incremented under the manager's own lock, so concurrent callers of this method never
        // receive the same id.
        return ++currentAssetId;
    }

    // private
    private synchronized int getNextMaterialId() {
        return ++currentMaterialId;
    }

}
