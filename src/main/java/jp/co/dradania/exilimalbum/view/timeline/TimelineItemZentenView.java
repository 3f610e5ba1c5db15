/*
 * Shows a timeline item in a GLView whose sources are the paths of Material rows read from SQLite:
 * either the asset's materials ordered by direction, or a single material looked up by id. The
 * direction type comes from DirectionService unless that returns -1, in which case the material's
 * own direction is used; it then drives both scroll movement and the default view state.
 * initViewSates reads material and directionType, so one of the two setters must run before it.
 * The parent layout calls onActivate, onScrollChanged and onDeactivate while scrolling, and GLView
 * taps and readiness are forwarded to timeLineEvent.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineZentenItem;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.DirectionService;
import jp.co.dradania.exilimalbum.db.model.service.PanelService;
import jp.co.dradania.exilimalbum.util.ScreenConfig;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.view.ZentenViewState;
import jp.co.dradania.exilimalbum.view.glview.GLView;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

public class TimelineItemZentenView extends TimelineItemView {

    @Bind(R.id.gl_view)
    GLView mGlView;
    /**
     * The item last passed to either setter; refreshChangedDirectionType rebuilds the view from
     * it.
     */
    private EXTimelineZentenItem mTimelineZentenItem;
    /**
     * Scroll only moves the GL view while this is above 0; it stays 0 until setParallaxScale is
     * called.
     */
    private float mParallaxScale;
    /**
     * True from onActivate until onDeactivate, and passed to timelineScroll.
     */
    private boolean mIsActive;
    private Material material;
    private EXMaterial.EXZentenDirectionType directionType;
    /**
     * Set only by setTimelineZentenItemMulti and not cleared in this class, so a refresh keeps
     * using the single-material path once it is taken.
     */
    private boolean isMulti;
    /**
     * Saved by initViewSates so refreshChangedDirectionType can reapply the same album's panel
     * setting.
     */
    private int albumId;

    public TimelineItemZentenView(Context context) {
        this(context, null);
    }

    public TimelineItemZentenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineItemZentenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout, and binding must follow before
        // mGlView is used on the next lines.
        final View rootView = View.inflate(context, R.layout.view_timeline_item_glview, this);
        ButterKnife.bind(this, rootView);
        setHeightPerWidth(1.3f);
        mGlView.setAutoLoadSource(false);
        mGlView.setResetStartTime(true);
        mGlView.setGlViewEvent(new GLViewEvent() {
            @Override
            public void onViewPrepared(View view) {
                // The listener is notified 200 ms after the GLView is prepared, through the root
                // view's message queue, and only if a listener is set when the delay ends.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timeLineEvent != null) {
                            timeLineEvent.onViewPrepared(TimelineItemZentenView.this);
                        }
                    }
                }, 200);
            }

            @Override
            public void onLongTap(View view) {
                if (timeLineEvent != null) {
                    timeLineEvent.onViewLongClicked(TimelineItemZentenView.this);
                }
            }

            @Override
            public void onSingleTap(View view) {
                if (timeLineEvent != null) {
                    timeLineEvent.onViewClicked(TimelineItemZentenView.this);
                }
            }
        });
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public void update() {
        mGlView.timeLineReloadSource();
    }

    @Override
    public void release() {
        // do nothing
    }

    @Override
    public void releaseSource() {
        // do nothing
    }

    @Override
    public void recoverySource() {
        // do nothing
    }

    @Override
    public void onScrollChanged(int t, int b, int distance) {
        if (mParallaxScale > 0.0f) {
            mGlView.timelineScroll(distance, directionType, mIsActive);
        }
    }

    public void setParallaxScale(float scale) {
        mParallaxScale = scale;
    }

    public EXTimelineZentenItem getTimelineZentenItem() {
        return mTimelineZentenItem;
    }

    /**
     * Reruns whichever setter was used before, so the direction is read again from
     * DirectionService and the panel state and accumulated offset are then reapplied for that
     * direction.
     */
    public void refreshChangedDirectionType() {
        if (isMulti) {
            setTimelineZentenItemMulti(mTimelineZentenItem);
        } else {
            setTimelineZentenItem(mTimelineZentenItem);
        }
        // Uses the albumId from the previous initViewSates call, which is 0 if none has run.
        initViewSates(albumId, mTimelineZentenItem.getAssetId(), mTimelineZentenItem.getMaterialId());
        mGlView.timelineSetAccumulateOffset(directionType);
    }

    public void setTimelineZentenItem(EXTimelineZentenItem timelineZentenItem) {
        mTimelineZentenItem = timelineZentenItem;
        int assetId = ((EXAsset) mTimelineZentenItem).assetId;
        // Sorted ascending by direction id, so the first row becomes the north source and the
        // second the south source; any further rows are ignored.
        List<Material> materials = SQLite.select().from(Material.class).where(Material_Table.asset_id.eq(assetId)).orderBy(Material_Table.zenten_direction_id, true).queryList();
        String sourceNorth = null;
        String sourceSouth = null;
        if (materials.size() > 0) {
            sourceNorth = materials.get(0).path;
        }
        if (materials.size() > 1) {
            sourceSouth = materials.get(1).path;
        }
        // The asset needs at least one material, because an empty list throws here.
        material = materials.get(0);
        mGlView.setMaterial(material);
        mGlView.setSource(sourceNorth, sourceSouth, true);
        // A result of -1 means no direction is stored for this material.
        int settingDirection = DirectionService.getDirectionByMaterial(materials.get(0).id);
        if (settingDirection == -1) {
            directionType = EXMaterial.EXZentenDirectionType.getType(materials.get(0).zentenDirectionId.id);
        } else {
            directionType = EXMaterial.EXZentenDirectionType.getType(settingDirection);
        }
    }

    public void setTimelineZentenItemMulti(EXTimelineZentenItem timelineZentenItem) {
        isMulti = true;
        mTimelineZentenItem = timelineZentenItem;
        int materialId = (mTimelineZentenItem).getMaterialId();
        // querySingle yields null when no row matches, so materialId must exist or the next line
        // fails.
        material = SQLite.select().from(Material.class).where(Material_Table.id.eq(materialId)).querySingle();
        String sourceNorth = material.path;
        mGlView.setMaterial(material);
        mGlView.setSource(sourceNorth, null, true);
        int settingDirection = DirectionService.getDirectionByMaterial(material.id);
        if (settingDirection == -1) {
            directionType = EXMaterial.EXZentenDirectionType.getType(material.zentenDirectionId.id);
        } else {
            directionType = EXMaterial.EXZentenDirectionType.getType(settingDirection);
        }
    }

    public ZentenViewState getViewState() {
        // The GLView's current orientation is captured first so the snapshot reflects what is on
        // screen.
        mGlView.setCurrentStatus();
        ZentenViewState viewState = new ZentenViewState(mGlView);
        return viewState;
    }

    public void initViewSates(int albumId, int assetId, int materialId) {
        this.albumId = albumId;
        ZentenViewState vs = new ZentenViewState();
        // A saved panel setting takes priority; otherwise a default is derived from the current
        // material and direction.
        PanelSetting ps = PanelService.getTimeLinePanelSetting(albumId, assetId, materialId);
        if (ps != null) {
            vs.setDistance(ps.distance);
            vs.setTheta(ps.theta);
            vs.setPhi(ps.phi);
            vs.setFov(ps.fov);
        } else {
            vs = Utils.getZentenViewStateTimeLine(material, directionType);
        }
        // GLView takes the values in the order phi, theta, fov, distance.
        mGlView.updateStatus(vs.getPhi(), vs.getTheta(), vs.getFov(), vs.getDistance());
    }

    @Override
    public void setEditAble(boolean editMode) {
        if (editMode) {
            // When entering edit mode, the orientation is saved 300 ms later so reSetOldStatus can
            // restore it; leaving edit mode saves nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGlView.saveOldOrientationValues();
                }
            }, 300);
        }
        mGlView.setEditAble(editMode);
    }

    public void reSetOldStatus() {
        mGlView.reSetOrientationValues();
    }

    @Override
    public void onActivate(int scrollY) {

        // Scroll is initialised only while startOffsetY is still 0, and a scrollY of 0 keeps it 0.
        // For example, a screen 1920 tall and a view 1300 tall start the GL scroll at -(3220)/2 =
        // -1610.
        if (startOffsetY == 0) {
            startOffsetY = scrollY;
            ScreenConfig.init(getContext());
            final int screenHeight = ScreenConfig.SCRREN_H;
            int viewHeight = getMeasuredHeight();
            mGlView.timelineInitScroll(-(screenHeight + viewHeight) / 2, directionType);
        }

        mIsActive = true;
    }

    @Override
    public void onDeactivate() {
        // Later scroll events still move the GL view, but with mIsActive false.
        mIsActive = false;
    }
}
