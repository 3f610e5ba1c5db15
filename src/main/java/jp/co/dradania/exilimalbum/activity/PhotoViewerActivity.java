/*
 * Shows one stored material image full screen, under a header panel of buttons that fades away on
 * its own. onCreate reads the material id from the launching intent and loads that row through
 * DBFlow. It then shows the image file or, when the file is gone, a no-file message with the
 * related controls hidden. Screen taps, image taps and the delayed handler message all go through
 * setUIVisible, which animates the header's alpha and shares the mUIVisible and mIsBeingAnimation
 * flags with them. After a window focus change the header hides once DEFAULT_TIMEOUT passes,
 * unless a tap cancels that first.
 */
package jp.co.dradania.exilimalbum.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.ref.WeakReference;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.ShareUtil;
import jp.co.dradania.exilimalbum.util.SnapStoryUtils;
import jp.co.dradania.exilimalbum.view.PinchImageView;
import jp.co.dradania.exilimalbum.view.dialog.MtInfoDialog;

/**
 * 元素材ビュアー
 */
public class PhotoViewerActivity extends AppCompatActivity implements SettingDialogFragment.OnCallbackListener, PinchImageView.PinchImageOnclick {

    /** LOG TAG */
    private static final String TAG = PhotoViewerActivity.class.getSimpleName();

    public static final String ARG_ASSET_ID = "assetId";

    public static final String ARG_MATERIAL_ID = "material_id";

    /**
     * Id of the material row being shown; it is -1 when the launching intent carried no id.
     */
    private int materialId;

    /**
     * An intent extra whose value "SHOW" turns on the split button and the multi-image analytics
     * event; start never sets it.
     */
    public static final String ARG_SHOW_MULTI_ICON = "is_multi";

    @Bind(R.id.setting_button)
    ImageButton btnSetting;
    @Bind(R.id.header_panel)
    View mUIPanel;
    @Bind(R.id.content)
    PinchImageView mContentImageView;
    @Bind(R.id.mt_info_button)
    ImageButton btnMtInfo;
    /**
     * Flips on each image click, so onImageClick toggles the header on one tap and asks it to hide
     * on the next.
     */
    private boolean flag = true;

    // フェードアウトまでのミリ秒数
    private static final int DEFAULT_TIMEOUT = 2000;
    /**
     * Updated only when an animation ends, so while a fade runs it still holds the previous state.
     */
    private boolean mUIVisible = true;
    private boolean mIsBeingAnimation = false;
    private static final long ANIMATION_DURATION = 500;

    @Bind(R.id.multi_button)
    ImageButton btnSplit;

    private String isShowMultiIcon;
    /**
     * Set when the material's file is missing, which also stops onWindowFocusChanged from
     * scheduling the auto-fade.
     */
    private boolean no_file = false;
    @Bind(R.id.tv_no_file)
    TextView tvNoFile;

    /**
     * Launches the viewer for one material id. The multi-icon extra is left unset, so the split
     * button stays hidden.
     */
    public static void start(Context context, int materialId) {
        Intent i = new Intent(context, PhotoViewerActivity.class);
        i.putExtra(ARG_MATERIAL_ID, materialId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        ButterKnife.bind(this);

        materialId = getIntent().getIntExtra(ARG_MATERIAL_ID, -1);
        isShowMultiIcon = getIntent().getStringExtra(ARG_SHOW_MULTI_ICON);

        // GA画面アクセス情報送信
        GAUtils.getInstance(this).sendScreen(this, "通常画像");
        if ("SHOW".equals(isShowMultiIcon)) {
            GAUtils.getInstance(this).sendEvent(this, " マルチ画像", "", "個別ビュー");
        } else {
            GAUtils.getInstance(this).sendEvent(this, " 通常画像", "", "通常画像");
        }

        // Fetches at most one Material by id. When no row matches, none of the visibility setup
        // below runs and the layout stays as inflated.
        Material material = SQLite.select()
                .from(Material.class)
                .where(Material_Table.id.eq(materialId))
                .querySingle();

        if (material != null) {
            MaterialMT mt = MaterialService.getMaterialMt(materialId);
            // The MT info button is visible only when MT data exists for this material and the
            // stored user default allows MT.
            if (mt != null) {
                btnMtInfo.setVisibility(EXUserDefault.isMTAvailable() ? View.VISIBLE : View.GONE);
            } else {
                btnMtInfo.setVisibility(View.GONE);
            }

            if (CommonUtil.fileIsExists(material.path)) {
                mContentImageView.setImageFile(material.path);
                mContentImageView.setPinchImageOnclick(this);
                if ("SHOW".equals(isShowMultiIcon)) {
                    btnSplit.setVisibility(View.VISIBLE);
                } else {
                    btnSplit.setVisibility(View.GONE);
                }
            } else {
                // With no file there is nothing to show, so the image, split and setting buttons
                // are hidden and the no-file text appears.
                no_file = true;
                tvNoFile.setVisibility(View.VISIBLE);
                btnSplit.setVisibility(View.GONE);
                btnSetting.setVisibility(View.GONE);
                mContentImageView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.multi_button)
    void onSplitButtonClick() {
        this.finish();
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClick() {
        finish();
    }

    /**
     * Offers a single share item; the choice is reported back through
     * onSettingDialogFragmentCallback.
     */
    @OnClick(R.id.setting_button)
    void onSettingButtonClick(){
        CharSequence[] items = new CharSequence[]{
                getString(R.string.item_share)
        };
        SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), SettingDialogFragment.TAG);
    }

    @Override
    public void onSettingDialogFragmentCallback(String tag, int result) {
        String dialogTag = "share";
        int selected = 1;
        if (dialogTag.equals(SettingDialogFragment.TAG)) {
            switch (selected) {
                case 0:
                    CharSequence[] items = new CharSequence[]{
                            getString(R.string.snap_story_label),
                            getString(R.string.other_label)
                    };
                    SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), "share");
                    break;
            }
        } else if (dialogTag.equals("share")) {
            switch (selected) {
                case 0:
                    SnapStoryUtils.photo(this, mContentImageView.getFilePath());
                    break;
                case 1:
                    // GA共有イベント送信
                    GAUtils.getInstance(this).sendEvent(this, " 通常画像", "共有メニュー選択");
                    ShareUtil.shareImage(this, mContentImageView.getFilePath(),"");
                    break;
            }
        }
    }

    @OnClick(R.id.mt_info_button)
    void onMtInfoButtonClick() {
        // MT data is read again at click time. When there is none, the intro screen opens instead
        // of the info dialog.
        MaterialMT mt = MaterialService.getMaterialMt(materialId);
        if (mt != null) {
            MtInfoDialog mtInfoDialogFragment = new MtInfoDialog(this);
            mtInfoDialogFragment.show();
            mtInfoDialogFragment.setMtData(mt);
        } else {
            Intent intent = new Intent(this, MTIntroduceActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Masking strips the pointer index bits so that multi-touch actions match the plain codes.
        // Lifting a finger toggles the header and a cancelled gesture hides it. Returning false
        // leaves the event unconsumed.
        switch (action & MotionEvent.ACTION_MASK) {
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
        // Every focus change, whether focus is gained or lost, restarts the auto-hide timer,
        // except when there is no file to view.
        if (!no_file) {
            fadeOutDelayed();
        }
    }

    public void setUIVisible(final boolean visible) {
        // Each explicit show or hide cancels a queued auto-hide first, so a stale FADE_OUT cannot
        // hide a panel that was just shown.
        cancelFadeOutDelayed();

        // A request that matches the current state, or arrives mid-animation, is dropped. For
        // example, a tap during a 500 ms fade-out is ignored.
        if (mUIVisible != visible && !mIsBeingAnimation) {
            if (visible) {
                // The panel has to be visible before its alpha runs from 0 to 1, because a
                // finished fade-out leaves it INVISIBLE.
                mUIPanel.setVisibility(View.VISIBLE);

            }

            mIsBeingAnimation = true;

            final PropertyValuesHolder values =
                    visible ? PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f) : PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(mUIPanel, values);
            a.setDuration(ANIMATION_DURATION);
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // A finished fade-in schedules the next auto-hide, while a finished fade-out
                    // sets the panel INVISIBLE so it stops drawing and taking touches.
                    if (visible) {
                        fadeOutDelayed();
                    } else {
                        mUIPanel.setVisibility(View.INVISIBLE);
                    }

                    mUIVisible = visible;
                    mIsBeingAnimation = false;
                }
            });
            a.start();
        }
    }

    private static final int FADE_OUT = 1;
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly, so a FADE_OUT message queued for up to 2000 ms does not keep a
     * finished activity reachable. If the activity is already gone, the message is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PhotoViewerActivity> mActivity;

        public MyHandler(PhotoViewerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoViewerActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case FADE_OUT:
                        activity.setUIVisible(false);
                        break;
                }
            }
        }
    }

    private void fadeOutDelayed() {
        // Removing first keeps at most one FADE_OUT in the queue, so each call restarts the 2000
        // ms countdown instead of adding a second one.
        cancelFadeOutDelayed();

        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }

    @Override
    public void onImageClick() {
        if (flag) {
            setUIVisible(!mUIVisible);
            flag = false;
        } else {
            setUIVisible(false);
            flag = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops Glide's in-memory image cache whenever the viewer leaves the foreground.
        Glide.get(this).clearMemory();
    }
}
