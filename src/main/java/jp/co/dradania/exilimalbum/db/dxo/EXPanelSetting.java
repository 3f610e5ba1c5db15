package jp.co.dradania.exilimalbum.db.dxo;

/**
 * View angles, origin and scale of one panel, as PanelService saves them. An id of 0 means
 * the panel has no saved row yet, so saving inserts one.
 */
public class EXPanelSetting {

    private int id;
    private int originX;
    private int originY;
    private float scale;
    private float phi;
    private float theta;
    private float fov;
    private float distance;

    public int getId() {
        return id;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getPhi() {
        return phi;
    }

    public void setPhi(float phi) {
        this.phi = phi;
    }

    public float getTheta() {
        return theta;
    }

    public void setTheta(float theta) {
        this.theta = theta;
    }

    public float getFov() {
        return fov;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
