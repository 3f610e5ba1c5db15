/*
 * Base data for one album asset: its id, type, shooting time, material, GPS position, size and
 * camera kind, plus the timeline, highlight-movie and map selection flags and the transition that
 * EXAlbum.initItems writes. One constructor fills it from a database query row, decoding the
 * numeric type through EXAssetType and classifying the camera from maker and model. The other
 * fills it from a photo analysis result.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.util.Date;
import java.util.List;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

/**
 * EXAsset
 * アルバムに登録されたアセット
 */
public abstract class EXAsset {

    /**
     * ハイライトムービーで使用するソースのインデックス
     */
    public int sourceIndex;

    /**
     * AssetType
     * アセット種別
     */
    public EXAssetType assetType;

    /**
     * マルチキャプチャに付与される一意の番号
     */
    public final Long uniqueId;

    /**
     * アセットのID
     */
    public int assetId;

    /**
     * アセットの、写真撮影日時もしくは動画撮影日時。
     */
    public final Date shootingTime;

    /**
     * タイムラインで選択されている場合
     */
    public boolean isSelectedTimeline = false;

    public boolean isSelectedHighLightMovie = false;

    public boolean isSelectedMapTransformer = false;

    /**
     * ムービーの再生開始時間
     */
    public float movieStartTime;

    /**
     * マテリアルID
     */
    public int materialId;

    /**
     * GPS情報(lat)
     */
    public double gpsLat;

    /**
     * GPS情報(lon)
     */
    public double gpsLng;

    /**
     * ハイライトムービーのトランジションID
     */
    public int transition_id;

    /**
     * ハイライトムービーのトランジション説明
     */
    public String transition_description;
    /**
     * EXAsset
     */
    public EXAsset(AlbumQuery q) {
        this.assetId = q.assetId;
        this.shootingTime = q.shootingTime;
        // uniqueId is fixed at 0 here; only the analysis constructor carries the multi-capture
        // number.
        this.uniqueId = 0L;
        // Throws IllegalArgumentException when the stored type id matches no EXAssetType.
        this.assetType = EXAssetType.getType(q.assettypeId);
        this.movieStartTime = q.movieStartTime;
        this.materialId = q.materialId;
        this.gpsLat = q.gpsLat;
        this.gpsLng = q.gpsLng;
        this.width = q.width;
        this.height = q.height;
        this.machineType = checkModel(q.maker, q.model);
    }

    /**
     * 写真解析結果から生成
     *
     * @param summaryInfo 写真解析結果
     */
    public EXAsset(SummaryInfo summaryInfo, int aAssetId, int aMaterialId) {
        // The analysis constructor starts movies at 0, leaves machineType at its default 0 and
        // leaves every selection flag false.
        this.assetId = aAssetId;
        this.shootingTime = summaryInfo.date;
        this.uniqueId  = summaryInfo.multiCapture;
        this.assetType = summaryInfo.getAssetType();
        this.movieStartTime = 0f;
        this.materialId = aMaterialId;
        this.gpsLat = summaryInfo.gpsLat;
        this.gpsLng = summaryInfo.gpsLng;
        this.width = (int)summaryInfo.imageWidth;
        this.height = (int)summaryInfo.imageHeight;
    }

    /**
     * 幅
     */
    public int width;

    /**
     * 高さ
     */
    public int height;

    /**
     * カメラ種別(Fr,Tr,Zr)
     */
    public int machineType;

    /**
     * Returns 4 when maker or model is null or no model substring matches; otherwise it returns 1,
     * 2 or 3 for the first of the three model substrings found. The maker test only opens the way
     * to the model checks, so a matching maker with an unlisted model still gives 4, while a
     * listed model gives its code whatever the maker is.
     */
    private int checkModel(String maker, String model) {
        int ret = 4; // other_camera
        if (maker != null && model != null) {
            String _maker = maker.toUpperCase();
            if (_maker.equalsIgnoreCase("CASIO")
                    || model.contains("EX-FR")
                    || model.contains("EX-TR")
                    || model.contains("EX-ZR")) {
                if (model.contains("EX-FR")) {
                    ret = 1;
                } else if (model.contains("EX-TR")) {
                    ret = 2;
                } else if (model.contains("EX-ZR")) {
                    ret = 3;
                }
            }
        }
        return ret;
    }

    /**
     * アセットの一覧を取得
     *
     * @return ストレージに格納されているアセットのURI
     */
    public List<String> getAssetUris() {
        throw new UnsupportedOperationException();
    }

    public enum EXAssetType {
        PHOTONORMAL(0),  // 通常撮影した写真（１枚）
        PHOTOZENTENSYU(1),  // 半天球撮影の写真
        PHOTOZENTENKYU(2),  // 全天球撮影の写真（１枚）
        PHOTOMULTI(3),  // マルチモーションシャッター
        MOVIENORMAL(4),  // 通常ムービー
        MOVIEZENTENSYU(5),  // 半天球ムービー
        MOVIEZENTENKYU(6),  // 全天球ムービー
        MOVIEMULTI(7);  // マルチモーションムービー
        public int id;

        public int getId() {
            return id;
        }
        EXAssetType(int id) {
            this.id = id;
        }

        /**
         * Scans the eight constants in order; an id outside 0 to 7, such as 8, throws
         * IllegalArgumentException naming the value.
         */
        public static EXAssetType getType(int id) {
            for (EXAssetType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            throw new IllegalArgumentException("value=" + id);
        }
    }
}
