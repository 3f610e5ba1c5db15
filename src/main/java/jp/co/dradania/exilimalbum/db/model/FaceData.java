/*
 * Model row for a face: an id, a required smile flag, an integer box given by origin and size,
 * four float values and a Material reference.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class FaceData extends BaseModel{
    public int faceId;
    @NotNull
    public boolean isSmile;
	public int originX;
	public int originY;
	public int width;
	public int height;
	public float theta;
	public float phi;
	public float distance;
	public float fov;
    public Material materialId;
}
