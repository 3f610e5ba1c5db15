/*
 * Overlays a draggable thumb on a RecyclerView. The thumb fades in while the list scrolls and
 * shows month and year preview text for the item at the current offset. One FastScrollListener
 * takes the list's scroll callbacks, moving the thumb in proportion to the summed scroll offset,
 * and also handles touches on the thumb, turning drag distance into scrollBy calls. Both
 * directions use the same two ranges, thumb travel and list scroll range, each adjusted by the
 * action bar height. setRecyclerView must be called before the list scrolls or the thumb is
 * touched, because both paths read the adapter and the list.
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

public class FastScrollView extends FrameLayout{

    private static final String TAG = FastScrollView.class.getSimpleName();

    private RecyclerView mRecyclerView;

    private final View mFastScrollThumb;
    private final TextView mFastScrollThumbMonthText;
    private final TextView mFastScrollThumbYearText;

    private FastScrollAdapter mAdapter;
    private FastScrollListener mFastScrollListener;
    /**
     * Action bar height taken from the theme; it sets the thumb's top limit and is added to the
     * list's scroll range.
     */
    private final int mFastScrollMinY;

    public FastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.fast_scroll_thumb, this);

        mFastScrollListener = new FastScrollListener();
        mFastScrollThumb = view.findViewById(R.id.fast_scroll_thumb);
        mFastScrollThumb.setOnTouchListener(mFastScrollListener);
        mFastScrollThumbMonthText = (TextView) view.findViewById(R.id.fast_scroll_thumb_month_text);
        mFastScrollThumbYearText = (TextView) view.findViewById(R.id.fast_scroll_thumb_year_text);

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        mFastScrollMinY = (int) ta.getDimension(0, 0);
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Every layout pass puts the thumb back at its top position and hides it.
        mFastScrollListener.initFastScrollThumb();
    }

    /**********
     * 初期化
     **********/

    public void setRecyclerView(RecyclerView recyclerView, FastScrollAdapter adapter) {
        mRecyclerView = recyclerView;
        // Replaces the listener made in the constructor, so the scroll offset starts again at 0
        // and the preview position at -1.
        mFastScrollListener = new FastScrollListener();
        mFastScrollThumb.setOnTouchListener(mFastScrollListener);
        mRecyclerView.addOnScrollListener(mFastScrollListener);
        mAdapter = adapter;
    }

    private class FastScrollListener extends RecyclerView.OnScrollListener implements View.OnTouchListener {

        private static final long ANIMATION_DURATION = 500;
        private static final int DEFAULT_TIMEOUT = 2000;

        // RecyclerViewのY座標
        private int mRecyclerViewY;

        // サムネイルのタッチ移動量
        private float mOffsetY;

        /**
         * Created with no looper argument, so it posts the delayed fade-out to the looper of the
         * thread that builds the view.
         */
        private final Handler mInvisibleHandler = new Handler();

        // プレビュー表示中のアイテム位置
        private int mItemPosition = -1;

        // 非表示用コールバック
        private final Runnable mInvisibleCallback = new Runnable() {
            @Override
            public void run() {
                // Fades out only if the thumb is still visible and no new scroll has started since
                // the hide was scheduled. The thumb becomes INVISIBLE only when the 500 ms fade
                // ends, and visibleFastScrollThumb checks for that state.
                if (mFastScrollThumb.getVisibility() == VISIBLE &&
                        mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mFastScrollThumb, "alpha", 1.0f, 0.0f).setDuration(ANIMATION_DURATION);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mFastScrollThumb.setVisibility(View.INVISIBLE);
                        }
                    });
                    animator.start();

                }
            }
        };

        /**********
         * イベント処理
         **********/

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Raw screen coordinates are used because the thumb moves under the finger, which
            // would shift a view-relative Y.
            float y = event.getRawY();

            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 非表示処理を止める
                    cancelInvisibleFastScrollThumb();
                    break;
                case MotionEvent.ACTION_UP:
                    // 非表示処理を開始する
                    invisibleFastScrollThumb();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetY = y - mOffsetY;
                    if (offsetY != 0.0) {
                        float maxY = getFastScrollMaxY();
                        float scrollMaxY = getRecyclerViewRealMaxY();
                        // Maps thumb travel to the scrollable range, the one onScrolled uses, so
                        // the thumb stays under the finger. With 1000 px of travel and 5168 px of
                        // range the speed is 5.168, so a 10 px drag scrolls 51 px after truncation.
                        float speed = scrollMaxY / maxY;
                        int scrollY = (int)(offsetY * speed);
                        mRecyclerView.scrollBy(0, scrollY);
                    }
                    break;
            }
            // Updated on every event, so DOWN records the start point and each MOVE scrolls by the
            // distance since the previous event.
            mOffsetY = y;

            // Consumes every touch on the thumb so none of them reach the views beneath it.
            return true;
        }

        /**
         * Shows the thumb while the list is being dragged or is settling, and schedules the hide
         * once it stops.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    invisibleFastScrollThumb();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    visibleFastScrollThumb();
                    break;
            }

            super.onScrollStateChanged(recyclerView, newState);
        }

        // 座標変更イベント
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The offset is the sum of every dy since this listener was attached, not a value read
            // from the list.
            mRecyclerViewY += dy;
            float scrollMaxY = getRecyclerViewRealMaxY();
            // Example: an offset of 2584 px over a range of 5168 px gives 0.5; with 1000 px of
            // thumb travel the thumb then sits 500 px down.
            float position = (float)mRecyclerViewY / scrollMaxY;

            // Divides the offset by a fixed item height; for example 2584 / 200 gives position 12.
            // The preview text is fetched again only when that position changes or the month text
            // is empty.
            int itemPosition = mRecyclerViewY / getResources().getDimensionPixelOffset(R.dimen.all_allbums_item_height);
            if (itemPosition != mItemPosition
                    || mFastScrollThumbMonthText.getText().toString().length() == 0) {
                    String str = mAdapter.getPreviewString(itemPosition);
                    // Preview strings carry the month and the year separated by a line break, and
                    // the -1 limit keeps an empty year part. A null string clears both texts.
                    String[] text= (str == null) ? new String[]{"",""} : str.split("\\n", -1);
                    mFastScrollThumbMonthText.setText(text[0]);
                    mFastScrollThumbYearText.setText(text[1]);
                    mItemPosition = itemPosition;
            }

            // Capped at 1 so the thumb stops at the bottom of its travel.
            if (position > 1) {
                position = 1;
            }
            mFastScrollThumb.setTranslationY(getFastScrollMaxY() * position);
        }

        /**********
         * サムネイル制御
         **********/

        private float getFastScrollMaxY() {
            // Thumb travel is the view height minus the thumb's height and the action bar strip at
            // the top.
            return FastScrollView.this.getHeight() - mFastScrollThumb.getHeight() - mFastScrollMinY;
        }

        private float getRecyclerViewRealMaxY() {
            // Scroll range is the adapter's total content height plus the action bar height minus
            // the visible list height; zero or less means the list cannot scroll.
            return mAdapter.getScrollMaxY() + mFastScrollMinY - mRecyclerView.getHeight();
        }

        /**
         * Lays the thumb out directly at the right edge, just below the action bar strip;
         * translationY then moves it down from that spot.
         */
        public void initFastScrollThumb() {
            int right = FastScrollView.this.getWidth();
            int left = right - mFastScrollThumb.getWidth();
            int bottom = mFastScrollMinY + mFastScrollThumb.getHeight();
            mFastScrollThumb.layout(left, mFastScrollMinY, right, bottom);
            mFastScrollThumb.setVisibility(INVISIBLE);
        }

        /**
         * Cancels any pending hide first. It then fades in only from INVISIBLE and only when the
         * list can scroll, so repeated scroll-state changes do not restart the fade.
         */
        private void visibleFastScrollThumb() {
            cancelInvisibleFastScrollThumb();

            // 非表示
            if (mFastScrollThumb.getVisibility() == INVISIBLE) {
                // スクロールが必要な場合
                if (getRecyclerViewRealMaxY() > 0.0) {
                    mFastScrollThumb.setVisibility(VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mFastScrollThumb, "alpha", 0.0f, 1.0f).setDuration(ANIMATION_DURATION);
                    animator.start();
                }
            }
        }

        private void invisibleFastScrollThumb() {
            // Each call posts another delayed hide. removeCallbacks on a later DOWN or scroll
            // start removes every pending one.
            mInvisibleHandler.postDelayed(mInvisibleCallback, DEFAULT_TIMEOUT);
        }

        private void cancelInvisibleFastScrollThumb() {
            mInvisibleHandler.removeCallbacks(mInvisibleCallback);
        }
    }
}
