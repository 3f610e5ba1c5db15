/*
 * Plays a single video chosen by material id, with a header panel and a settings menu for the
 * start position and sharing. onCreate looks the material up in the database and records its asset
 * id and file path. It decides whether the info button shows, and, if the file exists, hands the
 * player the stored start time and the path; otherwise it shows a no-file label and sets no_file.
 * That flag gates the player calls in onPause, onWindowFocusChanged, onTouchEvent and onDestroy.
 * Start positions are saved per asset through AlbumService, and the settings callback routes the
 * chosen item to a submenu or a share action.
 */
package jp.co.dradania.exilimalbum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import jp.co.dradania.dialog.ListDialog;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.event.RecoverySplitEvent;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.Preferences;
import jp.co.dradania.exilimalbum.util.RxBus;
import jp.co.dradania.exilimalbum.util.ShareUtil;
import jp.co.dradania.exilimalbum.util.SnapStoryUtils;
import jp.co.dradania.exilimalbum.view.MoviePlayerView;
import jp.co.dradania.exilimalbum.view.dialog.MtInfoDialog;

public class MovieViewerActivity extends AppCompatActivity implements SettingDialogFragment.OnCallbackListener {

    @SuppressWarnings("unused")
    private static final String TAG = MovieViewerActivity.class.getSimpleName();

    /**
     * Intent extra key for the material id; start writes it and onCreate reads it.
     */
    public static final String ARG_MATERIAL_ID = "material_id";

    @Bind(R.id.movie_player_view) MoviePlayerView mMoviePlayerView;
    @Bind(R.id.header_panel) View mHeaderPanel;
    @Bind(R.id.tv_no_file) TextView tvNoFile;
    @Bind(R.id.mt_info_button) ImageButton btnMtInfo;
    @Bind(R.id.setting_button) ImageButton btnSetting;

    private String mFilePath;
    private int assetId, materialId;
    /**
     * True when the movie file was not found; the player was then hidden and never given a path.
     */
    private boolean no_file=false;

    /**
     * Callers need only a context and a material id; no other extras are read.
     */
    public static void start(Context context, int materialId) {
        Intent iMovie = new Intent(context, MovieViewerActivity.class);
        iMovie.putExtra(ARG_MATERIAL_ID, materialId);
        context.startActivity(iMovie);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_viewer);
        ButterKnife.bind(this);
        GAUtils.getInstance(this).sendScreen(this, "通常動画");
        GAUtils.getInstance(this).sendEvent(this, " 通常動画","","通常動画");


        // With no extra the id is -1, and if no material matches, mFilePath stays null and assetId
        // stays 0.
        materialId = getIntent().getIntExtra(ARG_MATERIAL_ID, -1);

        Material material = SQLite.select()
                .from(Material.class)
                .where(Material_Table.id.eq(materialId))
                .querySingle();
        if (material != null) {
            MaterialMT materialMT = MaterialService.getMaterialMt(materialId);
            // The info button shows only when the material has MT data and the feature is
            // available; with no material found, its layout visibility is left as is.
            if (materialMT != null) {
               btnMtInfo.setVisibility(EXUserDefault.isMTAvailable() ? View.VISIBLE : View.GONE);
            } else {
                btnMtInfo.setVisibility(View.GONE);
            }
            assetId = material.assetId.id;
            mFilePath = material.path;
        }


        if(CommonUtil.fileIsExists(mFilePath)) {
            mMoviePlayerView.setUIView(mHeaderPanel);
            // The saved start time for this asset is set before the video path, which is given
            // below.
            setStartTime(AlbumService.getMovieStartTime(assetId));
            // The first-time guide flag is only recorded here; nothing is shown for it.
            if (Preferences.isFirstGuideSplitVideo(this)){
                Preferences.setFirstGuideSplitVideo(this);
            }
            no_file=false;
        }else{
            no_file=true;
            mMoviePlayerView.setVisibility(View.GONE);
            tvNoFile.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.GONE);
        }

        if(!no_file){
            mMoviePlayerView.setVideoPath(mFilePath);
        }

    }

    public void setStartTime(int time){
        mMoviePlayerView.setPosition(time, true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player is skipped when no file was found, as it was hidden and given no path.
        if(!no_file) {
            mMoviePlayerView.onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(!no_file){
            mMoviePlayerView.fadeOutDelayed();
        }

    }

    @OnClick(R.id.close_button)
    void onCloseButtonClick() {
        finish();
    }

    @OnClick(R.id.setting_button)
    void onSettingButtonClick() {
        // Index 0 opens the start-position list and index 1 shares; the order must match the cases
        // in onSettingDialogFragmentCallback.
        CharSequence[] items = {
                getString(R.string.set_play_position_text),
                getString(R.string.item_share)
        };
        SettingDialogFragment.newInstance(items, null)
                .show(getSupportFragmentManager(), SettingDialogFragment.TAG);
    }

    @Override
    public void onSettingDialogFragmentCallback(String tag, int which) {
        // Example: tapping the second item gives which 1, so tag becomes share, the first branch
        // below is skipped, and share case 1 calls ShareUtil.shareVideo directly.
        if(tag.equals(SettingDialogFragment.TAG) && which == 1){
            // The share item goes straight to the generic share
            tag = "share";
            which = 1;
        }
        if(tag.equals(SettingDialogFragment.TAG)) {
            switch (which) {
                case 0:
                    GAUtils.getInstance(this).sendEvent(this, " 通常動画", "開始位置選択");
                    CharSequence[] items = {
                            getString(R.string.set_current_position_text),
                            getString(R.string.cancel_setting_text),
                            getString(R.string.cancel_text)
                    };

                    // Item 0 saves the current playback position as the asset's start time, item 1
                    // resets it to 0 and calls removePosition, and item 2 (cancel) matches no
                    // case, so the dialog just closes.
                    new ListDialog(this).builder().setItems(items, ListDialog.SheetItemColor.Black, new ListDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 0:
                                    int currentPosition = mMoviePlayerView.getCurrentPosition();
                                    AlbumService.updateMovieStartTime(assetId, currentPosition);
                                    mMoviePlayerView.resetPosition(currentPosition);
                                    break;
                                case 1:
                                    AlbumService.updateMovieStartTime(assetId, 0);
                                    mMoviePlayerView.removePosition();
                                    break;
                            }
                        }
                    }).show();
                    break;
                case 1:
                    CharSequence[] items_share = {
                            getString(R.string.snap_story_label),
                            getString(R.string.other_label)
                    };
                    SettingDialogFragment.newInstance(items_share, null).show(getSupportFragmentManager(), "share");
                    break;
            }
        }else if(tag.equals("share")) {

            // Item 0 posts the file to SnapStory; item 1 opens the generic video share.
            switch (which) {
                case 0:
                    // SnapStory投稿
                    SnapStoryUtils.movie(MovieViewerActivity.this, mFilePath);
                    break;
                case 1:
                    GAUtils.getInstance(this).sendEvent(this, " 通常動画", "共有メニュー選択");
                    // その他
                    ShareUtil.shareVideo(this, mFilePath,"");
                    break;
            }

        }
    }

    @OnClick(R.id.mt_info_button)
    void onMtInfoButtonClick() {
        // The MT data is read again at tap time rather than taken from onCreate.
        MaterialMT materialMT = MaterialService.getMaterialMt(materialId);
        if(materialMT != null){
            MtInfoDialog mtInfoDialogFragment = new MtInfoDialog(this);
            mtInfoDialogFragment.show();
            // The data is set after show, on the dialog already on screen.
            mtInfoDialogFragment.setMtData(materialMT);
        }else{
            startActivity(new Intent(this, MTIntroduceActivity.class));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!no_file) {
            // The mask keeps the action code and drops the pointer index, so only a finger lift
            // is forwarded to the player.
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_UP) {
                mMoviePlayerView.dispatchTouchEvent(event);
            }
        }
        // Returning false leaves the event unconsumed, including the forwarded lifts.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The recovery event is posted on every destroy, with or without a file, before the player
        // is released.
        RxBus.getDefault().post(new RecoverySplitEvent(true));
        if(!no_file){
            // release runs only when the player was set up with a path.
            mMoviePlayerView.release();
        }
        super.onDestroy();
    }
}
