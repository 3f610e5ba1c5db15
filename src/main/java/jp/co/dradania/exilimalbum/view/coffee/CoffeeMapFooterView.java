/*
 * Footer strip for a map screen that pages through photo and movie items in a ViewPager and
 * toggles a playback mode. setMaterials supplies two lists, all items and a timeline subset. The
 * pager shows all items when idle and only the timeline while playing, and showMaterialsWithMode
 * swaps adapters while keeping the same material in view. The play button, which needs at least
 * three timeline items, enlarges the pager, starts background music and hands control to a
 * MapFooterListener, which then moves pages through onAnimationStep. Tapping a page opens a viewer
 * activity chosen by the item's asset type.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.activity.MTIntroduceActivity;
import jp.co.dradania.exilimalbum.activity.MovieViewerActivity;
import jp.co.dradania.exilimalbum.activity.MultiMovieSplitViewerActivity;
import jp.co.dradania.exilimalbum.activity.MultiSplitViewerActivity;
import jp.co.dradania.exilimalbum.activity.PhotoViewerActivity;
import jp.co.dradania.exilimalbum.activity.ZentenSplitViewerActivity;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.util.BGMManager;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.util.map.MaterialMTModel;
import jp.co.dradania.exilimalbum.view.AsyncImageView;
import jp.co.dradania.exilimalbum.view.dialog.EXInfoDialog;

public class CoffeeMapFooterView extends LinearLayout {

    /**
     * The pager rests at 75% scale when idle and grows to full size while playing; see
     * onAnimationButtonClicked.
     */
    private static final float CONTENT_VIEW_MIN_SCALE = 0.75f;
    private static final float CONTENT_VIEW_MAX_SCALE = 1.0f;
    @Bind(R.id.map_view_pager)
    MapViewPager viewPager;

    @Bind(R.id.map_animation_button)
    ImageButton playButton;

    @Bind(R.id.map_click_view)
    View mapClickView;
    @Bind(R.id.btn_cmt)
    ImageButton btnCmt;

    /**
     * True while timeline playback runs; it decides which list the adapter shows and whether page
     * changes reach the listener.
     */
    private boolean isPlaying = false;

    private MapFooterListener footerListener;

    /**
     * allItems is shown when idle and timelineItems while playing; pager positions index whichever
     * list is attached, so a position in one list is not valid in the other.
     */
    private List<MaterialMTModel> allItems;
    private List<MaterialMTModel> timelineItems;

    /**
     * Resource id passed to BGMManager.play when playback starts; it stays 0 unless setMapBgmId is
     * called first.
     */
    private int mapBgmId;
    private BGMManager bgmManager;

    /**
     * Kept so its effect can be switched on when playback starts and off when it stops.
     */
    private FadeInOutPageTransformer pageTransformer;

    private boolean cmtAvailable;

    public void setFooterListener(MapFooterListener footerListener) {
        this.footerListener = footerListener;
    }

    public CoffeeMapFooterView(Context context) {
        this(context, null);
    }

    public CoffeeMapFooterView(Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMapFooterView(final Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflates into this LinearLayout itself; the bind call must follow inflation so the @Bind
        // fields resolve.
        View rootView = View.inflate(context, R.layout.coffee_map_footer_view, this);
        ButterKnife.bind(this, rootView);

        // Init view pager.
        pageTransformer = new FadeInOutPageTransformer();
        // Keeps two pages on each side of the current one built, so neighbouring pages are ready
        // when swiping or stepping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, pageTransformer);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A 20 dp gap between pages converted to pixels, e.g. density 2.0 gives 40 px.
        int marginPx =
                (int) ((20 * getResources().getDisplayMetrics().density));
        viewPager.setPageMargin(marginPx);

        View bgLayout = ButterKnife.findById(rootView, R.id.bg_layout);
        // Forwards touches on the background layout to the pager, so swipes there also turn pages.
        bgLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // Idle starting size, matching the start value of the enlarge animation.
        viewPager.setScaleX(CONTENT_VIEW_MIN_SCALE);
        viewPager.setScaleY(CONTENT_VIEW_MIN_SCALE);
        bgmManager = new BGMManager();
        // cmt button is kept hidden
        btnCmt.setVisibility(GONE);
    }

    @OnClick(R.id.btn_cmt)
    void onBtnCmtClicked() {
        getContext().startActivity(new Intent(getContext(), MTIntroduceActivity.class));
    }

    @OnClick(R.id.map_click_view)
    void onMapClickViewClicked() {
        // Acts only during playback. onAnimationButtonClicked first stops it, which reattaches
        // allItems and moves the pager to the same material, so getCurrentItem then indexes
        // allItems and that item's viewer opens.
        if (isPlaying) {
            onAnimationButtonClicked();
            toMaterialDetail(
                    allItems.get(viewPager.getCurrentItem()));
        }
    }

    @OnPageChange(R.id.map_view_pager)
    void onStepSelected(int position) {
        // While playing, page changes come from onAnimationStep, so they are not echoed back to
        // the listener.
        if (!isPlaying) {
            footerListener.onStepSelected(position);
        }
    }

    @OnClick(R.id.map_animation_button)
    public void onAnimationButtonClicked() {
        // Playback needs at least three timeline items, the same threshold setAvailableStartButton
        // uses; below it a dialog is shown instead.
        if (timelineItems != null && timelineItems.size() >= 3) {
            // The flag flips before showMaterialsWithMode, which reads isPlaying both to interpret
            // the current pager position and to pick the new list.
            isPlaying = !isPlaying;
            playButton.setImageResource(
                    isPlaying ? R.drawable.icon_map_pause : R.drawable.icon_map_play);

            ArrayList<Animator> animators = new ArrayList<Animator>();

            if (isPlaying) {
                pageTransformer.setTransformerAble(true);
                animators.add(
                        ObjectAnimator.ofFloat(viewPager, "scaleX",
                                CONTENT_VIEW_MIN_SCALE, CONTENT_VIEW_MAX_SCALE));
                animators.add(
                        ObjectAnimator.ofFloat(viewPager, "scaleY",
                                CONTENT_VIEW_MIN_SCALE, CONTENT_VIEW_MAX_SCALE));
            } else {
                pageTransformer.setTransformerAble(false);
                animators.add(
                        ObjectAnimator.ofFloat(viewPager, "scaleX",
                                CONTENT_VIEW_MAX_SCALE, CONTENT_VIEW_MIN_SCALE));
                animators.add(
                        ObjectAnimator.ofFloat(viewPager, "scaleY",
                                CONTENT_VIEW_MAX_SCALE, CONTENT_VIEW_MIN_SCALE));
            }

            // X and Y scale together over 300 ms, while the adapter swap below happens at once.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(animators);
            animatorSet.start();

            // The index refers to the newly attached list, the timeline when starting, and is
            // handed to the listener as the starting step.
            int index = showMaterialsWithMode(true);

            // Without a listener only the scale, icon and adapter change; the click overlay, pager
            // touch and music stay as they were.
            if (footerListener != null) {
                if (isPlaying) {
                    btnCmt.setVisibility(GONE);
                    // The overlay is visible only while playing, so a tap routes to
                    // onMapClickViewClicked.
                    mapClickView.setVisibility(View.VISIBLE);
                    viewPager.setCanTouch(false);
                    footerListener.onStartAnimation(index);
                    startPlayBgm();
                } else {
                    btnCmt.setVisibility(GONE);
                    mapClickView.setVisibility(View.GONE);
                    // The pager's touch flag is cleared while playing and restored on stop.
                    viewPager.setCanTouch(true);
                    footerListener.onStopAnimation();
                    stopPlayBgm();
                }
            }
        } else {
            EXInfoDialog exInfoDialog = new EXInfoDialog(getContext());
            exInfoDialog.show();
            exInfoDialog.hideCancelButton();
            exInfoDialog.setTitleAndMsg(getResources().getString(R.string.map_anim_can_not_start_dialog_title),
                    getResources().getString(R.string.map_anim_can_not_start_dialog_content));
        }
    }

    public void setMapBgmId(int bgmId) {
        mapBgmId = bgmId;
    }

    /**
     * Both lists are stored by reference. The pager is then rebuilt in non-change mode, and the
     * play button's visibility follows the timeline size.
     */
    public void setMaterials(List<MaterialMTModel> itemAll,
            List<MaterialMTModel> itemTimeline) {
        this.allItems = itemAll;
        this.timelineItems = itemTimeline;
        showMaterialsWithMode(false);
        setAvailableStartButton();
        cmtAvailable = false;
        if (allItems != null) {
            for (MaterialMTModel mtModel : allItems) {
                if (mtModel.mtAvailable == 1) {
                    cmtAvailable = true;
                    break;
                }
            }
        }
        // cmt button is kept hidden
        btnCmt.setVisibility(GONE);
    }

    /**
     * @param isModelChange is model changed.
     * @return the index of the showing footer.
     */
    private int showMaterialsWithMode(boolean isModelChange) {
        // Index 0 is returned, and nothing is rebuilt, when either list is null or empty.
        int index = 0;
        if (allItems != null && allItems.size() > 0 && timelineItems != null &&
                timelineItems.size() > 0) {
            // In change mode isPlaying already holds the new mode, so the pager still shows the
            // old list: allItems if now playing, timelineItems if now stopped.
            if (isModelChange) {
                int oldIndex = viewPager.getCurrentItem();
                MaterialMTModel mtModel = null;
                if (isPlaying) {
                    mtModel = allItems.get(oldIndex);
                } else {
                    mtModel = timelineItems.get(oldIndex);
                }
                int oldMaterialId = mtModel.materialId;
                // When playback starts from an unselected item, walk back through allItems to the
                // nearest earlier selected one. Example: ids 10, 11, 12, 13 with 10 and 12
                // selected and timeline 10, 12; from position 3 (id 13) the walk finds id 12,
                // which lands at timeline index 1.
                if (isPlaying && !mtModel.isSelected) {
                    // no selected.
                    for (int i = oldIndex; i >= 0; i--) {
                        if (allItems.get(i).isSelected) {
                            oldMaterialId = allItems.get(i).materialId;
                            break;
                        }
                    }
                }

                List<MaterialMTModel> resource = null;
                if (isPlaying) {
                    resource = timelineItems;
                } else {
                    resource = allItems;
                }
                // Linear search by materialId in the new list; if the id is absent, the index
                // stays 0.
                for (int i = 0; i < resource.size(); i++) {
                    if (resource.get(i).materialId == oldMaterialId) {
                        index = i;
                        break;
                    }
                }

            } else {
                // On initial load the pager starts at the first timeline item's position inside
                // allItems, e.g. timeline first id 12 at allItems position 2 gives 2.
                if (timelineItems != null && timelineItems.size() > 0) {
                    int firstId = timelineItems.get(0).materialId;
                    for (int i = 0; i < allItems.size(); i++) {
                        if (firstId == allItems.get(i).materialId) {
                            index = i;
                            break;
                        }
                    }
                }
            }

            // Detaching first makes the pager discard pages built from the previous list before
            // the other list is attached.
            viewPager.setAdapter(null);
            viewPager.setAdapter(new MapFooterPagerAdapter(getContext(),
                    isPlaying ? timelineItems : allItems));
            // Passing false jumps straight to the page without scrolling through the ones between.
            viewPager.setCurrentItem(index, false);

            // Idle mode reports the start position to the listener here; in playback mode
            // onStartAnimation receives it through the return value instead.
            if (!isPlaying) {
                footerListener.onStepSelected(index);
            }
        }

        return index;
    }

    /**
     * Called while playing to advance the footer; the position indexes timelineItems, and
     * onStepSelected ignores the resulting page change.
     */
    public void onAnimationStep(int currentStep) {
        viewPager.setCurrentItem(currentStep, false);
    }

    private void startPlayBgm() {
        bgmManager.play(getContext(), mapBgmId);
    }

    private void stopPlayBgm() {
        bgmManager.stop();
    }

    /**
     * Callbacks to the map host: page positions in idle mode, the start of playback with the
     * starting timeline index, and the stop.
     */
    public interface MapFooterListener {
        // currentStep -> view pager position
        void onStepSelected(int currentStep);

        void onStartAnimation(int currentStep);

        void onStopAnimation();
    }

    /**
     * Same three-item minimum as onAnimationButtonClicked; the button is hidden below it.
     */
    private void setAvailableStartButton() {
        if (timelineItems != null && timelineItems.size() >= 3) {
            playButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(GONE);
        }
    }

    /**
     * Each page is freshly inflated per item, so views not touched by setMark or the switches keep
     * their layout defaults rather than state from another item.
     */
    class MapFooterPagerAdapter extends PagerAdapter {

        private Context context;
        private List<MaterialMTModel> mtModels;

        public MapFooterPagerAdapter(Context context, List<MaterialMTModel> mtModels) {
            this.context = context;
            this.mtModels = mtModels;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mtModels != null ? mtModels.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Inflated without a parent and added to the container below; the view itself is
            // returned as the page key, matched by identity in isViewFromObject.
            View iv = LayoutInflater.from(context).inflate(R.layout.adapter_coffee_map_footer,
                    null);

            final MaterialMTModel mtModel = mtModels.get(position);
            // A null entry still gets a page, left with layout defaults.
            if (mtModel != null) {

                RelativeLayout mRlMark;
                ImageView mIv360, mIvMulch, mIvMovie, mIvMask;
                mRlMark = (RelativeLayout) iv.findViewById(R.id.rl_mark);
                mIv360 = (ImageView) iv.findViewById(R.id.iv_360);
                mIvMulch = (ImageView) iv.findViewById(R.id.iv_mulch);
                mIvMovie = (ImageView) iv.findViewById(R.id.iv_movie);
                mIvMask = (ImageView) iv.findViewById(R.id.iv_img_mask);
                setMark(mtModel.assetTypeId, mtModel.materialTypeId, mRlMark, mIvMask, mIv360, mIvMulch, mIvMovie);

                AsyncImageView imageView = (AsyncImageView) iv.findViewById(R.id.image_view);
                imageView.setImageFile(mtModel.path);
                // for cmt not null
                TextView timeTextView = (TextView) iv.findViewById(R.id.text_time);
                // Both time labels get the same HH:mm text; the branch below hides the first one
                // when no metrics are shown.
                timeTextView.setText(timeFormat("HH:mm", mtModel.shootingTime));
                // for cmt null
                TextView timeTextViewCmtNull = (TextView) iv.findViewById(R.id.text_time_cmt_null);
                timeTextViewCmtNull.setText(timeFormat("HH:mm", mtModel.shootingTime));

                LinearLayout noMtLayout = (LinearLayout) iv.findViewById(R.id.no_mt_data_layout);
                LinearLayout MtLayout1 = (LinearLayout) iv.findViewById(R.id.mt_layout_1);
                LinearLayout MtLayout2 = (LinearLayout) iv.findViewById(R.id.mt_layout_2);
                LinearLayout MtLayout3 = (LinearLayout) iv.findViewById(R.id.mt_layout_3);
                LinearLayout MtLayout4 = (LinearLayout) iv.findViewById(R.id.mt_layout_4);

                TextView noMtDayTextView = (TextView) iv.findViewById(R.id.text_day_no_mt);
                ImageView noMtMakerImage = (ImageView) iv.findViewById(R.id.img_no_mt_maker);
                TextView noMtMakerTextView = (TextView) iv.findViewById(R.id.text_maker_no_mt);

                TextView dayTextView = (TextView) iv.findViewById(R.id.text_day);
                TextView tempTextView = (TextView) iv.findViewById(R.id.text_temp);
                TextView altitudeTextView = (TextView) iv.findViewById(R.id.text_altitude);
                TextView speedTextView = (TextView) iv.findViewById(R.id.text_speed);
                TextView stepsTextView = (TextView) iv.findViewById(R.id.text_steps);
                TextView distanceTextView = (TextView) iv.findViewById(R.id.text_distance);
                TextView statusTextView = (TextView) iv.findViewById(R.id.text_status);
                ImageView setpsImageView = (ImageView) iv.findViewById(R.id.img_steps);

                // Metrics show only when the item is flagged available and has a MaterialMT;
                // otherwise the fallback block shows the date and the camera maker.
                if(mtModel.mtAvailable == 1 && mtModel.materialMT != null) {
                    noMtLayout.setVisibility(View.GONE);

                    timeTextView.setVisibility(View.VISIBLE);
                    MtLayout1.setVisibility(View.VISIBLE);
                    MtLayout2.setVisibility(View.VISIBLE);
                    MtLayout3.setVisibility(View.VISIBLE);
                    MtLayout4.setVisibility(View.VISIBLE);

                    MaterialMT mt =  mtModel.materialMT;

                    dayTextView.setText(timeFormat(getResources().getString(R.string.time_format), mtModel.shootingTime));
                    // Double.MAX_VALUE marks a missing reading and shows "-"; values are
                    // truncated, e.g. 23.7 becomes "23 °C".
                    tempTextView.setText(mt.temperature!= Double.MAX_VALUE?((int) mt.temperature)+" °C":"-");
                    altitudeTextView.setText(mt.elevation!= Double.MAX_VALUE?((int) mt.elevation)+" m":"-");
                    // Multiplying by 3.6 turns metres per second into km/h, e.g. 5.0 becomes 18.0
                    // before Utils.getSpeedString formats it.
                    speedTextView.setText(mt.speed!= Double.MAX_VALUE?(Utils.getSpeedString(mt.speed * 3.6f))+"km/h":"-");
                    statusTextView.setText(mt.getMtStatus(getContext()));
                    // trail_type 2 shows the step count and 1 shows cadence; any other value
                    // leaves the icon and text as inflated.
                    if (mt.trail_type == 2) {
                        setpsImageView.setImageResource(R.drawable.icon_info_steps);
                        stepsTextView.setText(mtModel.steps);
                    } else if (mt.trail_type == 1) {
                        setpsImageView.setImageResource(R.drawable.icon_info_cadence);
                        stepsTextView.setText(mt.cadence!= Double.MAX_VALUE?((int) mt.cadence)+"rpm":"-");
                    }
                    distanceTextView.setText(mtModel.distance);

                } else {

                    noMtLayout.setVisibility(View.VISIBLE);

                    timeTextView.setVisibility(View.GONE);
                    MtLayout1.setVisibility(View.GONE);
                    MtLayout2.setVisibility(View.GONE);
                    MtLayout3.setVisibility(View.GONE);
                    MtLayout4.setVisibility(View.GONE);

                    noMtDayTextView.setText(timeFormat(getResources().getString(R.string.time_format), mtModel.shootingTime));
                    int machineType = mtModel.getMachineType();
                    // Machine types 1 to 4 pick a maker image; other values keep the layout's
                    // default.
                    switch (machineType) {
                        case 1:
                            noMtMakerImage.setImageResource(R.drawable.exif_fr_series);
                            break;
                        case 2:
                            noMtMakerImage.setImageResource(R.drawable.exif_tr_series);
                            break;
                        case 3:
                            noMtMakerImage.setImageResource(R.drawable.exif_zr_series);
                            break;
                        case 4:
                            noMtMakerImage.setImageResource(R.drawable.exif_camera);
                            break;
                        default:
                            break;
                    }
                    noMtMakerTextView.setText(mtModel.getMachineMaker());
                }
            }

            ((ViewPager) container).addView(iv);
            // The click opens the item's viewer; mtModel is final so the listener can capture it.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMaterialDetail(mtModel);
                }
            });
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Sets the visibility of five mark views by asset type; for the multi types the mask shows
         * only when materialTypeId is 1 or 3. Unlisted types change nothing.
         */
        public void setMark(int type, int materialTypeId, RelativeLayout mRlMark, ImageView mIvMask,ImageView mIv360,ImageView mIvMulch,
                ImageView mIvMovie) {
            EXAsset.EXAssetType exAssetType = EXAsset.EXAssetType.getType(type);
            switch (exAssetType) {
                case PHOTONORMAL:
                    mIv360.setVisibility(GONE);
                    mIvMulch.setVisibility(GONE);
                    mIvMovie.setVisibility(GONE);
                    mRlMark.setVisibility(GONE);
                    mIvMask.setVisibility(GONE);
                    break;
                case PHOTOMULTI:
                    mIv360.setVisibility(GONE);
                    mIvMulch.setVisibility(VISIBLE);
                    mIvMovie.setVisibility(GONE);
                    mRlMark.setVisibility(VISIBLE);
                    if (materialTypeId == 1 || materialTypeId == 3) {
                        mIvMask.setVisibility(VISIBLE);
                    } else {
                        mIvMask.setVisibility(GONE);
                    }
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
                    if (materialTypeId == 1 || materialTypeId == 3) {
                        mIvMask.setVisibility(VISIBLE);
                    } else {
                        mIvMask.setVisibility(GONE);
                    }
                    break;
                case MOVIENORMAL:
                    mIv360.setVisibility(GONE);
                    mIvMulch.setVisibility(GONE);
                    mIvMovie.setVisibility(VISIBLE);
                    mRlMark.setVisibility(VISIBLE);
                    mIvMask.setVisibility(GONE);
                    break;
                default:
            }
        }
    }

    /**
     * The position is in whichever list is attached: timelineItems while playing, allItems
     * otherwise.
     */
    public int getCurrentFooterIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * Builds a new formatter on each call, using the device's default locale and time zone.
     */
    private String timeFormat(String formater, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(formater, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Normal photos and movies open by materialId; the other types open split viewers by assetId
     * with a fixed mode number per type, and unmatched types do nothing.
     */
    public void toMaterialDetail(MaterialMTModel mtModel) {
        EXAsset.EXAssetType exAssetType = EXAsset.EXAssetType.getType(mtModel.assetTypeId);

        switch (exAssetType) {
            case PHOTONORMAL:
                PhotoViewerActivity.start(getContext(), mtModel.materialId);
                break;
            case PHOTOMULTI:
                MultiSplitViewerActivity.start(getContext(), mtModel.assetId);
                break;
            case PHOTOZENTENSYU:
                ZentenSplitViewerActivity.start(getContext(), mtModel.assetId, 1);
                break;
            case PHOTOZENTENKYU:
                ZentenSplitViewerActivity.start(getContext(), mtModel.assetId, 2);
                break;
            case MOVIEZENTENSYU:
                ZentenSplitViewerActivity.start(getContext(), mtModel.assetId, 5);
                break;
            case MOVIEZENTENKYU:
                ZentenSplitViewerActivity.start(getContext(), mtModel.assetId, 6);
                break;
            case MOVIEMULTI:
                MultiMovieSplitViewerActivity.start(getContext(), mtModel.assetId, 7);
                break;
            case MOVIENORMAL:
                MovieViewerActivity.start(getContext(), mtModel.materialId);
                break;
            default:
        }
    }
}
