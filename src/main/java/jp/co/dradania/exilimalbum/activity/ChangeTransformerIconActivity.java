/*
 * Shows a four-column grid of icons from TransformerManager and lets the user choose one for an
 * album. The chosen position lives in the activity field transformerId; row taps change it and row
 * binds read it to place the check mark. Apply stores that position on the album, logs it, and
 * returns the album id and position to the caller as the result before closing with the slide-out
 * animation.
 */
package jp.co.dradania.exilimalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.TransformerManager;

public class ChangeTransformerIconActivity extends AppCompatActivity {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;


    public static final String EXTRA_TRANSFORMER_ID = "transformer_id";

    public static final String EXTRA_ALBUM_ID = "album_id";


    /**
     * Both default to 0 when the intent lacks the extra. transformerId is a list position, not a
     * resource id.
     */
    private int albumId;
    private int transformerId;

    public static final int REQUEST_CODE = 6566;


    public static void start(Activity context, int albumId, int transformerId, int requestCode)
    {
        Intent i = new Intent(context, ChangeTransformerIconActivity.class);
        i.putExtra(EXTRA_ALBUM_ID, albumId);
        i.putExtra(EXTRA_TRANSFORMER_ID, transformerId);
        context.startActivityForResult(i, requestCode);
        context.overridePendingTransition(R.anim.bottom_to_top_in, R.anim.empty);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_transformer);

        ButterKnife.bind(this);
        albumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, 0);
        transformerId = getIntent().getIntExtra(EXTRA_TRANSFORMER_ID, 0);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter keeps the manager's list itself rather than a copy, and shows no cells if it
        // is null.
        recyclerView.setAdapter(new RecycleViewAdapter(this, TransformerManager.IMG_TRANSFORMER_ICONS));

        GAUtils.getInstance(this).sendScreen(this,"移動アイコンの設定画面");
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    @OnClick(R.id.back_button)
    void onBackButtonClick() {
        finishWithAnim();
    }

    class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Integer> data;
        private Context context;

        public RecycleViewAdapter(Context context, ArrayList<Integer> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_transformer_choose, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            onBindViewHolder((ItemViewHolder) viewHolder, position);
        }

        /**
         * The icon is drawn before the listener is set. Both use the position, so a recycled cell
         * gets its new row's click target.
         */
        private void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.applyItem(position);
            holder.setItemClick(position);
        }

        @Override
        public int getItemCount() {
            return data != null ?data.size():0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.icon_img)
            ImageView mImg;


            @Bind(R.id.bg_view)
            RelativeLayout mParent;

            @Bind(R.id.check_img)
            ImageView checkImg;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void setItemClick(final int position){
                mParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the cell that is already chosen does nothing. Otherwise the loop
                        // ends with transformerId set to the tapped position, because a bound
                        // position lies below getItemCount.
                        if(position != transformerId) {

                            for (int i = 0; i < getItemCount(); i++) {
                                if (i == position) {
                                    transformerId = position;
                                    break;
                                }
                            }
                            // The grid is redrawn 300 ms later rather than at once. transformerId
                            // already holds the new value, so a second tap on another cell within
                            // that window still wins.
                            mParent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RecycleViewAdapter.this.notifyDataSetChanged();
                                }
                            }, 300);
                        }
                    }
                });
            }

            public void applyItem(int position) {
                // data holds drawable resource ids. Only the cell at transformerId shows its check
                // mark, and GONE hides it on every other cell, including recycled ones.
                mImg.setImageResource(data.get(position));
                checkImg.setVisibility(position == transformerId?View.VISIBLE:View.GONE);
            }
        }
    }

    /**
     * Closes with the reverse of the slide-in animation that start sets up.
     */
    public void finishWithAnim(){
        finish();
        overridePendingTransition(R.anim.empty, R.anim.bottom_to_top_out);
    }

    @OnClick(R.id.apply_button)
    void onApplyButtonClick() {
        // The album is updated and the change logged only when the id is not -1; the result intent
        // is sent either way.
        if (albumId != -1) {
            AlbumService.updateAlbumTransformerId(albumId, transformerId);
            // The log label is looked up by the same position, so LABEL_TRANSORMER_ICONS must line
            // up with the icon list.
            GAUtils.getInstance(this).sendEvent(this,"マップビュー","移動アイコンの変更",TransformerManager.LABEL_TRANSORMER_ICONS.get(transformerId));
        }
        Intent intent = new Intent();
        intent.putExtra(ChangeTransformerIconActivity.EXTRA_ALBUM_ID, albumId);
        intent.putExtra(ChangeTransformerIconActivity.EXTRA_TRANSFORMER_ID, transformerId);
        setResult(Activity.RESULT_OK, intent);
        finishWithAnim();
    }
}
