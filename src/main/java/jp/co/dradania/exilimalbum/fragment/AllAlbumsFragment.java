/*
 * Shows every album in a vertical RecyclerView with a fast-scroll bar and pull-to-refresh.
 * onAttach takes the host as a PullRefreshListener. onCreateView inflates and binds the layout and
 * sends an analytics event. onViewCreated builds the adapter with that listener and wires the
 * list, the fast-scroll view and the refresh gesture together. The host then calls update or
 * updateNew to reload the adapter, and isEmpty to ask whether any album rows are present.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.adapter.AllAlbumsAdapter;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.view.FastScrollView;
import jp.co.dradania.exilimalbum.view.refresh.RecyclerRefreshLayout;

/**
 * 全アルバム画面
 */
public class AllAlbumsFragment extends EntranceFragment {

    @Bind(R.id.refresh)
    RecyclerRefreshLayout refreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.fast_scroll_view)
    FastScrollView mFastScrollView;

    private AllAlbumsAdapter adapter;

    private PullRefreshListener mPullRefreshListener;

    public static AllAlbumsFragment newInstance() {
        return new AllAlbumsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PullRefreshListener; any other host makes this cast throw
        // ClassCastException during attach.
        mPullRefreshListener = (PullRefreshListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPullRefreshListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_album, container, false);
        ButterKnife.bind(this, rootView);
        GAUtils gaUtils = GAUtils.getInstance(getContext());
        gaUtils.sendEvent(getContext(), "ALL ALBUMS", "", "ALL ALBUMS");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the listener captured in onAttach, which has already run by the time
        // the view is created.
        adapter = new AllAlbumsAdapter(getContext(), mPullRefreshListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mFastScrollView.setRecyclerView(mRecyclerView, adapter);

        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != mPullRefreshListener) mPullRefreshListener.pullRefresh();
                // The spinner is stopped at once rather than when loading ends; the pull only asks
                // the host to refresh.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void update() {
        // adapter stays null until onViewCreated, so an update that arrives earlier is dropped.
        if (null != adapter) adapter.refresh();
    }

    @Override
    public void updateNew(int albumId) {
        // Passes the album id to the adapter's refresh overload, unlike update(), which reloads
        // without one.
        if (null != adapter) adapter.refresh(albumId);
    }

    @Override
    public boolean isEmpty() {
        // One item is discounted, so a count of 1 gives 0 and reports empty, while 2 gives 1 and
        // does not; without a view or adapter the result is false.
        return mRecyclerView != null
                && mRecyclerView.getAdapter() != null
                && (mRecyclerView.getAdapter().getItemCount() - 1) <= 0;
    }
}
