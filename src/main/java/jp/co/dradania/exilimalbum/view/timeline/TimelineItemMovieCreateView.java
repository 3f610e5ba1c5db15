/*
 * Draws the album title card at the head of a timeline. The album's theme picks the background
 * shape and the text colour, and update fills in the album name and creation date. The card is
 * measured as a square as wide as its parent allows, and its children are clipped to a four-point
 * outline built during measuring. Call setAlbum before update, since update reads the stored
 * album.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.util.ThemeManager;

import me.grantland.widget.AutofitHelper;

public class TimelineItemMovieCreateView extends TimelineItemView {

    /**
     * Month, day and four-digit year joined by dots, fixed to Locale.US rather than the device
     * locale; this one instance is shared by every card.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);
    private EXAlbum mAlbum;

    @Bind(R.id.iv_bg)
    ImageView mThemeBg;
    @Bind(R.id.iv_element)
    ImageView mIvElement;
    @Bind(R.id.album_title)
    TextView mAlbumTitle;
    @Bind(R.id.date)
    TextView mDateTextView;

    public TimelineItemMovieCreateView(Context context) {
        this(context, null);
    }

    public TimelineItemMovieCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineItemMovieCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.timeline_item_movie_create_view, this);
        ButterKnife.bind(this, view);
        setDoMeasure(false);
        AutofitHelper.create(mAlbumTitle);

        // After 200 ms, tells the listener the view is ready; if setTimeLineEvent has not been
        // called by then, no notification is sent.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeLineEvent != null) {
                    timeLineEvent.onViewPrepared(null);
                }
            }
        }, 200);
    }

    public void setAlbum(EXAlbum album) {
        mAlbum = album;
        setTheme(mAlbum.themeId);
    }

    public void setTheme(int id) {
        // id indexes the ThemeManager arrays directly, so it must lie within their bounds or an
        // ArrayIndexOutOfBoundsException is thrown; id 7 shows the element image and uses white
        // text instead of the theme colour.
        mThemeBg.setImageResource(ThemeManager.SHAPE_TIMELINE_HEAD[id]);
        mIvElement.setVisibility(id == 7 ? View.VISIBLE : View.INVISIBLE);
        int textColor = ContextCompat.getColor(getContext(),
                id == 7 ? R.color.textColorWhite : ThemeManager.THEME_TEXT_COLOR[id]);
        mAlbumTitle.setTextColor(textColor);
        mDateTextView.setTextColor(textColor);
    }

    @Override
    public void update() {
        mAlbumTitle.setText(mAlbum.albumName);
        mDateTextView.setText(sDateFormat.format(mAlbum.createDate));
    }

    @Override
    public void release() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height copies width and ignores heightMeasureSpec, so the card is always square.
        int height = width;

        int minX = 0;
        int maxX = width;
        int minY = 0;
        int maxY = height;

        // the bottom-left corner is cut off by a fifth of the width
        int leftBottom = maxY - (int) (width * 0.2F);

        // Outline that dispatchDraw clips to: with width 1000 the points are (0,0), (0,800),
        // (1000,1000), (1000,0), so the bottom edge slopes down to the right.
        mPath.reset();
        mPath.moveTo(minX, minY);
        mPath.lineTo(minX, leftBottom);
        mPath.lineTo(maxX, maxY);
        mPath.lineTo(maxX, minY);
        mPath.close();

        setMeasuredDimension(width, height);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
    }
}
