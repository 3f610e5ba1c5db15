/*
 * Checks, under Robolectric, that each of three drawer menu ids passed to WebViewActivity as the
 * "id" extra makes its WebView load an asset page whose title matches that item, and that the back
 * button then finishes the activity. A new activity is built for each item. The test reads the
 * last URL the WebView loaded through its shadow, strips the asset prefix and opens the same file
 * through AssetManager to check its title.
 */
package jp.co.dradania.exilimalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import jp.co.dradania.exilimalbum.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Prefix of URLs for files packed under assets; what follows it is the path AssetManager.open
     * expects.
     */
    private static final String ASSET_URL = "file:///android_asset/";

    @Test
    public void eachDrawerItemOpensItsOwnShippedPage() throws Exception {
        // ids and titles are parallel arrays: index i pairs a menu id with the page title it must
        // show.
        int[] ids = {R.id.menu_item_software_license, R.id.menu_item_privacy_policy, R.id.menu_item_technology_license};
        String[] titles = {"Software License", "Privacy Policy", "Technology License"};
        for (int i = 0; i < ids.length; i++) {
            // The intent EntranceActivity builds for a drawer item.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
            intent.putExtra("id", ids[i]);
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

            String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(ASSET_URL));
            try (InputStream in = activity.getAssets().open(url.substring(ASSET_URL.length()))) {
                // "\\A" matches only at the start of input, so next() returns the whole file as
                // one token; an empty asset would make next() throw.
                String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                assertTrue(url, page.contains("<title>" + titles[i] + "</title>"));
            }

            activity.findViewById(R.id.back_button).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
