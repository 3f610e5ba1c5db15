/*
 * Holds one panel's stored settings as public fields for DBFlow's BaseModel: an id, an integer
 * origin, and float phi, theta, fov, distance and scale values.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PanelSetting extends BaseModel {

    public static final String TABLE_NAME = "panel_setting";

    public Integer id;

    public int originX;

    public int originY;

    public float phi;

    public float theta;

    public float fov;

    public float distance;

    public float scale;

    @Override
    public String toString() {
        return "Phi: " + phi + "  The:  " + theta + "  Fov: " + fov + " Distance: " + distance;
    }
}
