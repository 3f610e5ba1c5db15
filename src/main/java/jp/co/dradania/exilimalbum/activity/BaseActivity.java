package jp.co.dradania.exilimalbum.activity;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the screens that bind Rx subscriptions to their lifecycle (bindUntilEvent).
 */
public class BaseActivity extends RxAppCompatActivity {
}
