/*
 * Shows the shooting time of the first and last map item of an album in a header bar, as an hour
 * line and a day line for each end. The constructor inflates the layout into this view and binds
 * the six text views. After that, update looks up the album's map items by material id, formats
 * the first and last returned shooting times and writes them into the views. setTopMargin only
 * changes placement inside a RelativeLayout parent.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.map.MaterialMTModel;

public class CoffeeMapHeaderView extends LinearLayout {

    @Bind(R.id.map_text_header_start)
    TextView startTextView;
    @Bind(R.id.start_hour_text)
    TextView startHourTextView;
    @Bind(R.id.start_day_text)
    TextView startDayTextView;
    @Bind(R.id.map_text_header_end)
    TextView endTextView;
    @Bind(R.id.end_hour_text)
    TextView endHourTextView;
    @Bind(R.id.end_day_text)
    TextView endDayTextView;

    public CoffeeMapHeaderView(Context context) {
        this(context, null);
    }

    public CoffeeMapHeaderView(Context context, @Nullable AttributeSet userSet) {
        this(context, userSet, 0);
    }

    public CoffeeMapHeaderView(Context context, @Nullable AttributeSet userSet, int defStyle) {
        super(context, userSet, defStyle);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the binder can find the ids in the returned view.
        View view = View.inflate(context, R.layout.coffee_map_header_view, this);
        ButterKnife.bind(this, view);
    }

    public void setTopMargin(int topMargin) {
        // The cast needs a RelativeLayout parent with params already set, so call this only after
        // the view has been added to such a parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        params.topMargin = topMargin;
        this.setLayoutParams(params);
    }

    public void update(EXAlbum exAlbum) {
        // A null album leaves the current texts as they are.
        if (exAlbum != null) {

            // Show the shooting time of the first and last map item
            List<Integer> allMaterialIds = new ArrayList<Integer>();
            for (EXTimelineItem item : exAlbum.getMapAllItems()) {
                allMaterialIds.add(item.getMaterialId());
            }

            // The order of the returned list decides which item counts as start and end: with
            // items A, B and C returned, start shows A's time and end shows C's.
            List<MaterialMTModel> allItems = AlbumService.getMtQuery(allMaterialIds);

            // A null or empty result also leaves the texts untouched, and a single item makes
            // start and end show the same time.
            if (allItems != null && allItems.size() > 0) {
                String hourFormat = "HH:mm";
                String startHourText = timeFormat(hourFormat, allItems.get(0).shootingTime);

                // The day pattern comes from a string resource, so it can differ per language,
                // while the hour uses a fixed 24-hour pattern, e.g. 14:05.
                String timeFormat = getResources().getString(R.string.time_format);
                String startTimeText = timeFormat(timeFormat, allItems.get(0).shootingTime);

                String endHourText = timeFormat(hourFormat, allItems.get(allItems.size() - 1).shootingTime);
                String endTimeText = timeFormat(timeFormat, allItems.get(allItems.size() - 1).shootingTime);

                startHourTextView.setText(startHourText);
                startDayTextView.setText(startTimeText);

                endHourTextView.setText(endHourText);
                endDayTextView.setText(endTimeText);
            }
        }
    }

    private String timeFormat(String format, Date time) {
        // A new formatter is built on each call with the device's default locale, so any month or
        // weekday names follow the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(time);
    }
}
