/*
 * Displays one MaterialMT record as date, time, status, temperature, altitude and speed text in a
 * dialog with a transparent window background. onCreate inflates the layout, binds the views and
 * reports the screen through GAUtils. setMtData needs those views, so it must run after onCreate.
 * The OK button closes the dialog after a short delay.
 */
package jp.co.dradania.exilimalbum.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.Utils;

public class MtInfoDialog extends AlertDialog {
    @Bind(R.id.mt_date_text)
    TextView mtDateTextView;
    @Bind(R.id.mt_time_text)
    TextView mtTimeTextView;
    @Bind(R.id.mt_status_text)
    TextView mtStatusTextView;
    @Bind(R.id.mt_temp_text)
    TextView mtTempTextView;
    @Bind(R.id.mt_altitude_text)
    TextView mtAltitudeTextView;
    @Bind(R.id.mt_speed_text)
    TextView mtSpeedTextView;

    public MtInfoDialog(Context context) {
        this(context, true, null);
    }

    public MtInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mt_info);
        ButterKnife.bind(this);

        GAUtils.getInstance(getContext()).sendScreen(getContext()
                , "個別画像ビューでのCMTデータ");
    }

    public void setMtData(MaterialMT mtData) {
        // A null record leaves every field as it was.
        if (null == mtData) {
            return;
        }
        // The date pattern comes from the time_format string resource and the time always uses
        // 24-hour HH:mm, both in the device's default locale.
        mtDateTextView.setText(timeFormat(getContext().getResources().getString(R.string.time_format)
                , mtData.timestamp).toString());
        mtTimeTextView.setText(timeFormat("HH:mm", mtData.timestamp).toString());
        // Double.MAX_VALUE marks a missing reading and shows "-". Otherwise the int cast truncates
        // toward zero, so 23.7 shows 23°C and -0.5 shows 0°C.
        mtTempTextView.setText(mtData.temperature != Double.MAX_VALUE
                ? (int) mtData.temperature + "°C" : "-");
        mtAltitudeTextView.setText(mtData.elevation != Double.MAX_VALUE
                ? (int) mtData.elevation + "m" : "-");

        // 3.6f is a float widened to double, so a speed of 10 becomes about 35.99999905 before
        // Utils.getSpeedString formats it.
        mtSpeedTextView.setText(mtData.speed != Double.MAX_VALUE
                ? Utils.getSpeedString(mtData.speed * 3.6f) + "km/h" : "-");

        // Status is filled only for trail_type 1 or 2; any other value leaves the status text
        // untouched.
        if (mtData.trail_type == 2) {

            mtStatusTextView.setText(mtData.getMtStatus(getContext()));

        } else if (mtData.trail_type == 1) {
            mtStatusTextView.setText(mtData.getMtStatus(getContext()));
        }
    }

    @OnClick(R.id.mt_ok_btn)
    void onOkBtnClick() {
        // The dismiss is posted 300 ms later on the button's view, so the dialog stays on screen
        // that long after the tap.
        this.findViewById(R.id.mt_ok_btn).postDelayed(new Runnable() {
            @Override
            public void run() {
                MtInfoDialog.this.dismiss();
            }
        }, 300);
    }

    private String timeFormat(String formater, Date date) {
        // A new formatter is built per call because the two callers pass different patterns.
        SimpleDateFormat sdf = new SimpleDateFormat(formater, Locale.getDefault());
        return sdf.format(date);
    }

}
