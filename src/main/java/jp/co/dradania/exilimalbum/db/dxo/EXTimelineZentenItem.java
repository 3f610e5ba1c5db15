/*
 * Extends EXTimelineItem with a second file path and makes its implementers Serializable.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.io.Serializable;

public interface EXTimelineZentenItem extends EXTimelineItem, Serializable {

    int getMaterialId();
    int getAssetId();
    String getFilePath2();
}
