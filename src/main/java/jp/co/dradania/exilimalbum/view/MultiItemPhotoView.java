/*
 * Hosts a ZoomImageView inflated from its layout and forwards that view's single, double and long
 * taps to an optional GLViewEvent, passing this view rather than the image. setPhoto only stores
 * the photo and callback; update hands them to the image view, so update must follow setPhoto for
 * anything to load. View state lives in the image view; saveOldViewState and reSetViewState keep
 * one snapshot and restore it once. onLayout lets the image reach past the top and bottom by a
 * parallax fraction.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.glview.ExilimRelativeLayout;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

public class MultiItemPhotoView extends ExilimRelativeLayout implements ZoomImageView.OnTapListener {
    private static final String TAG = MultiItemPhotoView.class.getSimpleName();

    @Bind(R.id.timeline_item_photo_image_view)
    ZoomImageView mContentView;

    private int spanleIndex = 0;
    private String mPhoto;
    private Runnable mCallback;
    private float mParallaxScale;

    private GLViewEvent glViewEvent;
    private ViewState oldViewState;

    public void setGlViewEvent(GLViewEvent glViewEvent) {
        this.glViewEvent = glViewEvent;
    }

    public MultiItemPhotoView(Context context) {
        this(context, null);
    }

    public MultiItemPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiItemPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.multi_item_photo_view, this);
        ButterKnife.bind(this, root);
        mContentView.setmOnTapListener(this);

        if (attrs == null) {
            mParallaxScale = 0;
        } else {
            // Reads the first attribute of the TimelineItemPhotoView styleable, defaulting to 0.
            // Without attrs the scale is 0, so there is no overhang.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimelineItemPhotoView);
            mParallaxScale = a.getFloat(0, 0);
            a.recycle();
        }
    }

    public ZoomImageView getZoomImageView() {
        return mContentView;
    }

    public void saveOldViewState() {
        this.oldViewState = getZoomImageView().getViewState();
    }

    public void reSetViewState() {
        // Restores the snapshot once and then drops it; a second call does nothing until
        // saveOldViewState runs again.
        if (this.oldViewState != null) {
            getZoomImageView().setViewState(this.oldViewState);
            this.oldViewState = null;
        }
    }

    public void setSpanlIndex(int index) {
        spanleIndex = index;
    }

    public int getSpanlIndex() {
        return spanleIndex;
    }

    public void setParallaxScale(float parallaxScale) {
        mParallaxScale = parallaxScale;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        setPhoto(photo, null);
    }

    public void setPhoto(String photo, Runnable callback) {
        mPhoto = photo;
        mCallback = callback;
    }

    public ViewState getViewState() {
        return mContentView.getViewState();
    }

    public void setViewState(ViewState viewState) {
        mContentView.setViewState(viewState);
    }

    public void setEditable(boolean editable) {
        mContentView.setEditable(editable);
    }

    /**
     * Example: height 1000 and scale 0.1 give dy 100, so the image spans top -100 to bottom 1100;
     * the int cast truncates dy. The loop starts at index 1 and gives those children the view's
     * own bounds; mContentView is laid out separately above.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int bottom = getMeasuredHeight();
        if (mParallaxScale > 0) {
            int dy = (int) ((bottom - top) * mParallaxScale);
            top -= dy;
            bottom += dy;
        }
        mContentView.layout(0, top, getMeasuredWidth(), bottom);
        int left = 0;
        int right = getMeasuredWidth();
        top = 0;
        bottom = getMeasuredHeight();
        int count = getChildCount();
        for (int index = 1; index < count; index++) {
            getChildAt(index).layout(left, top, right, bottom);
        }
    }

    public void update() {
        mContentView.setImageFile(mPhoto, mCallback);
    }

    @Override
    public void onSingleTap(View v) {
        // With no listener set, taps are ignored.
        if (glViewEvent != null) {
            glViewEvent.onSingleTap(this);
        }
    }

    @Override
    public void onDoubleTap(View v) {
        if (glViewEvent != null) {
            glViewEvent.onDoubleTap(this);
        }
    }

    @Override
    public void onLongTap(View v) {
        if (glViewEvent != null) {
            glViewEvent.onLongTap(this);
        }
    }
}
