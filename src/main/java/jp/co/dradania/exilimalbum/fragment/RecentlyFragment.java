/*
 * Shows the recent-items list. onAttach takes the host context as the pull-to-refresh listener,
 * and onCreateView inflates and binds the views. onViewCreated then logs an analytics event,
 * builds the adapter with that listener and wires the pull gesture. update and updateNew do
 * nothing until onViewCreated has created the adapter, and isEmpty returns false until the
 * recycler view has one.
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
import jp.co.dradania.exilimalbum.adapter.RecentlyAdapter;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.view.refresh.RecyclerRefreshLayout;

public class RecentlyFragment extends EntranceFragment {
    private PullRefreshListener mPullRefreshListener;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh)
    RecyclerRefreshLayout refreshLayout;

    private RecentlyAdapter adapter;


    public static RecentlyFragment newInstance(){
        RecentlyFragment fragment = new RecentlyFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement PullRefreshListener,
        // so every host activity must implement it.
        mPullRefreshListener = (PullRefreshListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so the refresh callback below skips the call once the fragment is detached.
        mPullRefreshListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.fragment_recently, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GAUtils.getInstance(getContext()).sendEvent(getContext(), "RECENTLY", "", "RECENTLY");

        adapter = new RecentlyAdapter(getContext(),mPullRefreshListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mPullRefreshListener != null) {
                    mPullRefreshListener.pullRefresh();
                }
                // The spinner is hidden as soon as pullRefresh returns, not when any later loading
                // ends.
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void update() {
        if (adapter != null){
            adapter.refresh();
        }
    }

    @Override
    public void updateNew(int albumId){
        if (adapter != null){
            adapter.refresh(albumId);
        }
    }

    /**
     * Example: a count of 1 (the spacer alone) gives 0 and counts as empty, while a count of 2
     * gives 1 and does not; missing views or a missing adapter give false.
     */
    @Override
    public boolean isEmpty(){
        // The first item is a spacer, so it is not counted.
        return (mRecyclerView != null && mRecyclerView.getAdapter() != null  && mRecyclerView.getAdapter().getItemCount() - 1 <= 0);
    }
}
