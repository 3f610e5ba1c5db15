/*
 * Shows which machines recorded a highlight movie's album. The constructor inflates the info
 * layout and binds four labeled rows, and init(id) fills them from
 * AlbumService.getHighLightMovieMap. The base-class playback and resource methods are empty, so
 * the view stays static once init has run.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Map;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;

public class CoffeeMovieMechineView extends CoffeeMovieBaseView {

    @Bind(R.id.linear_fr)
    LinearLayout mLinearFr;
    @Bind(R.id.linear_tr)
    LinearLayout mLinearTr;
    @Bind(R.id.linear_zr)
    LinearLayout mLinearZr;
    @Bind(R.id.linear_other)
    LinearLayout mLinearOther;

    @Bind(R.id.txt_fr)
    TextView mTxtFr;
    @Bind(R.id.txt_tr)
    TextView mTxtTr;
    @Bind(R.id.txt_zr)
    TextView mTxtZr;
    @Bind(R.id.txt_other)
    TextView mTxtOther;


    public CoffeeMovieMechineView(Context context) {
        this(context, null);
    }

    public CoffeeMovieMechineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMovieMechineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.highlight_movie_record_mechine_info,
                this);
        ButterKnife.bind(this, view);

    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void seekTo(int millisecond) {

    }

    @Override
    public void setResource(String source) {

    }

    @Override
    public void setResource(EXAsset asset) {

    }

    /**
     *  通过相册id 显示记录机器情况
     * @param id 相册id
     */
    public void init(int id) {

        // Keys 1, 2 and 3 map to the fr, tr and zr rows, and key 4 maps to the other row. A key
        // that is present shows its row with the mapped text; a missing key hides the row.
        Map<Integer, String> machineMap = AlbumService.getHighLightMovieMap(id);
        //当前记录机器的数量
        int markerCout = 0;

        if (machineMap.containsKey(1)) {
            mLinearFr.setVisibility(View.VISIBLE);
            mTxtFr.setText(machineMap.get(1));
            ++markerCout;
        }
        else {
            mLinearFr.setVisibility(View.GONE);
        }
        if (machineMap.containsKey(2)) {
            mLinearTr.setVisibility(View.VISIBLE);
            mTxtTr.setText(machineMap.get(2));
            ++markerCout;
        }
        else {
            mLinearTr.setVisibility(View.GONE);
        }
        if (machineMap.containsKey(3)) {
            mLinearZr.setVisibility(View.VISIBLE);
            mTxtZr.setText(machineMap.get(3));
            ++markerCout;
        }
        else {
            mLinearZr.setVisibility(View.GONE);
        }


        // The other row is shown when key 4 exists or when none of keys 1 to 3 did. For example,
        // an empty map hides the first three rows and shows other with "-", so at least one row is
        // always visible.
        if (machineMap.containsKey(4) || markerCout < 1) {
            mLinearOther.setVisibility(View.VISIBLE);

            String otherValue = machineMap.get(4);

            mTxtOther.setText(otherValue == null ? "-" : otherValue);
        }
        else {
            mLinearOther.setVisibility(View.GONE);
        }


    }
}
