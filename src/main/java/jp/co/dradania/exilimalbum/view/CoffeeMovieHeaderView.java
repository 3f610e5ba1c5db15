/*
 * Header frame for a highlight movie that shows a name and an album creation date over a theme
 * mask. setTheme only stores a theme index. init applies that theme to the mask, icon and text
 * colours, then sets margins and text sizes for the current orientation and fills both texts. For
 * this reason, call setTheme before init. Theme 7 is the default and gets white text and a visible
 * icon. The playback and resource methods do nothing.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Date;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.util.ScreenConfig;
import jp.co.dradania.exilimalbum.util.ThemeManager;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;

import me.grantland.widget.AutofitHelper;

/**
 * ハイライトムービー　再生中ViewのHeader.
 */
public class CoffeeMovieHeaderView extends CoffeeMovieBaseView {
    @Bind(R.id.relative_content)                    RelativeLayout  rlContent;
    @Bind(R.id.txt_date_new)                        TextView        txtDateNew;
    @Bind(R.id.txt_date_normal)                     TextView        txtDateNormal;
    @Bind(R.id.img_movie_icon)                      ImageView       iv;
    @Bind(R.id.iv_img_mask)                         ImageView       ivMask;

    /**
     * Used as an index into the ThemeManager arrays, so it must be within their bounds.
     */
    private int themeId = 7;

    public CoffeeMovieHeaderView(Context context) {
        this(context, null);
    }

    public CoffeeMovieHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMovieHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View v = View.inflate(context, R.layout.highlight_movie_record_time_frame, this);

        ButterKnife.bind(this, v);
        // AutofitHelper lets txtDateNew shrink its text to fit its width.
        AutofitHelper.create(txtDateNew);
    }

    /**
     * Takes effect only at the next init, which is where changeTheme runs.
     */
    public void setTheme(int themeId) {
        this.themeId = themeId;
    }

    private void changeTheme() {
        // An out-of-range themeId throws ArrayIndexOutOfBoundsException here.
        ivMask.setImageResource(ThemeManager.SHAPE_MOVIE_SHARE_MASK[themeId]);
        // The icon shows only for theme 7 and stays in the layout, invisible, for every other
        // theme.
        if (themeId != 7) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        // Theme 7 always uses white, so THEME_TEXT_COLOR is read only for the other themes.
        int color = ContextCompat.getColor(getContext(), themeId == 7 ? R.color.textColorWhite : ThemeManager.THEME_TEXT_COLOR[themeId]);

        txtDateNormal.setTextColor(color);
        txtDateNew.setTextColor(color);
    }

    /**
     * name goes into the large txtDateNew and the formatted creation date into txtDateNormal.
     */
    public void init(String name, Date albumCreateTime) {
        changeTheme();

        // Portrait scales margins and text to the screen ratio; every other orientation uses the
        // fixed dimensions.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenConfig.init(getContext());
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlContent.setLayoutParams(param);
            // Example: with SCRREN_W 1080, SCRREN_H 1920 and margin_16 at 48 px, rate = (1080 -
            // 48) / 1920 = 0.5375.
            float rate = (float)((ScreenConfig.SCRREN_W - getResources().getDimensionPixelOffset(R.dimen.margin_16)) * 1.0) / (float)(ScreenConfig.SCRREN_H * 1.0);

            RelativeLayout.LayoutParams month = (RelativeLayout.LayoutParams) txtDateNormal.getLayoutParams();
            // Continuing the example, with margin_45 at 135 px the top margin is floor(135 ×
            // 0.5375) - 8 = 72 - 8 = 64 px; the icon gets the same margin.
            month.setMargins(0, (int)Math.floor(getResources().getDimensionPixelOffset(R.dimen.margin_45) * rate) - 8, 0, 0);
            txtDateNormal.setLayoutParams(month);

            RelativeLayout.LayoutParams img = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            img.setMargins(0, (int)Math.floor(getResources().getDimensionPixelOffset(R.dimen.margin_45) * rate) - 8, 0, 0);
            iv.setLayoutParams(img);
            // With rate 0.5375 the name is floor(19.35) - 1 = 18 sp and the date floor(9.675) - 1
            // = 8 sp.
            txtDateNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)Math.floor((float)36 * rate) - 1);
            txtDateNormal.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)Math.floor((float)18 * rate) - 1);
        } else {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlContent.setLayoutParams(param);

            RelativeLayout.LayoutParams month = (RelativeLayout.LayoutParams) txtDateNormal.getLayoutParams();
            month.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.margin_45), 0, 0);
            txtDateNormal.setLayoutParams(month);

            RelativeLayout.LayoutParams img = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            img.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.margin_45), 0, 0);
            iv.setLayoutParams(img);
            txtDateNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            txtDateNormal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        txtDateNew.setText(name);
        txtDateNormal.setText(TimeFormatUtil.getAlbumCreateDate(albumCreateTime));
    }

    /**
     * These overrides only satisfy CoffeeMovieBaseView; a call has no effect.
     */
    public void play() {

    }

    public void pause() {

    }

    public void destroy() {

    }

    public void seekTo(int pos) {

    }

    public void setResource(String path) {

    }

    public void setResource(EXAsset exAsset) {

    }
}
