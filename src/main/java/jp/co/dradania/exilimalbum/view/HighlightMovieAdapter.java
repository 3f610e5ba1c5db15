/*
 * Turns a list of timeline items into one full-size CoffeeMovieBaseView per position, building a
 * new view on every getView call and reusing none. The item's runtime type picks the view class
 * and what it is given: header, detail and footer items get title, count and machine views, photos
 * and movies get their file path, and multi or zenten items are resolved through their Material
 * row. The list and the theme are the shared state, replaced together by setData. isLegalIndex,
 * hasNextView and hasPreView answer index questions against that same list.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieDetail;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieFooter;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieHeader;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhoto;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineZentenItem;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.Material_Table;

/**
 * adapter of Highlight movie
 *
 */
public class HighlightMovieAdapter implements HighlightMovieBaseAdapter<CoffeeMovieBaseView> {

    /**
     * Held by reference, not copied, so later changes the caller makes to the list are seen here;
     * getView, isLegalIndex and hasNextView allow it to be null.
     */
    private ArrayList<EXTimelineItem> mAssetList;
    private Context context;
    /**
     * Passed only to header views; stays 7 until setData supplies another, and views built earlier
     * keep the theme they were given.
     */
    private int themeId = 7;
    public HighlightMovieAdapter(Context context,ArrayList<EXTimelineItem> assets) {
        super();
        this.context = context;
        this.mAssetList = assets;
    }
    /**
     * @param position 要创建的view的位置
     * @return position位置的view
     */
    @Override
    public CoffeeMovieBaseView getView(int position ,boolean isBackground) {
        // Returned as null when the list is null, when position is outside 0..size-1, or when a
        // multi/zenten item has no Material row or its type is not 0 to 3.
        CoffeeMovieBaseView rootView = null;
        if(mAssetList != null
                && position>=0 && position < mAssetList.size()){
            RelativeLayout.LayoutParams lp = null;
            EXTimelineItem exTimelineItem=mAssetList.get(position);
            // Background mode only separates photos and movies from everything else: an EXMovie
            // here gets a photo view built from its file path, where foreground mode gives it a
            // movie view.
            if (isBackground){
                if (exTimelineItem instanceof EXMovie || exTimelineItem instanceof EXPhoto){
                    rootView=new CoffeeMovieItemPhotoView(context);
                    lp=new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    rootView.setLayoutParams(lp);
                    rootView.setResource(mAssetList.get(position).getFilePath());
                    ((CoffeeMovieItemPhotoView) rootView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    rootView.setBackgroundColor(Color.WHITE);
                }else {
                    // Any other item is handed whole to a zenten view, so it has to be an EXAsset
                    // for the cast to hold.
                    rootView=new CoffeeMovieItemZenTenView(context);
                    lp=new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    rootView.setLayoutParams(lp);
                    rootView.setResource((EXAsset)mAssetList.get(position));
                }
            }else {
            // The type checks run in order and the first match wins, so an item that matches
            // several of these classes takes the earliest branch.
            if(exTimelineItem instanceof EXMovieHeader){
                rootView = new CoffeeMovieHeaderView(context);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(lp);
                // Only header views receive themeId; the name and date come from the header item.
                EXMovieHeader exAsset = (EXMovieHeader) mAssetList.get(position);
                ((CoffeeMovieHeaderView) rootView).setTheme(themeId);
                ((CoffeeMovieHeaderView) rootView).init(
                        exAsset.getName(), exAsset.getDate());

            }else if(exTimelineItem instanceof EXMovieDetail){
                rootView = new CoffeeMovieDetailView(context);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(lp);
                // init takes eight positional counts: PhotoNormal, PhotoZentenSyu, PhotoZentenKyu
                // and PhotoMulti, then the same four for movies, so the order must match its
                // parameters.
                EXMovieDetail exMovieDetail = (EXMovieDetail) mAssetList.get(position);
                ((CoffeeMovieDetailView) rootView).init(
                        exMovieDetail.getPhotoNormalCount(), exMovieDetail.getPhotoZentenSyuCount(),
                        exMovieDetail.getPhotoZentenKyuCount(), exMovieDetail.getPhotoMultiCount(),
                        exMovieDetail.getMovieNormalCount(), exMovieDetail.getMovieZentenSyuCount(),
                        exMovieDetail.getMovieZentenKyuCount(), exMovieDetail.getMovieMultiCount()
                );

            }else if(exTimelineItem instanceof EXMovieFooter) {
                rootView = new CoffeeMovieMechineView(context);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(lp);
                // Only the footer's album id is passed on to the machine view.
                EXMovieFooter footer = (EXMovieFooter) mAssetList.get(position);
                ((CoffeeMovieMechineView) rootView).init(footer.getAlbumId());
            }else if (exTimelineItem instanceof EXMovie){
                rootView = new CoffeeMovieItemMovieView(context);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(lp);
                // A movie view gets both the asset and its file path, asset first.
                rootView.setResource((EXAsset)mAssetList.get(position));
                rootView.setResource(mAssetList.get(position).getFilePath());
                rootView.setBackgroundColor(Color.WHITE);
            }else if (exTimelineItem instanceof EXPhoto){
                rootView = new CoffeeMovieItemPhotoView(context);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(lp);
                rootView.setResource(mAssetList.get(position).getFilePath());
                ((CoffeeMovieItemPhotoView) rootView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                rootView.setBackgroundColor(Color.WHITE);
            }else if(exTimelineItem instanceof EXMovieMulti||
                    exTimelineItem instanceof EXPhotoMulti||
                    exTimelineItem instanceof EXPhotoZentenkyu||
                    exTimelineItem instanceof EXMovieZentenkyu||
                    exTimelineItem instanceof EXMovieZentensyu||
                    exTimelineItem instanceof EXMovieZentenkyu){
                // Loads the Material row for the item's material id, read through
                // EXTimelineZentenItem, with a synchronous DBFlow single-row query; querySingle
                // gives null when no row matches.
                Material material_table = SQLite.select().from(Material.class)
                        .where(Material_Table.id.eq(((EXTimelineZentenItem) exTimelineItem).getMaterialId()))
                        .querySingle();
                // With no matching row nothing is built and null is returned.
                if(material_table != null){
                    lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // material type: 0 photo, 1 and 3 zenten, 2 movie
                    switch (material_table.materialTypeId.id){
                        // A photo material is shown from the Material's own path, not the timeline
                        // item's file path.
                        case 0:
                            rootView = new CoffeeMovieItemPhotoView(context);
                            rootView.setLayoutParams(lp);
                            rootView.setResource(material_table.path);
                            ((CoffeeMovieItemPhotoView) rootView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            rootView.setBackgroundColor(Color.WHITE);
                            break;
                        // Types 1 and 3 share the zenten view, which is given the timeline item
                        // itself.
                        case 1:
                        case 3:
                            rootView = new CoffeeMovieItemZenTenView(context);
                            rootView.setLayoutParams(lp);
                            rootView.setResource((EXAsset)mAssetList.get(position));
                            break;
                        // Type 2 is built like a plain movie item, asset then file path; any type
                        // outside 0 to 3 leaves rootView null.
                        case 2:
                            rootView = new CoffeeMovieItemMovieView(context);
                            rootView.setLayoutParams(lp);
                            rootView.setResource((EXAsset)mAssetList.get(position));
                            rootView.setResource(mAssetList.get(position).getFilePath());
                            rootView.setBackgroundColor(Color.WHITE);
                            break;
                    }
                }
            }else {
                // Any item that matches none of the checks above goes to a zenten view, so it must
                // be an EXAsset.
                rootView = new CoffeeMovieItemZenTenView(context);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootView.setLayoutParams(lp);
                rootView.setResource((EXAsset)mAssetList.get(position));
            }
            }
        }
        return rootView;
    }

    /**
     * index is not used; this overload returns what the two-argument getView builds.
     */
    public CoffeeMovieBaseView getView(int position , boolean isBackground, int index) {
        CoffeeMovieBaseView rootView = getView(position,isBackground);
        return rootView;
    }

    /**
     * @return 列表长度
     */
    @Override
    public int getCount() {
        // Reads the list directly, so it needs a non-null list from the constructor or setData.
        return mAssetList.size();
    }
    /**
     * @param assetList 设置列表
     * @param themeId 主题
     */
    @Override
    public void setData(ArrayList<EXTimelineItem> assetList, int themeId) {
        // Swaps the list and the theme together; views already built keep their old content.
        this.mAssetList = assetList;
        this.themeId = themeId;
    }
    /**
     * 判断是否合法的位置序号
     * @param position 要判断的位置
     * @return 返回该位置是否合法
     */
	public boolean isLegalIndex(int position) {
		 // True exactly when getView would get past its bounds check: for a list of 5 items,
		 // positions 0 to 4.
		 boolean isLegal = false;
		 if(mAssetList != null 
				 && position>=0 && position < mAssetList.size()){
			 isLegal = true;
		 }
		return isLegal;
	}

    @Override
    public boolean hasNextView(int position) {
        // True when at least one item follows position: with 5 items, position 3 gives true and 4
        // gives false. The size check keeps an empty list false, since there -2 < 0 - 1 would
        // otherwise pass.
        if (mAssetList != null
                && mAssetList.size() > 0
                && position< mAssetList.size() - 1){
            return true;
        }
	    return false;
    }

    @Override
    public boolean hasPreView(int position) {
        // Only position 0 counts as having no predecessor; the list is not read, so negative or
        // past-the-end positions also return true.
        return position != 0 ;
    }
}
