/*
 * Shows one material thumbnail with type badges, a mask overlay, a disable overlay and a check
 * mark, and passes taps on to an OnCheckedChangeListener. A tap only reports, through
 * onPreCheckedChange, the state the cell would switch to. The visible mark changes only when
 * setCheckChange or setChecked is called. setGpsAbleMode must be set before setTimelineItem,
 * because setTimelineItem reads it to decide whether taps count. setTimelineItem and setMark both
 * write the mask overlay, so whichever runs last decides it, except for the multi types, which
 * setMark leaves alone.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.view.AsyncImageView;

public class MaterialItemImageView extends RelativeLayout implements MaterialItemView, View.OnClickListener {

    private final AsyncImageView mContentImageView;

    /**
     * One check mark per mode: deleteMode picks which one onClick, setCheckChange and setChecked
     * read or toggle. Their visibility is the only record here of whether the cell is checked.
     */
    private final View mCheckImageView, mCheckDeleteImageView;
    /**
     * Badge container: setMark shows it exactly when a 360, multi or movie badge is visible.
     */
    private final RelativeLayout mRlMark;
    private ImageView mIv360, mIvMulch, mIvMovie;
    private ImageView mIvMask;

    /**
     * Overlay that is visible exactly when setTimelineItem has left clickAble false.
     */
    private View enAbleView;

    //when the flag is false , do not add check event
    private boolean canChecked = false;

    private boolean deleteMode = false;

    /**
     * Read only inside setTimelineItem, so a change takes effect at the next bind.
     */
    private boolean gpsAbleMode = false;

    /**
     * Gate for onClick; it starts true in the constructor and is recomputed by each
     * setTimelineItem.
     */
    private boolean clickAble;

    private OnCheckedChangeListener checkedChangeListener;

    public MaterialItemImageView(Context context) {
        this(context, null);
    }

    public MaterialItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with this view as root, so the layout's children become children of this
        // RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.material_item_image_view, this);

        mContentImageView = (AsyncImageView) rootView.findViewById(R.id.material_item_image_content_view);
        mContentImageView.setOverrideValues(150, 150);

        mCheckImageView = rootView.findViewById(R.id.material_item_check);
        mCheckDeleteImageView = rootView.findViewById(R.id.material_item_check_delete);
        mRlMark = (RelativeLayout) rootView.findViewById(R.id.rl_mark);
        mIv360 = (ImageView) rootView.findViewById(R.id.iv_360);
        mIvMulch = (ImageView) rootView.findViewById(R.id.iv_mulch);
        mIvMovie = (ImageView) rootView.findViewById(R.id.iv_movie);
        mIvMask = (ImageView) rootView.findViewById(R.id.iv_img_mask);
        enAbleView = rootView.findViewById(R.id.en_able_view);

        setOnClickListener(this);
        clickAble = true;
    }

    public void setCanChecked(boolean canChecked) {
        this.canChecked = canChecked;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setGpsAbleMode(boolean gpsAbleMode) {
        this.gpsAbleMode = gpsAbleMode;
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * onPreCheckedChange carries the state a tap asks for; checkedChange carries the state
     * setCheckChange settled on.
     */
    public interface OnCheckedChangeListener {
        void checkedChange(boolean isCheck);

        void onPreCheckedChange(boolean isCheck);
    }

    @Override
    public void setTimelineItem(EXTimelineItem timelineItem) {
        mContentImageView.setThumbnailImageFile(timelineItem.getFilePath());
        final int typeId = MaterialService.getMaterialTypeId(timelineItem.getFilePath());

        // material types 1 and 3 show the mask overlay
        if (typeId == 1 || typeId == 3) {
            mIvMask.setVisibility(VISIBLE);
        } else {
            mIvMask.setVisibility(GONE);
        }

        // In GPS mode, an item whose isGpsAble() is false cannot be tapped and gets the overlay;
        // outside GPS mode every item is tappable.
        if (gpsAbleMode) {
            clickAble = timelineItem.isGpsAble();
            enAbleView.setVisibility(clickAble ? GONE : VISIBLE);
        } else {
            clickAble = true;
            enAbleView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickAble) {
            // Reports the opposite of the current mark: with the normal mark INVISIBLE, isChoose
            // is true. Nothing changes on screen here, and a tap while clickAble is false or with
            // no listener set does nothing.
            boolean isChoose = deleteMode ? (mCheckDeleteImageView.getVisibility() != VISIBLE)
                    : (mCheckImageView.getVisibility() != VISIBLE);
            if (checkedChangeListener != null) {
                checkedChangeListener.onPreCheckedChange(isChoose);
            }
        }
    }

    public void setCheckChange() {

        // Uses the same toggle rule as onClick, computed again from the current mark, so it still
        // holds if the mark changed after the tap.
        boolean isChoose = deleteMode ? (mCheckDeleteImageView.getVisibility() != VISIBLE)
                : (mCheckImageView.getVisibility() != VISIBLE);

        // When canChecked is false the marks stay as they are, yet checkedChange below still fires
        // with the computed value.
        if (canChecked) {
            if (deleteMode) {
                mCheckDeleteImageView.setVisibility(isChoose ? VISIBLE : INVISIBLE);
            } else {
                mCheckImageView.setVisibility(isChoose ? VISIBLE : INVISIBLE);
            }
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.checkedChange(isChoose);
        }
    }

    public void setChecked(boolean isChecked) {
        // true shows only the mark of the current mode; false hides both marks whatever the mode,
        // which also clears a mark left over from the other mode.
        if (isChecked) {
            if (deleteMode) {
                mCheckDeleteImageView.setVisibility(isChecked ? VISIBLE : INVISIBLE);
            } else {
                mCheckImageView.setVisibility(isChecked ? VISIBLE : INVISIBLE);
            }
        } else {
            mCheckImageView.setVisibility(INVISIBLE);
            mCheckDeleteImageView.setVisibility(INVISIBLE);
        }


    }

    /**
     * The mask is shown for the ZENTENSYU and ZENTENKYU types and hidden for the NORMAL ones. It
     * is left untouched for PHOTOMULTI and MOVIEMULTI, which keep whatever setTimelineItem or an
     * earlier setMark set. An enum value without a case here changes nothing.
     */
    public void setMark(int type) {
        switch (EXAsset.EXAssetType.getType(type)) {
            case PHOTONORMAL:
                mIv360.setVisibility(GONE);
                mIvMulch.setVisibility(GONE);
                mIvMovie.setVisibility(GONE);
                mRlMark.setVisibility(GONE);
                mIvMask.setVisibility(GONE);
                break;
            case PHOTOZENTENSYU:
                mIv360.setVisibility(GONE);
                mIvMulch.setVisibility(GONE);
                mIvMovie.setVisibility(GONE);
                mRlMark.setVisibility(GONE);
                mIvMask.setVisibility(VISIBLE);
                break;
            case PHOTOZENTENKYU:
                mIv360.setVisibility(VISIBLE);
                mIvMulch.setVisibility(GONE);
                mIvMovie.setVisibility(GONE);
                mRlMark.setVisibility(VISIBLE);
                mIvMask.setVisibility(VISIBLE);
                break;
            case PHOTOMULTI:
                mIv360.setVisibility(GONE);
                mIvMulch.setVisibility(VISIBLE);
                mIvMovie.setVisibility(GONE);
                mRlMark.setVisibility(VISIBLE);
                break;
            case MOVIENORMAL:
                mIv360.setVisibility(GONE);
                mIvMulch.setVisibility(GONE);
                mIvMovie.setVisibility(VISIBLE);
                mRlMark.setVisibility(VISIBLE);
                mIvMask.setVisibility(GONE);
                break;
            case MOVIEZENTENSYU:
                mIv360.setVisibility(GONE);
                mIvMulch.setVisibility(GONE);
                mIvMovie.setVisibility(VISIBLE);
                mRlMark.setVisibility(VISIBLE);
                mIvMask.setVisibility(VISIBLE);
                break;
            case MOVIEZENTENKYU:
                mIv360.setVisibility(VISIBLE);
                mIvMulch.setVisibility(GONE);
                mIvMovie.setVisibility(VISIBLE);
                mRlMark.setVisibility(VISIBLE);
                mIvMask.setVisibility(VISIBLE);
                break;
            case MOVIEMULTI:
                mIv360.setVisibility(GONE);
                mIvMulch.setVisibility(VISIBLE);
                mIvMovie.setVisibility(VISIBLE);
                mRlMark.setVisibility(VISIBLE);
                break;
        }
    }
}
