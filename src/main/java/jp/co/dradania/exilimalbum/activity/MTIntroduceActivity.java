/*
 * Shows an introduction screen and reports its display to analytics. It offers two actions:
 * closing the screen, or recording an analytics event and then opening a product page in an
 * external viewer.
 */
package jp.co.dradania.exilimalbum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.util.GAUtils;

public class MTIntroduceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_introduce);
        ButterKnife.bind(this);

        GAUtils.getInstance(this).sendScreen(this, "CMT紹介画面");
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClick() {
        finish();
    }

    @OnClick(R.id.btn_request_more_info)
    void onMtInfoButtonClick() {
        String mUrl = "http://www.store.example/CMT-F10/";
        try {
            GAUtils.getInstance(this).sendEvent(this,"商品ページ遷移","CMT","「もっと見る」ボタン");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            // NEW_TASK lets the external viewer open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
