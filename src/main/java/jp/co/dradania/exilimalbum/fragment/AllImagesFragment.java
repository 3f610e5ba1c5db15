/*
 * Shows all images in a five-column grid with pull-to-refresh and a linked scroll view, and opens
 * a viewer when an image is tapped. onAttach keeps the host as a PullRefreshListener, and
 * onCreateView inflates and binds the layout and sends an analytics event. onViewCreated then
 * creates the adapter, layout manager and span lookup and hooks up the click handler. Each click's
 * numeric type becomes an EXAssetType, which picks the viewer activity and whether it gets the
 * material id or the asset id. The host refreshes through update. updateNew does nothing, and
 * isEmpty always answers false.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.activity.MovieViewerActivity;
import jp.co.dradania.exilimalbum.activity.MultiMovieSplitViewerActivity;
import jp.co.dradania.exilimalbum.activity.MultiSplitViewerActivity;
import jp.co.dradania.exilimalbum.activity.PhotoViewerActivity;
import jp.co.dradania.exilimalbum.activity.ZentenSplitViewerActivity;
import jp.co.dradania.exilimalbum.adapter.AllImagesAdapter;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.view.AllImageSpanSizeLookup;
import jp.co.dradania.exilimalbum.view.AllImagesScrollView;
import jp.co.dradania.exilimalbum.view.refresh.RecyclerRefreshLayout;

public class AllImagesFragment extends EntranceFragment {

    @Bind(R.id.refresh)
    RecyclerRefreshLayout refreshLayout;

    @Bind(R.id.rv_album)
    RecyclerView recyclerView;

    @Bind(R.id.sv)
    AllImagesScrollView scroll;

    private AllImagesAdapter adapter;

    private PullRefreshListener mPullRefreshListener;

    public static AllImagesFragment newInstance() {
        return new AllImagesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement PullRefreshListener.
        mPullRefreshListener = (PullRefreshListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_images, container, false);
        ButterKnife.bind(this, rootView);
        // Send GA Event here.
        GAUtils gaUtils = GAUtils.getInstance(getContext());
        gaUtils.sendEvent(getContext(), "ALL IMAGES", "", "ALL IMAGES");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != mPullRefreshListener) mPullRefreshListener.pullRefresh();
                // The refresh indicator is hidden right after notifying the host and does not wait
                // for any reload.
                refreshLayout.setRefreshing(false);
            }
        });

        adapter = new AllImagesAdapter(getContext(), mPullRefreshListener);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        // The span lookup reads both the adapter and the layout manager, so individual items can
        // span a different number of the five columns.
        layoutManager.setSpanSizeLookup(new AllImageSpanSizeLookup(adapter, layoutManager));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The custom scroll view is given the same RecyclerView and adapter so it can follow the
        // grid's scroll position.
        scroll.setRecyclerView(recyclerView, adapter);

        adapter.setImgOnClickListener(new AllImagesAdapter.ImgOnClickListener() {
            @Override
            public void imgOnClick(int type, AlbumQuery albumQuery) {
                // The adapter reports the asset kind as an int, and it is mapped back to the enum
                // before the switch.
                EXAsset.EXAssetType exAssetType = EXAsset.EXAssetType.getType(type);

                switch (exAssetType) {
                    case PHOTONORMAL:
                        // Plain photos and plain movies open by materialId; every split or multi
                        // kind below opens by assetId.
                        PhotoViewerActivity.start(getActivity(), albumQuery.materialId);
                        break;

                    case PHOTOMULTI:
                        MultiSplitViewerActivity.start(getActivity(), albumQuery.assetId);
                        break;

                    case PHOTOZENTENSYU:
                        // The four zenten cases go to the same viewer and differ only in the int
                        // passed as the third argument (1, 2, 5 or 6).
                        ZentenSplitViewerActivity.start(getActivity(), albumQuery.assetId, 1);
                        break;

                    case PHOTOZENTENKYU:
                        ZentenSplitViewerActivity.start(getActivity(), albumQuery.assetId, 2);
                        break;

                    case MOVIEZENTENSYU:
                        ZentenSplitViewerActivity.start(getActivity(), albumQuery.assetId, 5);
                        break;

                    case MOVIEZENTENKYU:
                        ZentenSplitViewerActivity.start(getActivity(), albumQuery.assetId, 6);
                        break;

                    case MOVIEMULTI:
                        // Multi-movie assets use their own viewer, which also takes an int
                        // argument, here 7.
                        MultiMovieSplitViewerActivity.start(getActivity(), albumQuery.assetId, 7);
                        break;

                    case MOVIENORMAL:
                        MovieViewerActivity.start(getActivity(), albumQuery.materialId);
                        break;
                    // Any kind not listed above, including one getType cannot match to a case,
                    // ignores the click.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void update() {
        // Skips the refresh while the view has not been created and the adapter is still null.
        if (null != adapter) {
            adapter.refresh();
        }
    }

    @Override
    public void updateNew(int albumId) {
    }

    @Override
    public boolean isEmpty() {
        // Always false, so callers never see this screen as empty.
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the refresh callback, which checks for null, stops reaching a host that has
        // gone.
        mPullRefreshListener = null;
    }
}
