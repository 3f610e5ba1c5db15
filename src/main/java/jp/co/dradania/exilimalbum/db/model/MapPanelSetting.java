/*
 * Model for one map panel slot. It holds its album, asset and material as objects, plus the panel
 * number and two flags that the adapter stores as 0 or 1.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * アルバムにおける地図パネル用の情報
 */
public class MapPanelSetting extends BaseModel {
    /**
     * Same table name that the adapter uses in its queries.
     */
    public static final String TB_NAME = "map_panel_setting";
//    アルバムID : Albumテーブル
//    パネルNo
//    アセットID : Assetテーブル
//    モノID : Materialテーブル
//    自動選択フラグ : (true:自動選択 false:手動選択)

    public Integer id;

    public Album albumId;

    public int panelNo;

    @NotNull
    public Asset assetId;

    public Material materialId;

    @NotNull
    public boolean isAuto;

    @NotNull
    public boolean isUse;
}
