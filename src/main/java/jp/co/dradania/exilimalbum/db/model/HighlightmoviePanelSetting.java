/*
 * Holds one highlight-movie panel row: the album and panel number that its adapter uses as the
 * key, references to an asset, material, panel setting and transition, and an auto flag.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class HighlightmoviePanelSetting extends BaseModel {
    public static final String TABLE_NAME = "highlightmovie_panel_setting";

    public Album albumId;

    public int panelNo;

    @NotNull
    public Asset assetId;

    public Material materialId;

    @NotNull
    public PanelSetting panelSettingId;

    @NotNull
    public HighlightmovieTransition highlightmovieTransitionId;

    @NotNull
    public boolean isAuto;
}
