/*
 * Builds three standalone frames for a recorded highlight movie of one album: a title and date
 * frame, a frame of asset counts by type, and a frame of machine info. All three are inflated
 * without a parent and filled once in the constructor, in time, detail, machine order, from the
 * album and its themeId; the getters then hand out those same instances. The album must be
 * non-null, and its themeId a valid index into ThemeManager.SHAPE_MOVIE_SHARE_MASK, and into
 * THEME_TEXT_COLOR unless it is 7.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.ScreenConfig;
import jp.co.dradania.exilimalbum.util.ThemeManager;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;

public class HighlightMovieRecordView {
    private View mTimeFrameView;//展示录制影片时自定义view，这里是记录日期view
    private View mDetailFrameView;//展示录制影片时自定义view，这里是影片内容信息view
    private View mMachineInfoFrameView;//展示录制影片时自定义view，这里是显示机种信息的view
    private EXAlbum album;
    /**
     * Overwritten from the album in the constructor before any init method runs, so the initial 7
     * is never used as is.
     */
    private int themeId = 7;

    public HighlightMovieRecordView(Context context, EXAlbum album) {
        this.album = album;
        themeId = album.themeId;
        // With a null root, the layout_ attributes on each layout's root element are not applied;
        // sizing is settled when the caller attaches the frame.
        mTimeFrameView = LayoutInflater.from(context).inflate(R.layout.highlight_movie_record_time_frame, null);
        mDetailFrameView = LayoutInflater.from(context).inflate(R.layout.highlight_movie_record_album_detail, null);
        mMachineInfoFrameView = LayoutInflater.from(context).inflate(R.layout.highlight_movie_record_mechine_info, null);

        initTimeFrameView(context);
        initDetailFrameView();
        initMachineInfoFrameView();
    }

    /**
     * 设置记录日期view
     */
    private void initTimeFrameView(Context context) {
        RelativeLayout rlContent = (RelativeLayout) mTimeFrameView.findViewById(R.id.relative_content);
        TextView txtDateNew = (TextView) mTimeFrameView.findViewById(R.id.txt_date_new);//显示记录内容标题
        TextView txtDateNormal = (TextView) mTimeFrameView.findViewById(R.id.txt_date_normal);//显示记录日期
        ImageView ivShakeMask = (ImageView) mTimeFrameView.findViewById(R.id.iv_img_mask);
        ImageView ivMovieIcon = (ImageView) mTimeFrameView.findViewById(R.id.img_movie_icon);
        // The mask array is indexed by themeId for every theme, 7 included.
        ivShakeMask.setImageResource(ThemeManager.SHAPE_MOVIE_SHARE_MASK[themeId]);
        txtDateNew.setText(album.albumName);
        txtDateNormal.setText(TimeFormatUtil.getAlbumCreateDate(album.albumEventDate));

        // Theme 7 is the only one that shows the movie icon; INVISIBLE rather than GONE keeps the
        // icon's space in the layout.
        if (themeId != 7) {
            ivMovieIcon.setVisibility(View.INVISIBLE);
        } else {
            ivMovieIcon.setVisibility(View.VISIBLE);
        }
        // Theme 7 uses the white colour resource; any other theme looks up its colour resource in
        // THEME_TEXT_COLOR, so that array is never read for 7.
        int textColor = ContextCompat.getColor(context,themeId == 7 ? R.color.textColorWhite : ThemeManager.THEME_TEXT_COLOR[themeId]);
        txtDateNormal.setTextColor(textColor);
        txtDateNew.setTextColor(textColor);

        // Replaces the inflated params of the content block: full width, height wrapped to its
        // children and centred in its parent, so it sits in the vertical middle of the frame.
        RelativeLayout.LayoutParams contentRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlContent.setLayoutParams(contentRl);

        // The date and the icon get the same margin_45 top margin; their existing params objects
        // are edited and set back on each view.
        RelativeLayout.LayoutParams paramsDate = (RelativeLayout.LayoutParams) txtDateNormal.getLayoutParams();
        paramsDate.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.margin_45), 0, 0);
        txtDateNormal.setLayoutParams(paramsDate);
        RelativeLayout.LayoutParams paramsIcon = (RelativeLayout.LayoutParams) ivMovieIcon.getLayoutParams();
        paramsIcon.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.margin_45), 0, 0);
        ivMovieIcon.setLayoutParams(paramsIcon);
    }

    /**
     * 显示机种信息
     */
    private void initMachineInfoFrameView() {
        // Counts how many of the three named rows (keys 1 to 3) are shown, to decide whether the
        // other row is needed.
        int markerCout = 0;
        LinearLayout mLinearFr = (LinearLayout) mMachineInfoFrameView.findViewById(R.id.linear_fr);
        LinearLayout mLinearTr = (LinearLayout) mMachineInfoFrameView.findViewById(R.id.linear_tr);
        LinearLayout mLinearZr = (LinearLayout) mMachineInfoFrameView.findViewById(R.id.linear_zr);
        LinearLayout mLinearOther = (LinearLayout) mMachineInfoFrameView.findViewById(R.id.linear_other);
        TextView mTxtFr = (TextView) mMachineInfoFrameView.findViewById(R.id.txt_fr);
        TextView mTxtTr = (TextView) mMachineInfoFrameView.findViewById(R.id.txt_tr);
        TextView mTxtZr = (TextView) mMachineInfoFrameView.findViewById(R.id.txt_zr);
        TextView mTxtOther = (TextView) mMachineInfoFrameView.findViewById(R.id.txt_other);

        // Keys 1, 2, 3 and 4 select the fr, tr, zr and other rows, and any other key is ignored;
        // containsKey is called on it, so the map must not be null.
        Map<Integer, String> machineMap = AlbumService.getHighLightMovieMap(album.albumId);
        if (machineMap.containsKey(1)) {
            mLinearFr.setVisibility(View.VISIBLE);
            mTxtFr.setText(machineMap.get(1));
            markerCout++;
        } else {
            mLinearFr.setVisibility(View.GONE);
        }

        if (machineMap.containsKey(2)) {
            mLinearTr.setVisibility(View.VISIBLE);
            mTxtTr.setText(machineMap.get(2));
            markerCout++;
        } else {
            mLinearTr.setVisibility(View.GONE);
        }
        if (machineMap.containsKey(3)) {
            mLinearZr.setVisibility(View.VISIBLE);
            mTxtZr.setText(machineMap.get(3));
            markerCout++;
        } else {
            mLinearZr.setVisibility(View.GONE);
        }
        // The other row shows when key 4 exists or no named row was shown, so at least one row is
        // always visible: an empty map shows only the other row, with "-", and a map of {1} shows
        // only the fr row.
        if (machineMap.containsKey(4) || markerCout < 1) {
            mLinearOther.setVisibility(View.VISIBLE);
            // A missing key 4, or one mapped to null, shows "-".
            String otherInfo = machineMap.get(4) == null ? "-" : machineMap.get(4);
            mTxtOther.setText(otherInfo);
        } else {
            mLinearOther.setVisibility(View.GONE);
        }
    }

    /**
     * 显示记录内容
     */
    private void initDetailFrameView() {
        LinearLayout llParent = (LinearLayout) mDetailFrameView.findViewById(R.id.scroll_parent_container);

        TextView mCountPhotosTextView = (TextView) mDetailFrameView.findViewById(R.id.count_photos);
        TextView mCountPhotos180TextView = (TextView) mDetailFrameView.findViewById(R.id.count_photos_180);
        TextView mCountPhotos360TextView = (TextView) mDetailFrameView.findViewById(R.id.count_photos_360);
        TextView mCountPhotosMultiTextView = (TextView) mDetailFrameView.findViewById(R.id.count_photos_multi);
        TextView mCountMoviesTextView = (TextView) mDetailFrameView.findViewById(R.id.count_movies);
        TextView mCountMovies180TextView = (TextView) mDetailFrameView.findViewById(R.id.count_movies_180);
        TextView mCountMovies360TextView = (TextView) mDetailFrameView.findViewById(R.id.count_movies_360);
        TextView mCountMoviesMultiTextView = (TextView) mDetailFrameView.findViewById(R.id.count_movies_multi);

        // Each margin is a quarter of the screen dimension, truncated to int, leaving the middle
        // half: on a 1080 x 1920 screen that is 270 px left and right and 480 px top and bottom.
        RelativeLayout.LayoutParams llParentParams = (RelativeLayout.LayoutParams) llParent.getLayoutParams();
        llParentParams.setMargins((int) (ScreenConfig.SCRREN_W * 0.25), (int) (ScreenConfig.SCRREN_H * 0.25), (int) (ScreenConfig.SCRREN_W * 0.25), (int) (ScreenConfig.SCRREN_H * 0.25));

        // One count per asset type, photos then movies, each pairing normal, zentensyu, zentenkyu
        // and multi with the views whose ids end in no suffix, _180, _360 and _multi.
        mCountPhotosTextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTONORMAL)));
        mCountPhotos180TextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOZENTENSYU)));
        mCountPhotos360TextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOZENTENKYU)));
        mCountPhotosMultiTextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOMULTI)));

        mCountMoviesTextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIENORMAL)));
        mCountMovies180TextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEZENTENSYU)));
        mCountMovies360TextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEZENTENKYU)));
        mCountMoviesMultiTextView.setText(String.valueOf(album.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEMULTI)));
    }

    /**
     * Each getter returns the one instance built in the constructor, without a parent, so it can
     * be attached to only one parent at a time.
     */
    public View getTimeFrame() {
        return mTimeFrameView;
    }

    public View getDetailFrame() {
        return mDetailFrameView;
    }

    public View getMachineInfoFrame() {
        return mMachineInfoFrameView;
    }
}
