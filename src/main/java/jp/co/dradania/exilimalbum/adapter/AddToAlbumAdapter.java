/*
 * Lists an album's media in a RecyclerView as one header, then for each date group a date row
 * followed by its items, then a footer, and tracks which items the user selects. Flat adapter
 * positions are mapped back to indexes in datas and groups by walking groupPositions, the
 * per-group counts, so every mapping relies on datas being ordered group by group in the same
 * order as groups. Item taps and date-row checkbox taps both go through changeSelectList, which
 * keeps selects, the group checkboxes and the SelectedListener in step. The constructor also
 * precomputes each group's top Y and the total scroll height so scroll previews can name the date
 * under a given offset.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;
import jp.co.dradania.exilimalbum.view.AllImagesScrollAdapter;

/**
 * 全部图片分天显示的适配器
 */
public class AddToAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AllImagesScrollAdapter{

    /**
     * The four row kinds: position 0 is the header, the last position is the footer, and between
     * them each group contributes one date row followed by its item rows.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEAD = 2;
    public static final int TYPE_FOOTER = 3;

    /**
     * Date groups with their item count and group checkbox state; the index arithmetic below
     * relies on datas listing items group by group in this same order.
     */
    private List<MaterialGroupDateQuery> groups;
    /**
     * Item count of each group, copied from groups in the constructor; stays null when groups is
     * null, which getItemViewType checks.
     */
    private int[] groupPositions;
    private int dateHeight = 0;
    private int scrollMaxY = 0;
    /**
     * Height of one image row; the constructor replaces the default with a fifth of the screen
     * width, the same height NormalViewHolder gives each image.
     */
    private int imgHeight = 200;
    private int footerHeihgt = 0;

    /**
     * Group index to the Y offset of that group's date row, measured from the top of the first
     * group.
     */
    private Map<Integer, Integer> mapGroupY = new HashMap<Integer, Integer>();
    private List<AlbumQuery> datas = new ArrayList<AlbumQuery>();

    /**
     * Indexes into datas of the selected items, kept without duplicates in the order they were
     * selected.
     */
    private List<Integer> selects = new ArrayList<>();

    /**
     * For example counts 3 and 2 give [[0,1,2],[3,4]]; changeSelectList tests each list against
     * selects to decide the group checkbox.
     */
    private List<List<Integer>> groupIds = new ArrayList<>(); //每组包含的数据位置

    private SelectedListener selectedListener;

    /**
     * Told after every selection change whether at least one item is selected.
     */
    public interface SelectedListener{
        public void selected(boolean isSelected);
    }

    /**
     * Returns the date of the group under scroll offset nowY: with groups at Y 0, 500 and 900, a
     * nowY of 600 passes group 0 (not below 500) and stops at group 1 (below 900). Without groups
     * it returns the fixed placeholder string.
     */
    @Override
    public String getPreviewString (float nowY){
        String str = "2016.06.09";
        if (groups != null && groups.size() > 0) {
            if (nowY == 0){
                str = groups.get(0).date;
            }else{//nowY小于下一组的Y坐标时读取该组对应的日期
                for (int i = 0; i < groupPositions.length; i++){
                    Integer y = mapGroupY.get(i+1);
                    // mapGroupY has no key past the last group, so a null marks the last group and
                    // it is taken whatever nowY is.
                    if (y == null || nowY < y){//最后一组没有下一组
                        str = groups.get(i).date;
                        break;
                    }
                }
            }
        }
        return str;
    }

    /**
     * Sum of the heights of all date and image rows as computed in the constructor.
     */
    public int getScrollMaxY() {
        return scrollMaxY;
    }

    @Override
    public int getFooterHeight() {
        return footerHeihgt;
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public AddToAlbumAdapter(Context context, int clickedAlbumId) {

        // Loads every item and the date groups for the album id; the rest of the adapter treats
        // datas as the groups' items laid end to end.
        datas = MaterialService.getAllList(clickedAlbumId);
        groups = MaterialService.getGroupByDate(clickedAlbumId);

        dateHeight = context.getResources().getDimensionPixelOffset(R.dimen.all_images_date_item_height);
        // Matches the height NormalViewHolder sets on each image, so the computed offsets follow
        // the laid-out rows.
        imgHeight = Resources.getSystem().getDisplayMetrics().widthPixels / 5;
        footerHeihgt = context.getResources().getDimensionPixelOffset(R.dimen.add_album_footer_height);
        scrollMaxY = footerHeihgt;//尾部

        if (groups != null) {
            groupPositions = new int[groups.size()];
            int i = 0;
            int allCount = 0;//已处理的数据总数
            // When groups exist the footer height set above is dropped and the total is rebuilt
            // from the groups alone.
            scrollMaxY = 0;//初始值 = 0
            for (MaterialGroupDateQuery bean : groups) {
                groupPositions[i] = bean.count;
                int mod = groupPositions[i] % 5;
                // Rows needed for the group, rounding up: 7 items give 7/5 = 1 full row plus 1 for
                // the remainder 2, so 2 rows, and the group adds 2 * imgHeight + dateHeight to
                // scrollMaxY.
                int groupLine = (groupPositions[i]/5) + (mod > 0 ? 1 : 0);
                mapGroupY.put(i, scrollMaxY);//TYPE_DATE对应的Y轴高度;i从0开始:0
                scrollMaxY +=  imgHeight * groupLine + dateHeight;//TYPE_NORMAL对应的Y轴高度
                i++;

                List<Integer> list = new ArrayList<>();
                // Records the contiguous datas indexes of this group, offset by the items of
                // earlier groups.
                for (int j = 0; j < bean.count; j++){
                    list.add(j + allCount);
                }
                allCount += bean.count;
                groupIds.add(list);
            }
        }
    }

    /**
     * Maps selected indexes to their items in selection order; indexes refer to datas as loaded in
     * the constructor.
     */
    public List<AlbumQuery> getSelect() {
        List<AlbumQuery> selected = new ArrayList<>();
        for (Integer integer : selects) {
            selected.add(datas.get(integer));
        }

        return selected;
    }

    /**
     * Any view type other than date, normal or header inflates the footer.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_DATE ? new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_image_date, parent, false))
                : (viewType == TYPE_NORMAL ? new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_image_normal, parent, false))
                : (viewType == TYPE_HEAD ? new StuffingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.entrance_stuffing, parent, false))
                : new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_album_footer_empty_view, parent, false))));
    }

    /**
     * After the header is dropped, listPosition counts date and item rows together: with group
     * counts 3 and 2, listPosition 0 is group 0's date, 1 to 3 its items, 4 group 1's date and 5
     * to 6 its items.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {
        listPosition--;//去掉头部
        switch (holder.getItemViewType()) {
            case TYPE_DATE:
                ((DateViewHolder) holder).space.setVisibility(listPosition==0?View.GONE:View.VISIBLE);
                // Group index of this date row; kept final so the click listener below can use it.
                final int realPosition = getRealGroupPosition(listPosition);
                final int vPosition = listPosition;

                if (groups != null && groups.size() > realPosition) {
                    ((DateViewHolder) holder).tvDate.setText(TimeFormatUtil.getFormatedDateByString(groups.get(realPosition).date));
                    ((DateViewHolder) holder).cb.setChecked(groups.get(realPosition).isCheck);
                    ((DateViewHolder) holder).cb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the new checkbox state and copies it to every item of the
                            // group.
                            groups.get(realPosition).isCheck = ((DateViewHolder) holder).cb.isChecked();
                            int count = groups.get(realPosition).count;
                            for (int i = 0; i < count; i++){
                                // Items before this group equal the date-row position minus the
                                // date rows before it: for group 1 at listPosition 4, 4 - 1 = 3,
                                // so its items are datas 3 and 4.
                                int dataRealPosition = vPosition - realPosition + i;//数据的位置
                                boolean isChecked = ((DateViewHolder) holder).cb.isChecked();
                                datas.get(dataRealPosition).isCheck = isChecked;
                                // Adapter position of the item adds one for the header and one for
                                // the date row, so group 1's first item is 4 + 1 + 0 + 1 = 6.
                                notifyItemChanged(vPosition + 1 + i + 1);//组内详情的位置

                                // Passes false so group flags are not recomputed; this group's
                                // flag was already set from the checkbox.
                                changeSelectList(isChecked, dataRealPosition, false);
                            }
                        }
                    });
                }
                break;


            case TYPE_NORMAL:
                // Converts the row position to a datas index by subtracting the date rows up to
                // and including its own group.
                final int realPositionNormal = getRealDataPosition(listPosition);
                if (datas != null && datas.size() > realPositionNormal) {
                    // Loads the thumbnail center-cropped and scaled to 150 by 150 pixels, caching
                    // the transformed result on disk.
                    Glide.with(((NormalViewHolder)holder).iv.getContext()).load(datas.get(realPositionNormal).path)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .centerCrop()
                            .error(R.drawable.ic_gf_default_photo)
                            .override(150, 150)//尺寸限制为150*150
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    MaterialService.setIsDel(model);//加载失败时标记对应素材已删除
                                    // Returning false lets Glide carry on with its default failure
                                    // handling, which shows the error drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(((NormalViewHolder)holder).iv);
                    ((NormalViewHolder) holder).iv.setTag(R.id.recycler_item_img_tag, realPositionNormal);
                    final int materialTypeId = datas.get(realPositionNormal).materialTypeId;
                    int type = datas.get(realPositionNormal).assettypeId;
                    EXAsset.EXAssetType assetType = EXAsset.EXAssetType.getType(type);
                    // Each listed case sets all five overlay views, so a recycled holder keeps no
                    // overlays from the item it showed before.
                    switch (assetType) {

                        case PHOTONORMAL:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMask.setVisibility(View.GONE);
                            break;
                        case PHOTOZENTENSYU:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        case PHOTOZENTENKYU:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        case PHOTOMULTI:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.VISIBLE);
                            // Multi assets show the mask only when materialTypeId is 1 or 3.
                            if (materialTypeId == 1 || materialTypeId == 3){
                                ((NormalViewHolder)holder).ivMask.setVisibility(View.VISIBLE);
                            } else {
                                ((NormalViewHolder)holder).ivMask.setVisibility(View.GONE);
                            }
                            break;
                        case MOVIENORMAL:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMask.setVisibility(View.GONE);
                            break;
                        case MOVIEZENTENSYU:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        case MOVIEZENTENKYU:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMask.setVisibility(View.VISIBLE);
                            break;
                        case MOVIEMULTI:
                            ((NormalViewHolder)holder).iv360.setVisibility(View.GONE);
                            ((NormalViewHolder)holder).ivMulch.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).ivMovie.setVisibility(View.VISIBLE);
                            ((NormalViewHolder)holder).rlMark.setVisibility(View.VISIBLE);
                            if (materialTypeId == 1 || materialTypeId == 3){
                                ((NormalViewHolder)holder).ivMask.setVisibility(View.VISIBLE);
                            } else{
                                ((NormalViewHolder)holder).ivMask.setVisibility(View.GONE);
                            }
                            break;
                    }
                    ((NormalViewHolder) holder).ivCheck.setVisibility(datas.get(realPositionNormal).isCheck? View.VISIBLE  : View.GONE);
                    ((NormalViewHolder) holder).iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles from what the icon currently shows and stores the result in
                            // the item.
                            datas.get(realPositionNormal).isCheck = !( ((NormalViewHolder) holder).ivCheck.getVisibility() == View.VISIBLE);
                            ((NormalViewHolder) holder).ivCheck.setVisibility(datas.get(realPositionNormal).isCheck? View.VISIBLE  : View.GONE );
                            // Passes true so every group checkbox is recomputed, since selecting
                            // one item can complete or break its group.
                            changeSelectList(datas.get(realPositionNormal).isCheck , realPositionNormal, true);// 非组内详情的位置
                        }
                    });
                }
                break;
        }
    }

    /**
     * One row per item and per group plus the header and footer; with no data or no groups the
     * list is empty.
     */
    @Override
    public int getItemCount() {
        int num = 0;
        if (datas != null && groups != null)
            num = datas.size() + groups.size() + 2;
        return num;
    }

    /**
     * The parameter is an adapter position, not a view type; date rows are found after subtracting
     * the header.
     */
    @Override
    public int getItemViewType(int viewType) {
        int type = 0;
        if (viewType == 0){//头
            type = TYPE_HEAD;
        } else if (viewType == getItemCount() - 1) {//尾
            type = TYPE_FOOTER;
        } else if (groupPositions != null && isDateViewType(viewType-1)) {//各个分段第二（TYPE_DATE）
            type = TYPE_DATE;
        } else {
            type = TYPE_NORMAL;//各个分段第三（TYPE_NORMAL）
        }
        return type;
    }

    /**
     * 输入位置是显示日期还是图片的判断 类型：TYPE_DATE.
     */
    public boolean isDateViewType(int viewType) {
        if (viewType == 0){
            return true;//第一条位置是日期
        }
        int firstType = 0;
        // Adds each group's size plus its date row to reach the next group's date position: with
        // counts 3 and 2 the date rows are 0 and 4. The last group is skipped since no date row
        // follows it.
        for (int i = 0; i < groupPositions.length - 1; i++) {
            firstType += (groupPositions[i] + 1);
            if (viewType == firstType){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取组在真实数据中的位置
     */
    private int getRealGroupPosition(int formatPosition) {
        if (formatPosition == 0){
            return 0;//第一条位置是日期
        }
        int firstType = 0;
        // Same walk as isDateViewType, returning the index of the group whose date row is at
        // formatPosition; position 4 with counts 3 and 2 gives group 1.
        for (int i = 0; i < groupPositions.length-1; i++) {
            firstType += (groupPositions[i] + 1);
            if (formatPosition == firstType){
                return i + 1;
            }
        }
        // A position that is not a date row comes back unchanged.
        return formatPosition;
    }

    /**
     * 获取组内具体数据在真实数据中的位置
     */
    private int getRealDataPosition(int formatPosition) {
        int realPosition = formatPosition;
        int firstType = 0;
        // Finds the first group whose rows end after formatPosition and subtracts the i + 1 date
        // rows through it: with counts 3 and 2, position 5 fails group 0's bound 4, falls under
        // group 1's bound 7 and maps to 5 - 2 = 3.
        for (int i = 0; i < groupPositions.length; i++) {
            firstType += (groupPositions[i] + 1);
            if (formatPosition < firstType) {
                realPosition = formatPosition - (i + 1);
                break;
            }
        }
        // A position past every group comes back unchanged.
        return realPosition;
    }

    /**
     * Adds or removes one datas index in selects, optionally recomputes all group checkboxes, then
     * reports whether anything stays selected.
     */
    private void changeSelectList(boolean add, int listPosition , boolean isNeedChangeGroupCheck) {
        if (add){
            if (!selects.contains(listPosition)) {
                selects.add(listPosition);
            }
        } else {
            if (selects.contains(listPosition)){
                // Wraps in Integer so List.remove removes the value rather than the element at
                // that index.
                selects.remove(Integer.valueOf(listPosition));
            }
        }

        if (isNeedChangeGroupCheck){//点击的不是组内的cb
            int i = 0;
            for (List<Integer> list : groupIds) {
                // A group is checked when all its indexes are selected; a group with no items
                // counts as checked, since containsAll of an empty list is true.
                groups.get(i).isCheck = selects.containsAll(list);
                i++;
            }
            notifyGroupCheck();//组cb状态改变
        }

        if (selectedListener != null) {
            selectedListener.selected(selects.size() > 0);
        }
    }

    /**
     * Redraws every date row: the first sits at adapter position 1 after the header, and each next
     * one lies its group's count plus one further on, e.g. 1 and 5 for counts 3 and 2.
     */
    private void notifyGroupCheck(){
        int index = 1;//从1开始（头是0）
        for (int i : groupPositions) {
            notifyItemChanged(index);
            index += (i+1);//下一组日期的位置
        }
    }

    /**
     * Footer row with no bound data.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row at position 0; it only sets the background color of its entrance_stuffing view.
     */
    static class StuffingViewHolder extends RecyclerView.ViewHolder{
        public StuffingViewHolder(View root) {
            super(root);
            root.findViewById(R.id.entrance_stuffing).setBackgroundResource(jp.co.dradania.exilimalbum.R.color.colorPrimaryAlphaBase);
        }
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.cb)
        CheckBox cb;
        @Bind(R.id.sp_top)
        Space space;

        public DateViewHolder(View root) {
            super(root);
            ButterKnife.bind(DateViewHolder.this,root);
            // Forces the group checkbox visible whatever the layout's default.
            cb.setVisibility(View.VISIBLE);
        }
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {    
        @Bind(R.id.iv_img)
        ImageView iv;
        @Bind(R.id.iv_360)
        ImageView iv360;
        @Bind(R.id.iv_mulch)
        ImageView ivMulch;
        @Bind(R.id.iv_movie)
        ImageView ivMovie;
        @Bind(R.id.rl_mark)
        RelativeLayout rlMark;
        @Bind(R.id.iv_check)
        ImageView ivCheck;
        @Bind(R.id.iv_img_mask)
        ImageView ivMask;
        


        public NormalViewHolder(View root) {
            super(root);
            ButterKnife.bind(NormalViewHolder.this,root);
            // Sets the image height to a fifth of the screen width, the same imgHeight the adapter
            // uses for its Y offsets.
            iv.getLayoutParams().height = Resources.getSystem().getDisplayMetrics().widthPixels / 5;
        }
    }
}
