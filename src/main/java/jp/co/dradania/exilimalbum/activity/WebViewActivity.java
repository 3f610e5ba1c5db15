/*
 * Shows one of three HTML pages bundled in assets, chosen by the menu item id passed in the
 * intent. The header text is taken from the title of the page that loads.
 */
package jp.co.dradania.exilimalbum.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;

/**
 * Shows the page shipped in assets for the drawer item whose view id comes in the extra "id":
 * software licence, privacy policy or technology licences.
 */
public class WebViewActivity extends AppCompatActivity {

    public static final String EXTRA_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        final TextView titleView = ButterKnife.findById(this, R.id.title);
        WebView webView = ButterKnife.findById(this, R.id.web_view);
        // The header shows the page's own title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });

        // Any other id falls through to the technology licence page, including the default 0 used
        // when the extra is missing.
        int id = getIntent().getIntExtra(EXTRA_ID, 0);
        String page;
        if (id == R.id.menu_item_software_license) {
            page = "software_license.html";
        } else if (id == R.id.menu_item_privacy_policy) {
            page = "privacy_policy.html";
        } else {
            page = "technology_license.html";
        }
        webView.loadUrl("file:///android_asset/" + page);

        ButterKnife.findById(this, R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
