/*
 * Builds a tab in code as a vertical icon-over-label layout. setHandleInfo stores both icons and
 * both colours and shows the inactive look, after which activate and inactivate switch between the
 * two looks. setHandleInfo has to come first, since activate and inactivate only read the stored
 * fields.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab of the album screen's tab strip: an icon over a label, a third of the screen wide, drawn
 * with the "on" icon and active colour while its page is shown.
 */
public class TabButton extends LinearLayout {

    private final ImageView mIconView;
    private final TextView mLabelView;
    private int mIconOnRes;
    private int mIconOffRes;
    private int mActiveColor;
    private int mInactiveColor;

    public TabButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The width is a third of the display width in pixels, whatever the parent's width is. On
        // a 1080 px wide screen that gives 360 px, and the height fills the parent.
        setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 3,
                LayoutParams.MATCH_PARENT));

        mIconView = new ImageView(context);
        addView(mIconView);
        mLabelView = new TextView(context);
        // The label is 10sp, so it scales with the user's font size setting.
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mLabelView.setGravity(Gravity.CENTER);
        addView(mLabelView);
    }

    public void setHandleInfo(String label, int iconOnRes, int iconOffRes, int activeColor, int inactiveColor) {
        mIconOnRes = iconOnRes;
        mIconOffRes = iconOffRes;
        mActiveColor = activeColor;
        mInactiveColor = inactiveColor;
        mLabelView.setText(label);
        // Every tab starts in the inactive look, and the caller activates the selected one.
        inactivate();
    }

    public void activate() {
        mIconView.setImageResource(mIconOnRes);
        mLabelView.setTextColor(mActiveColor);
    }

    public void inactivate() {
        mIconView.setImageResource(mIconOffRes);
        mLabelView.setTextColor(mInactiveColor);
    }
}
