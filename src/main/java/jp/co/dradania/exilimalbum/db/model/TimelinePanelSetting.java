/*
 * Model for timeline_panel_setting rows. The asset, the panel setting and both flags carry
 * DBFlow's NotNull annotation, while the material and album references have none.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class TimelinePanelSetting extends BaseModel{
  public static final String TABLE_NAME = "timeline_panel_setting";

  @NotNull
  public Asset assetId;

  public Material materialId;

  public int panelNo;

  @NotNull
  public PanelSetting panelSettingId;

  public Album albumId;

  @NotNull
  public boolean isUse;

  @NotNull
  public boolean isAuto;
}
