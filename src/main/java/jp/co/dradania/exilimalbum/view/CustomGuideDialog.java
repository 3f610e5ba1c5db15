/*
 * Shows a guide overlay dialog whose texts and images depend on the mode passed to the
 * constructor. The constructor finds the views, wires the two tappable images, lets initView
 * choose what to show, and sizes the bottom panel from the screen height. Closing with the back
 * key goes through onCancel, and closing with a tap goes through onClick. Both paths end in the
 * single DialogCancelListener callback.
 */
package jp.co.dradania.exilimalbum.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.util.ScreenConfig;

/**
 * 操作教程引导对话框
 */
public class CustomGuideDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * 导游模式——时间轴页面
     */
    public static final int MODE_GUIDE_TIMELINE = 1;

    /**
     * 导游模式——分割图页面
     */
    public static final int MODE_GUIDE_SPLIT_IMAGE = 2;

    /**
     * 导游模式——分割图页面
     */
    public static final int MODE_GUIDE_SPLIT_IMAGE_3 = 4;

    /**
     * 导游模式——分割视频页面
     */
    public static final int MODE_GUIDE_SPLIT_MOVIE = 3;

    /**
     * Found once in the constructor from view_dialog_guide; initView changes only the visibility
     * and content of these views.
     */
    private TextView mTxtAction;

    private TextView mTxtTitle;

    private TextView mTxtContent;

    private ImageView mImgCenter;

    private ImageView mImgSetting;

    private RelativeLayout mRelativeGuideBottom;

    /**
     * 当前显示的导游模式
     */
    private int mode = 0;

    /**
     * 当前dialog取消监听器
     */
    private DialogCancelListener mCancelListener;

    /**
     * This spacer is visible only in MODE_GUIDE_SPLIT_IMAGE, and that is the only difference
     * between that mode and MODE_GUIDE_SPLIT_IMAGE_3.
     */
    private Space space;

    public CustomGuideDialog(Context context, int mode, DialogCancelListener listener) {
        super(context, R.style.CustomGuideDialog);
        this.mode = mode;
        this.mCancelListener = listener;
        // setContentView must come before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.view_dialog_guide);
        // Taps outside the dialog do nothing, but the back key still cancels it and reaches
        // onCancel through the listener set next.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnCancelListener(this);
        space = (Space) findViewById(R.id.space);
        mTxtAction = (TextView) findViewById(R.id.txt_guide_action);
        mTxtTitle = (TextView) findViewById(R.id.txt_guide_title);
        mTxtContent = (TextView) findViewById(R.id.txt_guide_content);
        mImgCenter = (ImageView) findViewById(R.id.img_guide_center);
        mImgSetting = (ImageView) findViewById(R.id.img_guide_setting);
        mRelativeGuideBottom = (RelativeLayout) findViewById(R.id.relative_guide_bottom);
        mImgCenter.setOnClickListener(this);
        mImgSetting.setOnClickListener(this);
        // initView runs only after every view field has been assigned, because each mode touches
        // several of them.
        initView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = params.width;
        // The bottom panel takes 22% of ScreenConfig.SCRREN_H and is pinned to the bottom of its
        // parent. For example, a value of 1920 gives (int) 422.4 = 422.
        int height = (int) (ScreenConfig.SCRREN_H * 0.22f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeGuideBottom.setLayoutParams(layoutParams);
    }

    /**
     * 初始化xml显示的内容
     */
    private void initView() {
        // Each mode sets visibility for the views it uses. A mode outside 1 to 4 matches no case
        // and leaves the layout defaults. The two split-image modes never set mTxtContent's
        // visibility, so it keeps the layout's setting.
        switch (mode) {
            case MODE_GUIDE_TIMELINE:
                space.setVisibility(View.GONE);
                mTxtAction.setVisibility(View.VISIBLE);
                mTxtTitle.setVisibility(View.VISIBLE);
                mTxtContent.setVisibility(View.VISIBLE);
                mImgCenter.setVisibility(View.VISIBLE);
                mImgSetting.setVisibility(View.GONE);
                mTxtAction.setText(R.string.dialog_guide_timeline_action);
                mTxtTitle.setText(R.string.dialog_guide_timeline_title);
                mTxtContent.setText(R.string.dialog_guide_timeline_content);
                mImgCenter.setImageResource(R.drawable.shape_coach_mark_01);
                break;
            case MODE_GUIDE_SPLIT_IMAGE:
                space.setVisibility(View.VISIBLE);
                mTxtAction.setVisibility(View.VISIBLE);
                mTxtTitle.setVisibility(View.VISIBLE);
                mImgCenter.setVisibility(View.VISIBLE);
                mImgSetting.setVisibility(View.GONE);
                mTxtAction.setText(R.string.dialog_guide_split_image_action);
                mTxtTitle.setText(R.string.dialog_guide_split_image_title);
                mImgCenter.setImageResource(R.drawable.shape_coach_mark_02);
                break;
            case MODE_GUIDE_SPLIT_IMAGE_3:
                space.setVisibility(View.GONE);
                mTxtAction.setVisibility(View.VISIBLE);
                mTxtTitle.setVisibility(View.VISIBLE);
                mImgCenter.setVisibility(View.VISIBLE);
                mImgSetting.setVisibility(View.GONE);
                mTxtAction.setText(R.string.dialog_guide_split_image_action);
                mTxtTitle.setText(R.string.dialog_guide_split_image_title);
                mImgCenter.setImageResource(R.drawable.shape_coach_mark_02);
                break;
            case MODE_GUIDE_SPLIT_MOVIE:
                space.setVisibility(View.GONE);
                mTxtAction.setVisibility(View.GONE);
                mTxtTitle.setVisibility(View.VISIBLE);
                // The movie guide replaces the center image with mImgSetting and hides the action
                // text, leaving only the title.
                mImgCenter.setVisibility(View.GONE);
                mImgSetting.setVisibility(View.VISIBLE);
                mTxtTitle.setText(R.string.dialog_guide_split_video_title);
                mImgSetting.setImageResource(R.drawable.shape_coach_mark_03);
                break;
        }
    }

    public void showDialog() {
        show();
    }

    /**
     * Runs on a back-key cancel. The listener is optional and is skipped when null.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mCancelListener != null) {
            mCancelListener.onDialogCancel();
        }
    }


    /**
     * 各种contentView点击回调函数
     *
     * @param v contentView
     */
    @Override
    public void onClick(View v) {
        // Tapping either image closes the dialog. dismiss() does not fire onCancel, so the
        // listener is called here directly, giving one callback per close.
        switch (v.getId()) {
            case R.id.img_guide_setting:
            case R.id.img_guide_center:
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onDialogCancel();
                }
                break;
        }
    }

    /**
     * Receives one call when the guide is closed with the back key or by tapping either image.
     */
    public interface DialogCancelListener {
        /**
         * 当前dialog被隐藏时调用
         */
        void onDialogCancel();
    }
}
