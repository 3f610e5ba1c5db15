/*
 * Lets the user choose background music for one album and preview it first. onCreate reads the
 * album id and current BGM id from the intent, builds a list that starts with a no-BGM entry
 * followed by one entry per BGMManager.mFileMapping index, and marks the current choice. The
 * adapter's row listeners write the shared selectedBGMindex and drive a single looping
 * MediaPlayer, tracked by nowPlayItem and isPlayBGM; onPause pauses it, onResume restarts it and
 * onDestroy releases it. Apply stores selectedBGMindex minus one through AlbumService and returns
 * that same value as EXTRA_BGM_ID, so the no-BGM entry maps to -1.
 */
package jp.co.dradania.exilimalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.BGMManager;

public class ChangeBGMActivity extends AppCompatActivity {

    private static final String TAG = ChangeBGMActivity.class.getSimpleName();

    public static final String EXTRA_ALBUM_ID = "album_id";
    public static final String EXTRA_BGM_ID = "bgm_id";

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * List position of the row whose preview is playing, or -1 when none is. Rows compare it with
     * their own position to choose the play or stop icon.
     */
    private int nowPlayItem = -1;
    private boolean isPlayBGM = false;

    private int mAlbumId;
    private int mBgmId;
    /**
     * List position of the chosen row, not a BGM id: 0 is the no-BGM entry, and BGM index i sits
     * at position i + 1.
     */
    private int selectedBGMindex = 0;

    private MediaPlayer mMediaPlayer;

    /**
     * Opens the screen for a result, so the caller later receives the applied choice under
     * EXTRA_BGM_ID.
     */
    public static void start(Activity context, int albumId, int bgmId, int requestCode) {
        Intent i = new Intent(context, ChangeBGMActivity.class);
        i.putExtra(EXTRA_ALBUM_ID, albumId);
        i.putExtra(EXTRA_BGM_ID, bgmId);
        context.startActivityForResult(i, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bgm);
        ButterKnife.bind(this);

        // Both ids default to -1 when the extra is absent. A BGM id of -1 matches no mapping
        // index, so the no-BGM row ends up selected.
        mAlbumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);
        mBgmId = getIntent().getIntExtra(EXTRA_BGM_ID, -1);


        ArrayList<BGMItem> items = new ArrayList<>();

        final HashMap<Integer, Integer> mFileMapping = BGMManager.mFileMapping;
        // Passing null selects the String constructor, which leaves a null file path; applyItem
        // uses that null path to hide the play button on this row.
        items.add(new BGMItem(getString(R.string.no_bgm), null));
        int currentBGM = mBgmId;
        for (int i = 0; i < mFileMapping.size(); i++) {
            if (i < 9) {
                // mFileMapping.get returns an Integer, which the String parameter cannot accept,
                // so Java picks the int constructor by unboxing. These items carry the mapped id
                // and an empty, non-null path. Titles have three digits: i = 0 gives BGM001 and i
                // = 9 gives BGM010.
                items.add(new BGMItem("BGM00" + (i + 1), mFileMapping.get(i)));
            } else {
                items.add(new BGMItem("BGM0" + (i + 1), mFileMapping.get(i)));
            }
            // Rows are offset by one because of the no-BGM entry: with mBgmId 2, the item at
            // position 3 is selected and selectedBGMindex becomes 3.
            if (currentBGM == i) {
                items.get(i + 1).setSelected(true);
                selectedBGMindex = i + 1;
            }
        }

        // BGMが選択されていない場合は無しを選択状態にする
        if(selectedBGMindex == 0){
            items.get(0).setSelected(true);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecycleViewAdapter(items, this));

        // This first player has no data source. It exists so that onPause and onDestroy can call
        // it before any preview has run, and the first preview replaces it.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(true);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.back_button)
    void onBackButtonClick() {
        finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.apply_button)
    void onApplyButtonClick() {
        // Converts the list position back to a BGM index: position 3 stores 2, and position 0 (no
        // BGM) stores -1.
        AlbumService.updateAlbumBgm(mAlbumId, selectedBGMindex -1);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BGM_ID, selectedBGMindex -1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses, so that onResume can continue the same preview; the player stays allocated
        // until onDestroy.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nowPlayItem stays set while a preview is running, so the looping track resumes when the
        // screen comes back.
        if (nowPlayItem != -1 && mMediaPlayer!=null) {
                mMediaPlayer.start();
        }
    }

    /**
     * One list entry. The file path is null only for the no-BGM entry; music entries are built
     * with the id constructor. mSelected controls the title color and the check mark.
     */
    private class BGMItem {
        private final String mTitle;
        private final String mFilePath;
        private final int mBgmId;
        private boolean mSelected;

        public BGMItem(String title, String filePath) {
            mTitle = title;
            mFilePath = filePath;
            mBgmId = -1;
        }

        public BGMItem(String title, int bgmId) {
            mTitle = title;
            mFilePath = "";
            mBgmId = bgmId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public int getBgmId() {
            return mBgmId;
        }

        public boolean getSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }
    }

    /**
     * Shows every BGMItem followed by one footer row that holds no data. Positions 0 through
     * datas.size() - 1 map to items, and the last position maps to the footer.
     */
    class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Viewのタイプ取得
         */
        @Override
        public int getItemViewType(int position) {
            // The footer is always at getItemCount() - 1, which equals datas.size(); with four
            // items, for example, it is position 4.
            return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
        }


        private static final int TYPE_FOOTER = 2;  //  Footerのタイプ
        private static final int TYPE_ITEM = 1;
        private ArrayList<BGMItem> datas;
        private Context mContext;

        /**
         * Constructor
         */
        public RecycleViewAdapter(ArrayList<BGMItem> datas, Context context) {
            this.datas = datas;
            mContext = context;
        }


        /**
         * to make ViewHolder instance
         *
         * @param parent   ViewGroup
         * @param viewType int
         * @return ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(ChangeBGMActivity.this);

            switch (viewType) {
                case TYPE_FOOTER:
                    // インスタンス化
                    View v = layoutInflater.inflate(R.layout.bgm_list_footer_item, parent, false);
                    return new FooterViewHolder(v);
                default:
                    // インスタンス化
                    return new ItemViewHolder(layoutInflater.inflate(R.layout.change_bgm_item_view, parent, false));
            }
        }


        /**
         * To bind data to a view of list item.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // Footer rows have nothing to bind. Every other holder is an ItemViewHolder, which the
            // private overload fills.
            switch (holder.getItemViewType()) {
                case TYPE_FOOTER:
                    break;
                default:
                    onBindViewHolder(((ItemViewHolder) holder), position);
            }
        }

        /**
         * ItemViewHolderに情報をセット
         */
        private void onBindViewHolder(ItemViewHolder holder, int position) {
            // Listeners are attached again on each bind, because a recycled holder would otherwise
            // keep the position it was first bound with.
            holder.setItemClick(position);
            holder.applyItem(getItem(position), position);
        }

        /**
         * return the size of dataset
         *
         * @return int
         */
        @Override
        public int getItemCount() {
            // footerのアイテムを加算する
            int count = datas.size() + 1;
            return count;
        }

        public BGMItem getItem(int position) {
            return position < datas.size() ? datas.get(position) : null;
        }

        /**
         * フッターアイテムのクラス
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            /**
             * Constructer
             *
             * @param itemView blank view
             */
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * カスタムアイテムのクラス
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ll_parent)
            LinearLayout mParent;

            @Bind(R.id.play_button)
            ImageButton mPlayButton;

            @Bind(R.id.title)
            TextView mTitleTextView;

            @Bind(R.id.check_image)
            ImageView mCheckImageView;

            public ItemViewHolder(View view) {
                super(view);
                // ButterKnife
                ButterKnife.bind(this, view);
            }

            public void setItemClick(final int position){
                mParent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Walks only the data positions, since the -1 excludes the footer, and
                        // leaves only the clicked item selected. selectedBGMindex takes the
                        // clicked list position, which apply later converts to a BGM index.
                        for(int i = 0; i < getItemCount() -1; i++){
                            BGMItem item = getItem(i);
                            if(i == position){
                                selectedBGMindex = position;
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                        }
                        // Redraws every row, so the row chosen before loses its highlight and
                        // check mark.
                        notifyDataSetChanged();
                    }
                });
            }

            public void applyItem(final BGMItem item, final int position) {
                if (item != null) {
                    // Only the no-BGM entry has a null path, so it alone gets no preview button.
                    if (item.getFilePath() == null) {
                        mPlayButton.setVisibility(View.INVISIBLE);
                    } else {
                        mPlayButton.setVisibility(View.VISIBLE);
                        mPlayButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping the row that is already previewing stops playback and
                                // clears the playing state, so no row shows the stop icon.
                                if (nowPlayItem == position) {
                                    if (mMediaPlayer.isPlaying()) {
                                        mMediaPlayer.stop();
                                        mMediaPlayer.reset();
                                    }
                                    isPlayBGM = false;
                                    nowPlayItem = -1;
                                    mPlayButton.setImageResource(R.drawable.icon_bgm_play);
                                } else {
                                    if (mMediaPlayer.isPlaying()) {
                                        mMediaPlayer.stop();
                                        mMediaPlayer.reset();
                                    }
                                    try {
                                        // Creates the new player from the item's resource id, then
                                        // releases the old player and switches mMediaPlayer to the
                                        // new one. Any exception in this block is logged and
                                        // otherwise ignored.
                                        MediaPlayer player = MediaPlayer.create(App.getInstance().getApplicationContext(), item.getBgmId());
                                        mMediaPlayer.release();
                                        mMediaPlayer = player;
                                        mMediaPlayer.setLooping(true);
                                        mMediaPlayer.start();
                                        // Rebinds the row that was playing. By the time it is
                                        // redrawn, nowPlayItem holds the new position, so that row
                                        // shows the play icon again.
                                        notifyItemChanged(nowPlayItem);
                                        nowPlayItem = position;
                                        mPlayButton.setImageResource(R.drawable.icon_bgm_stop);
                                        isPlayBGM = true;
                                    } catch (Exception e) {
                                        Log.e(TAG, "BGMを再生できません。", e);
                                    }
                                }
                            }
                        });
                    }
                    // Set on every bind because rows are recycled: only the row equal to
                    // nowPlayItem shows the stop icon, and only while isPlayBGM is true.
                    mPlayButton.setImageResource(nowPlayItem == position && isPlayBGM ? R.drawable.icon_bgm_stop : R.drawable.icon_bgm_play);
                    mTitleTextView.setText(item.getTitle());
                    mTitleTextView.setTextColor(ContextCompat.getColor(ChangeBGMActivity.this, item.getSelected() ? R.color.textColorAccent : R.color.textColorPrimary));
                    // Resource id 0 leaves the check image empty on rows that are not selected.
                    mCheckImageView.setImageResource(item.getSelected() ? R.drawable.icon_bgm_check : 0);
                }
            }
        }
    }

}
