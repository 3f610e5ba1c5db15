// Stands in for the maker's dialog library (jp.co.dradania.dialog, served nowhere): an alert with
// an optional title, a message and up to two buttons, built in code on android.app.Dialog.
package jp.co.dradania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAlertDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMsg;
    private Button mPositive;
    private Button mNegative;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public MyAlertDialog builder() {
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(mContext);
        mTitle.setId(android.R.id.title);
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.GONE);
        mMsg = new TextView(mContext);
        mMsg.setId(android.R.id.message);
        mMsg.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(mContext);
        mNegative = button(android.R.id.button2, false);
        mPositive = button(android.R.id.button1, true);
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(mTitle);
        root.addView(mMsg);
        root.addView(buttons);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        return this;
    }

    private Button button(int id, final boolean positive) {
        Button button = new Button(mContext);
        button.setId(id);
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                View.OnClickListener listener = positive ? mPositiveListener : mNegativeListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }

    public MyAlertDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mMsg.setText(msg);
        return this;
    }

    public MyAlertDialog setMsgGravity(int gravity) {
        mMsg.setGravity(gravity);
        return this;
    }

    public MyAlertDialog setMsgColor(int color) {
        mMsg.setTextColor(color);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setVisibility(View.VISIBLE);
        return onPositive(listener);
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setVisibility(View.VISIBLE);
        return onNegative(listener);
    }

    public MyAlertDialog onPositive(View.OnClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public MyAlertDialog onNegative(View.OnClickListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
