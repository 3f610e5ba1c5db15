/*
 * Stacks two or three TrapezoidRelativeLayout wrappers vertically in portrait so that neighbouring
 * pieces share parallel slanted edges. setContentViews wraps each view: each piece but the first
 * gets a lowered right top corner, and each piece but the last a raised left bottom corner.
 * onMeasure derives each wrapper's height ratio so the pieces fill the available height. onLayout
 * then starts each piece where the previous one's bottom, less the slant, plus MARGIN falls. Any
 * other view count shows a non-cancellable dialog whose OK finishes the Activity.
 */
package jp.co.dradania.exilimalbum.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import jp.co.dradania.exilimalbum.view.dialog.EXInfoDialog;
import jp.co.dradania.exilimalbum.view.glview.ExilimRelativeLayout;

/**
 * 台形ViewGroup 2 - 3 分割クラス<br/>
 * 台形処理用コンテナViewに{@code setContentViews}で渡されたViewを設定し自動配置を行う<br/>
 */
public class TrapezoidSplitRelativeLayout extends RelativeLayout {
    /**
     * 横幅に対する傾斜部分の高さの比率
     **/
    private static final float OFFSET_SCALE = 0.2f;
    /**
     * マージン
     **/
    private static final int MARGIN = 20;

    public TrapezoidSplitRelativeLayout(Context context) {
        this(context, null);
    }

    public TrapezoidSplitRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrapezoidSplitRelativeLayout(final Context context,
                                        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    /**
     * 台形処理用コンテナViewに渡されたViewを配置する<br/>
     */
    public void setContentViews(List<View> views) {
        // Views are wrapped in the order given, so index 0 sits on top. Calling this again adds
        // more wrappers without removing the earlier ones.
        final int count = views.size();

        if (count != 2 && count != 3) {
            // Nothing is added in this case, and the OK handler casts getContext() to an Activity.
            EXInfoDialog dialog = new EXInfoDialog(getContext(), new EXInfoDialog.EXInfoDialogListener() {
                @Override
                public void onOkBtnClicked() {
                    ((Activity) TrapezoidSplitRelativeLayout.this.getContext()).finish();
                }
            });
            dialog.show();
            dialog.setCancelable(false);
            dialog.hideCancelButton();
            dialog.setTitleAndMsg(null, "contentViewsの要素数が2\u301c3以外です。");
            return;
        }

        Context context = getContext();

        for (int i = 0; i < count; i++) {
            // Each wrapper starts with heightPerWidth 1 and no slants. onMeasure later replaces
            // the height ratio.
            TrapezoidRelativeLayout layout = new TrapezoidRelativeLayout(context);

            // 構造上、1枚ずつの処理になるので2-3 どちらでも右上をOFFSET_SCALEにする
            if (i != 0) {
                layout.setRightTopOffsetScale(OFFSET_SCALE);
            }

            // 構造上、1枚ずつの処理になるので2-3 どちらでも左下をOFFSET_SCALEにする
            if (i != count - 1) {
                layout.setLeftBottomOffsetScale(OFFSET_SCALE);
            }

            // The view fills its wrapper, so it is clipped to the wrapper's shape and receives
            // touches only inside it.
            layout.addView(views.get(i), new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            addView(layout);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int orientation = getContext().getResources().getConfiguration()
                .orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            final int count = getChildCount();

            // The sizes are this pass's own, from the parent's specs: super.onMeasure runs only
            // after the ratios are set, so the measured sizes would be the previous pass's.
            final float measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

            // The slant height in pixels, for example 200 for a width of 1000.
            final float offsetPixels = measuredWidth * OFFSET_SCALE;

            // マージンを除く高さ
            float widthWithOutOffset = MeasureSpec.getSize(heightMeasureSpec) - (count - 1) * MARGIN;
            // widthWithOutOffset is the given height minus one MARGIN per gap. The casts below
            // assume every child was added by setContentViews, and any count other than 2 or 3
            // leaves the ratios unchanged.
            switch (count) {
                // Two pieces overlap by one slant. For example, height 1800 and width 1000 leave
                // 1780, and (1780 + 200) / 2 = 990 pixels each, a ratio of 0.99. Both expressions
                // give the same value.
                case 2:
                    // 2枚分のheightPerWidthの計算
                    // 計算式
                    // ( 全高 + 傾斜部分 ) ÷ 2 = heightPerWidth 分のピクセル数
                    // heightPerWidth 分のピクセル ÷ 横幅 ＝ heightPerWidth

                    float heightPerWidth1 = ((widthWithOutOffset + offsetPixels) / 2)
                            / measuredWidth;
                    float heightPerWidth2 = ((widthWithOutOffset + offsetPixels) / measuredWidth) / 2;

                    ((TrapezoidRelativeLayout) getChildAt(0)).setHeightPerWidth(heightPerWidth1);
                    ((TrapezoidRelativeLayout) getChildAt(1)).setHeightPerWidth(heightPerWidth2);
                    break;
                // Example: height 1800 and width 1000 leave 1760, and (1760 + 400 - 1000) / 2 =
                // 580, a ratio of 0.58. With the middle piece at 1000, the pieces span 0–580,
                // 400–1400 and 1220–1800.
                case 3:
                    // 3枚分のheightPerWidthの計算
                    // 計算式
                    // ( 全高 + 2 * 傾斜部分 - 横幅 ) ÷ 2 = heightPerWidth 分のピクセル数
                    // heightPerWidth 分のピクセル ÷ 横幅 ＝ heightPerWidth

                    float heightPerWidth = (widthWithOutOffset + 2 * offsetPixels - measuredWidth) / 2 / measuredWidth;

                    ((TrapezoidRelativeLayout) getChildAt(0)).setHeightPerWidth(heightPerWidth);
                    // 真ん中は 高さ＝横幅
                    ((TrapezoidRelativeLayout) getChildAt(1)).setHeightPerWidth(1);
                    ((TrapezoidRelativeLayout) getChildAt(2)).setHeightPerWidth(heightPerWidth);
                    break;
            }
        }

        // super now measures the wrappers with the new ratios. In portrait each wrapper sets its
        // own height from the width in its spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int orientation = getContext().getResources().getConfiguration().orientation;
        // Outside portrait this method positions no children at all.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int measuredWidth = getMeasuredWidth();

            float offset = measuredWidth * OFFSET_SCALE;

            final int count = getChildCount();

            float left = 0;

            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);

                // left holds the next piece's top. With the three-piece numbers above, the tops
                // come out as 0, 400 and 1220.
                float top = left;
                float bottom = top + view.getMeasuredHeight();

                // Every piece spans the full width, and its own clip path hides the overlapping
                // slant.
                view.layout(0, (int) top, measuredWidth, (int) bottom);

                // 台形処理のため次の位置を計算 前の下端から傾斜を差し引き MARGIN を足した値が次の位置
                left = bottom - offset + MARGIN;
            }
        }
    }

    /**
     * Forwards reSetViewSize to each child that is an ExilimRelativeLayout, which includes the
     * wrappers that setContentViews adds.
     */
    public void reSetViewSize() {
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) instanceof ExilimRelativeLayout) {
                    ((ExilimRelativeLayout) getChildAt(i)).reSetViewSize();
                }

            }
        }
    }
}
