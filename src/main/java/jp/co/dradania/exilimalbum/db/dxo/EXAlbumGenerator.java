/*
 * Builds a new EXAlbum from a list of assets. SummaryLogic.executeCreateTimeline splits the assets
 * into ordered lists, and the list at index j becomes event group j + 1 of the album.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.util.Date;
import java.util.List;

import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.summary.SummaryLogic;

/**
 * EXAlbumGenerator
 * EXAlbumの生成担当クラス
 */

public class EXAlbumGenerator {

    /**
     * Read once when the class initializes, then post-incremented for each album, so a start value
     * of 10 gives the first album id 10 and the next 11.
     */
    private static int currentAlbumId = AlbumService.getCurrentAlbumId();

    /**
     * createNewAlbumWithAssets
     *
     * @param assets    アセットリスト
     * @param eventDate イベント日付
     *
     * @return EXAlbum
     */
    public static EXAlbum createNewAlbumWithAssets(List<EXAsset> assets, Date eventDate) {
        SummaryLogic logic = new SummaryLogic();
        List<List<EXAsset>> executeCreateTimeline = logic.executeCreateTimeline(assets);
        EXAlbum album = new EXAlbum(eventDate, currentAlbumId++);
        int size = executeCreateTimeline.size();
        for (int j = 0; j < size; j++) {
            List<EXAsset> exAssets = executeCreateTimeline.get(j);
            int i = j + 1;
            for (EXAsset asset : exAssets) {
                album.addAsset(asset, i);
            }
        }
        return album;
    }
}
