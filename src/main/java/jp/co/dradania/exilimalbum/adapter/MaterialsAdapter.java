/*
 * Feeds a RecyclerView grid with an album's timeline items and tracks which of them the user has
 * checked, keeping a separate selection for each tab. Adapter position 0 is a blank cell the
 * height of the action bar, the positions after it show album items from index 0 on, and the last
 * one or two positions are blank filler and a 600-pixel footer. The bound image views report taps
 * through two listener calls: onPreCheckedChange toggles the check, refuses it with a dialog, or
 * hands the item to TurnToDetailPageCallBack, and checkedChange edits checkedPositionList and
 * re-runs checkCanSelected, which turns selection off once the weighted count or the per-type
 * limits are reached. setTab moves the active selection in and out of the per-tab lists, and reset
 * or refresh rebuilds every list from the album's own selected flags.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.dialog.MyAlertDialog;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAssetSet;
import jp.co.dradania.exilimalbum.db.dxo.EXFooter;
import jp.co.dradania.exilimalbum.db.dxo.EXHeader;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhoto;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.view.coffee.MaterialItemHeaderView;
import jp.co.dradania.exilimalbum.view.coffee.MaterialItemImageView;
import jp.co.dradania.exilimalbum.view.coffee.MaterialItemView;

public class MaterialsAdapter extends RecyclerView.Adapter<MaterialsAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the three STUFFING types are blank cells that bind no data.
     */
    public static final int VIEW_TYPE_HEADER_STUFFING = 0;
    public static final int VIEW_TYPE_FOOTER_STUFFING = 1;
    public static final int VIEW_TYPE_ITEM_STUFFING = 2;
    public static final int VIEW_TYPE_ITEM_HEADER = 3;
    public static final int VIEW_TYPE_ITEM_PHOTO = 4;
    public static final int VIEW_TYPE_ITEM_MOVIE = 5;
    public static final int VIEW_TYPE_ITEM_PHOTO_ZENTENKYU = 6;
    public static final int VIEW_TYPE_ITEM_PHOTO_ZENTENSYU = 7;
    public static final int VIEW_TYPE_ITEM_PHOTO_MULTI = 8;
    public static final int VIEW_TYPE_ITEM_MOVIE_ZENTENKYU = 9;
    public static final int VIEW_TYPE_ITEM_MOVIE_ZENTENSYU = 10;
    public static final int VIEW_TYPE_ITEM_MOVIE_MULTI = 11;

    /**
     * Tab codes held in tab_position; ANIM, TIMELINE and MAP each keep a saved selection list,
     * while DETAIL has none and turns on delete mode in the bound image views.
     */
    public static final int TAB_IS_ANIM = 1;
    public static final int TAB_IS_TIMELINE = 2;
    public static final int TAB_IS_MAP = 3;
    public static final int TAB_IS_DETAIL = 4;

    private static final String TAG = MaterialsAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * Column count of the grid; getItemCount uses it as a divisor, so it must not be zero.
     */
    private final int mSpanCount;
    private final View.OnClickListener mListener;
    /**
     * Read once from the theme's actionBarSize in the constructor and used as the height of the
     * blank cell at position 0.
     */
    private final int mHeaderHeight;
    private EXAlbum mAlbum;
    /**
     * Album items except footers; its size is the last adapter position mapped to an album item,
     * and positions past it up to the footer are blank cells.
     */
    private List<EXTimelineItem> mTimelineItems = new ArrayList<>();
    private TurnToDetailPageCallBack turnToDetailPageCallBack;
    private SelectListener selectListener;
    private boolean isFullScreen;

    /**
     * Album indices, each one less than its adapter position, checked on the active tab; every
     * bind, count and limit check reads this list.
     */
    private List<Integer> checkedPositionList = new ArrayList<>();
    /**
     * Saved selections of the three tabs that keep one; setTab copies checkedPositionList into the
     * outgoing tab's list and loads the incoming tab's list back.
     */
    private List<Integer> timeLineCheckedList = new ArrayList<>();
    private List<Integer> animCheckedList = new ArrayList<>();
    private List<Integer> mapCheckedList = new ArrayList<>();

    /**
     * Starts on the timeline tab, which is why the constructor puts timeline-selected items
     * straight into checkedPositionList.
     */
    private int tab_position = TAB_IS_TIMELINE;

    /**
     * Limits on the weighted total from checkSize, one per tab; setCanSeleted compares them with
     * the plain size of the saved list instead.
     */
    private static final int HIGH_LIGHT_MOVIE_MAX_SELECT = 21;
    private static final int TIME_LINE_MAX_SELECT = 21;
    private static final int MAP_TRANSFORMER_MAX_SELECT = 21;
    /**
     * canSeleted says whether items may be checked now and is passed to each bound view; canJump
     * lets a tap open the detail page and is set opposite to canSeleted by setCanSeleted.
     */
    private boolean canSeleted = false;
    private boolean canJump = true;
    private boolean isDeleteMode = false;
    /**
     * Per-type limits that checkSelectDataType applies to its normal movie, movie and photo
     * counters.
     */
    private static final int TS_NORMAL_MOVIE_MAX = 3;
    private static final int TS_MOVIE_MAX = 3;
    private static final int TS_PHOTO_MAX = 7;

    /**
     * Only notifies on a real change; in full screen getItemCount returns zero, so the grid
     * empties and fills again when full screen is turned off.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        if (this.isFullScreen != isFullScreen) {
            this.isFullScreen = isFullScreen;
            notifyDataSetChanged();
        }
    }

    /**
     * Takes the album's current selected flags as the starting selections. Timeline selections go
     * straight into checkedPositionList because the adapter starts on the timeline tab, so
     * timeLineCheckedList stays empty until setTab saves into it or reset rebuilds it.
     */
    public MaterialsAdapter(Context context, int spanCount, EXAlbum album
            , View.OnClickListener listener) {
        mContext = context;
        mSpanCount = spanCount;
        mAlbum = album;
        isFullScreen = false;
        // Footers are left out so the size of mTimelineItems counts only cells that show album
        // content.
        for (EXTimelineItem item : album.getAllItems()) {
            if (item instanceof EXFooter) continue;
            mTimelineItems.add(item);
        }
        // The loop runs over getAllCount, which includes footers, so the stored values are album
        // indices matching getItem rather than positions within mTimelineItems.
        int count = album.getAllCount();
        for (int i = 0; i < count; i++) {
            EXTimelineItem item = album.getItem(i);
            if (item.isSelectedTimeline()) {
                checkedPositionList.add(i);
            }
            if (item.isSelectedHighLightMovie()) {
                animCheckedList.add(i);
            }
            if (item.isSelectedMapTransformer()) {
                mapCheckedList.add(i);
            }
        }
        mListener = listener;
        // obtainStyledAttributes returns a TypedArray that is recycled after the single read; if
        // the theme lacks the attribute the height falls back to 0.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        mHeaderHeight = (int) ta.getDimension(0, 0);
        ta.recycle();
    }

    /**
     * Empties the shown list and every selection list; unlike reset it neither reloads from the
     * album nor notifies the RecyclerView.
     */
    public void clear() {
        checkedPositionList.clear();
        mTimelineItems.clear();
        animCheckedList.clear();
        timeLineCheckedList.clear();
        mapCheckedList.clear();

    }

    /**
     * Swaps in a new album and rebuilds all lists from it through reset.
     */
    public void refresh(EXAlbum albumNew) {
        this.mAlbum = albumNew;
        reset();
    }

    /**
     * Rebuilds every list from mAlbum's selected flags, then loads the active tab's list into
     * checkedPositionList. Clearing first keeps indices from the previous album out of the new
     * lists.
     */
    public void reset() {
        checkedPositionList.clear();
        mTimelineItems.clear();
        animCheckedList.clear();
        timeLineCheckedList.clear();
        mapCheckedList.clear();

        for (EXTimelineItem item : mAlbum.getAllItems()) {
            if (item instanceof EXFooter) continue;
            mTimelineItems.add(item);
        }
        int count = mAlbum.getAllCount();
        for (int i = 0; i < count; i++) {
            EXTimelineItem item = mAlbum.getItem(i);
            if (item.isSelectedHighLightMovie()) {
                animCheckedList.add(i);
            }
            if (item.isSelectedTimeline()) {
                timeLineCheckedList.add(i);
            }
            if (item.isSelectedMapTransformer()) {
                mapCheckedList.add(i);
            }
        }

        // On the detail tab none of the cases matches, so nothing starts checked there.
        switch (tab_position) {
            case TAB_IS_ANIM:
                checkedPositionList.addAll(animCheckedList);
                break;
            case TAB_IS_TIMELINE:
                checkedPositionList.addAll(timeLineCheckedList);
                break;
            case TAB_IS_MAP:
                checkedPositionList.addAll(mapCheckedList);
                break;
        }
        // One full notify, since item count, view types and check marks may all have changed.
        notifyDataSetChanged();
    }

    /**
     * Turns checked album indices into materials in the order they were checked. A single
     * EXMaterial adds itself, each of the four group types adds every entry of its material list,
     * and an item of any other class adds nothing. Example: a checked EXMaterial plus an
     * EXPhotoMulti holding three materials gives a list of four.
     */
    public List<EXMaterial> getCheckedDatas() {
        List<EXMaterial> list = new ArrayList<>();
        for (Integer index : checkedPositionList) {
            EXTimelineItem item = mAlbum.getItem(index);
            if (item instanceof EXMaterial) {
                list.add((EXMaterial) item);
            } else if (item instanceof EXPhotoZentenkyu) {
                EXPhotoZentenkyu photo = (EXPhotoZentenkyu) item;
                List<EXMaterial> tempPhotos = photo.getMaterialList();
                for (EXMaterial temp : tempPhotos) {
                    list.add(temp);
                }
            } else if (item instanceof EXPhotoMulti) {
                EXPhotoMulti photo = (EXPhotoMulti) item;
                List<EXMaterial> tempPhotos = photo.getMaterialList();
                for (EXMaterial temp : tempPhotos) {
                    list.add(temp);
                }
            } else if (item instanceof EXMovieZentenkyu) {
                EXMovieZentenkyu photo = (EXMovieZentenkyu) item;
                List<EXMaterial> tempPhotos = photo.getMaterialList();
                for (EXMaterial temp : tempPhotos) {
                    list.add(temp);
                }
            } else if (item instanceof EXMovieMulti) {
                EXMovieMulti photo = (EXMovieMulti) item;
                List<EXMaterial> tempPhotos = photo.getMaterialList();
                for (EXMaterial temp : tempPhotos) {
                    list.add(temp);
                }
            }
        }
        return list;
    }

    /**
     * Counts what would stay checked if the item at adapter position postion were unchecked,
     * comparing album index postion - 1. A plain material counts one; a group counts two when it
     * holds two or more materials, else one. Example: checked items are a material, an
     * EXMovieMulti with three materials and the item being unchecked, giving 1 + 2 = 3.
     */
    public int getCheckedDataSize(int postion) {
        int size = 0;
        for (int i = 0; i < checkedPositionList.size(); i++) {
            if (postion - 1 != checkedPositionList.get(i)) {
                EXTimelineItem item = mAlbum.getItem(checkedPositionList.get(i));
                if (item instanceof EXMaterial) {
                    size++;
                } else if (item instanceof EXPhotoZentenkyu) {
                    EXPhotoZentenkyu photo = (EXPhotoZentenkyu) item;
                    List<EXMaterial> tempPhotos = photo.getMaterialList();
                    if (tempPhotos.size() >= 2) {
                        size += 2;
                    } else {
                        size++;
                    }
                } else if (item instanceof EXPhotoMulti) {
                    EXPhotoMulti photo = (EXPhotoMulti) item;
                    List<EXMaterial> tempPhotos = photo.getMaterialList();
                    if (tempPhotos.size() >= 2) {
                        size += 2;
                    } else {
                        size++;
                    }
                } else if (item instanceof EXMovieZentenkyu) {
                    EXMovieZentenkyu photo = (EXMovieZentenkyu) item;
                    List<EXMaterial> tempPhotos = photo.getMaterialList();
                    if (tempPhotos.size() >= 2) {
                        size += 2;
                    } else {
                        size++;
                    }
                } else if (item instanceof EXMovieMulti) {
                    EXMovieMulti photo = (EXMovieMulti) item;
                    List<EXMaterial> tempPhotos = photo.getMaterialList();
                    if (tempPhotos.size() >= 2) {
                        size += 2;
                    } else {
                        size++;
                    }
                }
            }
        }
        return size;
    }

    /**
     * Holds no fields of its own; all display state is set on the item view while binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Only the three stuffing types are plain Views; headers use MaterialItemHeaderView and every
     * other content type MaterialItemImageView. A type code outside the twelve constants leaves
     * view null, which the RecyclerView.ViewHolder constructor rejects with an exception.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER_STUFFING:
                view = new View(mContext);
                view.setLayoutParams(new GridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
                break;
            case VIEW_TYPE_FOOTER_STUFFING:
                view = new View(mContext);
                // The footer is 600 pixels tall, since layout params take pixels, leaving room
                // below the last row.
                view.setLayoutParams(new GridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 600));
                break;
            case VIEW_TYPE_ITEM_STUFFING:
                // Item stuffing gets no layout params here and stays empty; it only fills a grid
                // cell after the last content item.
                view = new View(mContext);
                break;
            case VIEW_TYPE_ITEM_HEADER:
                view = new MaterialItemHeaderView(mContext);
                break;
            case VIEW_TYPE_ITEM_PHOTO:
                view = new MaterialItemImageView(mContext);
                break;
            case VIEW_TYPE_ITEM_MOVIE:
                view = new MaterialItemImageView(mContext);
                break;
            case VIEW_TYPE_ITEM_PHOTO_MULTI:
                view = new MaterialItemImageView(mContext);
                break;
            case VIEW_TYPE_ITEM_PHOTO_ZENTENKYU:
                view = new MaterialItemImageView(mContext);
                break;
            case VIEW_TYPE_ITEM_PHOTO_ZENTENSYU:
                view = new MaterialItemImageView(mContext);
                break;
            case VIEW_TYPE_ITEM_MOVIE_ZENTENKYU:
                view = new MaterialItemImageView(mContext);
                break;
            case VIEW_TYPE_ITEM_MOVIE_ZENTENSYU:
                view = new MaterialItemImageView(mContext);
                break;
            case VIEW_TYPE_ITEM_MOVIE_MULTI:
                view = new MaterialItemImageView(mContext);
                break;
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Throughout this method adapter position minus one is the album index, because position 0 is
     * the header stuffing.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER_STUFFING:
                break;
            case VIEW_TYPE_FOOTER_STUFFING:
                break;
            case VIEW_TYPE_ITEM_STUFFING:
                break;
            case VIEW_TYPE_ITEM_HEADER:
                // The cast to EXHeader matches getItemViewType, which returns this type only for
                // EXHeader items. The first header always shows its date, because position 1
                // forces isSameDay false; later headers show it only when it falls on a different
                // day from the album's createDate.
                boolean isSameDay = Utils.isSameDay(mAlbum.createDate, ((EXHeader) mAlbum.getItem(position - 1)).getDate());
                ((MaterialItemView) holder.itemView).setTimelineItem(mAlbum.getItem(position - 1));
                if (position == 1) {
                    isSameDay = false;
                }
                ((MaterialItemHeaderView) holder.itemView).showDate(isSameDay ? false : true);
                break;
            // These four view types are cast to EXMaterial to read the asset id, so the items
            // behind them must be EXMaterial instances.
            case VIEW_TYPE_ITEM_PHOTO:
            case VIEW_TYPE_ITEM_PHOTO_ZENTENSYU:
            case VIEW_TYPE_ITEM_MOVIE:
            case VIEW_TYPE_ITEM_MOVIE_ZENTENSYU:
                // Delete mode is on only on the detail tab and GPS mode only on the map tab; both
                // are set in every bind, each way, because views are reused for other positions.
                if (tab_position == TAB_IS_DETAIL) {
                    ((MaterialItemImageView) holder.itemView).setDeleteMode(true);
                } else {
                    ((MaterialItemImageView) holder.itemView).setDeleteMode(false);
                }

                if (tab_position == TAB_IS_MAP) {
                    ((MaterialItemImageView) holder.itemView).setGpsAbleMode(true);
                } else {
                    ((MaterialItemImageView) holder.itemView).setGpsAbleMode(false);
                }
                // The asset type looked up from AssetService picks the mark drawn on the cell.
                int type = AssetService.getAssetType(((EXMaterial) mAlbum.getItem(position - 1)).assetId);
                ((MaterialItemImageView) holder.itemView).setTimelineItem(mAlbum.getItem(position - 1));
                ((MaterialItemImageView) holder.itemView).setMark(type);
                ((MaterialItemImageView) holder.itemView).setCanChecked(canSeleted);
                ((MaterialItemImageView) holder.itemView).setChecked(checkedPositionList.contains(position - 1));
                ((MaterialItemImageView) holder.itemView).setOnCheckedChangeListener(new MaterialItemImageView.OnCheckedChangeListener() {
                    @Override
                    public void onPreCheckedChange(boolean isChecked) {
                        if (canSeleted) {
                            if (tab_position == TAB_IS_ANIM && !isChecked && (getCheckedDataSize(position) < 3) && checkedPositionList.contains(position - 1)) {
                                new MyAlertDialog(mContext).builder()
                                        .setMsg(mContext.getString(R.string.popup_cancel_material_less_three_content))
                                        .setMsgColor(Color.BLACK)
                                        .setPositiveButton(mContext.getString(R.string.ok_text), null).show();
                            } else {
                                ((MaterialItemImageView) holder.itemView).setCheckChange();
                            }
                        } else {
                            // With selection off, a tap opens the detail page when a callback is
                            // set and canJump holds; otherwise a checked item can still be
                            // unchecked, which may lift the limit again through checkCanSelected,
                            // and a new check is refused with a dialog.
                            if (turnToDetailPageCallBack != null && canJump) {
                                turnToDetailPageCallBack.jumpDetail(mAlbum.getItem(position - 1));
                            } else {
                                if (!isChecked) {
                                    if (checkedPositionList.contains(position - 1)) {
                                        checkedPositionList.remove(Integer.valueOf(position - 1));
                                        checkCanSelected();
                                    }
                                } else {
                                    new MyAlertDialog(mContext).builder().setMsg(mContext.getString(R.string.cannot_select_text))
                                            .setMsgColor(Color.BLACK)
                                            .setPositiveButton(mContext.getString(R.string.ok_text), null).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void checkedChange(boolean isChecked) {
                        // Runs first so canSeleted reflects the current selection before the
                        // change is applied.
                        checkCanSelected();
                        if (canSeleted) {
                            if (isChecked) {
                                // The contains test keeps an index from being listed twice.
                                if (!checkedPositionList.contains(position - 1)) {
                                    checkedPositionList.add(position - 1);
                                    // Re-checks the limits with the new index included; if
                                    // selection turns off, the index is taken back out, a dialog
                                    // is shown and canSeleted is set true again so other items
                                    // stay selectable. Example on the timeline tab: a weighted
                                    // size of 19 plus a type 2 item gives 21, which is not below
                                    // 21, so the add is undone.
                                    checkCanSelected();

                                    if (!canSeleted)

                                    {
                                        checkedPositionList.remove(Integer.valueOf(position - 1));
                                        new MyAlertDialog(mContext).builder().setMsg(mContext.getString(R.string.cannot_select_text))
                                                .setMsgColor(Color.BLACK)
                                                .setPositiveButton(mContext.getString(R.string.ok_text), null).show();

                                        canSeleted = true;
                                    }

                                }
                            } else {
                                if (checkedPositionList.contains(position - 1)) {
                                    checkedPositionList.remove(Integer.valueOf(position - 1));
                                }
                            }
                            // Tells the select listener whether anything is checked after each
                            // change made while selection is on.
                            checkDelHasSelected();
                        } else {
                            // With selection off a new check is refused, while an uncheck still
                            // removes the index.
                            if (isChecked) {
                                new MyAlertDialog(mContext).builder().setMsg(mContext.getString(R.string.cannot_select_text))
                                        .setMsgColor(Color.BLACK)
                                        .setPositiveButton(mContext.getString(R.string.ok_text), null).show();
                            } else {
                                if (checkedPositionList.contains(position - 1)) {
                                    checkedPositionList.remove(Integer.valueOf(position - 1));
                                }
                            }
                        }
                    }
                });
                break;
            // Group types take the mark from the EXAssetSet's assetType id instead of looking it
            // up through AssetService; the listener below follows the same rules as the
            // single-item case above.
            case VIEW_TYPE_ITEM_PHOTO_MULTI:
            case VIEW_TYPE_ITEM_PHOTO_ZENTENKYU:
            case VIEW_TYPE_ITEM_MOVIE_ZENTENKYU:
            case VIEW_TYPE_ITEM_MOVIE_MULTI:
                if (tab_position == TAB_IS_DETAIL) {
                    ((MaterialItemImageView) holder.itemView).setDeleteMode(true);
                } else {
                    ((MaterialItemImageView) holder.itemView).setDeleteMode(false);
                }

                if (tab_position == TAB_IS_MAP) {
                    ((MaterialItemImageView) holder.itemView).setGpsAbleMode(true);
                } else {
                    ((MaterialItemImageView) holder.itemView).setGpsAbleMode(false);
                }
                ((MaterialItemView) holder.itemView).setTimelineItem(mAlbum.getItem(position - 1));
                ((MaterialItemImageView) holder.itemView).setMark(((EXAssetSet) mAlbum.getItem(position - 1)).assetType.id);
                ((MaterialItemImageView) holder.itemView).setCanChecked(canSeleted);
                ((MaterialItemImageView) holder.itemView).setChecked(checkedPositionList.contains(position - 1));
                ((MaterialItemImageView) holder.itemView).setOnCheckedChangeListener(new MaterialItemImageView.OnCheckedChangeListener() {
                    @Override
                    public void onPreCheckedChange(boolean isChecked) {
                        if (canSeleted) {
                            if (tab_position == TAB_IS_ANIM && !isChecked && (getCheckedDataSize(position) < 3) && checkedPositionList.contains(position - 1)) {
                                new MyAlertDialog(mContext).builder()
                                        .setMsg(mContext.getString(R.string.popup_cancel_material_less_three_content))
                                        .setMsgColor(Color.BLACK)
                                        .setPositiveButton(mContext.getString(R.string.ok_text), null).show();
                            } else {
                                ((MaterialItemImageView) holder.itemView).setCheckChange();
                            }
                        } else {
                            if (turnToDetailPageCallBack != null && canJump) {
                                turnToDetailPageCallBack.jumpDetail(mAlbum.getItem(position - 1));
                            } else {
                                if (!isChecked) {
                                    if (checkedPositionList.contains(position - 1)) {
                                        checkedPositionList.remove(Integer.valueOf(position - 1));
                                        checkCanSelected();
                                    }
                                } else {
                                    new MyAlertDialog(mContext).builder().setMsg(mContext.getString(R.string.cannot_select_text))
                                            .setMsgColor(Color.BLACK)
                                            .setPositiveButton(mContext.getString(R.string.ok_text), null).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void checkedChange(boolean isChecked) {
                        // Same order as for single items: re-evaluate, apply the change, then undo
                        // an add that pushed past a limit.
                        checkCanSelected();
                        if (canSeleted) {
                            if (isChecked) {
                                if (!checkedPositionList.contains(position - 1)) {
                                    checkedPositionList.add(position - 1);
                                    checkCanSelected();

                                    if (!canSeleted) {
                                        checkedPositionList.remove(Integer.valueOf(position - 1));
                                        new MyAlertDialog(mContext).builder().setMsg(mContext.getString(R.string.cannot_select_text))
                                                .setMsgColor(Color.BLACK)
                                                .setPositiveButton(mContext.getString(R.string.ok_text), null).show();
                                        canSeleted = true;
                                    }
                                }
                            } else {
                                if (checkedPositionList.contains(position - 1)) {
                                    checkedPositionList.remove(Integer.valueOf(position - 1));
                                }
                            }
                            // Reports to the select listener just as the single-item case does.
                            checkDelHasSelected();
                        } else {
                            if (isChecked) {
                                new MyAlertDialog(mContext).builder().setMsg(mContext.getString(R.string.cannot_select_text))
                                        .setMsgColor(Color.BLACK)
                                        .setPositiveButton(mContext.getString(R.string.ok_text), null).show();
                            } else {
                                if (checkedPositionList.contains(position - 1)) {
                                    checkedPositionList.remove(Integer.valueOf(position - 1));
                                }
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Position 0 is the header cell and getItemCount() - 1 the footer, tested in that order.
     * Positions past the non-footer item count are blank filler, the rest map to album index
     * position - 1, and the first matching class wins, leaving item stuffing if none matches.
     * Example: 9 non-footer items and a span of 3 give 11 positions: 0 header, 1 to 9 items, 10
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_ITEM_STUFFING;
        if (position == 0) {
            type = VIEW_TYPE_HEADER_STUFFING;
        } else if (position == getItemCount() - 1) {
            type = VIEW_TYPE_FOOTER_STUFFING;
        } else if (position > mTimelineItems.size()) {
            type = VIEW_TYPE_ITEM_STUFFING;
        } else {
            EXTimelineItem item = mAlbum.getItem(position - 1);
            if (item instanceof EXHeader) {
                type = VIEW_TYPE_ITEM_HEADER;
            } else if (item instanceof EXPhoto) {
                type = VIEW_TYPE_ITEM_PHOTO;
            } else if (item instanceof EXMovie) {
                type = VIEW_TYPE_ITEM_MOVIE;
            } else if (item instanceof EXPhotoMulti) {
                type = VIEW_TYPE_ITEM_PHOTO_MULTI;
            } else if (item instanceof EXPhotoZentensyu) {
                type = VIEW_TYPE_ITEM_PHOTO_ZENTENSYU;
            } else if (item instanceof EXPhotoZentenkyu) {
                type = VIEW_TYPE_ITEM_PHOTO_ZENTENKYU;
            } else if (item instanceof EXMovieMulti) {
                type = VIEW_TYPE_ITEM_MOVIE_MULTI;
            } else if (item instanceof EXMovieZentensyu) {
                type = VIEW_TYPE_ITEM_MOVIE_ZENTENSYU;
            } else if (item instanceof EXMovieZentenkyu) {
                type = VIEW_TYPE_ITEM_MOVIE_ZENTENKYU;
            }
        }
        return type;
    }

    /**
     * Adds the header and footer cells to the album count, plus one filler cell when the count is
     * not a multiple of the span. Example: 10 items with a span of 3 give 10 + 3 = 13, while 9
     * items give 9 + 2 = 11; full screen gives 0.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (!isFullScreen) {
            size += mAlbum.getAllCount();
            size += (size % mSpanCount == 0 ? 2 : 3);
        }
        return size;
    }

    /**
     * Saves the outgoing tab's selection before tab_position changes, then loads the incoming
     * tab's saved list; saving after the switch would overwrite the new tab's list instead. The
     * detail tab has no saved list, so its selections are dropped on leaving it and it always
     * starts empty.
     */
    public void setTab(int position) {
        switch (tab_position) {
            case TAB_IS_ANIM:
                animCheckedList.clear();
                if (animCheckedList != null && checkedPositionList != null) {
                    animCheckedList.addAll(checkedPositionList);
                }
                break;
            case TAB_IS_TIMELINE:
                timeLineCheckedList.clear();
                if (timeLineCheckedList != null && checkedPositionList != null) {
                    timeLineCheckedList.addAll(checkedPositionList);
                }
                break;
            case TAB_IS_MAP:
                mapCheckedList.clear();
                if (mapCheckedList != null && checkedPositionList != null) {
                    mapCheckedList.addAll(checkedPositionList);
                }
                break;
        }

        tab_position = position;
        if (checkedPositionList != null && checkedPositionList.size() > 0) {
            checkedPositionList.clear();
        }
        switch (tab_position) {
            case TAB_IS_ANIM:
                if (animCheckedList != null && checkedPositionList != null) {
                    checkedPositionList.addAll(animCheckedList);
                }
                break;
            case TAB_IS_TIMELINE:
                if (timeLineCheckedList != null && checkedPositionList != null) {
                    checkedPositionList.addAll(timeLineCheckedList);
                }
                break;
            case TAB_IS_MAP:
                if (mapCheckedList != null && checkedPositionList != null) {
                    checkedPositionList.addAll(mapCheckedList);
                }
                break;
        }

        notifyDataSetChanged();
    }

    public int getTabPosition() {
        return tab_position;
    }

    /**
     * Turning selection on is refused when the active tab's saved list holds exactly 21 entries,
     * counting entries rather than the weighted checkSize; the detail tab always allows it.
     * canJump is then set opposite, so taps open the detail page only while selection is off, and
     * every cell rebinds to pick up the new state.
     */
    public void setCanSeleted(boolean canSeleted) {
        if (canSeleted) {
            switch (tab_position) {
                case MaterialsAdapter.TAB_IS_ANIM:
                    if (animCheckedList.size() != HIGH_LIGHT_MOVIE_MAX_SELECT) {
                        this.canSeleted = true;
                    } else {
                        this.canSeleted = false;
                    }
                    break;
                case MaterialsAdapter.TAB_IS_TIMELINE:
                    if (timeLineCheckedList.size() != TIME_LINE_MAX_SELECT) {
                        this.canSeleted = true;
                    } else {
                        this.canSeleted = false;
                    }
                    break;
                case MaterialsAdapter.TAB_IS_MAP:
                    if (mapCheckedList.size() != MAP_TRANSFORMER_MAX_SELECT) {
                        this.canSeleted = true;
                    } else {
                        this.canSeleted = false;
                    }
                    break;
                default:
                    this.canSeleted = true;
                    break;
            }
        } else {
            this.canSeleted = false;
        }

        canJump = !canSeleted;
        notifyDataSetChanged();
    }

    /**
     * Called from onPreCheckedChange with the tapped album item when selection is off and canJump
     * is set.
     */
    public static interface TurnToDetailPageCallBack {
        public void jumpDetail(EXTimelineItem item);
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void addTurnToDetailPageCallBack(TurnToDetailPageCallBack in) {
        turnToDetailPageCallBack = in;
    }

    /**
     * Receives whether any material is checked after each change made on the detail, timeline or
     * map tab.
     */
    public static interface SelectListener {
        public void hasSelected(boolean isSelected);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addDetailDelSelectListener(SelectListener in) {
        selectListener = in;
    }

    /**
     * Re-evaluates canSeleted on the animation, timeline and map tabs with two tests: the weighted
     * checkSize must stay below 21 and checkSelectDataType must pass. When on, failing either test
     * turns it off; when off, passing both turns it on. It notifies only when the value flips, and
     * on the detail tab it changes nothing.
     */
    private void checkCanSelected() {
        switch (tab_position) {
            case MaterialsAdapter.TAB_IS_ANIM:
                if (canSeleted) {
                    // The empty branch keeps selection on; only the else side acts.
                    if (checkSize() < HIGH_LIGHT_MOVIE_MAX_SELECT && checkSelectDataType(canSeleted)) {

                    } else {
                        canSeleted = false;
                        notifyDataSetChanged();
                    }
                } else {
                    // checkSelectDataType gets false here and so applies its looser test, needing
                    // only one counter below its limit.
                    if (checkSize() < HIGH_LIGHT_MOVIE_MAX_SELECT && checkSelectDataType(canSeleted)) {
                        canSeleted = true;
                        notifyDataSetChanged();
                    }
                }
                break;
            case MaterialsAdapter.TAB_IS_TIMELINE:
                if (canSeleted) {
                    if (checkSize() < TIME_LINE_MAX_SELECT && checkSelectDataType(canSeleted)) {

                    } else {
                        canSeleted = false;
                        notifyDataSetChanged();
                    }
                } else {
                    if (checkSize() < TIME_LINE_MAX_SELECT && checkSelectDataType(canSeleted)) {
                        canSeleted = true;
                        notifyDataSetChanged();
                    }
                }
                break;
            case MaterialsAdapter.TAB_IS_MAP:
                if (canSeleted) {
                    if (checkSize() < MAP_TRANSFORMER_MAX_SELECT && checkSelectDataType(canSeleted)) {

                    } else {
                        canSeleted = false;
                        notifyDataSetChanged();
                    }
                } else {
                    if (checkSize() < MAP_TRANSFORMER_MAX_SELECT && checkSelectDataType(canSeleted)) {
                        canSeleted = true;
                        notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * The animation tab is left out, so its listener is never told. The test uses getCheckedDatas,
     * so a checked group whose material list is empty does not count as a selection.
     */
    private void checkDelHasSelected() {
        if (tab_position == MaterialsAdapter.TAB_IS_DETAIL || tab_position == MaterialsAdapter.TAB_IS_TIMELINE || tab_position == MaterialsAdapter.TAB_IS_MAP) {
            if (selectListener != null) {
                selectListener.hasSelected(getCheckedDatas().size() > 0);
            }
        }
    }

    /**
     * Weighs the checked items by asset type into three counters. Group items read their asset id
     * through EXAssetSet and everything else through EXMaterial, so any checked item of another
     * class would fail the cast.
     */
    private boolean checkSelectDataType(boolean canSeleted) {
        int photoCount = 0;
        int movieCount = 0;
        int normalMovieCount = 0;

        for (Integer index : checkedPositionList) {
            EXTimelineItem item = mAlbum.getItem(index);
            int type = 0;

            if (item instanceof EXPhotoMulti) {
                type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
            } else if (item instanceof EXPhotoZentenkyu) {
                type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
            } else if (item instanceof EXMovieMulti) {
                type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
            } else if (item instanceof EXMovieZentenkyu) {
                type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
            } else {
                type = AssetService.getAssetType(((EXMaterial) mAlbum.getItem(index)).assetId);
            }
            // asset types 2, 3, 6 and 7 count twice
            if (type == 1 || type == 2 || type == 3) {
                // Types 1 to 3 go to photoCount and types 6 and 7 to movieCount.
                if (type == 3 || type == 2) {
                    photoCount += 2;
                } else {
                    photoCount++;
                }

            } else if (type == 6 || type == 7) {
                if (type == 7 || type == 6) {
                    movieCount += 2;
                } else {
                    movieCount++;
                }
            } else if (type == 5) {
                // Type 5 adds one to movieCount and type 4 one to normalMovieCount; any other type
                // adds nothing.
                movieCount++;
            } else if (type == 4) {
                normalMovieCount++;
            }
        }
        // With canSeleted true the branches cover every mix of below-limit and at-limit, so the
        // result is true exactly when photoCount is at most 7, movieCount at most 3 and
        // normalMovieCount at most 3. Example: a photoCount of 6 plus a type 2 item gives 8, which
        // fails.
        if (canSeleted) {
            if (photoCount < TS_PHOTO_MAX && movieCount < TS_MOVIE_MAX && normalMovieCount < TS_NORMAL_MOVIE_MAX) {
                return true;
            } else if (photoCount == TS_PHOTO_MAX && movieCount < TS_MOVIE_MAX && normalMovieCount < TS_NORMAL_MOVIE_MAX) {
                return true;
            } else if (photoCount < TS_PHOTO_MAX && movieCount == TS_MOVIE_MAX && normalMovieCount < TS_NORMAL_MOVIE_MAX) {
                return true;
            } else if (photoCount == TS_PHOTO_MAX && movieCount == TS_MOVIE_MAX && normalMovieCount == TS_NORMAL_MOVIE_MAX) {
                return true;
            } else if (photoCount == TS_PHOTO_MAX && movieCount == TS_MOVIE_MAX && normalMovieCount < TS_NORMAL_MOVIE_MAX) {
                return true;
            } else if (photoCount < TS_PHOTO_MAX && movieCount == TS_MOVIE_MAX && normalMovieCount == TS_NORMAL_MOVIE_MAX) {
                return true;
            } else if (photoCount == TS_PHOTO_MAX && movieCount < TS_MOVIE_MAX && normalMovieCount == TS_NORMAL_MOVIE_MAX) {
                return true;
            } else if (photoCount < TS_PHOTO_MAX && movieCount < TS_MOVIE_MAX && normalMovieCount == TS_NORMAL_MOVIE_MAX) {
                return true;
            } else {
                return photoCount < TS_PHOTO_MAX && movieCount == TS_MOVIE_MAX && normalMovieCount < TS_NORMAL_MOVIE_MAX;
            }
        } else {
            // With canSeleted false it is true when any one counter is below its limit, so 8 photo
            // points with no movies still pass through movieCount 0.
            return photoCount < TS_PHOTO_MAX || movieCount < TS_MOVIE_MAX || normalMovieCount < TS_NORMAL_MOVIE_MAX;
        }

    }

    /**
     * Weighted size of the active selection, where types 2, 3, 6 and 7 add two and every other
     * type adds one. Example: checked items of types 1, 2 and 6 give 1 + 2 + 2 = 5. An empty list
     * gives 0, and checkCanSelected compares the result with the limits of 21.
     */
    public int checkSize() {
        int size = 0;
        if (checkedPositionList != null && checkedPositionList.size() > 0) {
            for (Integer index : checkedPositionList) {
                int type = 0;
                EXTimelineItem item = mAlbum.getItem(index);

                if (item instanceof EXPhotoMulti) {
                    type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
                } else if (item instanceof EXPhotoZentenkyu) {
                    type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
                } else if (item instanceof EXMovieMulti) {
                    type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
                } else if (item instanceof EXMovieZentenkyu) {
                    type = AssetService.getAssetType(((EXAssetSet) mAlbum.getItem(index)).assetId);
                } else {
                    type = AssetService.getAssetType(((EXMaterial) mAlbum.getItem(index)).assetId);
                }
                if (type == 3 || type == 7 || type == 2 || type == 6) {
                    size += 2;
                } else {
                    size++;
                }
            }
        }
        return size;
    }
}
