/*
 * A header row for material items. The constructor inflates the layout into this view and keeps
 * its two text views, and setTimelineItem fills them with the header's time and its date. showDate
 * shows or removes the date line.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXHeader;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;

public class MaterialItemHeaderView extends RelativeLayout implements MaterialItemView {
    private final TextView mTextView;
    private final TextView mTvDate;

    public MaterialItemHeaderView(Context context) {
        this(context, null);
    }

    public MaterialItemHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialItemHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as the root, the layout is attached here and view is this layout, so the
        // lookups search its children.
        final View view = LayoutInflater.from(context).inflate(R.layout.material_item_header_view, this);
        mTextView = (TextView) view.findViewById(R.id.material_item_header_text_view);
        mTvDate = (TextView) view.findViewById(R.id.material_item_header_text_view_date);
    }

    @Override
    public void setTimelineItem(final EXTimelineItem timelineItem) {
        // The item must be an EXHeader, or the cast throws. The first line shows hours and minutes
        // in the "kk:mm" pattern.
        mTextView.setText(DateFormat.format("kk:mm", ((EXHeader) timelineItem).getDate()));
        // The date line's pattern comes from a string resource, so it can differ per locale.
        mTvDate.setText(DateFormat.format(getResources().getString(R.string.time_format), ((EXHeader) timelineItem).getDate()));
    }

    public void showDate (final boolean isShow) {
        if(isShow) {
            mTvDate.setVisibility(VISIBLE);
        } else {
            // GONE also frees the date line's space, so the layout closes up around it.
            mTvDate.setVisibility(GONE);
        }
    }
}
