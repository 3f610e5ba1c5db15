/*
 * Builds a vertical stack of rows for one album from the map that
 * AlbumService.getHighLightMovieMap returns. Each row is an inflated item with an icon and a name.
 * The constructor stores the size limits and then calls initView, so every row exists as soon as
 * the view is built. Keys 1 to 4 are tried in that order, and each added row costs childHeight
 * plus one line against parentHeight and maxLine. An empty map yields a single placeholder row
 * that uses the type 4 icon.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;

public class MachineInfoView extends LinearLayout {

    /**
     * Text of the single placeholder row shown when the album's map is empty.
     */
    private final String DEFAULT_STRING = "-";
    private Context mContext;
    private int mAlbumId;
    private int parentHeight;
    private int childHeight;
    /**
     * Integer.MAX_VALUE means no line limit; the four-argument constructor passes exactly that,
     * leaving only the height limit.
     */
    private int maxLine = Integer.MAX_VALUE;

    public MachineInfoView(Context context, int albumId, int parentHeight, int maxLine, int childHeight) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
        this.mAlbumId = albumId;
        this.parentHeight = parentHeight;
        this.maxLine = maxLine;
        this.childHeight = childHeight;
        initView();
    }

    public MachineInfoView(Context context, int albumId, int parentHeight, int childHeight) {
        this(context, albumId, parentHeight, Integer.MAX_VALUE, childHeight);
    }

    /**
     * Worked example: parentHeight 100, childHeight 40, maxLine 5, and keys 1, 2, 3 present. Row 1
     * reaches 40 and row 2 reaches 80, so both are added. Row 3 would reach 120, which is over
     * 100, so the flag is set and nothing more is added. The result is two rows.
     */
    private void initView() {
        final Map<Integer, String> mediaMap = AlbumService.getHighLightMovieMap(mAlbumId);
        int curHeight = 0;
        int curLine = 0;
        // Once set, every later key check fails on !mExceedHeight, so no further row is counted or
        // added.
        boolean mExceedHeight = false;
        if (mediaMap.size() > 0) {
            if (mediaMap.containsKey(1) && !mExceedHeight) {
                curHeight += childHeight;
                curLine++;
                if (curLine > maxLine || (curHeight > parentHeight)) {
                    mExceedHeight = true;
                } else {
                    this.addView(getItem(1, mediaMap.get(1)));
                }
            }
            if (mediaMap.containsKey(2) && !mExceedHeight) {
                curHeight += childHeight;
                curLine++;
                if (curLine > maxLine || (curHeight > parentHeight)) {
                    mExceedHeight = true;
                } else {
                    this.addView(getItem(2, mediaMap.get(2)));
                }
            }
            if (mediaMap.containsKey(3) && !mExceedHeight) {
                curHeight += childHeight;
                curLine++;
                if (curLine > maxLine || (curHeight > parentHeight)) {
                    mExceedHeight = true;
                } else {
                    this.addView(getItem(3, mediaMap.get(3)));
                }
            }
            if (mediaMap.containsKey(4) && !mExceedHeight) {
                curHeight += childHeight;
                curLine++;
                if (curLine > maxLine || (curHeight > parentHeight)) {
                    mExceedHeight = true;
                } else {
                    this.addView(getItem(4, mediaMap.get(4)));
                }
            }
        } else {
            // The placeholder is counted as one row and added only if one childHeight fits both
            // limits. For example, parentHeight 30 with childHeight 40 leaves the view empty.
            curHeight += childHeight;
            curLine++;
            if (curLine <= maxLine && (curHeight <= parentHeight)) {
                this.addView(getItem(4, DEFAULT_STRING));
            }
        }
    }

    /**
     * Inflates a fresh row without a parent, because the caller adds it with addView. Types 1 to 4
     * pick an icon; any other type keeps the layout's own image. The name is set as given.
     */
    private View getItem(Integer type, String mediaName) {
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.coffee_view_item_machine_info_view, null);
        ImageView mImgMachine = (ImageView) parentView.findViewById(R.id.img_machine_icon);
        TextView mTxtMachine = (TextView) parentView.findViewById(R.id.txt_machine_name);
        switch (type) {
            case 1:
                mImgMachine.setImageResource(R.drawable.exif_fr_series);
                break;

            case 2:
                mImgMachine.setImageResource(R.drawable.exif_tr_series);
                break;

            case 3:
                mImgMachine.setImageResource(R.drawable.exif_zr_series);
                break;

            case 4:
                mImgMachine.setImageResource(R.drawable.exif_camera);
                break;

        }
        mTxtMachine.setText(mediaName);
        return parentView;
    }
}
