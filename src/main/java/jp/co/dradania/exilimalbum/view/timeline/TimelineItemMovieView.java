/*
 * Shows a movie as a muted video that covers the item like a centre crop. It plays only while the
 * item is active and its position in the scroll range is near a fixed point. setMovie hands the
 * clip to the video view, onLayout sizes it, and onActivate/onDeactivate gate the play/pause check
 * in onScrollChanged. releaseSource and recoverySource drop and reload the clip when the base
 * class toggles loading, and taps go to the timeline listener.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.view.TextureVideoView;

public class TimelineItemMovieView extends TimelineItemView {

    private EXMovie mMovie;
    private boolean mIsActive;
	
    @Bind(R.id.timeline_item_movie_video_view)
    TextureVideoView mContentView;

	public TimelineItemMovieView(Context context) {
        this(context, null);
    }

    public TimelineItemMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineItemMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
	        
		View view = View.inflate(context, R.layout.timeline_item_movie_view, this);
		ButterKnife.bind(this, view);

		setHeightPerWidth(1.2f);

		mContentView.setAutoLoadSource(false);
        mContentView.setSoundEnabled(false);
        mContentView.setScaleType(4);
		
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
                if (timeLineEvent != null) {
                    timeLineEvent.onViewPrepared(null);
                }
			}
		}, 300);

	}

    @OnClick(R.id.timeline_item_movie_clickable_view)
    void onClickableViewClick() {
        if (timeLineEvent != null)
            timeLineEvent.onViewClicked(this);
    }

    /**
     * Returning true consumes the long press, so Android does not also deliver a click to
     * onClickableViewClick.
     */
    @OnLongClick(R.id.timeline_item_movie_clickable_view)
    boolean onLongClick() {
        return true;
    }

    public EXMovie getMovie() {
        return mMovie;
    }

    /**
     * movie must not be null; its asset id and file path go straight to the video view.
     */
    public void setMovie(EXMovie movie) {
        mMovie = movie;
        mContentView.setAssetId(movie.assetId);
        mContentView.setTimelineMode(true);
        mContentView.setVideoPath(mMovie.materialPath);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int topMargin = 0;
        int leftMargin = 0;
        float scale;
        int vT = 0;
        int vL = 0;

        int videoWidth = mContentView.getVideoWidth();
        int videoHeight = mContentView.getVideoHeight();

        // Scales the video to cover the item and centres it. A 720x1280 clip in a 1000x1200 item
        // gets scale 1000/720 and a drawn height of 1777, and is laid out at (0,-288,1000,1489). A
        // 1920x1080 clip gets scale 1200/1080 and a drawn width of 2133, and lands at
        // (-566,0,1567,1200).
        if (videoWidth > 0 && videoHeight > 0) {

            if (videoWidth < videoHeight) {
                scale = width / (float) videoWidth;
                int videoDstH = (int) (videoHeight * scale);
                topMargin = (videoDstH - height) / 2;
            } else {
                scale = height / (float) videoHeight;
                int videoDstW = (int) (videoWidth * scale);
                leftMargin = (videoDstW - width) / 2;
            }
            
            int vR = (int) (videoWidth * scale);
            int vB = (int) (videoHeight * scale);
            if (topMargin != 0) {
                vT -= topMargin;
                vB -= topMargin;
            }
            if (leftMargin != 0) {
                vL -= leftMargin;
                vR -= leftMargin;
            }
            
            mContentView.layout(vL, vT, vR, vB);
        }else{
        	mContentView.layout(0, 0, width, height);
        }

        // Children from index 1 on are stretched over the whole item; index 0 is not laid out
        // here.
        for (int i = 1; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.layout(0, 0, width, height);
        }
    }
    
    
	@Override
	public void onActivate(int offsetY) {
		mIsActive = true;
	}

	@Override
	public void onDeactivate() {
		mIsActive = false;
	}

	@Override
	public void onScrollChanged(int top, int bottom) {
        // Take a range of 0..1920, item height 1200, width 1000 and getTop() 1000. Then bulkHeight
        // is 1560 (computed with integer division). At top 1100 the ratio is 340/1560 ≈ 0.22,
        // below 0.26, so playback starts. At top 0 it is 1440/1560 ≈ 0.92, so playback pauses.
        if (mIsActive) {
            int by = bottom - top;
            int sub = getHeight();
            float bulkHeight = (by + sub) / 2;

            float scrollNow = (getTop() + getWidth() - ((getWidth() * 0.2F))) - top + sub - bulkHeight;

            float scale = scrollNow / (bulkHeight);
            if (Math.abs(scale) < 0.26) {
                if (!mContentView.isPlaying())
                    mContentView.start();
            } else {
                if (mContentView.isPlaying())
                    mContentView.pause();
            }

        }
	}

	@Override
	public void update() {
	}
	
	@Override
	public void releaseSource() {
		mContentView.timeLineReleaseSource();
	}

	@Override
	public void recoverySource() {
		mContentView.timeLineReloadSource();
	}

	@Override
	public void release() {
		mContentView.release();
	}
}
