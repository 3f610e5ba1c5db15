/*
 * Shows a list of themes and returns the chosen theme index to the caller. The start methods pass
 * an album id and theme id, or a first-time flag, in the intent. onCreate builds one ThemeItem per
 * entry of ThemeManager's image map, marks the current theme and hands the list to
 * RecycleViewAdapter. Tapping a row moves the selected flag and the shared selectedThemeindex
 * field. The apply button then saves that index to the album when an album id exists, logs it, and
 * sets it as the result before closing.
 */
package jp.co.dradania.exilimalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.ThemeManager;

public class ChangeThemeActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 6565;

    private static final String TAG = ChangeThemeActivity.class.getSimpleName();

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * selectedThemeindex starts at 7, the fallback selection when the incoming theme matches no
     * list position. Row taps write it and onApplyButtonClick reads it.
     */
    private int selectedThemeindex = 7,mThemeId,mAlbumId;

    public static final String EXTRA_THEME_ID = "theme_id";

    public static final String EXTRA_ALBUM_ID = "album_id";

    public static final String EXTRA_IS_FIRST = "is_first";

    private boolean isFirstSelected = false;

    /**
     * A themeId of -1 marks a first-time pick. The flag makes onCreate preselect index 0 and show
     * the theme_select title instead of theme_title.
     */
    public static void start(Activity context,int albumId,int themeId,int requestCode) {
        Intent i = new Intent(context, ChangeThemeActivity.class);
        i.putExtra(EXTRA_ALBUM_ID,albumId);
        i.putExtra(EXTRA_THEME_ID,themeId);
        if(themeId == -1){
            i.putExtra(EXTRA_IS_FIRST,true);
        }
        context.startActivityForResult(i, requestCode);
        context.overridePendingTransition(R.anim.bottom_to_top_in, R.anim.empty);
    }
    /**
     * Opens the picker with no album id. mAlbumId then stays -1 in onCreate, so the choice is only
     * returned to the caller and never written to an album.
     */
    public static void start(Activity context,int requestCode) {
        Intent i = new Intent(context, ChangeThemeActivity.class);
        i.putExtra(EXTRA_IS_FIRST,true);
        context.startActivityForResult(i, requestCode);
        context.overridePendingTransition(R.anim.bottom_to_top_in, R.anim.empty);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        ButterKnife.bind(this);
        mAlbumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);
        mThemeId = getIntent().getIntExtra(EXTRA_THEME_ID, 7);
        isFirstSelected = getIntent().getBooleanExtra(EXTRA_IS_FIRST, false);

        tvTitle.setText(getResources().getString(isFirstSelected ? R.string.theme_select : R.string.theme_title));

        ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();
        HashMap<Integer,Integer> mImgResMap = ThemeManager.IMG_RES_MAP;
        int currentTheme = mThemeId;
        // For a first-time pick the incoming theme is ignored and position 0 becomes the one to
        // mark.
        if(isFirstSelected){
            selectedThemeindex = 0;
            currentTheme = selectedThemeindex;
        }
        // Runs i from 1 to the map size, so the map keys must be 1..size, while THEME_NAMES is
        // read at i-1. Item i-1 gets the name THEME_NAMES[i-1] and the image under key i. With
        // mThemeId 3, the pass with i = 4 marks item 3 and sets selectedThemeindex to 3.
        for (int i = 1; i < mImgResMap.size() + 1; i++) {
            items.add(new ThemeItem(getString(ThemeManager.THEME_NAMES[i-1]), mImgResMap.get(i)));
            if(currentTheme == i -1 ){
                items.get(i-1).setSelected(true);
                selectedThemeindex = i -1;
            }
        }
        // When no position matched, for example with an incoming theme of 20, selectedThemeindex
        // keeps its initial 7. Item 7 is then marked, so the list shows the same choice that apply
        // would save.
        if(selectedThemeindex == 7){
            items.get(7).setSelected(true);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecycleViewAdapter(items,this));
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    @OnClick(R.id.back_button)
    void onBackButtonClick() {
        finishWithAnim();
    }

    public void finishWithAnim(){
        finish();
        overridePendingTransition(R.anim.empty, R.anim.bottom_to_top_out);
    }

    @OnClick(R.id.apply_button)
    void onApplyButtonClick() {

        // -1 means no album was passed, as with the two-argument start, so only the result intent
        // carries the choice.
        if (mAlbumId != -1) {
            AlbumService.updateAlbumTheme(mAlbumId,selectedThemeindex);
        }
        // selectedThemeindex doubles as the index into GA_THEME_LABLE, so that array must cover
        // every list position.
        GAUtils.getInstance(this).sendEvent(this,getString(R.string.category_theme_select),"テーマ決定", ThemeManager.GA_THEME_LABLE[selectedThemeindex]);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_THEME_ID, selectedThemeindex);
        intent.putExtra(EXTRA_ALBUM_ID, mAlbumId);
        setResult(RESULT_OK, intent);
        finishWithAnim();
    }

    /**
     * One row of the theme list: a display name, an image resource (-1 hides the image) and a
     * mutable selected flag that the row renderer reads.
     */
    private class ThemeItem{
        private final String mTitle;
        private final int mImgRes;
        private boolean mSelected;

        public ThemeItem(String title, int imgRes) {
            mTitle = title;
            mImgRes = imgRes;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getImgRes() {
            return mImgRes;
        }

        public boolean getSelected() {return mSelected;}

        public void setSelected(boolean selected) {mSelected = selected;}

    }


    /**
     * Lists the theme items followed by one footer row; the footer sits at the last position and
     * binds nothing.
     */
    class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ThemeItem> datas;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;
        private Context mContext;

        public RecycleViewAdapter(ArrayList<ThemeItem> datas, Context mContext) {
            this.datas = datas;
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // With 8 themes getItemCount is 9, so position 8 is the footer and positions 0 to 7
            // are themes.
            return (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            if(viewType == TYPE_FOOTER){
                View mFooterView = layoutInflater.inflate(R.layout.bgm_list_footer_item, parent, false);
                viewHolder = new FooterViewHolder(mFooterView);
            }else{
                View view = layoutInflater.inflate(R.layout.change_theme_item_view, parent, false);
                viewHolder = new ItemViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_ITEM:
                    onBindViewHolder((ItemViewHolder) holder, position);
                    break;
                case TYPE_FOOTER:
                    break;
            }
        }

        private void onBindViewHolder(ItemViewHolder holder, int position) {
            // The listener is set on each bind because it captures the position being shown, so a
            // recycled holder gets the position of its new row.
            holder.setItemClick(position);
            holder.applyItem(getItem(position), position);
        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }

        public ThemeItem getItem(int position) {
            return position < datas.size()?datas.get(position):null;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv)
            ImageView mImg;

            @Bind(R.id.title)
            TextView mTitleTextView;

            @Bind(R.id.ll_parent)
            LinearLayout mParent;

            @Bind(R.id.check_image)
            ImageView mCheckImageView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void setItemClick(final int position){
                mParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loops over the theme rows only, since the -1 leaves out the footer. It
                        // clears every flag but the tapped one, so exactly one row stays selected,
                        // then rebinds all rows to redraw colours and check marks.
                        for (int i = 0; i < getItemCount() - 1; i++) {
                            ThemeItem mThemeItem = getItem(i);
                            if(i == position){
                                selectedThemeindex = position;
                            }
                            mThemeItem.setSelected(i == position);
                        }
                        RecycleViewAdapter.this.notifyDataSetChanged();
                    }
                });
            }

            public void applyItem(ThemeItem item,int position) {
                if(item !=null) {
                    if (item.getImgRes() == -1) {
                        mImg.setVisibility(View.INVISIBLE);
                    } else {
                        mImg.setVisibility(View.VISIBLE);
                        mImg.setImageResource(item.getImgRes());
                    }
                    mTitleTextView.setText(item.getTitle());
                    mTitleTextView.setTextColor(ContextCompat.getColor(ChangeThemeActivity.this, (item.getSelected()) ? R.color.textColorAccent : R.color.textColorPrimary));
                    // Resource 0 clears the check image on rows that are not selected, which
                    // matters because holders are recycled.
                    mCheckImageView.setImageResource(item.getSelected()?R.drawable.icon_bgm_check:0);
                }
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
