/*
 * Hosts an album's map view in a card, with a cover that shows an error text and a button when the
 * map can't be shown. update stores the album, passes it to the map view and runs showGoogleMap.
 * That shows the intro cover when the album has no map items, or else runs
 * checkGoogleMapConnected, which shows either the map or a retry cover. btnType, set on these
 * paths, decides what the shared button does. setFullscreen slides the map view into an outside
 * container and back, and needs setFullscreenContainer to have been called.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.activity.MTIntroduceActivity;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.view.TrapezoidRelativeLayout;

public class CoffeeMapView extends CoffeeView {

    public static final String TAG = CoffeeMapView.class.getSimpleName();

    public static final int MIN_COUNT_LOCATION_ASSET = 0;
    public static final int MIN_COUNT_ANIMATION_ASSET = 3;
    /**
     * In milliseconds; used both for the slide animation and for the delay before the connection
     * check after leaving fullscreen.
     */
    private static final long ANIMATION_DURATION = 500;
    @Bind(R.id.map_local_group_layout)
    ViewGroup mMapFullScreenViewContainerLocal;
    @Bind(R.id.map_full_view)
    public CoffeeMapFullScreenView mMapFullScreenView;
    @Bind(R.id.cover_view)
    TrapezoidRelativeLayout mCoverView;
    @Bind(R.id.reload_map_btn_layout)
    RelativeLayout reloadMapBtnLayout;
    @Bind(R.id.txt_map_create_failed)
    TextView mCoverTextView;
    @Bind(R.id.btn_reload)
    Button btnReload;
    /**
     * Starts at 0, so until showGoogleMap or checkGoogleMapConnected sets it, the button opens the
     * intro screen.
     */
    private int btnType; // 0: MapIntro, 1: Reload
    private EXAlbum exAlbum;
    private ViewGroup mMapFullscreenContainer;
    /**
     * Offset of the map's top below the container's top, recorded on entering fullscreen and
     * reused as the end point of the slide back.
     */
    private float mOriginalTop;

    public CoffeeMapView(Context context) {
        this(context, null);
    }

    public CoffeeMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.coffee_map_view, this);
        ButterKnife.bind(this, view);
        mCoverView.setIntercept(true);
    }

    @OnClick(R.id.btn_reload)
    void onMapReloadButtonClick() {
        // A retry passes true, so once the map can be shown it also reloads its data.
        if (btnType == 0) {
            // Open MTIntroduceActivity
            Intent intent = new Intent(getContext(), MTIntroduceActivity.class);
            getContext().startActivity(intent);
        } else {
            // Retry Google Map
            checkGoogleMapConnected(true);
        }
    }

    public void setMapFullScreenClickListener(CoffeeView.OnClickListener onClickListener) {
        mMapFullScreenView.setClickListener(onClickListener);
    }

    public boolean isFullscreen() {
        return mMapFullScreenView.isFullscreen();
    }

    public boolean isAnimationAble() {
        return mMapFullScreenView.isAnimationAble();
    }

    public void setFullscreenContainer(ViewGroup viewGroup) {
        mMapFullscreenContainer = viewGroup;
    }

    public void setFullscreen(final boolean fullscreen) {
        // Without a container nothing happens at all: no animation and no screen or event is sent.
        if (mMapFullscreenContainer == null) {
            return;
        }

        AnimatorSet set = new AnimatorSet();

        final List<Animator> animators = new ArrayList<Animator>();

        AnimatorListenerAdapter animatorListener;

        if (fullscreen) {

            // The screen and the event are sent only when entering fullscreen.
            GAUtils.getInstance(getContext()).sendScreen(getContext(),
                    "\u30de\u30c3\u30d7\u30d3\u30e5\u30fc\u306e\u30d5\u30eb\u30b9\u30af\u30ea\u30fc\u30f3");

            GAUtils.getInstance(getContext()).sendEvent(getContext(), "\u30de\u30c3\u30d7\u30d3\u30e5\u30fc",
                    "\u30d5\u30eb\u30b9\u30af\u30ea\u30fc\u30f3");

            Rect containerRect = new Rect();
            mMapFullscreenContainer.getGlobalVisibleRect(containerRect);

            Rect mapRect = new Rect();
            Point mapPoint = new Point();
            mMapFullScreenView.getGlobalVisibleRect(mapRect, mapPoint);
            // Example: with the container's top at 100 px on screen and the map's top at 400 px,
            // mOriginalTop is 300, so the map starts 300 px down in the container and slides up to
            // 0.
            mOriginalTop = mapPoint.y - containerRect.top;

            ((ViewGroup) mMapFullScreenView.getParent()).removeView(mMapFullScreenView);
            mMapFullscreenContainer.addView(mMapFullScreenView);
            // Setting the offset before the animator starts avoids a frame with the map drawn at
            // the container's top.
            mMapFullScreenView.setTranslationY(mOriginalTop);
            // A clickable container consumes touches, so they don't reach the views beneath it
            // while the map covers them.
            mMapFullscreenContainer.setClickable(true);
            // On entering, fullscreen mode is switched at once. On leaving, it is switched only
            // after the slide back ends.
            mMapFullScreenView.setFullScreen(fullscreen);

            animators.add(ObjectAnimator.ofFloat(mMapFullScreenView, "translationY", mOriginalTop, 0));

            animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            };
        } else {
            // The slide back runs while the map still sits in the outer container, and moves it
            // from 0 to the recorded offset.
            animators.add(ObjectAnimator.ofFloat(mMapFullScreenView, "translationY", 0, mOriginalTop));

            animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    mMapFullScreenView.setFullScreen(fullscreen);

                    ((ViewGroup) mMapFullScreenView.getParent()).removeView(mMapFullScreenView);
                    // Index 0 puts the map back as the first child of the local container, so
                    // later siblings draw over it.
                    mMapFullScreenViewContainerLocal.addView(mMapFullScreenView, 0);
                    mMapFullScreenView.setTranslationY(0);
                    mMapFullscreenContainer.setClickable(false);
                    // The check waits one more animation duration after the slide ends. It passes
                    // false, so it only switches the cover and map visibility without reloading.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkGoogleMapConnected(false);
                        }
                    }, ANIMATION_DURATION);
                }
            };
        }

        set.setDuration(ANIMATION_DURATION);
        set.addListener(animatorListener);
        set.playTogether(animators);
        set.start();

        // This runs right after start, so the data view is switched at the start of both
        // animations, not at their end.
        mMapFullScreenView.setShowDataView(!fullscreen);

    }

    public void changeTransformerId(int id) {
        mMapFullScreenView.changeTransformerId(id);
    }

    public void changeMapBgmId(int id) {
        mMapFullScreenView.changeMapBgmId(id);
    }

    @Override
    public void setSettingButtonEnabled(boolean enabled) {
    }

    @Override
    public void onDestroy() {
        mMapFullScreenView.onDestroy();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        mMapFullScreenView.onPause();
    }

    @Override
    public void onReleaseSource() {
    }

    @Override
    public void onReloadSource() {

    }

    public boolean shouldPauseToStopTransformer() {
        boolean isRunning = mMapFullScreenView.isRunning();
        if (isRunning) {
            // A running map is toggled through the footer's animation button handler, and true
            // tells the caller it was running.
            mMapFullScreenView.mapFooterView.onAnimationButtonClicked();
        }
        return isRunning;
    }

    @Override
    public void update(EXAlbum exAlbum) {
        this.exAlbum = exAlbum;
        mMapFullScreenView.update(exAlbum);
        // showGoogleMap reads exAlbum without a null check, so update must run before any direct
        // call to it.
        showGoogleMap();
    }

    public void showGoogleMap() {
        boolean canUse = false;
        // One map item is enough. With zero items the intro cover is shown and the reload layout
        // stays hidden.
        if (exAlbum.getMapAllCount() > 0) {
            canUse = true;
        }
        if (canUse) {
            checkGoogleMapConnected(false);
        } else {
            btnType = 0;
            mCoverTextView.setText(getResources().getString(R.string.map_anim_failure));
            btnReload.setText(getResources().getString(R.string.map_data_error_btn));
            mCoverView.setVisibility(View.VISIBLE);
            reloadMapBtnLayout.setVisibility(View.GONE);
            mMapFullScreenView.setVisibility(View.GONE);
        }
    }

    private void checkGoogleMapConnected(boolean needReloadData) {
        boolean canUse = false;
        // Without a network the Play services check is skipped. That check casts the context, so
        // the view must live in an Activity.
        if (Utils.isNetworkAvailable(getContext())) {
            // Check if GooglePlayServiceAvailable
            if (Utils.isGooglePlayServiceAvailable((Activity) getContext())) {
                canUse = true;
            }
        }
        if (canUse) {
            mCoverView.setVisibility(View.GONE);
            reloadMapBtnLayout.setVisibility(View.GONE);
            mMapFullScreenView.setVisibility(View.VISIBLE);

            // Reload to show map
            if (needReloadData) {
                // Only a retry from the button reloads; calls from showGoogleMap and after leaving
                // fullscreen just reveal the map.
                mMapFullScreenView.onReloadMap();
            }
        } else {
            btnType = 1;
            // The error title and message are joined with a line break into one cover text.
            mCoverTextView.setText(getResources().getString(R.string.map_network_error_dialog_title) + "\n" + getResources().getString(R.string.map_network_error_dialog_msg));
            btnReload.setText(getResources().getString(R.string.map_network_error_dialog_btn));
            mCoverView.setVisibility(View.VISIBLE);
            reloadMapBtnLayout.setVisibility(View.VISIBLE);
            mMapFullScreenView.setVisibility(View.GONE);
        }
    }


}
