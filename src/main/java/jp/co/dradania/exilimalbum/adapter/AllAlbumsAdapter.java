/*
 * Lists every album as a card in a RecyclerView, with one spacer row at position 0, so album i
 * sits at adapter position i + 1. Both refresh variants query AlbumService on a new thread and
 * apply the result on the main thread. There they update the album list and scrollMaxY (album
 * count times the fixed card height), call notifyDataSetChanged and then tell the listener the
 * refresh finished. The fast-scroll side reads the same list through getPreviewString and
 * getScrollMaxY. A click on a card reports that card's album id to the listener.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import jp.co.dradania.exilimalbum.view.FastScrollAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 全てのアルバムの一覧表示Adapter
 */
public class AllAlbumsAdapter extends EntranceAdapter implements FastScrollAdapter {

    // CardViewの高さ（固定）
    private int itemHeight = 0;

    /**
     * Posts the delayed adapter notification on the thread that built the adapter.
     */
    // データ
    private List<EXAlbum> mAlbums;
    /**
     * Formats the month on the first line and the four-digit year on the second, for the
     * fast-scroll preview bubble.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MM\nyyyy", Locale.US); // highLight用(スクロールした時に、パラパラ出てくるやつ)
    /**
     * Total height in pixels of all album cards, excluding the spacer row; recomputed after every
     * refresh.
     */
    private int scrollMaxY = 0;

    public AllAlbumsAdapter(Context context, EntranceFragment.PullRefreshListener listener) {
        super(context, listener);
        mAlbums = new ArrayList<>();
        // Read once in pixels; every card is assumed to have this height when scrollMaxY is
        // computed.
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.all_allbums_item_height);
        // Loading starts at construction; until the result arrives the list is empty, so
        // getItemCount returns 1 (the spacer only).
        refresh();
    }

    /**
     * 新しくアルバムを取得して一覧を表示します.
     */
    public void refresh() {
        Observable
                .create(new Observable.OnSubscribe<List<EXAlbum>>() {
                    @Override
                    public void call(Subscriber<? super List<EXAlbum>> subscriber) {
                        // アルバム一覧を取得
                        subscriber.onNext(AlbumService.getAllAlbumArray(false));
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<List<EXAlbum>>() {
                    @Override
                    public void call(List<EXAlbum> albums) {
                        // The whole list is replaced. A null result is accepted, and then
                        // getItemCount returns 0 with no spacer row.
                        mAlbums = albums;
                        // 最大距離
                        scrollMaxY = 0;
                        if (mAlbums !=  null) {
                            // For example, 10 albums with 300-pixel cards give 3000.
                            scrollMaxY = mAlbums.size() * itemHeight;
                        }
                        notifyDataSetChanged();
                        // Runs after the adapter has been notified of the new list.
                        mListener.onRefreshComplete();
                    }
                });
    }


    /**
     * 生成したアルバムだけ更新して一覧を表示します.
     */
    public void refresh(final int albumId) {
        Observable
                .create(new Observable.OnSubscribe<EXAlbum>() {
                    @Override
                    public void call(Subscriber<? super EXAlbum> subscriber) {
                        // 指定されたアルバムを一つだけ取ってきて追加する
                        subscriber.onNext(AlbumService.getAlbum(albumId, false));
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<EXAlbum>() {
                    @Override
                    public void call(EXAlbum album) {
                        // A null album leaves the list unchanged, but the adapter is still
                        // notified and the listener still told the refresh ended.
                        if (album != null) {
                            if (null == mAlbums) mAlbums = new ArrayList<>();
                            // Appended at the end without checking whether that id is already
                            // listed, so a second call with the same id adds the album again.
                            mAlbums.add(album);
                        }
                        // 最大距離
                        scrollMaxY = 0;
                        if (mAlbums !=  null) {
                            scrollMaxY = mAlbums.size() * itemHeight;
                        }
                        notifyDataSetChanged();
                        mListener.onRefreshComplete();
                    }
                });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder vh = null;

	        // Any type other than the album item, i.e. the spacer id from getItemViewType,
	        // inflates the spacer layout.
	        switch (viewType) {
	            default: {
	                View layout = inflater.inflate(R.layout.entrance_stuffing, parent, false);
	                vh = new StuffingViewHolder(layout);
	                break;
	            }
	            case R.id.all_album_item: {
	                View layout = inflater.inflate(R.layout.all_album_item, parent, false);
	                vh = new AlbumViewHolder(layout, mListener);
	                break;
	            }
	        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Spacer rows have nothing to bind.
        switch(holder.getItemViewType()) {
            case R.id.all_album_item: {
                // Subtracting one skips the spacer: adapter position 3 shows mAlbums.get(2).
                onBindAlbumViewHolder((AlbumViewHolder) holder, position - 1);
                break;
            }
        }
    }

    private void onBindAlbumViewHolder(AlbumViewHolder holder, int position) {

        EXAlbum album = mAlbums.get(position);
        List<EXAsset> assets = album.getAssets();
        holder.mAlbumId = album.albumId;
        String mark = "";
        // A positive number becomes a suffix, so no 2 shows as name + "_2"; zero or negative shows
        // the name alone.
        if (album.no > 0) {
            mark = "_" + album.no;
        }
        holder.mTitle.setText(album.albumName + mark);
        holder.mDate.setText(TimeFormatUtil.getAlbumCreateDate(album.albumEventDate));
        holder.mCount.setText(String.valueOf(assets.size()));
        // Cleared before the early return so a recycled holder shown for an empty album does not
        // keep the previous album's thumbnail.
        holder.mTopImage.clear();
        // アルバムが空の場合は通さない
        if (assets.size() == 0) {
            return;
        }
        // The first asset serves as the album's cover image.
        EXAsset item = assets.get(0);

        // 全天球・マルチの場合
        if (item instanceof EXPhotoZentenkyu ||
                item instanceof EXPhotoMulti ||
                item instanceof EXMovieMulti ||
                item instanceof EXMovieZentenkyu)
        {
            // These four types are cast to EXTimelineZentenItem and read through its single file
            // path instead of the asset URI list.
            holder.mTopImage.setThumbnailImageFile(((EXTimelineZentenItem) item).getFilePath());
        }
        else {
            List<String> uris = item.getAssetUris();
            // An asset with no URIs leaves the cover cleared.
            if (uris.size() > 0) {
                holder.mTopImage.setThumbnailImageFile(uris.get(0));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onBindViewHolder's position - 1 offset and the + 1 in getItemCount.
        if (position == 0) {
            return R.id.entrance_stuffing;
        }
        else {
            return R.id.all_album_item;
        }
    }

    @Override
    public int getItemCount() {
        return (mAlbums == null) ? 0 : mAlbums.size() + 1; // スタッフィングを追加する
    }

    /**
     * Indexes mAlbums directly, without the spacer offset, clamping into 0..size-1: with 5 albums,
     * position 9 gives index 4 and -2 gives 0. With no albums, lastPos is -1, so the position
     * drops back to -1 and null is returned.
     */
    @Override
    public String getPreviewString(int position) {
        // 範囲外の位置を丸める
        if (position < 0) {
            position = 0;
        }

        int lastPos = mAlbums.size() - 1;
        if (position > lastPos) {
            position = lastPos;
        }

        if (position < 0) {
            return null;
        }
        else {
            return sdf.format(mAlbums.get(position).albumEventDate);
        }
    }

    @Override
    public int getScrollMaxY() {
        return scrollMaxY;
    }

    /**
     * 単なるスタッフィング用. 余白を生成するため、このクラスを利用する
     */
    static class StuffingViewHolder extends RecyclerView.ViewHolder {

        public StuffingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * アルバム表示用の Holder
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.all_album_item)
        CardView mAlbumCard;
        @Bind(R.id.top_image)
        AsyncImageView mTopImage;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.count)
        TextView mCount;

        int mAlbumId;

        /**
         * mAlbumId is rewritten on each bind, so a click reports the album currently shown rather
         * than the first one bound.
         */
        AlbumViewHolder(View itemView, final EntranceFragment.PullRefreshListener listener) {
            super(itemView);
            // Must run before the listener is set, because mAlbumCard stays null until the binder
            // fills it.
            ButterKnife.bind(this, itemView);

            mAlbumCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNextAlbum(mAlbumId);
                }
            });
        }
    }
}
