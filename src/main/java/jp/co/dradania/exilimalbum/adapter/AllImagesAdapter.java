/*
 * Backs a RecyclerView that lists all album items grouped by date: one header row, then for each
 * date group a date row followed by that group's thumbnails. refresh loads the items and the date
 * groups on a new thread. From them it derives each group's item count, the Y offset where each
 * group starts and the total scroll height, then swaps all of them in on the main thread and
 * redraws. getItemViewType, isDateViewType, getRealGroupPosition and getRealDataPosition map
 * adapter positions onto these counts, so the item list must be ordered group by group with sizes
 * matching the counts. getPreviewString and getScrollMaxY serve the computed offsets to the scroll
 * interface.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupDateQuery;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.fragment.EntranceFragment;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;
import jp.co.dradania.exilimalbum.view.AllImagesScrollAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * アルバムリスト画面一覧リストのAdapter
 */
public class AllImagesAdapter extends EntranceAdapter implements AllImagesScrollAdapter {
    /**
     * View types from getItemViewType; TYPE_HEAD is used only for position 0 and is built as a
     * StuffingViewHolder.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEAD = 2;

    /**
     * Thumbnail items, expected in the same order as groups, each group's items contiguous and as
     * many as its count.
     */
    private List<AlbumQuery> albums;
    private List<MaterialGroupDateQuery> groups;
    /**
     * Item count of each date group, indexed like groups; null until the first refresh publishes,
     * and while null every non-header row is treated as normal.
     */
    private int[] groupPositions;

    /**
     * Pixel height of a date row from a dimension resource, added once per group to the scroll
     * height.
     */
    private int dateHeight = 0;
    private int scrollMaxY = 0;
    /**
     * Height of one thumbnail line: screen width / 5, the same value NormalViewHolder gives its
     * image, matching the five-per-line count in refresh.
     */
    private int imgHeight = 200;

    /**
     * Group index to the Y offset where that group begins; e.g. counts [7,3] with imgHeight 216
     * and dateHeight 60 give {0:0, 1:492}.
     */
    private Map<Integer,Integer> mapGroupY = new HashMap<>();
    private ImgOnClickListener onClickListener;

    public AllImagesAdapter(Context context, EntranceFragment.PullRefreshListener pullRefreshListener){
        super(context,pullRefreshListener);
        this.albums = new ArrayList<>();
        this.groups = new ArrayList<>();
        // Both heights are set before refresh because its background computation reads them.
        this.dateHeight = context.getResources().getDimensionPixelOffset(R.dimen.all_images_date_item_height);
        this.imgHeight = Resources.getSystem().getDisplayMetrics().widthPixels/5;
        refresh();
    }


    /**
     * Computes everything into local variables so the fields change only together, on the main
     * thread, followed by notifyDataSetChanged and mListener.onRefreshComplete.
     */
    public void refresh(){
        Observable.create(new Observable.OnSubscribe<Runnable>() {
            @Override
            public void call(Subscriber<? super Runnable> subscriber) {
                final List<AlbumQuery> newAlbums = MaterialService.getAllListForAllImage();
                final List<MaterialGroupDateQuery> newGroups = MaterialService.getGroupByDateForAllImage();

                final int[] newGroupPositions = new int[newGroups.size()];

                int newScrollMaxY = 0;
                final Map<Integer,Integer> newMapGroupY = new HashMap<>();

                if(newGroups != null){
                    int i = 0;
                    for (MaterialGroupDateQuery bean:newGroups){
                        newGroupPositions[i] = bean.count;
                        // Lines of five thumbnails this group needs, e.g. 7 items gives ceil(1.4)
                        // = 2.
                        double line = Math.ceil(newGroupPositions[i]/5d);
                        // Stored before this group's height is added, so the value is where the
                        // group starts.
                        newMapGroupY.put(i,newScrollMaxY);
                        // The compound assignment truncates the double back to int; in the example
                        // 2*216+60 adds 492, and a second group of 3 brings the total to 768.
                        newScrollMaxY += imgHeight*line+dateHeight;
                        i++;
                    }
                }
                final int finalScrollMaxY = newScrollMaxY;

                // The emitted runnable publishes the loaded lists on the main thread.
                subscriber.onNext(new Runnable() {
                    @Override
                    public void run() {
                        albums = newAlbums;
                        groups = newGroups;
                        groupPositions = newGroupPositions;
                        scrollMaxY = finalScrollMaxY;
                        mapGroupY = newMapGroupY;
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Runnable>() {
            @Override
            public void call(Runnable publish) {
                // The fields are swapped before notifyDataSetChanged so every rebind reads the new
                // data.
                publish.run();
                notifyDataSetChanged();
                mListener.onRefreshComplete();
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Any type other than date or normal, in practice TYPE_HEAD, gets the empty stuffing row.
        return viewType == TYPE_DATE ?
                new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_image_date,parent,false)) :
                viewType == TYPE_NORMAL ?
                        new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_image_normal,parent,false)) :
                        new StuffingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.entrance_stuffing, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // Drops the header so positions count from the first date row; TYPE_HEAD has no case and
        // binds nothing.
        position = position -1;
        switch (holder.getItemViewType()){
            case TYPE_DATE:
                // The row index becomes a group index; the top spacer is hidden only on the first
                // date row.
                int i = getRealGroupPosition(position);
                ((DateViewHolder)holder).spTop.setVisibility(position==0?View.GONE:View.VISIBLE);
                if (groups != null && groups.size() > i) {
                    ((DateViewHolder) holder).tvDate.setText(TimeFormatUtil.getFormatedDateByString(groups.get(i).date));
                }
                break;
            case TYPE_NORMAL:
                // Row index minus the date rows before it gives the albums index.
                final int realPosition = getRealDataPosition(position);
                if (albums != null && albums.size() > realPosition) {
                    // Loads the thumbnail from the item's path, center-cropped at 150x150, with
                    // the transformed result cached on disk.
                    Glide.with(((NormalViewHolder) holder).iv.getContext())
                            .load(albums.get(realPosition).path)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .centerCrop()
                            .error(R.drawable.ic_gf_default_photo)
                            .override(150, 150)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // A failed load passes the path to MaterialService.setIsDel;
                                    // returning false still lets Glide show the error drawable.
                                    MaterialService.setIsDel(model);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Returning false leaves Glide to set the image as usual.
                                    return false;
                                }
                            })
                            .into(((NormalViewHolder) holder).iv);

                    ((NormalViewHolder) holder).iv.setTag(R.id.recycler_item_img_tag, realPosition);

                    /** リサイクルのイメージに、マークを表示する。 */
                    int mediaId = albums.get(realPosition).materialTypeId;
                    int assetType = albums.get(realPosition).assettypeId;
                    // The asset type selects the overlay marks; each listed case sets all five
                    // overlay views because holders are reused across items.
                    EXAsset.EXAssetType type = EXAsset.EXAssetType.getType(assetType);
                    switch (type) {
                        //通常写真
                        case PHOTONORMAL:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMask.setVisibility(View.GONE);
                            break;
                        //全周写真
                        case PHOTOZENTENSYU:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        //全天球写真
                        case PHOTOZENTENKYU:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        //連写写真
                        case PHOTOMULTI:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.VISIBLE);
                            // For multi-shot items the mask is shown only when materialTypeId is 1
                            // or 3.
                            if (mediaId == 1
                                    || mediaId == 3) {
                                ((NormalViewHolder) holder).ivMask.setVisibility(View.VISIBLE);
                            } else {
                                ((NormalViewHolder) holder).ivMask.setVisibility(View.GONE);
                            }
                            break;
                        //通常動画
                        case MOVIENORMAL:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMask.setVisibility(View.GONE);
                            break;
                        //全周動画
                        case MOVIEZENTENSYU:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        //全天球動画
                        case MOVIEZENTENKYU:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        case MOVIEMULTI:
                            ((NormalViewHolder) holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder) holder).ivMulch.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder) holder).rlMark.setVisibility(View.VISIBLE);
                            if (mediaId == 1
                                    || mediaId == 3) {
                                ((NormalViewHolder) holder).ivMask.setVisibility(View.VISIBLE);
                            } else {
                                ((NormalViewHolder) holder).ivMask.setVisibility(View.GONE);
                            }
                            break;
                        // Other types leave the overlays as the holder's previous bind set them.
                        default:
                            break;
                    }
                    // The handler is attached only if a listener was set before this bind; it
                    // captures this item so a tap reports its asset type and data.
                    if (onClickListener != null) {
                        final AlbumQuery albumQuery = albums.get(realPosition);
                        ((NormalViewHolder) holder).iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickListener.imgOnClick(albumQuery.assettypeId, albumQuery);
                            }
                        });
                    }
                }
                break;
        }

    }

    @Override
    public int getItemCount(){
        // One header, one row per group and one per item; counts [7,3] with 10 items give 13 rows.
        return albums != null && groups != null ? albums.size()+groups.size()+1 : 0;
    }

    @Override
    public String getPreviewString(float progress) {
        // Fixed fallback, returned unchanged when there are no groups.
        String preview = "2016.06.09";
        int groupSize = groups != null && groups.size()>0 ? groups.size() : 0;
        if (groupSize > 0) {
            if (progress == 0) {
                preview = groups.get(0).date;
            } else {
                // 前回のグループの値を引き継ぐ
                int max = 0;
                for (int i = 0; i<groupPositions.length; i++){

                    try {
                        if (mapGroupY != null && mapGroupY.size() > 0) {
                            // The last group has no upper bound, so any progress past the earlier
                            // groups gets the last date.
                            if (i == (mapGroupY.size() - 1)) {
                                preview = groups.get(groups.size() - 1).date;
                                return preview;
                            }
                            max = mapGroupY.containsKey(i + 1) ? mapGroupY.get(i + 1) : mapGroupY.get(mapGroupY.size() - 1);
                        }
                    } catch (Exception e) {

                    }

                    if (progress < max) {
                        preview = groups.get(i).date;
                        break;
                    }
                }
            }
        }

        return preview;
    }

    @Override
    public int getScrollMaxY() {
        // Total height computed by the latest refresh; 0 before the first one publishes.
        return scrollMaxY;
    }

    @Override
    public int getFooterHeight() {
        // No footer space is added to the scroll range.
        return 0;
    }

    @Override
    public int getItemViewType(int position){
        // Position 0 is the header; other positions are shifted by one before the date check.
        return position == 0 ? TYPE_HEAD : ((groupPositions!=null?isDateViewType(position-1):false)?TYPE_DATE:TYPE_NORMAL);
    }

    /**
     * A date row sits at 0 and right after each group's items and date row: counts [3,2,4] put
     * dates at 0, 4 and 7. The loop skips the last group because its end is the end of the list.
     */
    public boolean isDateViewType(int position) {
        boolean flag = true;
        if (position != 0) {
            flag = false;
            int tmp = 0;
            for (int i = 0; i < groupPositions.length - 1; i++) {
                tmp += groupPositions[i];
                tmp++;
                if (position == tmp) {
                    flag = true;
                    break;
                }

            }
        }

        return flag;
    }

    // グループ<1><1><1><1><group2><1><1><group3><1><1><1><1>
    private int getRealGroupPosition(int position){
        if(position != 0) {
            int tmp = 0;
            for (int i = 0; i < groupPositions.length-1; i++) {
                tmp += groupPositions[i];
                tmp++;
                if (position == tmp) {
                    position = i+1;
                    break;
                }
            }
        } else {
            position = 0;
        }

        return position;
    }

    // <group1><1><1><1><1><group2><1><1>
    private int getRealDataPosition(int position){
        if(groupPositions != null) {
            int tmp = 0;
            for (int i = 0; i < groupPositions.length; i++) {
                tmp += groupPositions[i];
                tmp++;

                if (position < tmp) {
                    position = position -i-1;
                    break;
                }

            }
        }
        return position;
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setImgOnClickListener(ImgOnClickListener listener){
        this.onClickListener = listener;
    }

    public interface ImgOnClickListener {

        /**
         * 写真タップイベント
         *
         * @param assetTypeId 写真のアセット種別
         * @param albumQuery 写真パラメータ
         */
        void imgOnClick(int assetTypeId, AlbumQuery albumQuery);
    }

    /**
     * ButterKnife.bind fills tvDate and spTop through the generated binder.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_date)
        TextView tvDate;

        @Bind(R.id.sp_top)
        Space spTop;

        public DateViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }



    static class NormalViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_img)
        ImageView iv;

        @Bind(R.id.iv_img_mask)
        ImageView ivMask;

        @Bind(R.id.iv_360)
        ImageView iv360;

        @Bind(R.id.iv_mulch)
        ImageView ivMulch;

        @Bind(R.id.iv_movie)
        ImageView ivMovie;

        @Bind(R.id.rl_mark)
        RelativeLayout rlMark;

        public NormalViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Same width / 5 as imgHeight, so refresh's height sum follows the real image height.
            iv.getLayoutParams().height = Resources.getSystem().getDisplayMetrics().widthPixels/5;
        }
    }

    /**
     * Empty header row at adapter position 0 with no views to bind.
     */
    static class StuffingViewHolder extends RecyclerView.ViewHolder {

        public StuffingViewHolder(View itemView){
            super(itemView);
        }
    }
}
