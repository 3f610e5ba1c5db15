/*
 * Extends RelativeLayout with per-panel data and two overlay children that are found by integer
 * tag. The per-panel data is a Material, a span index, a panel number that starts at 1 and an edit
 * flag. showMask adds or removes a clickable tinted cover and keeps it above the other children.
 * reSetViewSize adds a transparent cover that removes itself two seconds later.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.model.Material;

public class ExilimRelativeLayout extends RelativeLayout {
    protected boolean editAble;
    private Material material;
    private int spanIndex;
    private int panelNo = 1;
    /**
     * Integer tags are boxed when set, and findViewWithTag compares them with equals, so these
     * values locate the overlays; the two values must stay distinct.
     */
    private final int MASK_VIEW_TAG = 291;
    private final int MASK_ALPHA_VIEW_TAG = 292;

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public void setSpanIndex(int spanIndex) {
        this.spanIndex = spanIndex;
    }

    public int getSpanIndex() {
        return spanIndex;
    }

    public void setPanelNo(int panelNo) {
        this.panelNo = panelNo;
    }

    public int getPanelNo() {
        return panelNo;
    }

    public ExilimRelativeLayout(Context context) {
        this(context, null);
    }

    public ExilimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExilimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * An existing mask is reused when one is found. Hiding removes the view entirely, so the next
     * show builds a new one.
     */
    public void showMask(boolean isShow) {
        View mMaskView = findViewWithTag(MASK_VIEW_TAG);
        if (isShow) {
            if (mMaskView == null) {
                // 添加 Mask View

                mMaskView = new View(getContext());
                // Because the mask is clickable, it takes the touches that would otherwise reach
                // the children it covers.
                mMaskView.setClickable(true);
                mMaskView.setTag(MASK_VIEW_TAG);
                // getColor(int, Theme) exists from API 23; older releases use the one-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mMaskView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black, null));
                } else {
                    mMaskView.setBackgroundColor(getResources().getColor(R.color.split_edit_mask_color_half_alpha_black));
                }
                addView(mMaskView);
            } else {
                // 显示 Mask View
                mMaskView.setVisibility(VISIBLE);
            }
            // 将 Mask View 移动到最上方
            bringChildToFront(mMaskView);
        } else if (mMaskView != null) {
            // 移除 Mask View
            removeView(mMaskView);
        }
    }

    /**
     * Adding a child requests a new layout of this view, and the transparent, non-clickable cover
     * lets touches pass through. A second call within two seconds reuses the cover and posts
     * another removal: the earliest pending removal takes the cover off, and the later ones find
     * nothing.
     */
    public void reSetViewSize() {
        View mMaskView = findViewWithTag(MASK_ALPHA_VIEW_TAG);
        if (mMaskView == null) {
            // 添加 Mask View
            mMaskView = new View(getContext());
            mMaskView.setClickable(false);
            mMaskView.setTag(MASK_ALPHA_VIEW_TAG);
            mMaskView.setBackgroundColor(Color.parseColor("#00000000"));
            addView(mMaskView);
        } else {
            // 显示 Mask View
            mMaskView.setVisibility(VISIBLE);
        }
        mMaskView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cover is looked up again instead of using the captured view, because it may
                // already have been removed.
                View mMaskView = findViewWithTag(MASK_ALPHA_VIEW_TAG);

                if (mMaskView != null) {
                    removeView(mMaskView);
                }
            }
        }, 2000);
    }
}
