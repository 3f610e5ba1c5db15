package jp.co.dradania.exilimalbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import jp.co.dradania.exilimalbum.fragment.EntranceFragment;

/**
 * Base of the adapters of the main screen's tabs; they tell the host through mListener when a
 * reload ends or an album is opened.
 */
public abstract class EntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected EntranceFragment.PullRefreshListener mListener;

    public EntranceAdapter(Context context, EntranceFragment.PullRefreshListener listener) {
        mContext = context;
        mListener = listener;
    }
}
