package jp.co.dradania.exilimalbum.db.model.service;

import java.util.Arrays;
import java.util.Date;

import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXAssetFactory;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import rx.observers.TestSubscriber;

/**
 * Plain photos made in code and imported as the media scan imports them.
 */
final class Photos {

    static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Asset and material share the id; the photo is shot at the given time.
     */
    static EXAsset photo(int id, long shootingTime) {
        AlbumQuery row = new AlbumQuery();
        row.assetId = id;
        row.materialId = id;
        row.path = "/sdcard/DCIM/P" + id + ".JPG";
        row.shootingTime = new Date(shootingTime);
        row.maker = "CASIO";
        row.model = "EX-FR100";
        row.categoryId = 1;
        row.gpsLat = Double.MAX_VALUE;
        row.gpsLng = Double.MAX_VALUE;
        return EXAssetFactory.assetFromResultDictionary(row);
    }

    static void imported(EXAsset... photos) {
        AssetService.insertAssets(Arrays.asList(photos), new TestSubscriber<Integer>());
    }
}
