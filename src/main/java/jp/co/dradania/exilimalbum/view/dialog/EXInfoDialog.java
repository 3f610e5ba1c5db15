/*
 * Shows an alert with a transparent window background, a title, a message and OK/Cancel buttons.
 * Views are bound in onCreate, so setTitleAndMsg and hideCancelButton work only once the dialog
 * has been created, for example after show(); before that the fields are null. Cancel just
 * dismisses, while OK dismisses and then notifies the optional listener.
 */
package jp.co.dradania.exilimalbum.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.dradania.exilimalbum.R;

public class EXInfoDialog extends AlertDialog {

    @Bind(R.id.title_text)
    TextView titleTextView;
    @Bind(R.id.msg_text)
    TextView msgTextView;
    @Bind(R.id.cancel_btn)
    TextView cancelBtn;

    @Bind(R.id.split_line)
    View splitLineView;

    public EXInfoDialog(Context context) {
        this(context, null);
    }

    public EXInfoDialog(Context context, EXInfoDialogListener listener) {
        super(context);
        this.listener = listener;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_show);
        ButterKnife.bind(this);
    }

    public void setTitleAndMsg(String title, String msg) {
        titleTextView.setText(title);
        // An empty or null title hides the title view; a later non-empty title does not bring it
        // back, since nothing here sets it to VISIBLE again.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        }
        msgTextView.setText(msg);
    }

    public void hideCancelButton() {
        cancelBtn.setVisibility(View.GONE);
        // The cancel button and divider are hidden together, and nothing here shows them again.
        splitLineView.setVisibility(View.GONE);
    }

    @OnClick(R.id.cancel_btn)
    void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.ok_btn)
    void onOkClick() {
        // Dismisses first and then calls the listener, so the listener runs after the dialog has
        // begun closing; a null listener is skipped.
        dismiss();
        if (null != listener) {
            listener.onOkBtnClicked();
        }
    }

    public interface EXInfoDialogListener {
        void onOkBtnClicked();
    }

    private EXInfoDialogListener listener;

}
