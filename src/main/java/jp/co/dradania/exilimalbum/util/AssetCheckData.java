/*
 * Serializable holder of a progress value and an update flag, both filled by the constructor and
 * kept as public fields.
 */
package jp.co.dradania.exilimalbum.util;

import java.io.Serializable;

public class AssetCheckData implements Serializable {
    public int progress;
    public boolean update;
    public AssetCheckData(int progress, boolean update) {
        this.progress = progress;
        this.update = update;
    }
}
