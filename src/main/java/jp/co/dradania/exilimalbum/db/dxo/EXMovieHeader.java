/*
 * Timeline item for the title card that opens the highlight movie, carrying just an album name and
 * date. Every other EXTimelineItem accessor returns a fixed neutral value: null for path,
 * description and asset type, and zero for ids and coordinates. Each selection flag and the GPS
 * flag is false.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.util.Date;

/**
 * Title card at the start of the highlight movie: the album name and date, with no file.
 */
public class EXMovieHeader implements EXTimelineItem {

    private String name;
    private Date date;

    public EXMovieHeader(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public int getTransitionId() {
        return 0;
    }

    @Override
    public String getTransitionDescription() {
        return null;
    }

    @Override
    public boolean isSelectedTimeline() {
        return false;
    }

    @Override
    public boolean isSelectedHighLightMovie() {
        return false;
    }

    @Override
    public boolean isSelectedMapTransformer() {
        return false;
    }

    @Override
    public boolean isGpsAble() {
        return false;
    }

    @Override
    public int getMaterialId() {
        // The material id is -1, while the other ids here are 0.
        return -1;
    }

    /**
     * Code that switches on the asset type must check for null first, since a Java switch on a
     * null enum throws NullPointerException.
     */
    @Override
    public EXAsset.EXAssetType getEXAssetType() {
        return null;
    }

    @Override
    public int getAssetId() {
        return 0;
    }

    @Override
    public int getMachineType() {
        return 0;
    }

    @Override
    public double getLat() {
        return 0;
    }

    @Override
    public double getLng() {
        return 0;
    }
}
