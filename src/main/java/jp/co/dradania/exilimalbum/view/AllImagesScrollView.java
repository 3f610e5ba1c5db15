/*
 * Overlays a fast-scroll thumb on a RecyclerView. The thumb sits at the right edge, below a band
 * as tall as the theme's action bar. One inner listener both follows list scrolling, moving the
 * thumb in proportion and updating its month and year labels, and handles drags on the thumb,
 * scrolling the list by a proportional amount. The thumb fades in when scrolling starts and fades
 * out two seconds after the list goes idle. setRecyclerView must be called before any scroll or
 * touch, since both paths read mRecyclerView and mAdapter.
 */
package jp.co.dradania.exilimalbum.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.dradania.exilimalbum.R;

public class AllImagesScrollView extends FrameLayout {

	private final TextView mFastScrollThumbMonthText;
	private final TextView mFastScrollThumbYearText;
	private final View mFastScrollThumb;
	private final int mFastScrollMinY;
	private final AllImagesScrollListener mFastScrollListener;
	private RecyclerView mRecyclerView;
	private AllImagesScrollAdapter mAdapter;
	
	public AllImagesScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AllImagesScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		View view = LayoutInflater.from(context).inflate(R.layout.fast_scroll_thumb, this);

		mFastScrollListener = new AllImagesScrollListener();

		mFastScrollThumb = view.findViewById(R.id.fast_scroll_thumb);
		mFastScrollThumb.setOnTouchListener(mFastScrollListener);
		mFastScrollThumbMonthText = (TextView) view.findViewById(R.id.fast_scroll_thumb_month_text);
		mFastScrollThumbYearText = (TextView) view.findViewById(R.id.fast_scroll_thumb_year_text);

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        // The action bar height is the top of the thumb's track, and it is 0 when the theme lacks
        // the attribute.
        mFastScrollMinY = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

	}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, so each relayout puts the thumb back at the top of its track
        // and hides it until the next DRAGGING or SETTLING state.
        mFastScrollListener.initFastScrollThumb();
    }

    public void setRecyclerView(RecyclerView recyclerView, AllImagesScrollAdapter adapter) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(mFastScrollListener);
        mAdapter = adapter;
    }

	/**
	 * A single object serves as both the scroll listener and the thumb's touch listener, so both
	 * share the fade timer and the scroll position.
	 */
	private class AllImagesScrollListener extends RecyclerView.OnScrollListener implements OnTouchListener {
        private static final long ANIMATION_DURATION = 500;
        private static final int DEFAULT_TIMEOUT = 2000;

        /**
         * Created with the view, so the fade-out callback runs on the thread that built it.
         */
        private final Handler mInvisibleHandler = new Handler();

		/**
		 * The list offset, summed from each onScrolled dy. It starts at 0, so it assumes the list
		 * is at the top when it is attached.
		 */
		private int mRecyclerViewY;
		private float mOffsetY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float currentY = event.getRawY();
			switch (event.getAction()&MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				cancelInvisibleFastScrollThumb();
				break;

			case MotionEvent.ACTION_MOVE:
				// mOffsetY is updated on every event, including ACTION_DOWN, so each MOVE measures
				// only the finger motion since the previous event.
				float diffY = currentY - mOffsetY;
				if (diffY == 0) {
					break;
				}
				// つまみの移動量をリストのスクロール量に換算する
				float maxRatio = (float) getRecyclerViewRealMaxY() / getFastScrollMaxY();
				int moveY = (int)(diffY * maxRatio);
				mRecyclerView.scrollBy(0, moveY);
				break;

			case MotionEvent.ACTION_UP:
				invisibleFastScrollThumb();
				break;

			default:
				break;
			}
			mOffsetY = currentY;
			// Consuming every event keeps the MOVE and UP stream coming to the thumb.
			return true;
		}


		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			switch(newState){
			case RecyclerView.SCROLL_STATE_IDLE:
				// Only schedules the hide, so the thumb lingers for DEFAULT_TIMEOUT after the list
				// stops.
				invisibleFastScrollThumb();
				break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
			case RecyclerView.SCROLL_STATE_SETTLING:
				visibleFastScrollThumb();
				break;
			}
			// The scroll position handled here drives both the thumb's labels and its position.
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			mRecyclerViewY += dy;
            int realMaxY = getRecyclerViewRealMaxY();
            float ratio = (float)mRecyclerViewY / realMaxY;

			// The adapter receives the accumulated pixel offset, and its label must contain a '.',
			// with the year part before the first dot and the month part after it.
			String previewString = mAdapter.getPreviewString(mRecyclerViewY);
            String[] str = previewString.split("\\.");

			mFastScrollThumbMonthText.setText(str[1]);
			mFastScrollThumbYearText.setText(str[0]);
			if (ratio > 1) {
                ratio = 1;
            }
			// With a range of 10000 and an offset of 2500, the ratio is 0.25, so a 1000 px track
			// moves the thumb down 250 px. The ratio is capped at 1 so the thumb stops at the
			// bottom of its track.
			mFastScrollThumb.setTranslationY(getFastScrollMaxY() * ratio);
		}

		private int getFastScrollMaxY() {
			// The track length is the view height minus the thumb height, the action bar band and
			// the adapter's footer, so the thumb never overlaps the footer.
			return getHeight() - mFastScrollThumb.getHeight() - mFastScrollMinY - mAdapter.getFooterHeight();
		}

		private int getRecyclerViewRealMaxY() {
			// The largest scroll offset, total content height minus the visible height, which maps
			// to the bottom of the track.
			return mAdapter.getScrollMaxY() - mRecyclerView.getHeight();
		}

		public void initFastScrollThumb() {
            int width = getWidth();
            int left = width - mFastScrollThumb.getWidth();
            int top = mFastScrollMinY;
            int right = width;
            int bottom = mFastScrollMinY + mFastScrollThumb.getHeight();

            mFastScrollThumb.layout(left, top, right, bottom);
			mFastScrollThumb.setVisibility(View.INVISIBLE);
		}

		private void visibleFastScrollThumb() {
            // Cancelling first stops a pending fade-out from hiding the thumb during a new scroll.
            cancelInvisibleFastScrollThumb();

			// The fade-in runs only from INVISIBLE, so repeated scroll states do not restart it.
			if (mFastScrollThumb.getVisibility() == View.INVISIBLE) {
				mFastScrollThumb.setVisibility(View.VISIBLE);
				Animator animator = ObjectAnimator.ofFloat(mFastScrollThumb, "alpha", 0, 1);
				animator.setDuration(ANIMATION_DURATION);
                animator.start();
			}
		}

		private void invisibleFastScrollThumb(){
            // Called on touch-up and when the list goes idle, and the callback checks the state
            // again when it runs.
            mInvisibleHandler.postDelayed(mInvisibleCallback, DEFAULT_TIMEOUT);
        }
        private void cancelInvisibleFastScrollThumb() {
            mInvisibleHandler.removeCallbacks(mInvisibleCallback);
        }

        private final Runnable mInvisibleCallback = new Runnable() {
            @Override
            public void run() {
                // The check at run time keeps the thumb up if scrolling resumed, for example a
                // fling after touch-up.
                if (mFastScrollThumb.getVisibility() == View.VISIBLE &&
                        mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    Animator animator = ObjectAnimator.ofFloat(mFastScrollThumb, "alpha", 1, 0);
                    animator.setDuration(ANIMATION_DURATION);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Setting INVISIBLE at the end lets the next visibleFastScrollThumb
                            // pass its check and fade the thumb in from alpha 0.
                            mFastScrollThumb.setVisibility(View.INVISIBLE);
                        }
                    });
                    animator.start();
                }
            }
        };
    }
}
