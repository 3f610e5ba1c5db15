/*
 * Model for a split_panel_setting row: a panel number within an asset, plus references to a
 * material and a panel setting.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SplitPanelSetting extends BaseModel {
  public static final String TABLE_NAME = "split_panel_setting";

  public Asset assetId;
  public int panelNo;
  public Material materialId;
  public PanelSetting panelSettingId;
}
