/*
 * Shows recent albums as RecyclerView cards, with one blank filler row at the top. Album data is
 * loaded off the main thread through AlbumService and swapped in on the main thread. The adapter
 * then notifies the view and tells the inherited listener that the refresh has finished. Rows
 * after the filler alternate between left and right card layouts. Each card shows up to three
 * asset thumbnails plus title, date and asset count, and tapping it passes its album id to the
 * listener.
 */
package jp.co.dradania.exilimalbum.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineZentenItem;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.fragment.EntranceFragment;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;
import jp.co.dradania.exilimalbum.view.AsyncImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecentlyAdapter extends EntranceAdapter {

    private List<EXAlbum> mAlbums;

    /**
     * The list starts empty so the adapter can report a count before the first load, which refresh
     * then fills asynchronously.
     */
    public RecentlyAdapter(Context context, EntranceFragment.PullRefreshListener listener) {
        super(context, listener);
        mAlbums = new ArrayList<>();
        refresh();
    }

    public void refresh() {
        // The query runs on a new thread, and only the delivery of the result moves to the main
        // thread, where the list field and notifyDataSetChanged are used by the RecyclerView.
        Observable.create(new Observable.OnSubscribe<List<EXAlbum>>() {
            @Override
            public void call(Subscriber<? super List<EXAlbum>> subscriber) {
                subscriber.onNext(AlbumService.getRecentlyArray(false));
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<EXAlbum>>() {
                    @Override
                    public void call(List<EXAlbum> albums) {
                        mAlbums = albums;
                        notifyDataSetChanged();
                        mListener.onRefreshComplete();
                    }
                });
    }

    /**
     * Loads one album by id and puts it at the front of the list, right after the filler row; a
     * null result leaves the list unchanged but still notifies and reports completion.
     */
    public void refresh(final int albumId) {
        Observable.create(new Observable.OnSubscribe<EXAlbum>() {
            @Override
            public void call(Subscriber<? super EXAlbum> subscriber) {
                subscriber.onNext(AlbumService.getAlbum(albumId, false));
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EXAlbum>() {
                    @Override
                    public void call(EXAlbum newAlbum) {
                        if (newAlbum != null) {
                            if (mAlbums == null)
                                mAlbums = new ArrayList<>();
                            mAlbums.add(0, newAlbum);
                        }
                        notifyDataSetChanged();
                        mListener.onRefreshComplete();
                    }
                });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // View types are the resource ids returned by getItemViewType; any unknown type falls back
        // to the filler layout.
        switch (viewType) {
            case R.id.recently_item_left:
                return new AlbumViewHolder(inflater.inflate(R.layout.recently_item_left, parent, false), mListener);
            case R.id.recently_item_right:
                return new AlbumViewHolder(inflater.inflate(R.layout.recently_item_right, parent, false), mListener);
            case R.id.entrance_stuffing:
            default:
                return new StuffingViewHolder(inflater.inflate(R.layout.entrance_stuffing, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case R.id.recently_item_left:
            case R.id.recently_item_right:
                // Adapter position 0 is the filler, so adapter position p shows album p - 1;
                // filler holders need no binding.
                onBindAlbumViewHolder((AlbumViewHolder) holder, position - 1);
                break;
        }
    }

    private void onBindAlbumViewHolder(AlbumViewHolder holder, int position) {

        // All three thumbnails are cleared first because holders are recycled, and an album with
        // fewer than three assets would otherwise keep pictures from the album bound before.
        int mImagesCount = holder.mImageViews.size();
        for (int i = 0; i < mImagesCount; i++) {
            holder.mImageViews.get(i).clear();
        }

        EXAlbum album = mAlbums.get(position);

        List<EXAsset> assets = album.getAssets();
        holder.mAlbumId = album.albumId;

        int assetCount = assets.size();
        // Only as many assets as there are image views are shown: with five assets, assets 0 to 2
        // go to the big, top and bottom image and the rest are skipped.
        for (int i = 0; i < assetCount; i++) {
            if (i >= mImagesCount)
                break;
            EXAsset asset = assets.get(i);
            // These four asset kinds are cast to EXTimelineZentenItem and give a file path; other
            // assets use their first URI, and one without URIs leaves its view cleared.
            if (asset instanceof EXPhotoZentenkyu || asset instanceof EXPhotoMulti
                    || asset instanceof EXMovieMulti || asset instanceof EXMovieZentenkyu) {
                holder.mImageViews.get(i).setThumbnailImageFile(((EXTimelineZentenItem) asset).getFilePath());
            } else {
                List<String> uris = asset.getAssetUris();
                if (uris.size() > 0)
                    holder.mImageViews.get(i).setThumbnailImageFile(uris.get(0));
            }
        }

        // A positive album number is appended to the name, e.g. name "Trip" with no 2 shows
        // "Trip_2"; zero or less shows the name alone.
        String suffix = "";
        if (album.no > 0) {
            suffix = "_" + album.no;
        }

        holder.mTitle.setText(album.albumName + suffix);
        holder.mDate.setText(TimeFormatUtil.getAlbumCreateDate(album.albumEventDate));
        // Counts all assets, not only the up to three shown.
        holder.mCount.setText(String.valueOf(assets.size()));
    }

    @Override
    public int getItemCount() {
        // Adds one row for the filler; a null list gives zero rows and no filler.
        return mAlbums == null ? 0 : mAlbums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return R.id.entrance_stuffing;
        else {
            // Odd positions use the left layout and even ones the right, e.g. positions 1, 2, 3
            // give left, right, left for albums 0, 1, 2.
            return position % 2 == 0 ? R.id.recently_item_right : R.id.recently_item_left;
        }
    }

    static class StuffingViewHolder extends RecyclerView.ViewHolder {

        public StuffingViewHolder(View itemView) {
            super(itemView);
        }

    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind, so the click listener, created once per holder, reports the album
         * currently shown.
         */
        int mAlbumId;
        @Bind(R.id.card_images) CardView mImagesCard;
        @Bind(R.id.big_image) AsyncImageView mBigImage;
        @Bind(R.id.small_image_top) AsyncImageView mSmallImageTop;
        @Bind(R.id.small_image_bottom) AsyncImageView mSmallImageBottom;
        @Bind(R.id.title) TextView mTitle;
        @Bind(R.id.date) TextView mDate;
        @Bind(R.id.count) TextView mCount;

        /**
         * Filled in the constructor in the order big, top, bottom, which is the order in which
         * assets are assigned.
         */
        final List<AsyncImageView> mImageViews = new ArrayList<>();

        AlbumViewHolder(View itemView, final EntranceFragment.PullRefreshListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mImageViews.add(mBigImage);
            mImageViews.add(mSmallImageTop);
            mImageViews.add(mSmallImageBottom);

            mImagesCard.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onNextAlbum(mAlbumId);
                }
            });

            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            // Dividing before multiplying rounds down, e.g. a 1080 pixel wide screen gives 1080 /
            // 14 = 77, times 9 = 693 pixels.
            int height = width / 14 * 9;	// 14:9 card
            mImagesCard.getLayoutParams().height = height;
        }

    }

}
