/*
 * Renders the header card of a timeline group: the group's time, its date, the camera series found
 * in its assets, and, when measurement data exists, temperature, altitude, steps or speed, and
 * distance. The caller sets the group flag, trail id, first steps and first distance, and theme,
 * then calls setHeader. setHeader loads the measurement rows for the header's asset ids once and
 * stores the derived values. update then draws everything from those stored values and the theme.
 * The first group's totals, read back through getFirstSteps and getFirstDistance, let later groups
 * show steps and distance relative to that first group.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXHeader;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.MapIconManager;
import jp.co.dradania.exilimalbum.util.ThemeManager;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;
import jp.co.dradania.exilimalbum.util.Utils;

public class TimelineItemHeaderView extends TimelineItemView {

    @Bind(R.id.time)
    TextView mTimeTextView;

    @Bind(R.id.date)
    TextView mDateTextView;

    @Bind(R.id.txt_fr)
    TextView mTxtFr;

    @Bind(R.id.txt_tr)
    TextView mTxtTr;

    @Bind(R.id.txt_zr)
    TextView mTxtZr;

    @Bind(R.id.txt_other)
    TextView mTxtOther;

    @Bind(R.id.linear_fr)
    LinearLayout mLinearFr;

    @Bind(R.id.linear_tr)
    LinearLayout mLinearTr;

    @Bind(R.id.linear_zr)
    LinearLayout mLinearZr;

    @Bind(R.id.linear_other)
    LinearLayout mLinearOther;

    @Bind(R.id.ll_theme_time)
    LinearLayout mLinearThemeTimeParent;

    @Bind(R.id.iv_time_1)
    ImageView mIvTime1;

    @Bind(R.id.iv_time_2)
    ImageView mIvTime2;

    @Bind(R.id.iv_time_3)
    ImageView mIvTime3;

    @Bind(R.id.iv_time_4)
    ImageView mIvTime4;

    @Bind(R.id.iv_bg)
    ImageView mIvBg;

    @Bind(R.id.iv_exif_camera)
    ImageView mIvExifCamera;

    @Bind(R.id.iv_exif_fr_series)
    ImageView mIvExifFrSeries;

    @Bind(R.id.iv_exif_tr_series)
    ImageView mIvExifTrSeries;

    @Bind(R.id.iv_exif_zr_series)
    ImageView mIvExifZrSeries;

    @Bind(R.id.iv_time_colon)
    ImageView mIvTimeColon;

    @Bind(R.id.iv_element)
    ImageView mIvElement;

    /**
     * "kk" is the hour from 1 to 24, so 00:05 formats as "2405" and 13:07 as "1307". The compact
     * form always gives four digits, which is what setThemeTime needs; the second form feeds the
     * plain text clock.
     */
    private static final SimpleDateFormat sTimeFormat = new SimpleDateFormat("kkmm", Locale.JAPAN);
    private static final SimpleDateFormat sTimeFormat2 = new SimpleDateFormat("kk:mm", Locale.JAPAN);

    private EXHeader mHeader;

    /**
     * 7 selects the plain style in update; any other value indexes the ThemeManager and
     * MapIconManager resource arrays.
     */
    private int themeId = 7;
    private int trailId;
    private int trailType;
    /**
     * True only while every measurement row of the header belongs to trailId and has real totals.
     * It gates getTrailId and the relative steps and distance.
     */
    private boolean mtContine;
    private boolean isMtAvailable;
    private int steps;
    private int distance;
    private int firstSteps;
    private int firstDistance;
    private String temperature;
    private String elevation;
    private String speed;
    private boolean isFirstGroup;

    @Bind(R.id.mt_data_layout)
    LinearLayout mtDataLayout;

    @Bind(R.id.mt_temp_img)
    ImageView mtTempImg;

    @Bind(R.id.mt_temp_text)
    TextView mtTempText;

    @Bind(R.id.mt_temp_level)
    TextView mtTempLevel;

    @Bind(R.id.mt_altitude_img)
    ImageView mtAltitudeImg;

    @Bind(R.id.mt_altitude_text)
    TextView mtAltitudeText;

    @Bind(R.id.mt_altitude_level)
    TextView mtAltitudeLevel;

    @Bind(R.id.mt_steps_img)
    ImageView mtStepsImg;

    @Bind(R.id.mt_steps_text)
    TextView mtStepsText;

    @Bind(R.id.mt_steps_level)
    TextView mtStepsLevel;

    @Bind(R.id.mt_distance_img)
    ImageView mtDistanceImg;

    @Bind(R.id.mt_distance_text)
    TextView mtDistanceText;

    @Bind(R.id.mt_distance_level)
    TextView mtDistanceLevel;

    @Bind(R.id.mt_data_line)
    View mtLineView;

    public TimelineItemHeaderView(Context context) {
        this(context, null);
    }

    public TimelineItemHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the header layout into this view and binds the fields, then fixes the height at 1.2
     * times the width. After 200 ms, if a listener is set by then, it is told the view is ready
     * with a null argument.
     */
    public TimelineItemHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = View.inflate(context, R.layout.timeline_item_header_view, this);
        ButterKnife.bind(this, rootView);
        this.setHeightPerWidth(1.2f);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeLineEvent != null) {
                    timeLineEvent.onViewPrepared(null);
                }
            }
        }, 200);
    }

    public void setFirstGroup(boolean firstGroup) {
        isFirstGroup = firstGroup;
    }

    public void setTrailId(int id) {
        trailId = id;
    }

    /**
     * Returns -1 instead of the stored id when the data is not continuous, so callers cannot
     * continue a broken trail.
     */
    public int getTrailId() {
        return mtContine ? trailId : -1;
    }

    /**
     * 设置第一个分组的distance
     */
    public void setFirstDistance(int firstDistance) {
        this.firstDistance = firstDistance;
    }

    /**
     * 获取第一个分组的steps
     */
    public int getFirstSteps() {
        return firstSteps;
    }

    public int getFirstDistance() {
        return firstDistance;
    }

    /**
     * 设置第一个分组的steps
     */
    public void setFirstSteps(int firstSteps) {
        this.firstSteps = firstSteps;
    }

    public boolean isMtAvailable() {
        return isMtAvailable;
    }

    public boolean isMtContine() {
        return mtContine;
    }

    /**
     * Zeroes the computed values; setHeader recomputes them, and update shows zeros if it runs
     * before that.
     */
    public void resetMtValues() {
        steps = 0;
        distance = 0;
    }

    /**
     * 设置theme
     */
    public void setTheme(int themeId) {
        this.themeId = themeId;
    }

    @Override
    public void release() {
    }

    /**
     * Call only after setFirstGroup, setTrailId, setFirstSteps and setFirstDistance, because
     * initMtInfos reads them immediately. Must also run before update, which dereferences mHeader.
     */
    public void setHeader(EXHeader header) {
        mHeader = header;
        initMtInfos();
    }

    /**
     * 初始化Mt信息
     */
    private void initMtInfos() {
        isMtAvailable = false;
        List<MaterialMT> mts = null;
        // The first group starts a new trail: trailId and trailType (2, the steps layout) are
        // reset before any data is read.
        if (isFirstGroup) {
            trailId = 0;
            trailType = 2;
        }
        List<Integer> assetIds = mHeader.getAssetIds();
        if (assetIds != null && assetIds.size() > 0) {
            mts = AlbumService.getTimeLineMtWithAssetIds(assetIds);
            if (mts != null && mts.size() > 0) {
                // Data counts only if the first measurement row belongs to the header's first
                // asset. The ids are compared as decimal strings, so 42 and 42 match and 42 and 43
                // do not.
                String mId = String.valueOf(mts.get(0).assetId);
                String cId = String.valueOf(assetIds.get(0));
                isMtAvailable = mId.equals(cId);
                if (isMtAvailable) {
                    if (isFirstGroup) {
                        trailId = mts.get(0).trail_id;
                    }
                    trailType = mts.get(0).trail_type;
                    // Double.MAX_VALUE marks a missing reading and becomes "-". Real values are
                    // truncated, so 23.7 shows as "23".
                    temperature = mts.get(0).temperature != Double.MAX_VALUE ? String.valueOf((int) mts.get(0).temperature) : "-";
                    elevation = mts.get(0).elevation != Double.MAX_VALUE ? String.valueOf((int) mts.get(0).elevation) : "-";
                    // Speed is multiplied by 3.6, the factor from metres per second to kilometres
                    // per hour, matching the km/h label set in update.
                    speed = mts.get(0).speed != Double.MAX_VALUE ? Utils.getSpeedString(mts.get(0).speed * 3.6f) : "-";
                }
            }
        }
        if (isMtAvailable) {
            mtContine = true;
            mtDataLayout.setVisibility(VISIBLE);
            mtLineView.setVisibility(VISIBLE);
            //检查是否连贯
            List<MaterialMT> mtlist = new ArrayList<>();
            // Scans rows in list order. The first row on another trail, or with a missing total
            // (Integer.MAX_VALUE), clears mtContine and stops the scan.
            for (MaterialMT mt : mts) {
                if (mt.trail_id == trailId && mt.total_distance != Integer.MAX_VALUE && mt.total_steps != Integer.MAX_VALUE) {
                    mtlist.add(mt);
                } else {
                    mtContine = false;
                    break;
                }
            }
        }

        if (isMtAvailable) {
            if (mtContine) {
                if (isFirstGroup) {
                    steps = -1;
                    distance = -1;
                } else {
                    // Later groups show totals relative to the first group: total_steps 1500 with
                    // firstSteps 1200 gives 300. A value of -1 is shown as "-" by update.
                    steps = mts.get(0).total_steps - firstSteps;
                    distance = mts.get(0).total_distance - firstDistance;
                }
            } else {
                steps = -1;
                distance = -1;
            }
        }
    }


    @Override
    public void update() {
        // 设置时间 ＆ 背景
        int machineMarkerCount = 0;
        // Theme 7 uses the text clock and the default element image. Other themes hide the text
        // clock and draw the time as per-digit images over a themed background.
        if (themeId == 7) {
            // 普通风格
            mTimeTextView.setVisibility(VISIBLE);
            mIvBg.setVisibility(GONE);
            mLinearThemeTimeParent.setVisibility(GONE);
            mTimeTextView.setText(sTimeFormat2.format(mHeader.getDate()));
            mIvElement.setImageResource(R.drawable.element_timeline);
        } else {
            // 主题风格
            mTimeTextView.setVisibility(GONE);
            mIvBg.setVisibility(VISIBLE);
            mLinearThemeTimeParent.setVisibility(VISIBLE);
            mIvBg.setImageResource(ThemeManager.getShapeTimeLinePanel(mHeader.getDate(), themeId));
            setThemeTime(sTimeFormat.format(mHeader.getDate()));
            mIvElement.setImageResource(ThemeManager.ELEMENT_TIMELINE[themeId]);
            mIvTimeColon.setImageResource(ThemeManager.NUMBER_COLON[themeId]);
        }

        // 设置exif
        mIvExifCamera.setImageResource(ThemeManager.EXIF_CAMERA[themeId]);
        mIvExifFrSeries.setImageResource(ThemeManager.EXIF_FR_SERIES[themeId]);
        mIvExifTrSeries.setImageResource(ThemeManager.EXIF_TR_SERIES[themeId]);
        mIvExifZrSeries.setImageResource(ThemeManager.EXIF_ZR_SERIES[themeId]);

        // One colour is applied to every text, to the measurement labels and to the divider, so
        // all of them follow the theme together.
        int resId = themeId == 7 ? R.color.textColorAccent : ThemeManager.THEME_TEXT_COLOR[themeId];
        int textColor = ContextCompat.getColor(getContext(), resId);
        mTimeTextView.setTextColor(textColor);
        mTxtFr.setTextColor(textColor);
        mTxtOther.setTextColor(textColor);
        mTxtTr.setTextColor(textColor);
        mTxtZr.setTextColor(textColor);
        mDateTextView.setTextColor(textColor);

        mtTempImg.setImageResource(MapIconManager.MAP_ICON_TEMP_IDS[themeId]);
        mtTempText.setTextColor(textColor);
        mtTempLevel.setTextColor(textColor);
        mtAltitudeImg.setImageResource(MapIconManager.MAP_ICON_ALTITUDE_IDS[themeId]);
        mtAltitudeText.setTextColor(textColor);
        mtAltitudeLevel.setTextColor(textColor);
        mtStepsImg.setImageResource(MapIconManager.MAP_ICON_STEPS_IDS[themeId]);
        mtStepsText.setTextColor(textColor);
        mtStepsLevel.setTextColor(textColor);
        mtDistanceImg.setImageResource(MapIconManager.MAP_ICON_DISTANCE_IDS[themeId]);
        mtDistanceText.setTextColor(textColor);
        mtDistanceLevel.setTextColor(textColor);
        mtLineView.setBackgroundColor(textColor);

        // 设置日期
        mDateTextView.setText(TimeFormatUtil.getAlbumCreateDate(mHeader.getDate()));

        // 机型: 1=FR, 2=TR, 3=ZR, 4=其他
        Map<Integer, String> series = AlbumService.getTimeLineMachineMap(mHeader.getAlbumId(), mHeader.getAssetIds());
        if(series.containsKey(1)){
            mLinearFr.setVisibility(VISIBLE);
            mTxtFr.setText(series.get(1));
            machineMarkerCount ++;
        } else {
            mLinearFr.setVisibility(GONE);
        }

        if(series.containsKey(2)){
            mLinearTr.setVisibility(VISIBLE);
            mTxtTr.setText(series.get(2));
            machineMarkerCount ++;
        } else {
            mLinearTr.setVisibility(GONE);
        }

        if(series.containsKey(3)){
            mLinearZr.setVisibility(VISIBLE);
            mTxtZr.setText(series.get(3));
            machineMarkerCount ++;
        } else {
            mLinearZr.setVisibility(GONE);
        }

        // The fourth row also appears when no series matched, so an empty map still shows one row,
        // with "-" as its text.
        if(series.containsKey(4) || machineMarkerCount < 1){
            mLinearOther.setVisibility(VISIBLE);
            String otherText = series.get(4);
            mTxtOther.setText(otherText == null ? "-" : otherText);
        } else {
            mLinearOther.setVisibility(GONE);
        }

        if (isMtAvailable) {
            mtDataLayout.setVisibility(VISIBLE);
            mtLineView.setVisibility(VISIBLE);
            mtTempText.setText(temperature);
            mtTempLevel.setText("°C");
            mtAltitudeText.setText(elevation);
            mtAltitudeLevel.setText("m");
            // Type 2 shows steps and type 1 shows speed. Any other type leaves the steps row's
            // icon and text as they were before this call.
            if (trailType == 2) {
                mtStepsImg.setImageResource(MapIconManager.MAP_ICON_STEPS_IDS[themeId]);
                if (steps >= 0) {
                    mtStepsText.setText(String.valueOf(steps));
                    mtStepsLevel.setText("steps");
                } else {
                    mtStepsText.setText("-");
                    mtStepsLevel.setText("steps");
                }
            } else if (trailType == 1) {
                mtStepsImg.setImageResource(MapIconManager.MAP_ICON_SPEED_IDS[themeId]);
                mtStepsText.setText(speed);
                mtStepsLevel.setText("km/h");
            }
            if (distance >= 0) {
                mtDistanceText.setText(Utils.getDistanceString(distance));
                // Utils.getDistanceString formats the value; the unit switches at 1000, so 999
                // shows "m" and 1000 shows "km".
                mtDistanceLevel.setText(distance >= 1000 ? "km" : "m");
            } else {
                mtDistanceText.setText("-");
                mtDistanceLevel.setText("m");
            }
        } else {
            mtDataLayout.setVisibility(GONE);
            mtLineView.setVisibility(GONE);
        }
    }

    /**
     * Expects exactly four characters, as produced by sTimeFormat; any other length leaves the
     * digit images unchanged. Each character becomes one themed digit image, so "0905" draws 0, 9,
     * 0 and 5, and a non-digit character makes parseInt throw NumberFormatException.
     */
    public void setThemeTime(String str_time) {
        if (str_time == null || str_time.length() != 4)
            return;

        int time1 = Integer.parseInt(str_time.substring(0, 1));
        int time2 = Integer.parseInt(str_time.substring(1, 2));
        int time3 = Integer.parseInt(str_time.substring(2, 3));
        int time4 = Integer.parseInt(str_time.substring(3, 4));

        mIvTime1.setImageResource(getNumber(time1));
        mIvTime2.setImageResource(getNumber(time2));
        mIvTime3.setImageResource(getNumber(time3));
        mIvTime4.setImageResource(getNumber(time4));
    }

    /**
     * Maps one digit to the current theme's image. A value outside 0 to 9 keeps the default
     * numbers_0_life drawable.
     */
    private int getNumber(int number) {
        int numberRes = R.drawable.numbers_0_life;
        switch (number) {
            case 0:
                numberRes = ThemeManager.NUMBER_0[themeId];
                break;
            case 1:
                numberRes = ThemeManager.NUMBER_1[themeId];
                break;
            case 2:
                numberRes = ThemeManager.NUMBER_2[themeId];
                break;
            case 3:
                numberRes = ThemeManager.NUMBER_3[themeId];
                break;
            case 4:
                numberRes = ThemeManager.NUMBER_4[themeId];
                break;
            case 5:
                numberRes = ThemeManager.NUMBER_5[themeId];
                break;
            case 6:
                numberRes = ThemeManager.NUMBER_6[themeId];
                break;
            case 7:
                numberRes = ThemeManager.NUMBER_7[themeId];
                break;
            case 8:
                numberRes = ThemeManager.NUMBER_8[themeId];
                break;
            case 9:
                numberRes = ThemeManager.NUMBER_9[themeId];
                break;
        }
        return numberRes;
    }
}
