/*
 * Shows one asset's materials in a GL view. onCreate reads the asset id, type and panel index from
 * the intent, queries the Material rows, picks the material and file paths, restores any saved
 * split-panel angles and direction, and hands the sources to GLView. glViewEvent feeds playback
 * state back to the seek bar, time labels and play icon, and the seek bar listener sends user
 * seeks to the GL view. The settings menu, shaped by exAssetType, leads to start-position and
 * direction dialogs. Header and player panels fade out 2000 ms after being shown.
 */
package jp.co.dradania.exilimalbum.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import jp.co.dradania.dialog.ListDialog;
import jp.co.dradania.dialog.MyAlertDialog;
import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.dxo.EXPanelSetting;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.DirectionService;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.db.model.service.PanelService;
import jp.co.dradania.exilimalbum.event.InitSplitEvent;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.RxBus;
import jp.co.dradania.exilimalbum.util.ShareUtil;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.view.ZentenViewState;
import jp.co.dradania.exilimalbum.view.dialog.MtInfoDialog;
import jp.co.dradania.exilimalbum.view.glview.GLView;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

public class ZentenViewerActivity extends AppCompatActivity implements SettingDialogFragment.OnCallbackListener {

    /**
     * These are the intent extra keys written by start and read in onCreate.
     */
    public static final String ARG_ASSET_ID = "asset_id";
    public static final String EXASSET_TYPE = "ex_asset_type";
    public static final String PANL_INDEX = "panl_index";

    /**
     * FADE_OUT is the message code MyHandler handles to hide the panels. DEFAULT_TIMEOUT is its
     * delay in ms, and ANIMATION_DURATION is the fade length in ms.
     */
    private static final int FADE_OUT = 1;
    private static final int DEFAULT_TIMEOUT = 2000;
    private static final long ANIMATION_DURATION = 500L;
    /**
     * Set in onCreate when neither material file exists. While it is true, setUIVisible and
     * onWindowFocusChanged do nothing, so the panels never fade.
     */
    private boolean no_file = false;

    private ListDialog directionListDialog;

    @OnClick(R.id.close_button)
    void onCloseButtonClick() {
        finish();
    }

    @Bind(R.id.play_button)
    ImageButton playButton;
    @Bind(R.id.split_button)
    ImageButton btnSplit;

    @OnClick(R.id.play_button)
    void onPlayButtonClick() {
        // Toggles playback. The new state comes back through glViewEvent.onPlayStatusChanged,
        // which swaps the button icon.
        mGLView.playOrPause();
    }

    @OnClick(R.id.split_button)
    void onSplitButtonClick() {
        // Finishes the activity, exactly as the close button does.
        finish();
    }

    @Bind(R.id.setting_button)
    ImageButton mSettingBtn;

    @OnClick(R.id.setting_button)
    void onSettingButtonClick() {
        // The entries depend on exAssetType, and their positions are the result values read in
        // onSettingDialogFragmentCallback. For types 5, 6 and 7, index 0 opens the start-position
        // menu and 1 the direction menu. For 1, 2 and 3, index 0 is direction. For any other type,
        // index 0 shares the image.
        CharSequence items[];
        if (exAssetType == 5
                || exAssetType == 6
                || exAssetType == 7) {
            items = new CharSequence[]{getString(R.string.set_play_position_text), getString(R.string.direction_item)};
        } else if (exAssetType == 1
                || exAssetType == 2
                || exAssetType == 3) {
            items = new CharSequence[]{getString(R.string.direction_item)};
        } else {
            items = new CharSequence[]{getString(R.string.item_share)};
        }
        SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), SettingDialogFragment.TAG);
    }

    @Override
    public void onSettingDialogFragmentCallback(String tag, int result) {
        if (tag.equals(SettingDialogFragment.TAG)) {
            if (result == 1) {
                result = 1;
            }
        }
        // result is a position in the menu built by onSettingButtonClick, so each branch here must
        // keep that method's exAssetType grouping and item order.
        if (exAssetType == 5
                || exAssetType == 6
                || exAssetType == 7) {
            switch (result) {
                case 0:
                    // Three entries: 0 stores the seek bar's current position as the start time, 1
                    // resets it to 0 and hides the mask, and 2 matches no case, so it only closes
                    // the list.
                    CharSequence items[] = new CharSequence[]{getString(R.string.set_current_position_text), getString(R.string.cancel_setting_text), getString(R.string.cancel_text)};
                    new ListDialog(this).builder()
                            .setItems(items, ListDialog.SheetItemColor.Black, new ListDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        case 0:
                                            // The seek bar progress uses the same unit as
                                            // startTimeMs. It is written to the album, to the GL
                                            // view and to the field, and the field is what later
                                            // clamps playback progress.
                                            int progress = mSeekBar.getProgress();
                                            AlbumService.updateMovieStartTime(assetId, progress);
                                            mGLView.setStartTimeMs(progress);
                                            showMask(mSeekBar.getProgress());
                                            startTimeMs = progress;
                                            break;
                                        case 1:
                                            // Resetting writes 0 to the album and the GL view and
                                            // clears the field, which turns off the clamp in
                                            // glViewEvent.onProgressChanged.
                                            AlbumService.updateMovieStartTime(assetId, 0);
                                            mGLView.setStartTimeMs(0);
                                            mImgMask.setVisibility(View.GONE);
                                            startTimeMs = 0;
                                            break;
                                    }
                                }
                            }).show();
                    break;
                case 1:
                    if (exAssetType == 5
                            || exAssetType == 7) {
                        // 表示順（上・前・下）と向きID（1・3・2）の並びが異なる
                        directionListDialog = new ListDialog(this).builder();
                        // Each item number disabled here is one more than the which index below
                        // that picks the same direction, so the current direction cannot be chosen
                        // again. With no known direction (-1), all three items stay enabled.
                        if (currentDirectionId != -1) {
                            if (currentDirectionId == 1) {
                                directionListDialog.setCanNotClickItem(1);
                            } else if (currentDirectionId == 2) {
                                directionListDialog.setCanNotClickItem(3);
                            } else if (currentDirectionId == 3) {
                                directionListDialog.setCanNotClickItem(2);
                            }
                        }
                        directionListDialog.setTitle(getString(R.string.direction_item_title))
                                .setItems(syuDirectionItems, new ListDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 0:
                                                // Every choice goes through directionDialog for
                                                // confirmation before anything is saved. The label
                                                // is the matching ga_syu_labels entry and is sent
                                                // with the GAUtils event.
                                                directionDialog(1, ga_syu_labels[0].toString());
                                                break;
                                            case 1:
                                                directionDialog(3, ga_syu_labels[1].toString());
                                                break;
                                            case 2:
                                                directionDialog(2, ga_syu_labels[2].toString());
                                                break;
                                        }
                                    }
                                }).show();
                    } else if (exAssetType == 6) {
                        directionListDialog = new ListDialog(this).builder();
                        // The kyu list keeps direction ids in display order, so item n disables
                        // direction n, and which 0, 1 and 2 map to ids 1, 2 and 3.
                        if (currentDirectionId != -1) {
                            if (currentDirectionId == 1) {
                                directionListDialog.setCanNotClickItem(1);
                            } else if (currentDirectionId == 2) {
                                directionListDialog.setCanNotClickItem(2);
                            } else if (currentDirectionId == 3) {
                                directionListDialog.setCanNotClickItem(3);
                            }
                        }
                        directionListDialog.setTitle(getString(R.string.direction_item_title))
                                .setItems(kyuDirectionItems, new ListDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 0:
                                                directionDialog(1, ga_kyu_labels[0].toString());
                                                break;
                                            case 1:
                                                directionDialog(2, ga_kyu_labels[1].toString());
                                                break;
                                            case 2:
                                                directionDialog(3, ga_kyu_labels[2].toString());
                                                break;
                                        }
                                    }
                                }).show();
                    }
                    break;
            }
        } else if (exAssetType == 1
                || exAssetType == 2
                || exAssetType == 3) {
            // Types 1, 2 and 3 have only the direction entry, so result 0 opens the same lists as
            // the direction case above, split the same way between syu and kyu.
            switch (result) {
                case 0:
                    if (exAssetType == 1
                            || exAssetType == 3) {
                        // 表示順（上・前・下）と向きID（1・3・2）の並びが異なる
                        directionListDialog = new ListDialog(this).builder();
                        if (currentDirectionId != -1) {
                            if (currentDirectionId == 1) {
                                directionListDialog.setCanNotClickItem(1);
                            } else if (currentDirectionId == 2) {
                                directionListDialog.setCanNotClickItem(3);
                            } else if (currentDirectionId == 3) {
                                directionListDialog.setCanNotClickItem(2);
                            }
                        }
                        directionListDialog.setTitle(getString(R.string.direction_item_title))
                                .setItems(syuDirectionItems, new ListDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 0:
                                                directionDialog(1, ga_syu_labels[0].toString());
                                                break;
                                            case 1:
                                                directionDialog(3, ga_syu_labels[1].toString());
                                                break;
                                            case 2:
                                                directionDialog(2, ga_syu_labels[2].toString());
                                                break;
                                        }
                                    }
                                }).show();
                    } else if (exAssetType == 2) {
                        directionListDialog = new ListDialog(this).builder();
                        if (currentDirectionId != -1) {
                            if (currentDirectionId == 1) {
                                directionListDialog.setCanNotClickItem(1);
                            } else if (currentDirectionId == 2) {
                                directionListDialog.setCanNotClickItem(2);
                            } else if (currentDirectionId == 3) {
                                directionListDialog.setCanNotClickItem(3);
                            }
                        }
                        directionListDialog.setTitle(getString(R.string.direction_item_title))
                                .setItems(kyuDirectionItems, new ListDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 0:
                                                directionDialog(1, ga_kyu_labels[0].toString());
                                                break;
                                            case 1:
                                                directionDialog(2, ga_kyu_labels[1].toString());
                                                break;
                                            case 2:
                                                directionDialog(3, ga_kyu_labels[2].toString());
                                                break;
                                        }
                                    }
                                }).show();
                    }
                    break;
            }
        } else {
            switch (result) {
                case 0:
                    // Shares the path of the material currently set on the GL view, not a path
                    // cached in this activity.
                    ShareUtil.shareImage(this, mGLView.getMaterial().path, "");
                    break;
            }
        }
    }

    /**
     * Launches the viewer for one asset. panleIndex picks which material is shown for types 3 and
     * 7, and which split-panel setting is looked up.
     */
    public static void start(Context context, int assetId, int assetType, int panleIndex) {
        Intent i = new Intent(context, ZentenViewerActivity.class);
        i.putExtra(ZentenViewerActivity.ARG_ASSET_ID, assetId);
        i.putExtra(ZentenViewerActivity.EXASSET_TYPE, assetType);
        i.putExtra(ZentenViewerActivity.PANL_INDEX, panleIndex);
        context.startActivity(i);
    }

    @Bind(R.id.header_panel)
    View mUIPanel;
    @Bind(R.id.ui_panel)
    View mPlayerPanel;
    @Bind(R.id.current_time)
    TextView curentTimeText;
    @Bind(R.id.end_time)
    TextView endTimeText;
    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.img_mask)
    ImageView mImgMask;
    @Bind(R.id.view_item_mask)
    View mViewMask;
    @Bind(R.id.tv_no_file)
    TextView tvNoFile;



    /**
     * Found by id in onCreate rather than bound. It receives every playback, seek and view-angle
     * call.
     */
    private GLView mGLView;

    /**
     * mUIVisible is the panel state reached by the last finished fade. mIsBeingAnimation blocks
     * new toggles while a fade is running.
     */
    private boolean mUIVisible = true;
    private boolean mIsBeingAnimation = false;

    /**
     * All three start at -1. originalDirectionId is first taken from the chosen material, and
     * currentDirectionId is the direction the menus disable.
     */
    private int materialId = -1;
    private int originalDirectionId = -1;
    private int currentDirectionId = -1;


    private Material material;
    private List<Material> materials;
    private int assetId;
    /**
     * The playback start, in the seek bar's unit. It is loaded from the album for types 5, 6 and 7
     * and stays 0 otherwise; any progress reported below it is raised to it.
     */
    private int startTimeMs;
    /**
     * Set when a confirmed direction change loads new panel values, so that onDestroy posts
     * InitSplitEvent.
     */
    private boolean panelChanged;
    /**
     * The type ids and paths of query rows 0 and 1, or -1 and null when that row is absent. A type
     * id of 0 makes onCreate show only the other file.
     */
    private int northFileTypeId;
    private int southFileTypeId;
    private String northFilePath;
    private String southFilePath;

    private int exAssetType;

    private int panlIndex;


    /**
     * Built from App.getInstance() because field initializers run before onCreate. The syu items
     * are ordered so which 0, 1 and 2 mean direction ids 1, 3 and 2.
     */
    CharSequence syuDirectionItems[] = new CharSequence[]{
            App.getInstance().getString(R.string.direction_syu_item_1),
            App.getInstance().getString(R.string.direction_syu_item_2),
            App.getInstance().getString(R.string.direction_syu_item_3),
    };

    CharSequence kyuDirectionItems[] = new CharSequence[]{
            App.getInstance().getString(R.string.direction_kyu_item_1),
            App.getInstance().getString(R.string.direction_kyu_item_2),
            App.getInstance().getString(R.string.direction_kyu_item_3),
    };

    /**
     * Labels sent with a direction change, indexed by the same which as the matching item list.
     */
    CharSequence ga_syu_labels[] = new CharSequence[]{
            "上向き",
            "前向き",
            "下向き"
    };
    CharSequence ga_kyu_labels[] = new CharSequence[]{
            "上/下",
            "下/上",
            "前/後"
    };

    @Bind(R.id.mt_info_button)
    ImageButton btnMtInfo;
    @OnClick(R.id.mt_info_button)
    void onMtInfoButtonClick() {
        // If MT data exists for the material, the dialog is shown and then filled. Otherwise the
        // GL view is paused before MTIntroduceActivity opens.
        MaterialMT mt = MaterialService.getMaterialMt(materialId);
        if (mt != null) {
            MtInfoDialog mtInfoDialogFragment = new MtInfoDialog(this);
            mtInfoDialogFragment.show();
            mtInfoDialogFragment.setMtData(mt);
        } else {
            mGLView.onPause();
            startActivity(new Intent(this, MTIntroduceActivity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenten_viewer);
        ButterKnife.bind(this);

        // Defaults are -1 for the asset id and type and 0 for the panel index. A type outside 1,
        // 2, 3, 5, 6 and 7 skips the GAUtils calls and falls into the else branches below.
        assetId = getIntent().getIntExtra(ARG_ASSET_ID, -1);
        exAssetType = getIntent().getIntExtra(EXASSET_TYPE, -1);
        panlIndex = getIntent().getIntExtra(PANL_INDEX, 0);

        switch (exAssetType) {
            case 1:
                GAUtils.getInstance(this).sendScreen(this, " 全天周画像(全天ビュー)");
                GAUtils.getInstance(this).sendEvent(this, " 全天周画像", "全天ビュー");
                break;
            case 2:
                GAUtils.getInstance(this).sendScreen(this, " 全天球画像(全天ビュー)");
                GAUtils.getInstance(this).sendEvent(this, " 全天球画像", "全天ビュー");
                break;
            case 3:
                GAUtils.getInstance(this).sendScreen(this, " マルチ画像(全天ビュー)");
                GAUtils.getInstance(this).sendEvent(this, " マルチ画像", "個別ビュー（全天）");
                break;
            case 5:
                GAUtils.getInstance(this).sendScreen(this, " 全天周動画(全天ビュー)");
                GAUtils.getInstance(this).sendEvent(this, " 全天周動画", "全天ビュー");
                break;
            case 6:
                GAUtils.getInstance(this).sendScreen(this, " 全天球動画(全天ビュー)");
                GAUtils.getInstance(this).sendEvent(this, " 全天球動画", "全天ビュー");
                break;
            case 7:
                GAUtils.getInstance(this).sendScreen(this, " マルチ動画(全天ビュー)");
                GAUtils.getInstance(this).sendEvent(this, " マルチ動画", "全天ビュー");
                break;
        }

        // Only types 5, 6 and 7 read a start time. For the others the player panel is collapsed to
        // zero height, so the seek bar and times take no space.
        if (exAssetType == 5 || exAssetType == 6 || exAssetType == 7) {
            startTimeMs = AlbumService.getMovieStartTime(assetId);
        } else {
            ViewGroup.LayoutParams params = mPlayerPanel.getLayoutParams();
            params.height = 0;
            mPlayerPanel.setLayoutParams(params);
        }

        // For types 2 and 6 the rows are sorted by direction id in ascending order. Other types
        // keep query order.
        if (exAssetType == 2 || exAssetType == 6) {
            materials = SQLite.select()
                    .from(Material.class)
                    .where(Material_Table.asset_id.eq(assetId))
                    .orderBy(Material_Table.zenten_direction_id, true)
                    .queryList();
        } else {
            materials = SQLite.select()
                    .from(Material.class)
                    .where(Material_Table.asset_id.eq(assetId))
                    .queryList();
        }

        if (exAssetType == 3 || exAssetType == 7) {
            // Types 3 and 7 use the row at panlIndex, fall back to row 0 when the index is past
            // the end, and fall back to -1/null when there are no rows. For example, panlIndex 1
            // with one row picks row 0.
            materialId = materials.size() > panlIndex ? materials.get(panlIndex).id : materials.size() > 0 ? materials.get(0).id : -1;
            material = materials.size() > panlIndex ? materials.get(panlIndex) : materials.size() > 0 ? materials.get(0) : null;

        } else {
            materialId = materials.size() > 0 ? materials.get(0).id : -1;
            material = materials.size() > 0 ? materials.get(0) : null;
        }

        // With no materials the MT button keeps its layout visibility. Otherwise it shows only
        // when MT data exists and EXUserDefault reports MT available.
        if (materials.size() > 0) {
            MaterialMT mt = MaterialService.getMaterialMt(materialId);
            if (mt != null) {
                btnMtInfo.setVisibility(EXUserDefault.isMTAvailable() ? View.VISIBLE : View.GONE);
            } else {
                btnMtInfo.setVisibility(View.GONE);
            }
        }

        // The two file paths always come from rows 0 and 1, whichever material was chosen above.
        originalDirectionId = material != null ? material.zentenDirectionId.id : -1;
        northFilePath = materials.size() > 0 ? materials.get(0).path : null;
        southFilePath = materials.size() > 1 ? materials.get(1).path : null;

        northFileTypeId = materials.size() > 0 ? materials.get(0).materialTypeId.id : -1;
        southFileTypeId = materials.size() > 1 ? materials.get(1).materialTypeId.id : -1;

        mGLView = ButterKnife.findById(this, R.id.content);
        mGLView.setVRMode(true);

        // With neither path set, the GL view gets no listener, source or seek bar handling, and
        // the no-file state is not entered.
        if (northFilePath == null && southFilePath == null) {
            return;
        }

        // どちらのファイルも存在しない場合は「ファイルなし」表示に切り替える
        if (!CommonUtil.fileIsExists(northFilePath) && !CommonUtil.fileIsExists(southFilePath)) {
            // This flag stops later fades and focus-triggered timers for the rest of the activity.
            no_file = true;
            tvNoFile.setVisibility(View.VISIBLE);
            mPlayerPanel.setVisibility(View.GONE);
            mGLView.setVisibility(View.GONE);
            mSettingBtn.setVisibility(View.GONE);
            btnSplit.setVisibility(View.GONE);
            return;
        }

        mGLView.setGlViewEvent(glViewEvent);
        mGLView.setStartTimeMs(startTimeMs);

        if (exAssetType == 3 || exAssetType == 7) {
            mGLView.setMaterial(material);
        } else {
            mGLView.setMaterial(materials.get(0));
        }

        // panlIndex is zero-based here, and the split-panel lookup receives it plus one. A stored
        // setting restores the panel number and, when present, phi, theta, distance and FOV.
        SplitPanelSetting sp = PanelService.getSplitPanelSetting(exAssetType, assetId, materialId, panlIndex + 1);

        int setDirecitonId = DirectionService.getDirectionByMaterial(materialId);
        if (sp != null) {
            mGLView.setPanelNo(sp.panelNo);
            PanelSetting ps = sp.panelSettingId;
            if (ps != null) {
                mGLView.setPhi(ps.phi);
                mGLView.setTheta(ps.theta);
                mGLView.setDistance(ps.distance);
                mGLView.setFOV(ps.fov);
            }
        }
        // A direction saved for the material (anything other than -1) overrides the material's own
        // and becomes both the current and the original id.
        if (setDirecitonId == -1) {
            currentDirectionId = originalDirectionId;
        } else {
            currentDirectionId = setDirecitonId;
            originalDirectionId = setDirecitonId;
        }

        mGLView.setEditAble(true);
        // Types 3 and 7 show one file per panel: index 0 the first path, index 1 the second.
        // Otherwise a file whose type id is 0 is left out, and both are passed only when neither
        // is 0. For example, a north type of 0 shows only the south path.
        if (exAssetType == 7 && panlIndex == 0 || exAssetType == 3 && panlIndex == 0) {
            mGLView.setSource(northFilePath, null);
        } else if (exAssetType == 7 && panlIndex == 1 || exAssetType == 3 && panlIndex == 1) {
            mGLView.setSource(southFilePath, null);
        } else if (northFileTypeId == 0) {
            mGLView.setSource(southFilePath, null);
        } else if (southFileTypeId == 0) {
            mGLView.setSource(northFilePath, null);
        } else {
            mGLView.setSource(northFilePath, southFilePath);
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label and the GL view. The setProgress calls from
                // glViewEvent also fire this callback and are ignored here.
                if (fromUser) {
                    curentTimeText.setText(stringForTime(progress));
                    mGLView.onProgressChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The panels stay up while the thumb is held, and the fade timer restarts on
                // release.
                cancelFadeOutDelayed();
                mGLView.onSeekBarTouchBegin();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                fadeOutDelayed();
                mGLView.onStopTrackingTouch(seekBar.getProgress());
            }
        });
    }

    private final GLViewEvent glViewEvent = new GLViewEvent() {
        @Override
        public void onSingleTap(View view) {
            // A tap on the GL view flips panel visibility, the same as ACTION_UP in onTouchEvent.
            setUIVisible(!mUIVisible);
        }

        @Override
        public void onSourcePrepared(int duration) {
            // The duration becomes the seek bar range, and the bar starts at startTimeMs. A
            // positive start also places the mask: a start of 15000 in a duration of 60000 puts it
            // a quarter of the way across.
            mSeekBar.setMax(duration);

            endTimeText.setText(stringForTime(duration));
            curentTimeText.setText(stringForTime(startTimeMs));
            mSeekBar.setProgress(startTimeMs);
            if (startTimeMs > 0) {
                showMask(startTimeMs);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            // Progress before the stored start is shown as the start. With startTimeMs 5000, a
            // report of 3000 moves the bar to 5000.
            if (progress < startTimeMs) {
                progress = startTimeMs;
            }
            mSeekBar.setProgress(progress);
            curentTimeText.setText(stringForTime(progress));
        }

        @Override
        public void onPlayStatusChanged(boolean isPlaying) {
            playButton.setImageResource(isPlaying ? R.drawable.icon_image_stop : R.drawable.icon_image_play);
        }
    };

    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Static and holding only a weak reference, so a pending FADE_OUT does not keep a finished
     * activity alive. If the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ZentenViewerActivity> mActivity;

        public MyHandler(ZentenViewerActivity activity) {
            this.mActivity = new WeakReference<ZentenViewerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZentenViewerActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case FADE_OUT:
                        activity.setUIVisible(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Asks for confirmation, and cancel does nothing. On OK the work is posted to mHandler, so it
     * runs on the main thread after the click handler returns.
     */
    public void directionDialog(final int typeId, final String label) {
        new MyAlertDialog(this).builder()
                .setMsg(getString(R.string.direction_dialog_msg))
                .setNegativeButton(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton(getString(R.string.ok_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The steps run in this order: save the direction, recompute the
                                // timeline panel view for it, reset the split-panel default, sleep
                                // 600 ms on the main thread, then read the split setting back and
                                // push its angles to the GL view.
                                DirectionService.save(materialId, typeId);
                                updateTimeLinePanelSettings(material, typeId);
                                PanelService.setSplitPanelDefaultPosition(material);
                                SystemClock.sleep(600);
                                SplitPanelSetting sp = PanelService.getSplitPanelSetting(exAssetType, assetId, materialId, panlIndex + 1);
                                if (sp != null) {
                                    mGLView.setPanelNo(sp.panelNo);
                                    PanelSetting ps = sp.panelSettingId;
                                    if (ps != null) {
                                        mGLView.updateStatus(ps.phi, ps.theta, ps.fov, ps.distance);
                                        panelChanged = true;
                                    }
                                }
                                // Updated last, so the next direction menu disables the newly
                                // chosen item.
                                currentDirectionId = typeId;
                                GAUtils.getInstance(ZentenViewerActivity.this).sendEvent(ZentenViewerActivity.this, getString(R.string.category_direction), "向き変更", label);
                            }
                        });
                    }
                })
                .show();
    }

    private void updateTimeLinePanelSettings(Material material, int direction) {
        if (material != null) {
            // Builds the timeline view state for the new direction and stores its phi, theta, FOV
            // and distance for this asset and material. A null material skips the update.
            ZentenViewState state = Utils.getZentenViewStateTimeLine(material, EXMaterial.EXZentenDirectionType.getType(direction));
            EXPanelSetting ps = new EXPanelSetting();
            ps.setPhi(state.getPhi());
            ps.setTheta(state.getTheta());
            ps.setFov(state.getFov());
            ps.setDistance(state.getDistance());
            PanelService.updateTimeLinePanelSetting(assetId, material.id, ps);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with ACTION_MASK drops the pointer index bits. Returning false leaves the event
        // unconsumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                setUIVisible(!mUIVisible);
                break;
            case MotionEvent.ACTION_CANCEL:
                setUIVisible(false);
                break;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!no_file) {
            // Each focus change restarts the 2000 ms fade-out timer, unless the no-file state is
            // shown.
            fadeOutDelayed();
        }
    }

    public void setUIVisible(boolean visible) {
        if (!no_file) {
            // Any pending fade is cancelled first, even when the call then returns because the
            // state already matches or a fade is still running.
            cancelFadeOutDelayed();
            if (mUIVisible == visible || mIsBeingAnimation) {
                return;
            }
            // Panels are made visible before fading in from alpha 0. When hiding, they become
            // INVISIBLE only after the fade ends.
            if (visible) {
                mUIPanel.setVisibility(View.VISIBLE);
                mPlayerPanel.setVisibility(View.VISIBLE);
            }
            mIsBeingAnimation = true;
            PropertyValuesHolder p;
            if (visible) {
                p = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            } else {
                p = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            }

            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mUIPanel, p);
            objectAnimator.setDuration(ANIMATION_DURATION);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both animators' end listeners set the same flags, so new toggles are allowed
                    // once either one finishes. A panel that has just been shown schedules the
                    // next auto-hide.
                    if (visible) {
                        fadeOutDelayed();
                    } else {
                        mUIPanel.setVisibility(View.INVISIBLE);
                    }
                    mUIVisible = visible;
                    mIsBeingAnimation = false;
                }
            });
            objectAnimator.start();

            objectAnimator.start();
            PropertyValuesHolder p2;
            if (visible) {
                p2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            } else {
                p2 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            }
            ObjectAnimator playerPanelAnimator = ObjectAnimator.ofPropertyValuesHolder(mPlayerPanel, p2);
            playerPanelAnimator.setDuration(ANIMATION_DURATION);
            playerPanelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (visible) {
                        fadeOutDelayed();
                    } else {
                        mPlayerPanel.setVisibility(View.INVISIBLE);
                    }
                    mUIVisible = visible;
                    mIsBeingAnimation = false;
                }
            });
            playerPanelAnimator.start();

        }
    }

    /**
     * Cancelling first keeps at most one FADE_OUT pending, so the panels hide DEFAULT_TIMEOUT ms
     * after the latest call.
     */
    private void fadeOutDelayed() {
        cancelFadeOutDelayed();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }

    private String stringForTime(long timeMs) {
        // Formats as minutes and seconds with hours dropped. 125000 ms gives 02:05, and 3725000 ms
        // also gives 02:05 because minutes wrap at 60.
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        StringBuilder mFormatBuilder;
        Formatter mFormatter;

        mFormatBuilder = new StringBuilder();
        mFormatBuilder.setLength(0);
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void showMask(int position) {
        // Places the mask at the same fraction of mViewMask's width as position is of the seek bar
        // range. Max 60000, position 15000 and width 800 give x 200. While the max is 0, the mask
        // is hidden.
        if (mSeekBar.getMax() > 0) {
            float rate = ((position * 1.0f) / mSeekBar.getMax());
            float positionX = rate * mViewMask.getWidth();
            mImgMask.setX(positionX);
            mImgMask.setVisibility(View.VISIBLE);
        } else {
            mImgMask.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // InitSplitEvent is posted on RxBus only when a confirmed direction change loaded new
        // panel values.
        if (panelChanged) {
            RxBus.getDefault().post(new InitSplitEvent(true));
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 300 ms, so the mask is placed from mViewMask's width at that moment rather than
        // during this callback. Nothing is done when no start time is set.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startTimeMs > 0) {
                    showMask(startTimeMs);
                }
            }
        }, 300);
    }
}
