/*
 * Shows a photo with a parallax effect: the image view is made taller than the item and shifted
 * vertically as the list scrolls, clamped to the offsets the image view reports. update waits
 * until the item has a height, then sizes the image view and loads the file, so setPhoto must come
 * first. Taps and long presses go to the timeline listener. An edit session snapshots the image's
 * view state so it can be restored later.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXPhoto;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.util.ScreenConfig;
import jp.co.dradania.exilimalbum.view.ViewState;
import jp.co.dradania.exilimalbum.view.ZoomImageViewTimeLine;

public class TimelineItemPhotoView extends TimelineItemView implements View.OnClickListener, View.OnLongClickListener {

    @Bind(R.id.timeline_item_photo_image_view)
    ZoomImageViewTimeLine mContentView;
    private EXPhoto mPhoto;
    private boolean mIsActive;
    private float mParallaxScale;
    private int offsetY;

    private float wh = 1.0F;

    private ViewState oldViewState;

    public TimelineItemPhotoView(Context context, int imgWidth, int imgHeight) {
        super(context);
        // Portrait images get 1.5; anything else, including unknown sizes of 0, keeps 1.0. So
        // 3000x4000 gives 1.5 and 4000x3000 gives 1.0. The field initializer has already run after
        // super, so this assignment stands.
        if (imgWidth > 0 && imgHeight > 0 && imgWidth < imgHeight) {
            wh = 1.5F;
        }
        init(context, null);
    }

    public TimelineItemPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public TimelineItemPhotoView(Context context) {
        this(context, null);
    }

    public TimelineItemPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.timeline_item_photo_view, this);
        ButterKnife.bind(this, view);
        setHeightPerWidth(wh);
        mContentView.setOnClickListener(this);
        mContentView.setOnLongClickListener(this);
        if (attrs == null) {
            mParallaxScale = 0;
        } else {
            // The first attribute of the styleable gives the parallax scale, default 0, and 0
            // turns parallax off in onScrollChanged.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimelineItemPhotoView);
            mParallaxScale = a.getFloat(0, 0);
            a.recycle();
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeLineEvent != null)
                    timeLineEvent.onViewPrepared(null);
            }
        }, 200);

    }

    public void saveOldViewState() {
        oldViewState = mContentView.getViewState();
    }

    /**
     * Restores the snapshot once and clears it, so a second call without a new snapshot does
     * nothing.
     */
    public void reSetViewState(){
        if (oldViewState != null) {
            mContentView.resetViewState(oldViewState);
            oldViewState = null;
        }
    }

    public void setParallaxScale(float parallaxScale) {
        mParallaxScale = parallaxScale;
    }

    public EXPhoto getPhoto() {
        return mPhoto;
    }

    public void setPhoto(EXPhoto photo) {
        mPhoto = photo;
        // Only the id is filled in on the Material handed to setMaterial.
        Material m = new Material();
        m.id = photo.getMaterialId();
        setMaterial(m);
    }

    public ViewState getViewState() {
        return mContentView.getViewState();
    }

    public void setViewState(ViewState viewState) {
        mContentView.setViewState(viewState);
    }

    public void setEditable(boolean editable) {
        // The snapshot is taken 300 ms later, after the image view has already been switched to
        // editable.
        if (editable)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveOldViewState();
                }
            }, 300);
        mContentView.setEditable(editable);
    }


    @Override
    public void onActivate(int offsetY) {
        // Runs only while startOffsetY is 0, so normally just once; an offsetY of 0 leaves it 0,
        // and the block runs again next time. With screen height 1920 and item height 1500, bulk
        // is 3420/14 ≈ 244, so the image moves up 244 px unless that falls outside the reported
        // min/max.
        if (startOffsetY == 0) {
            startOffsetY = offsetY;
            ScreenConfig.init(getContext());
            int h = ScreenConfig.SCRREN_H;
            int sub = getMeasuredHeight();
            float bulk = (h + sub) / 14.0F;
            float[] offHeight = mContentView.getMinAndMaxOffsetY();
            mContentView.setTranslationY(Math.max(offHeight[0], Math.min(offHeight[1], -bulk)));
        }
        mIsActive = true;
    }

    @Override
    public void onDeactivate() {
        mIsActive = false;
    }

    @Override
    public void onScrollChanged(int top, int bottom) {

        // The first call only records top as the baseline, and every call ends by moving the
        // baseline to top, so each shift uses the change since the previous call.
        if (offsetY == 0) {
            offsetY = top;
        }
        if (mIsActive && mParallaxScale > 0 && mContentView.isImageShow()) {
            // A 70 px scroll moves the image by 10 px with the same sign. The move is applied only
            // if doScrollOffsetY allows that direction, and the result is clamped into the min/max
            // range.
            float scrollY = (top - offsetY) / 7f;
            float newh = mContentView.getTranslationY() + scrollY;
            boolean scroll = mContentView.doScrollOffsetY(top - offsetY > 0);
            if (scroll) {
                float[] offHeight = mContentView.getMinAndMaxOffsetY();
                mContentView.setTranslationY(Math.max(offHeight[0], Math.min(offHeight[1], newh)));
            }
            offsetY = top;
        } else {
            offsetY = top;
        }
    }

    @Override
    public void update() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Retries every 100 ms until the item has a non-zero height.
                if (getHeight() > 0) {
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                    rp.width = getWidth();
                    // The image view overflows equally above and below: height 1000 with scale
                    // 0.25 gives a 1500 px view with -250 top and bottom margins. The cast
                    // requires the parent's layout params to be RelativeLayout's.
                    rp.height = (int) (getHeight() * (1 + 2 * mParallaxScale));
                    rp.topMargin = (int) (-getHeight() * mParallaxScale);
                    rp.bottomMargin = (int) (-getHeight() * mParallaxScale);

                    mContentView.setLayoutParams(rp);
                    mContentView.setImageFile(mPhoto.materialPath);
                } else
                    postDelayed(this, 100);
            }
        }, 100);
    }

    @Override
    public void release() {
        mContentView.releaseSource();
    }

    @Override
    public void onClick(View v) {
        if (timeLineEvent != null)
            timeLineEvent.onViewClicked(TimelineItemPhotoView.this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a listener the long press is not consumed.
        if (timeLineEvent != null) {
            timeLineEvent.onViewLongClicked(TimelineItemPhotoView.this);
            return true;
        }
        return false;
    }

    @Override
    public void releaseSource() {
        mContentView.setAvailable(false);
    }

    @Override
    public void recoverySource() {
        mContentView.setAvailable(true);
    }
}
