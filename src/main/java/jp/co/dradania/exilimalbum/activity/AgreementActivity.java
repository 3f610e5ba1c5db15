/*
 * Shows the usage agreement text and branches on the user's answer. onCreate binds the views,
 * fills the text view with the agreement string, sets a web-URL auto-link mask and a link movement
 * method so that links in the text respond to taps, and then reports the screen to analytics.
 * Declining asks for confirmation and closes the screen on OK. Agreeing reports whether EXILIM
 * CONNECT is installed and that the user agreed, then moves to the walkthrough.
 */
package jp.co.dradania.exilimalbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.dradania.dialog.MyAlertDialog;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.util.CheckExilimConnect;
import jp.co.dradania.exilimalbum.util.GAUtils;

public class AgreementActivity extends BaseActivity {

    @Bind(R.id.agreement_content)
    TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // ButterKnife.bind must run before tv is used, because until then the field is null.
        ButterKnife.bind(this);
        tv.setText(getString(R.string.splash_agreement_content));
        tv.setAutoLinkMask(Linkify.WEB_URLS);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        GAUtils.getInstance(this).sendScreen(AgreementActivity.this, "使用許諾画面");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_disagree)
    public void btnDisAgreeClick() {
        // Nothing is logged and the screen is not finished until the user confirms with the
        // positive button; the negative button's listener does nothing itself.
        new MyAlertDialog(this).builder()
                .setMsg(getString(R.string.exit_app_text))
                .setNegativeButton(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton(getString(R.string.ok_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GAUtils.getInstance(AgreementActivity.this).sendEvent(AgreementActivity.this, "使用許諾画面", "同意しない");
                        finish();
                    }
                })
                .show();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_agree)
    public void btnAgreeClick() {
        // Sends the same event with one of two labels, depending on whether CheckExilimConnect
        // finds EXILIM CONNECT installed.
        if (CheckExilimConnect.isInstall(getApplicationContext())) {
            GAUtils.getInstance(this).sendEvent(this, "初回起動時EXILIM CONNECT有無", "有");
        } else {
            GAUtils.getInstance(this).sendEvent(this, "初回起動時EXILIM CONNECT有無", "無");
        }
        GAUtils.getInstance(this).sendEvent(this, "使用許諾画面", "同意する");
        Intent intent = new Intent(this, WalkThroughActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the walkthrough does not
        // return to the agreement.
        finish();
    }

}
