/*
 * Sets grid cell widths for the all-images list. Date, head and footer rows span the whole row,
 * and every other view type takes one cell. With a span count of 4, for example, a date header
 * fills the row and normal images sit four to a row.
 */
package jp.co.dradania.exilimalbum.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class AllImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final static int TYPE_DATE = 0;
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_HEAD = 2;
    public final static int TYPE_FOOTER = 3;

    protected RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    protected GridLayoutManager layoutManager;
    public AllImageSpanSizeLookup(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter,
                                        final GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize = 1;

        // The span depends only on the adapter's view type, so that adapter must report these
        // TYPE_ constants.
        int itemType = adapter.getItemViewType(position);

        switch (itemType) {
            case TYPE_DATE:
            case TYPE_HEAD:
            case TYPE_FOOTER:
                spanSize = layoutManager.getSpanCount();
                break;

            case TYPE_NORMAL:
                spanSize = 1;
                break;
        }
        return spanSize;
    }
}
