/*
 * A panel that hosts a CoffeeTimelineFullscreenView and moves it between its own inner container
 * and an outside container given through setFullscreenContainer. translationY is animated so the
 * move looks like the view sliding up to the top or back down to its card slot. Entering
 * fullscreen records the view's offset inside the outside container, and leaving reuses that
 * offset, so each setFullscreen(false) depends on an earlier setFullscreen(true). update stores
 * the album, picks the settings icon by theme and forwards the album to the hosted view, and
 * lifecycle calls are forwarded the same way.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemFooterView;

public class CoffeeTimelineView extends CoffeeView {
    public static final String TAG = CoffeeTimelineView.class.getSimpleName();
    @Bind(R.id.timeline_fullscreen_original_container) ViewGroup mTimelineFullscreenContainerLocal;
    @Bind(R.id.timeline_fullscreen_view) public CoffeeTimelineFullscreenView mTimelineFullscreenView;
    @Bind(R.id.setting_button_2) ImageButton mSettingButton;

    /**
     * Used only for setting-button clicks; it stays null until setOnClickListener is called.
     */
    private CoffeeView.OnClickListener mOnClickListener;
    /**
     * While this is null, setFullscreen does nothing.
     */
    private ViewGroup mTimelineFullscreenContainer;

    /**
     * Distance in pixels from the outside container's visible top to the hosted view's top,
     * measured when fullscreen is entered. For example, a container top at 100 on screen and a
     * view top at 340 give 240. It stays 0 until the first entry.
     */
    private float mOriginalTop;
    /**
     * Last non-null album passed to update; re-applied after each transition and cleared by
     * onDestroy.
     */
    private EXAlbum mAlbum;

    private static final long ANIMATION_DURATION = 500;

    private boolean isCreateMovie = false;

    public CoffeeTimelineView(Context context) {
        this(context, null);
    }

    public CoffeeTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout, and binding must follow inflation so the
        // bound ids exist.
        final View view = inflate(context, R.layout.coffee_timeline_view, this);
        ButterKnife.bind(this,view);
    }

    /**
     * The flag is stored here for the post-animation footer refresh and also forwarded.
     */
    public void setIsCreateMovie (final boolean isCreateMovie) {
        this.isCreateMovie = isCreateMovie;
        mTimelineFullscreenView.setIsCreateMovie(isCreateMovie);
    }

    public boolean isFullscreen () {
        return mTimelineFullscreenView.isFullscreen();
    }

    public boolean isFullEdit () {
        return mTimelineFullscreenView.isFullEdit();
    }

    public void setFullscreenContainer(ViewGroup container) {
        mTimelineFullscreenContainer = container;
    }

    /**
     * Each call runs one 500 ms slide, and the reparenting and state changes happen at the start
     * for entering but at the end for leaving.
     */
    public void setFullscreen(final boolean isFullscreen) {
        if(mTimelineFullscreenContainer != null) {

            // The scroll position is reset to the top before either transition starts.
            mTimelineFullscreenView.scrollViewToY(0);

            final ArrayList<Animator> animators = new ArrayList<>();
            final Animator.AnimatorListener animatorListener;

            if (isFullscreen) {
                GAUtils.getInstance(getContext()).sendEvent(getContext(), "タイムライン", "フルスクリーン");

                Rect parentRect = new Rect();
                mTimelineFullscreenContainer.getGlobalVisibleRect(parentRect);
                Rect rect = new Rect();
                Point offset = new Point();
                mTimelineFullscreenView.getGlobalVisibleRect(rect, offset);

                // offset.y is the view's global top, so subtracting the container's global visible
                // top gives the start position in the container's coordinates.
                mOriginalTop = offset.y - parentRect.top;

                mTimelineFullscreenView.setFullscreen(true);
                mTimelineFullscreenView.mHeaderContainer.setVisibility(VISIBLE);
                mTimelineFullscreenView.mMovieCreateView.setVisibility(VISIBLE);

                // The view is moved into the outside container and shifted down by mOriginalTop,
                // so it first appears where it was, then slides up to 0.
                mTimelineFullscreenContainerLocal.removeView(mTimelineFullscreenView);
                mTimelineFullscreenContainer.addView(mTimelineFullscreenView);
                mTimelineFullscreenView.setTranslationY(mOriginalTop);
                animators.add(ObjectAnimator.ofFloat(mTimelineFullscreenView, "translationY", mOriginalTop, 0));

                animatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After the slide ends and a further 200 ms wait, the album is re-applied
                        // and every TimelineItemFooterView child gets create-movie mode matching
                        // isCreateMovie. If onDestroy has cleared mAlbum, the pending run does
                        // nothing.
                        mTimelineFullscreenContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mAlbum != null) {
                                    update(mAlbum);
                                    if(isCreateMovie) {
                                        int timelineItemFooterLength = mTimelineFullscreenView.mContainerView.getChildCount();
                                        for (int m=0; m<timelineItemFooterLength; m++) {
                                            View view = mTimelineFullscreenView.mContainerView.getChildAt(m);
                                            if(view instanceof TimelineItemFooterView) {
                                                ((TimelineItemFooterView)view).setCreateMovieMode(true);
                                            }
                                        }
                                    } else {
                                        int timelineItemFooterLength = mTimelineFullscreenView.mContainerView.getChildCount();
                                        for (int m=0; m<timelineItemFooterLength; m++) {
                                            View view = mTimelineFullscreenView.mContainerView.getChildAt(m);
                                            if(view instanceof TimelineItemFooterView) {
                                                ((TimelineItemFooterView)view).setCreateMovieMode(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }, 200);
                    }
                };
            } else {
                GAUtils.getInstance(getContext()).sendEvent(getContext(), "タイムライン", "カード表示");

                // Slides from 0 down to the recorded offset. If fullscreen was never entered, the
                // offset is 0 and no movement is visible.
                animators.add(ObjectAnimator.ofFloat(mTimelineFullscreenView, "translationY", 0, mOriginalTop));
                animatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The translation is reset before reparenting, so the view sits at its
                        // normal layout position inside the inner container.
                        mTimelineFullscreenView.setTranslationY(0);
                        mTimelineFullscreenView.setFullscreen(false);
                        mTimelineFullscreenView.setIsCreateMovie(false);
                        mTimelineFullscreenView.mHeaderContainer.setVisibility(INVISIBLE);
                        mTimelineFullscreenView.mMovieCreateView.setVisibility(VISIBLE);
                        ((ViewGroup) mTimelineFullscreenView.getParent()).removeView(mTimelineFullscreenView);
                        // Index 0 puts the view back as the first child, drawn beneath the
                        // container's other children.
                        mTimelineFullscreenContainerLocal.addView(mTimelineFullscreenView, 0);
                        // A null mAlbum is ignored by update's own check.
                        update(mAlbum);
                    }
                };
            }

            // One set with a single animator in either branch; the chosen listener does the work
            // that follows it.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.addListener(animatorListener);
            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    }

    public void setOnClickListener(final CoffeeView.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setFullscreenOnClickListener(final CoffeeView.OnClickListener onClickListener) {
        mTimelineFullscreenView.setOnClickListener(onClickListener);
    }

    /**
     * Bound to the setting button by the generated binder; it is a no-op when no listener is set.
     */
    @OnClick(R.id.setting_button_2)
    void onSettingButtonClick() {
        if(mOnClickListener != null) {
            mOnClickListener.onSettingButtonClick();
        }
    }

    @Override
    public void onReleaseSource() {


    }

    @Override
    public void onReloadSource() {

    }

    @Override
    public void update(final EXAlbum album) {
        // A null album is ignored, so the previous album and icon stay in place.
        if (album != null) {
            mAlbum = album;
            // Setting button image depends on the theme
            if (mAlbum.themeId != 1 && mAlbum.themeId != 2 && mAlbum.themeId != 4 && mAlbum.themeId != 5) {
                mSettingButton.setImageResource(R.drawable.btn_setting_wh);
            } else {
                mSettingButton.setImageResource(R.drawable.btn_setting_bl);
            }
            mTimelineFullscreenView.update(album);
        }
    }

    @Override
    public void setSettingButtonEnabled(boolean isEnabled) {
        // The hosted view's setting button is enabled or disabled together with this one.
        mSettingButton.setEnabled(isEnabled);
        mTimelineFullscreenView.setSettingButtonEnabled(isEnabled);
    }

    @Override
    public void onDestroy() {
        // Clearing the album makes any delayed post-animation refresh skip its work.
        mAlbum = null;
        if (mTimelineFullscreenView != null) {
            mTimelineFullscreenView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        if (mTimelineFullscreenView != null) {
            mTimelineFullscreenView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mTimelineFullscreenView != null) {
            mTimelineFullscreenView.onPause();
        }
    }

    public void scrollViewToY(final int y) {
        mTimelineFullscreenView.scrollViewToY(y);
    }
}
