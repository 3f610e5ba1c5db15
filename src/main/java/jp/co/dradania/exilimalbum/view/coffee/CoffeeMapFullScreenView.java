/*
 * Shows an album's items as markers on a Google map, joins the selected timeline items with a
 * polyline, and can run a tour that pans the camera along that line while a vehicle image stays at
 * the centre of the map. The constructor requests the map asynchronously. update loads the album
 * into allItems and timelineItems, and both it and onMapReady build the markers. setShowDataView
 * switches between the preview and full screen by sliding the header and adding or removing the
 * footer, which then drives the tour through the MapFooterListener callbacks. A running tour is a
 * chain of posted steps: onAnimationNextStep, an optional zoom-out, animationHandle,
 * onAnimationStep with its zoom-in, then a delay. Every step checks the shared isRunning flag, and
 * onStopAnimation clears that flag and removes the pending runnables.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.SimpleAnimatorListener;
import jp.co.dradania.exilimalbum.util.TransformerManager;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.util.map.EXMarkerOptions;
import jp.co.dradania.exilimalbum.util.map.LatLngInterpolator;
import jp.co.dradania.exilimalbum.util.map.MaterialMTModel;
import jp.co.dradania.exilimalbum.util.map.SimpleCancelableCallback;

public class CoffeeMapFullScreenView extends CoffeeView implements OnMapReadyCallback , CoffeeMapFooterView.MapFooterListener , GoogleMap.OnMarkerClickListener {

    public static final String TAG = CoffeeMapFullScreenView.class.getSimpleName();

    /**
     * Set to true by setFullScreen and to !show by setShowDataView. It gates marker clicks and
     * decides whether a stopped tour recentres the camera.
     */
    private boolean isFullScreen;
    /**
     * Both addFooterView and removeFooterView look the footer up by this tag, so they always find
     * the same instance.
     */
    private final String TAG_FOOTER_VIEW = "tag_map_footer_view";

    private EXAlbum exAlbum;

    /**
     * Every map item, in query order. A marker's index is its position in this list.
     */
    private List<MaterialMTModel> allItems;
    /**
     * Only the selected items, kept in allItems order. The polyline and the tour use these points.
     */
    private List<MaterialMTModel> timelineItems;
    /**
     * Parallel to allItems, so onStepSelected and initMapStatus can index it by item position.
     */
    private List<EXMarkerOptions> exMarkerOptions;
    /**
     * The positions of the timeline items only, in order. currentIndex indexes this list and not
     * exMarkerOptions.
     */
    private ArrayList<LatLng> polylineLatLngs;

    private final int POLYLINE_WIDTH = 6;

    /**
     * Set when close is pressed during a tour, so the stop camera callback skips restoring the
     * marker highlight once.
     */
    private boolean isClose;
    /**
     * Stays null until addFooterView runs, and becomes null again when the fade-out in
     * removeFooterView ends.
     */
    public CoffeeMapFooterView mapFooterView;

    @Bind(R.id.title_text)TextView titleTextView;
    @Bind(R.id.close_button)View closeButton;
    @Bind(R.id.start_button_layout)RelativeLayout startBtnLayout;
    @Bind(R.id.map_header_view)CoffeeMapHeaderView mapHeaderView;
    @Bind(R.id.start_button)ImageButton playButton;
    @Bind(R.id.move_marker_image)ImageView moveMarker;
    @Bind(R.id.map_layout)FrameLayout mapLayout;
    @Bind(R.id.animation_running_layout)RelativeLayout animationRunningLayout;

    /** 地圖上兩點經緯度最大距離 */
    private final int MAX_TWO_LOCATION_DISTANCE = 5000*1000;
    /** 地圖上兩點經緯度最小距離 */
    private final int MIN_DIFF_DISTANCE = 5000;

    /**
     * Pixels of padding passed to newLatLngBounds when the camera is fitted to a box.
     */
    private final int MAP_DEFAULT_PADDING_PIXELS = 100;

    /**
     * Used as the camera animation time, as the minimum leg duration, as the wait before a leg
     * after a zoom-out, and four times over (2000 ms) as the wait before the first leg.
     */
    private final int MAP_STATUS_UPDATE_ANIMATION_DURATION = 500;

    /**
     * Pause in milliseconds after the camera reaches a point, while the vehicle is hidden, before
     * the next leg starts.
     */
    private final long MAP_ANIM_STEP_DURATION = 3000;

    /**
     * Milliseconds of leg animation per screen pixel. A 300 px leg, for example, lasts 1080 ms.
     */
    private final float ANIM_DURATION_ONE_PX = 3.6f;

    private final long ANIMATION_CONTENT_VIEW_DURATION = 1000;

    /**
     * Close-up zoom. onAnimationStep compares the current zoom against it with ==, so only an
     * exact 18 skips the zoom-in loop.
     */
    private final float defaultZoom = 18;
    private final float defaultZoomCard = 7;

    /**
     * Each tick changes the zoom by 0.18, with ticks 30 ms apart. Going from 14 to 18 takes 23
     * ticks, about 690 ms plus frame time.
     */
    private final float zoomLevel = 0.18f;
    private final int zoomInterval = 30;

    /**
     * Lower bound for the zoom-out loop in setMapZoomContainsTwoLatLng. It is higher on tablets.
     */
    private final float minZoom;

    private int mapBgmId;
    /**
     * Header height, measured on the first setShowDataView call and reused afterwards so every
     * slide moves the same distance. If that first call happens before layout, it stays 0 and is
     * measured again on the next call.
     */
    private int mOriginalTop;

    /**
     * Animator for the current leg. It is null when no leg is running.
     */
    private ValueAnimator mapAnimator;

    private GoogleMap googleMap;

    /**
     * True when there are at least three timeline items. It also picks the bottom map padding in
     * full screen.
     */
    private boolean animationAble;
    /**
     * Becomes true in onMapReady. Until then setEXAlbumToMap stores the data without drawing
     * anything.
     */
    private boolean isGoogleMapAble;
    /**
     * The tour runs while this is true. Every posted step and every zoom tick checks it before
     * going on.
     */
    private boolean isRunning;
    /**
     * Records which of the two vehicle bitmaps is shown, so the image is only swapped when the
     * direction changes.
     */
    private boolean isMirror;
    /**
     * Set by the play button and consumed once when the full-screen slide ends, so the tour starts
     * without a second tap.
     */
    private boolean autoPlayAnimator;
    /**
     * Index in polylineLatLngs of the current leg's start point.
     */
    private int currentIndex;

    private Bitmap transformerBitmap;
    private Bitmap transformerMirrorBitmap;

    private CoffeeView.OnClickListener clickListener;

    /**
     * The delayed steps of a running animation, taken back at stop so that a quick restart runs
     * one chain.
     */
    private final Runnable nextStepRunnable = new Runnable() {
        @Override
        public void run() {
            onAnimationNextStep();
        }
    };
    /**
     * A single instance, so onStopAnimation can take back the delayed leg posted after a zoom-out.
     */
    private final Runnable animationHandleRunnable = new Runnable() {
        @Override
        public void run() {
            animationHandle();
        }
    };

    public CoffeeMapFullScreenView(Context context) {
        this(context , null);
    }

    public CoffeeMapFullScreenView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public CoffeeMapFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Computed before inflation because it is a final field that the tour loops read later.
        minZoom = (Utils.isTablet(getContext())) ? 3.5f : 2f;
        View rootView = View.inflate(context , R.layout.coffee_map_full_screen_view , this);

        ButterKnife.bind(this , rootView);

        // The context must be an RxAppCompatActivity whose layout holds a MapFragment with this
        // id; otherwise the cast throws. getMapAsync calls onMapReady later, and only from then on
        // is googleMap set.
        MapFragment mapFragment = (MapFragment) ((RxAppCompatActivity) context).getFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);
    }

//  Click handlers.

    public void setClickListener(CoffeeView.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isFullscreen() {
        return this.isFullScreen;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public boolean isAnimationAble() {
        return this.animationAble;
    }

    /**
     * Enters full screen without starting the tour.
     */
    @OnClick(R.id.start_button_layout)
    public void onFullButtonClicked(){
        autoPlayAnimator = false;
        this.clickListener.onMapPlayButtonClick();
    }

    /**
     * Uses the same callback as the layout tap, but sets autoplay so the tour starts after the
     * full-screen slide.
     */
    @OnClick(R.id.start_button)
    public void onPlayButtonClicked(){
        autoPlayAnimator = true;
        this.clickListener.onMapPlayButtonClick();
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClicked(){
        // During a tour, the footer's toggle is pressed first, and the close is reported 300 ms
        // later after index -1 is passed to every marker.
        if(isRunning){
            isClose = true;
            mapFooterView.onAnimationButtonClicked();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    reSetExMarkerStatus(-1);
                    CoffeeMapFullScreenView.this.clickListener.onCloseButtonClick();
                }
            } , 300);
        }else{
            reSetExMarkerStatus(-1);
            this.clickListener.onCloseButtonClick();
        }
    }

    @OnClick(R.id.setting_button)
    public void onSettingButtonClicked(){
        this.clickListener.onSettingButtonClick();
    }

    /**
     * The overlay is visible only while the tour runs, so a tap here goes to the footer's
     * animation toggle.
     */
    @OnClick(R.id.animation_running_layout)
    void onAnimationRunningLayoutClick() {
        mapFooterView.onAnimationButtonClicked();
    }


    /**
     * 設定連動畫面控制 , 真代表全螢幕(動畫開始)
     * @param isFullScreen
     */
    public void setFullScreen(boolean isFullScreen) {
        // Full screen hides the start controls and shows the close button and title. The preview
        // does the reverse.
        this.isFullScreen = isFullScreen;
        startBtnLayout.setVisibility(isFullScreen ? GONE : VISIBLE);
        playButton.setVisibility(isFullScreen ? GONE : VISIBLE);
        closeButton.setVisibility(isFullScreen ? VISIBLE : GONE);
        titleTextView.setVisibility(isFullScreen ? VISIBLE : GONE);
    }

    public void setShowDataView(final boolean show){
        // Updated before the animation starts because onAnimationEnd reads isFullScreen to choose
        // its branch.
        isFullScreen = !show;

        if(mOriginalTop == 0){
            mOriginalTop = mapHeaderView.getMeasuredHeight();
        }

        ArrayList<Animator> animators = new ArrayList<>();
        if(!show){
            // ObjectAnimator calls setTopMargin on the header on each frame, sliding it up by its
            // own height to enter full screen.
            animators.add(ObjectAnimator.ofInt(mapHeaderView , "TopMargin" , 0 , -mOriginalTop));
        }else{
            animators.add(ObjectAnimator.ofInt(mapHeaderView , "TopMargin" , -mOriginalTop , 0));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_CONTENT_VIEW_DURATION);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(googleMap != null){
                    if(!show){
                        float density = getResources().getDisplayMetrics().density;
                        // Bottom padding of 188 or 140 dp, converted to pixels. At density 2.0
                        // that is 376 or 280 px, which keeps map content above the footer.
                        googleMap.setPadding(0, 0, 0, (int) ((animationAble ? 188 : 140) *density));
                    }else{
                        googleMap.setPadding(0, 0, 0, 0);
                        removeFooterView();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(googleMap != null){
                    // isFullScreen equals !show here. Gestures end up enabled in full screen and
                    // disabled in the preview.
                    if(isFullScreen){
                        addFooterView();
                        // Autoplay is consumed once and starts the tour through the footer, with
                        // no camera move first.
                        if(autoPlayAnimator){
                            autoPlayAnimator = false;
                            mapFooterView.onAnimationButtonClicked();
                            googleMap.getUiSettings().setAllGesturesEnabled(show ? false : true);
                        }else{
                            // With no polyline points, initMapStatus(false) frames the first
                            // marker instead of the first timeline point.
                            if(polylineLatLngs != null && polylineLatLngs.size() > 0){
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(polylineLatLngs.get(0), defaultZoom);
                                googleMap.animateCamera(cameraUpdate, MAP_STATUS_UPDATE_ANIMATION_DURATION, new SimpleCancelableCallback() {
                                    @Override
                                    public void onFinish() {
                                        googleMap.getUiSettings().setAllGesturesEnabled(show ? false : true);
                                    }
                                });
                            }else{
                                initMapStatus(false , new SimpleCancelableCallback(){
                                    @Override
                                    public void onFinish() {
                                        googleMap.getUiSettings().setAllGesturesEnabled(show ? false : true);
                                    }
                                });
                            }
                        }
                    }else{
                        // Returning to the preview zooms back out to the card zoom level around
                        // the start point.
                        initMapStatus(isFullScreen , new SimpleCancelableCallback(){
                            @Override
                            public void onFinish() {
                                googleMap.getUiSettings().setAllGesturesEnabled(show ? false : true);
                            }
                        });
                    }
                }
            }
        });
        animatorSet.start();
    }

    /**
     * The footer is created only once, and it receives the background music id and item lists
     * then. Every call fades the footer in over 500 ms, whether it is new or existing.
     */
    public void addFooterView(){
        RelativeLayout contentViewGroup = ButterKnife.findById(this , R.id.content_view_layout);
        mapFooterView = (CoffeeMapFooterView) contentViewGroup.findViewWithTag(TAG_FOOTER_VIEW);
        if(mapFooterView == null){
            mapFooterView = new CoffeeMapFooterView(getContext());
            mapFooterView.setFooterListener(this);
            mapFooterView.setTag(TAG_FOOTER_VIEW);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentViewGroup.addView(mapFooterView, params);

            mapFooterView.setMapBgmId(mapBgmId);
            mapFooterView.setMaterials(allItems , timelineItems);
        }

        mapFooterView.setAlpha(0);
        Animator animator = ObjectAnimator.ofFloat(mapFooterView, "alpha", 0, 1);
        animator.setDuration(ANIMATION_CONTENT_VIEW_DURATION / 2);
        animator.start();
    }

    /**
     * The footer is removed only after its 500 ms fade ends, so mapFooterView still points to it
     * during the fade.
     */
    public void removeFooterView(){
        final RelativeLayout contentViewGroup = ButterKnife.findById(this , R.id.content_view_layout);
        mapFooterView = (CoffeeMapFooterView) contentViewGroup.findViewWithTag(TAG_FOOTER_VIEW);
        if(mapFooterView != null){
            Animator animator = ObjectAnimator.ofFloat(mapFooterView, "alpha", 1, 0);
            animator.setDuration(ANIMATION_CONTENT_VIEW_DURATION / 2);
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentViewGroup.removeView(mapFooterView);
                    mapFooterView = null;
                }
            });
            animator.start();
        }
    }

    private void addPolyline(){
        // A polyline needs at least two points. With one point or none, only the markers are
        // drawn.
        if(polylineLatLngs == null || polylineLatLngs.size() <=1){
            return;
        }

        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(polylineLatLngs)
                .width(POLYLINE_WIDTH)
                .color(Color.parseColor("#FF1310A6"));
        googleMap.addPolyline(polylineOptions);
    }

    private void addMarkers(){
        // Clearing the map first means building twice (from update and from onMapReady) does not
        // duplicate markers or lines. Both lists are replaced together, so polylineLatLngs is
        // non-null whenever exMarkerOptions is.
        googleMap.clear();
        exMarkerOptions = new ArrayList<EXMarkerOptions>();
        polylineLatLngs = new ArrayList<LatLng>();
        int index = 0;
        MaterialMTModel item;
        LatLng latLng;
        boolean isTimelineItem;
        EXMarkerOptions markerOptions;
        for(int i = 0; i < allItems.size(); i++){
            index = i;
            item = allItems.get(i);
            isTimelineItem = isTimelineItem(item.assetId);
            latLng = new LatLng(item.gpsLat , item.gpsLng);
            // The index handed to each marker options is the item's position in allItems.
            markerOptions = new EXMarkerOptions(index, isTimelineItem, false,item.maker, item.model, latLng,googleMap);
            exMarkerOptions.add(markerOptions);

            if(isTimelineItem){
                polylineLatLngs.add(latLng);
            }
        }

        addPolyline();
    }

    /**
     * Linear search of timelineItems by assetId. Returns false when the list is null or has no
     * match.
     */
    private boolean isTimelineItem(int assetId) {
        boolean isTimeline = false;

        if(timelineItems != null){
            MaterialMTModel item;
            Iterator<MaterialMTModel> iterator = timelineItems.iterator();
            while(iterator.hasNext()){
                item = iterator.next();
                if(assetId == item.assetId){
                    isTimeline = true;
                    break;
                }
            }
        }

        return isTimeline;
    }

    /**
     *  Place the moving marker at the center of the visible map region
     */
    private void setMoveMarkerPosition(boolean visiable){
        animationRunningLayout.setVisibility(visiable ? VISIBLE : GONE);
        if(visiable){
            Projection projection = googleMap.getProjection();
            LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
            LatLng latLng = bounds.getCenter();
            Point p = projection.toScreenLocation(latLng);
            // The image's top-left corner is shifted by half its size so the vehicle sits centred
            // on the screen point of the visible region's centre.
            moveMarker.setX(p.x - moveMarker.getWidth() / 2);
            moveMarker.setY(p.y - moveMarker.getHeight() / 2);

            isMirror = nextStepIsMirror();
            setTransformerSource();
        }
    }

    private void setTransformerSource(){
        moveMarker.setImageBitmap(isMirror ? transformerMirrorBitmap : transformerBitmap);
    }

    /**
     * Returns true when the next timeline point is on or to the right of the current one on
     * screen, which selects the flipped bitmap. Returns false at the last point or when there is
     * no polyline.
     */
    private boolean nextStepIsMirror() {
        if(polylineLatLngs != null && polylineLatLngs.size() - 1 > currentIndex){
            Projection projection = googleMap.getProjection();
            Point nowPoint = projection.toScreenLocation(polylineLatLngs.get(currentIndex));
            Point nextPoint = projection.toScreenLocation(polylineLatLngs.get(currentIndex + 1));
            if(nextPoint.x >= nowPoint.x){
                return true;
            }
        }

        return false;
    }

    /** 設定地圖狀態 */
    private void setCameraStatus(LatLng latLng , float zoom, boolean anim , GoogleMap.CancelableCallback cancelableCallback){
        if(anim){
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), MAP_STATUS_UPDATE_ANIMATION_DURATION , cancelableCallback);
        }else{
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Runs one leg from currentIndex to currentIndex + 1. The camera is moved to the interpolated
     * position on every frame, so the fixed vehicle image appears to travel along the line.
     * onAnimationNextStep checks that the second point exists.
     */
    private void animationHandle(){
        if(!isRunning){
            return;
        }

        final LatLng startLatlng = polylineLatLngs.get(currentIndex);
        final LatLng endLatlng = polylineLatLngs.get(currentIndex + 1);
        final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();

        mapAnimator = new ValueAnimator();
        mapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                LatLng newPosition = latLngInterpolator.interpolate(v, startLatlng, endLatlng);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(newPosition));
            }
        });

        mapAnimator.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also ends up in onAnimationEnd. Because onStopAnimation
                // clears isRunning first, a cancelled leg takes no further step.
                if(isRunning){
                    onAnimationStep();
                }
                mapAnimator = null;
            }
        });

        mapAnimator.setFloatValues(0f, 1f);
        mapAnimator.setDuration(calculationAnimationDuration(startLatlng, endLatlng));
        mapAnimator.start();
    }

    /**
     * The duration follows the on-screen length of the leg. From (0,0) to (300,400) is 500 px,
     * giving 1800 ms. A 100 px leg gives 360 ms, which is raised to 500.
     */
    private int calculationAnimationDuration(LatLng latLng1 , LatLng latLng2){
        Projection projection = googleMap.getProjection();
        Point p1 = projection.toScreenLocation(latLng1);
        Point p2 = projection.toScreenLocation(latLng2);

        int x_ = Math.abs(p1.x - p2.x);
        int y_ = Math.abs(p1.y - p2.y);
        double length = Math.sqrt(x_*x_ + y_*y_);

        int duration = (int) (ANIM_DURATION_ONE_PX * length);

        if(duration <= MAP_STATUS_UPDATE_ANIMATION_DURATION){
            duration = MAP_STATUS_UPDATE_ANIMATION_DURATION;
        }

        return duration;
    }

    /**
     * Runs after each leg: it moves the index and the footer forward, then zooms in by 0.18 every
     * 30 ms until the zoom reaches 18. It then hides the vehicle and waits 3000 ms before the next
     * step. If the tour stops during the zoom, full screen recentres on the reached point.
     */
    private void onAnimationStep(){
        if(mapFooterView != null){
            currentIndex++;
            mapFooterView.onAnimationStep(currentIndex);

            if(googleMap.getCameraPosition().zoom == defaultZoom){
                moveMarker.setAlpha(0f);
                postDelayed(nextStepRunnable , MAP_ANIM_STEP_DURATION);
            }else{
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(isRunning){
                            googleMap.moveCamera(CameraUpdateFactory.zoomBy(zoomLevel));
                            if(googleMap.getCameraPosition().zoom >= defaultZoom){
                                moveMarker.setAlpha(0f);
                                postDelayed(nextStepRunnable , MAP_ANIM_STEP_DURATION);
                            }else{
                                // The same anonymous runnable is posted again. removeCallbacks
                                // cannot reach it, so it stops itself through the isRunning check.
                                postDelayed(this , zoomInterval);
                            }
                        }else{
                            if(isFullScreen){
                                setCameraStatus(polylineLatLngs.get(currentIndex), defaultZoom, true , new SimpleCancelableCallback());
                            }
                        }
                    }
                });
            }
        }
    }

    private void onAnimationNextStep(){
        // Once currentIndex reaches the last point, a running tour is ended through the footer's
        // toggle.
        if(currentIndex < polylineLatLngs.size() -1){
            if(isRunning){
                moveMarker.setAlpha(1f);
                boolean mirror = nextStepIsMirror();
                if(mirror != isMirror){
                    isMirror = mirror;
                    setTransformerSource();
                }

                // If both ends of the leg are already on screen the leg starts at once. Otherwise
                // the map zooms out first, and the leg starts 500 ms after the zoom-out ends.
                if(checkTwoLatLngContainsInVisibleRegion(polylineLatLngs.get(currentIndex) , polylineLatLngs.get(currentIndex + 1))){
                    animationHandle();
                }else{
                    setMapZoomContainsTwoLatLng(polylineLatLngs.get(currentIndex) , polylineLatLngs.get(currentIndex + 1) , new SimpleCancelableCallback() {
                        @Override
                        public void onFinish() {
                            postDelayed(animationHandleRunnable ,MAP_STATUS_UPDATE_ANIMATION_DURATION);
                        }
                    });
                }
            }else{
                // When the tour has stopped, full screen animates back to the current point at
                // zoom 18.
                if(isFullScreen)setCameraStatus(polylineLatLngs.get(currentIndex), defaultZoom, true , new SimpleCancelableCallback());
            }
        }else{
            if(mapFooterView != null && isRunning){
                mapFooterView.onAnimationButtonClicked();
            }
        }
    }

    /**
     * Zooms out by 0.18 every 30 ms until both points are visible or the zoom is at most minZoom.
     * The callback fires in either case. From 18 to a minZoom of 2 this takes up to about 89
     * ticks.
     */
    private void setMapZoomContainsTwoLatLng(final LatLng latLng1 , final LatLng latLng2 , final GoogleMap.CancelableCallback cancelableCallback){
        post(new Runnable() {
            @Override
            public void run() {
                if(isRunning){
                    googleMap.moveCamera(CameraUpdateFactory.zoomBy(-zoomLevel));
                    if(checkTwoLatLngContainsInVisibleRegion(latLng1, latLng2)){
                        cancelableCallback.onFinish();
                    }else{
                        if(googleMap.getCameraPosition().zoom <= minZoom){
                            cancelableCallback.onFinish();
                        }else{
                            postDelayed(this , zoomInterval);
                        }
                    }
                }else{
                    if(isFullScreen){
                        setCameraStatus(polylineLatLngs.get(currentIndex), defaultZoom, true , new SimpleCancelableCallback());
                    }
                }
            }
        });
    }

    private boolean checkTwoLatLngContainsInVisibleRegion(LatLng latLng1 , LatLng latLng2){
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        return bounds.contains(latLng1) && bounds.contains(latLng2);
    }

    /** 初始化地圖狀態 */
    private void initMapStatus(GoogleMap.CancelableCallback cancelableCallback){
        initMapStatus(false, cancelableCallback);
    }

    /**
     * With isDetail false, the camera shows the first timeline point (or the first marker) at zoom
     * 7. With it true, the camera fits a box around that point. Without markers it returns at once
     * and the callback is never called, so gestures then keep their previous setting.
     */
    private void initMapStatus(boolean isDetail , GoogleMap.CancelableCallback cancelableCallback){
        if(exMarkerOptions == null || exMarkerOptions.size() == 0){
            return;
        }

        Projection projection = googleMap.getProjection();
        LatLng defaultLatlng = polylineLatLngs.size() > 0 ? polylineLatLngs.get(0) : exMarkerOptions.get(0).getLatLng();
        LatLng center = defaultLatlng;

        if(isDetail){
            float distance = 0.0f;
            LatLng targetLatlng = defaultLatlng;
            // Finds the item farthest from the centre while ignoring anything 5000 km away or
            // more. With items 3 km and 6000 km away, the 3 km item is chosen. If no item is
            // farther than 0 m, the target stays at the centre.
            for(int i=0; i <allItems.size(); i++){
                LatLng latLng = new LatLng(allItems.get(i).gpsLat , allItems.get(i).gpsLng);
                //compute distance between the center and the position where the marker displays
                float[] results = new float[2];
                Location.distanceBetween(center.latitude, center.longitude, latLng.latitude, latLng.longitude, results);
                if(results[0] < MAX_TWO_LOCATION_DISTANCE && results[0] > distance){
                    distance = results[0];
                    targetLatlng = latLng;
                }
            }

            Point c = projection.toScreenLocation(center);
            // mirror the farthest point around the center to get the corners of a box
            Point t0 = projection.toScreenLocation(targetLatlng);
            Point t1 , t2, t3;
            // Each branch builds the other three corners of a rectangle centred on c. For example,
            // with c = (500,500) and t0 = (300,200): t1 = (700,200), t2 = (300,800), t3 =
            // (700,800).
            if(t0.x <= c.x){
                if(t0.y <= c.y){
                    t1 = new Point(c.x + c.x - t0.x , t0.y);
                    t2 = new Point(t0.x , c.y + c.y - t0.y);
                    t3 = new Point(c.x + c.x - t0.x , c.y + c.y - t0.y);
                }else{
                    t1 = new Point(t0.x , c.y - (t0.y - c.y));
                    t2 = new Point(c.x + c.x - t0.x , t0.y);
                    t3 = new Point(c.x + c.x - t0.x , c.y - (t0.y - c.y));
                }
            }else{
                if(t0.y <= c.y){
                    t1 = new Point(c.x - (t0.x - c.x) , t0.y);
                    t2 = new Point(t0.x , c.y + c.y - t0.y);
                    t3 = new Point(c.x - (t0.x - c.x) , c.y + c.y - t0.y);
                }else{
                    t1 = new Point(t0.x , c.y - (t0.y - c.y));
                    t2 = new Point(c.x - (t0.x - c.x) , t0.y);
                    t3 = new Point(c.x - (t0.x - c.x) , c.y - (t0.y - c.y));
                }
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(projection.fromScreenLocation(t0));
            builder.include(projection.fromScreenLocation(t1));
            builder.include(projection.fromScreenLocation(t2));
            builder.include(projection.fromScreenLocation(t3));
            LatLngBounds bounds = builder.build();

            float[] results = new float[2];
            // Diagonal of the box in metres. If it is 5000 m or less, the map zooms to 18 on the
            // centre rather than fitting a tiny box.
            Location.distanceBetween(bounds.northeast.latitude, bounds.northeast.longitude , bounds.southwest.latitude , bounds.southwest.longitude, results);
            if(results[0] > MIN_DIFF_DISTANCE){
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds , MAP_DEFAULT_PADDING_PIXELS) , MAP_STATUS_UPDATE_ANIMATION_DURATION , cancelableCallback);
            }else{
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, defaultZoom), MAP_STATUS_UPDATE_ANIMATION_DURATION, cancelableCallback);
            }
        }else{
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, defaultZoomCard), MAP_STATUS_UPDATE_ANIMATION_DURATION, cancelableCallback);
        }
    }

    /** 連動地圖動畫標點控制 */
    private void setEXAlbumToMap() {
        mapBgmId = exAlbum.bgmId;
        changeTransformerId(exAlbum.transformerId);

        // Gathers the material ids of all map items and of the selected items, then queries the
        // full models for all of them.
        List<Integer> materialIds = new ArrayList<Integer>();
        for(EXTimelineItem item : exAlbum.getMapAllItems()){
            materialIds.add(item.getMaterialId());
        }

        List<Integer> timelineMaterialIds = new ArrayList<Integer>();
        for(EXTimelineItem item : exAlbum.getMapTransformerItems()){
            timelineMaterialIds.add(item.getMaterialId());
        }

        allItems = AlbumService.getMtQuery(materialIds);
        timelineItems = new ArrayList<MaterialMTModel>();

        //標點內容顯示 細節 MAT依賴 MT
        int count = 0 ;
        boolean mtAble = false;
        MaterialMTModel mtModel;
        int trailId = -1;
        int total_steps = 0;
        int total_distance = 0;
        boolean hasMeasuring = false;
        boolean isStartIndex = true;
        // mtAble switches on at the first selected item and stays on for the following items,
        // selected or not. It switches off on a trail change or once the selected count reaches
        // getMapTransforItemCount. Items outside that span get "-" labels.
        for(int i = 0; i < allItems.size(); i++){
            mtModel = allItems.get(i);
            if(timelineMaterialIds.contains(mtModel.materialId)){
                mtModel.isSelected = true;
                if(++count == 1){
                    mtAble = true;
                }
            }

            if(mtAble){
                // An item is measured only when mtAvailable is 1 and neither total equals
                // Integer.MAX_VALUE. Any other item gets "-".
                if(mtModel.mtAvailable == 1 && mtModel.materialMT.total_distance != Integer.MAX_VALUE && mtModel.materialMT.total_steps != Integer.MAX_VALUE){
                    // The first measured item is the baseline. Later items on the same trail show
                    // the difference from it: with baseline steps 1200 and an item at 1500, the
                    // label is "300steps".
                    if(isStartIndex){
                        isStartIndex = false;
                        trailId = mtModel.materialMT.trail_id;
                        mtModel.steps = "-";
                        mtModel.distance = "-";
                        total_steps = mtModel.materialMT.total_steps;
                        total_distance = mtModel.materialMT.total_distance;
                    }else{
                        if(mtAble && mtModel.materialMT.trail_id == trailId){
                            hasMeasuring = true;
                            mtModel.steps = String.valueOf(mtModel.materialMT.total_steps - total_steps) + "steps";
                            int distance = mtModel.materialMT.total_distance - total_distance;
                            // Differences of 1000 or more get a "km" suffix and smaller ones get
                            // "m". The number itself is formatted by Utils.getDistanceString.
                            mtModel.distance = Utils.getDistanceString(distance) + (distance >= 1000 ? "km" : "m");
                        }else{
                            // After a different trail, mtAble never comes back on, because it is
                            // only set when count reaches 1.
                            mtAble = false;
                            mtModel.steps = "-";
                            mtModel.distance = "-";
                        }
                    }
                }else{
                    mtModel.steps = "-";
                    mtModel.distance = "-";
                }
            }else{
                mtModel.steps = "-";
                mtModel.distance = "-";
            }

            // Checked after the item is labelled, so the last selected item still gets its label.
            if(count == exAlbum.getMapTransforItemCount()){
                mtAble = false;
            }
        }

        // The first selected item with mtAvailable 1 replaces its "-" with zero labels, but only
        // if some later item was measured; hasMeasuring is cleared so this happens once.
        for(int i = 0 ; i <allItems.size(); i++){
            mtModel = allItems.get(i);
            if(mtModel.isSelected){
                if(hasMeasuring && mtModel.mtAvailable == 1){
                    hasMeasuring = false;
                    mtModel.steps = "0steps";
                    mtModel.distance = "0m";
                }
                timelineItems.add(mtModel);
            }
        }

        //動畫 最低標點設定
        animationAble = timelineItems.size() >= 3;
        // If the map is not ready yet, onMapReady builds the markers once it arrives.
        if (isGoogleMapAble){
            addMarkers();
            initMapStatus(new SimpleCancelableCallback());
        }
    }

    public void changeTransformerId(int transformerId){
        // The icon is looked up by transformer id. A normal copy and a copy mirrored horizontally
        // with scale(-1, 1) are kept, and the vehicle image is refreshed right away.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TransformerManager.IMG_TRANSFORMER_ICONS.get(transformerId));
        transformerBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        transformerMirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        setTransformerSource();
    }

    public void changeMapBgmId(int bgmId) {
        // Stored for a footer created later, and passed on now if a footer already exists.
        this.mapBgmId = bgmId;

        if(mapFooterView != null){
            mapFooterView.setMapBgmId(bgmId);
        }
    }

    /** 點選標點控制 */
    private void onMarkerClicked(int index){
        // Works only in full screen. The index is passed to every marker options, and the footer
        // moves to the same item.
        if(isFullScreen && exMarkerOptions != null){
            for(EXMarkerOptions markerOptions : exMarkerOptions){
                markerOptions.onMarkerClicked(index);
            }
            mapFooterView.onAnimationStep(index);
        }
    }

    /**
     * Same broadcast without moving the footer. Index -1 is used when closing and when starting a
     * tour.
     */
    private void reSetExMarkerStatus(int index) {
        if(exMarkerOptions != null){
            for(EXMarkerOptions markerOptions : exMarkerOptions){
                markerOptions.onMarkerClicked(index);
            }
        }
    }

    public void onReloadMap() {
        if(googleMap != null){
            initMapStatus(isFullScreen , new SimpleCancelableCallback());
        }
    }

//  Lifecycle.

    @Override
    public void update(EXAlbum album) {
        // Title, header and map data are refreshed from the album. The map itself is drawn only if
        // onMapReady has already run.
        exAlbum = album;
        titleTextView.setText(exAlbum.albumName);
        mapHeaderView.update(exAlbum);
        setEXAlbumToMap();
    }

    @Override
    public void setSettingButtonEnabled(boolean enabled) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // A tour is stopped through the footer when the screen pauses.
        if(isRunning && mapFooterView != null){
            mapFooterView.onAnimationButtonClicked();
        }
    }

    @Override
    public void onReleaseSource() {

    }

    @Override
    public void onReloadSource() {

    }

//  OnMapReadyCallback.

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Gestures stay off until setShowDataView enables them in full screen. The camera first
        // jumps to the first marker at zoom 18, then animates there; when that ends, initMapStatus
        // frames the card view at zoom 7.
        googleMap.setPadding(0, 0, 0, 0);
        isGoogleMapAble = true;
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);
        this.googleMap.setOnMarkerClickListener(this);
        addMarkers();

        if(exMarkerOptions != null && exMarkerOptions.size() > 0){
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(exMarkerOptions.get(0).getLatLng(), defaultZoom));
            setCameraStatus(exMarkerOptions.get(0).getLatLng(), defaultZoom, true ,new SimpleCancelableCallback() {
                @Override
                public void onFinish() {
                    initMapStatus(new SimpleCancelableCallback());
                }
            });
        }
    }

//  CoffeeMapFooterView.MapFooterListener.

    @Override
    public void onStartAnimation(int startIndex) {
        // Needs at least two points, a ready map and no tour already running. A start index at or
        // beyond the last point wraps to 0: with 5 points, index 4 starts at 0.
        if(polylineLatLngs != null && polylineLatLngs.size() >1){
            if (isGoogleMapAble && !isRunning){
                setKeepScreenOn(true);
                isRunning = true;

                currentIndex = startIndex;
                currentIndex = currentIndex >= (polylineLatLngs.size() - 1) ? 0 : currentIndex;
                mapFooterView.onAnimationStep(currentIndex);
                reSetExMarkerStatus(-1);

                setCameraStatus(polylineLatLngs.get(currentIndex) , defaultZoom , true ,new SimpleCancelableCallback() {
                    @Override
                    public void onFinish() {
                        setMoveMarkerPosition(true);
                        // The vehicle is placed once the camera reaches the start point, and the
                        // first step runs 2000 ms later.
                        postDelayed(nextStepRunnable , MAP_STATUS_UPDATE_ANIMATION_DURATION * 4);
                    }
                });
            }
        }
    }

    @Override
    public void onStopAnimation() {
        // The vehicle and the running overlay are hidden even when no tour is running.
        moveMarker.setAlpha(0f);
        setMoveMarkerPosition(false);

        // isRunning is cleared before the cancels so the zoom loops and end listeners stop
        // advancing; the delayed steps are taken back.
        if(isGoogleMapAble && isRunning ){
            setKeepScreenOn(false);
            isRunning = false;
            removeCallbacks(nextStepRunnable);
            removeCallbacks(animationHandleRunnable);

            if(mapAnimator != null){
                mapAnimator.cancel();
            }

            googleMap.stopAnimation();

            // After the cancels, the camera returns to the reached point at zoom 18. The highlight
            // then follows the footer's current item, unless a close caused the stop.
            setCameraStatus(polylineLatLngs.get(currentIndex) , defaultZoom , true ,new SimpleCancelableCallback(){
                @Override
                public void onFinish() {
                    if(isClose){
                        isClose = false;
                    }else{
                        reSetExMarkerStatus(mapFooterView.getCurrentFooterIndex());
                    }
                }
            });
        }
    }

    @Override
    public void onStepSelected(int position) {
        // Ignored while a tour runs. position indexes exMarkerOptions, which follows allItems
        // order.
        if(isGoogleMapAble  && !isRunning){
            setCameraStatus(exMarkerOptions.get(position).getLatLng() , defaultZoom , true ,new SimpleCancelableCallback());
            reSetExMarkerStatus(position);
        }
    }

//  OnMarkerClickListener.

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker tag is unboxed to an int. Returning false keeps the map's default click
        // behaviour of centring the marker and opening its info window.
        int index = (int) marker.getTag();
        onMarkerClicked(index);
        return false;
    }
}
