/*
 * Hosts the app's entry screen: a three-page ViewPager of EntranceFragment pages under a shared
 * header, a side drawer of menu actions locked closed, and one progress dialog reused by every
 * long task. A media scan (initAssets) runs at startup, on media-store changes and on
 * pull-to-refresh; when it finishes, the pages are refreshed and the activity checks whether
 * enough same-day assets exist to offer automatic album creation. The user's pick in
 * AlbumAutoCreationDialogFragment comes back through onClick and builds the albums on a background
 * thread. The drawer can also export the database file to a backup folder, or import a chosen file
 * over it and restart the process. Background work runs on Rx schedulers and reports to the main
 * thread, with fields such as exAssets, albumCanCreatedCount and the database paths passed between
 * the two.
 */
package jp.co.dradania.exilimalbum.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.MTDataUpdateUtil;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbumGenerator;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoManager;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.event.UpdateEntranceAlbumEvent;
import jp.co.dradania.exilimalbum.fragment.AllAlbumsFragment;
import jp.co.dradania.exilimalbum.fragment.AllImagesFragment;
import jp.co.dradania.exilimalbum.fragment.EntranceFragment;
import jp.co.dradania.exilimalbum.fragment.RecentlyFragment;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.observer.MediaObserver;
import jp.co.dradania.exilimalbum.util.CheckExilimConnect;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.MediaUtil;
import jp.co.dradania.exilimalbum.util.Preferences;
import jp.co.dradania.exilimalbum.util.RxBus;
import jp.co.dradania.exilimalbum.util.ScreenConfig;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.util.file.FileUtils;
import jp.co.dradania.exilimalbum.util.file.PathUtil;
import jp.co.dradania.exilimalbum.view.CustomProgressDialog;
import jp.co.dradania.exilimalbum.view.ScrollViewPagerIndicator;
import jp.co.dradania.exilimalbum.view.dialog.EXInfoDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EntranceActivity extends BaseActivity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, EntranceFragment.PullRefreshListener, SettingDialogFragment.OnCallbackListener {
    /**
     * Also prefixes the data-transfer dialog tag, which onSettingDialogFragmentCallback matches to
     * route the choice.
     */
    private static final String TAG = EntranceActivity.class.getSimpleName();
    /**
     * 1日分のアルバムを作成するのに必要な最小アセット数
     */
    private static final int MIN_ASSET_COUNT = 10;
    /**
     * アルバム作成タグ
     */
    private static final String TAG_AUTO_CREATE_ALBUM_FRAGMENT = "tag_auto_create_album_fragment";
    /**
     * 作成可能なアルバムをすべて作成する
     */
    public static final int CREATE_ALL_ALBUMS = -1;
    /**
     * Upper bound passed to createAlbumNumber for the recent option, while CREATE_ALL_ALBUMS (-1)
     * means no bound.
     */
    public static final int CREATE_TEN_ALBUMS = 10;
    /**
     * Request code for AddToAlbumActivity; its result switches to the recent page and passes the
     * new album id to the album pages.
     */
    public static final int REQUEST_ADD_ALBUM = 4000;

    /**
     * フラグメントの数は三つです
     */
    @Bind(R.id.container)
    ViewPager mContentsViewPager;

    /**
     * Locked closed in onCreate, so swiping cannot open it; only onMenuButtonClick opens it, and
     * each menu handler closes it.
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * ヘッダーは各コンテンツの共通部分
     */
    @Bind(R.id.header)
    TextView mHeaderTextView;

    /**
     * Shown by checkEmpty when the fragment on the current page reports it has no content, and
     * hidden otherwise.
     */
    @Bind(R.id.fl_empty)
    FrameLayout mFlEmpty;

    /**
     * Registered for the image and video media-store URIs in onCreate and unregistered in
     * onDestroy.
     */
    private MediaObserver mediaObserver;

    /**
     * コンテンツアダプター
     */
    private ContentsPagerAdapter mContentsPagerAdapter;

    /**
     * One dialog is shared by the scan, album creation, data transfer and album opening. Each flow
     * sets its own text, and whether a progress line is shown, before calling showDialog. onResume
     * and onStop remove it only when it is the line-less kind used for opening an album.
     */
    private CustomProgressDialog progressDialog;
    /**
     * 表示するFragmentの一覧
     */
    private ArrayList<EntranceFragment> mFragments = new ArrayList<>();

    /**
     * データが更新中かどうかの判断です
     */
    private boolean isUpdated;
    /**
     * CoffeeActivityを表示したかどうか
     */
    private boolean isCoffeeShow;

    /**
     * 自動作成ダイアログが表示中かどうか（重複表示防止）
     */
    private boolean isAutoDialogShow;

    /**
     * Written on an I/O thread by checkAutoAlbums and read on the main thread in onClick to map
     * the chosen dialog row back to an action; releaseAlbumAssets resets it to 0.
     */
    private int albumCanCreatedCount;
    /**
     * Device files returned for the last check date; getAlbumCreationCount turns them into
     * exAssets.
     */
    private List<File> masterAssets;
    /**
     * Filled by getAlbumCreationCount and consumed by createAlbumNumber, so album creation depends
     * on a prior check.
     */
    private List<EXAsset> exAssets;
    /**
     * データ書き出し先のパス
     */
    private String databaseExportPath;
    /**
     * データ読み込み元のパス
     */
    private String databaseImportPath;

    /**
     * クリックされたアルバムID
     */
    private int currentClickAlbumId = 0;
    /**
     * メディア変更時にEntranceHandlerへ送られるメッセージ
     */
    public static final int ACTION_DATA_UPDATED = 1001;

    /**
     * Request code for the system file picker opened by databaseFileChoose.
     */
    public static final int REQUEST_CHOOSE_DATABASE_FILE = 5000;

    /**
     * 初回起動かどうか
     */
    private boolean isFirstLaunch;

    /**
     * アプリのエントランス。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Make sure device contain CASIO album dir, if not, create it.
        Utils.checkDeviceHaveAlbumDir();
        GAUtils.getInstance(this).sendScreen(this, "ClassBVC");
        // The flag is read before the next line clears it, so this launch still counts as the
        // first one when createAlbumNumber labels its event.
        isFirstLaunch = Preferences.isFirstLaunch(getApplicationContext());

        //for next times
        Preferences.setFirstLaunchFalse(getApplicationContext());

        ScreenConfig.init(this);

        setContentView(R.layout.activity_entrance);
        // Binding must follow setContentView so the generated binder can find the views; the
        // pager, drawer, header and empty-overlay fields are null before this.
        ButterKnife.bind(this);

        //设置版本号
        TextView versionNumber = ButterKnife.findById(this, R.id.tv_version_name);
        versionNumber.setText("2.0.3");

        // Created before the scan is scheduled, because onStop and the task handlers call it
        // directly.
        progressDialog = new CustomProgressDialog.Builder(this).setToast(getString(R.string.msg_data_transfer) + "\n" + getString(R.string.please_wait)).isShowLinePro(true).create();
        //禁止滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Listen for album update events.
        RxBus.getDefault().toObservable(UpdateEntranceAlbumEvent.class)
                .compose(this.<UpdateEntranceAlbumEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateEntranceAlbumEvent>() {
                    @Override
                    public void call(UpdateEntranceAlbumEvent updateEntranceAlbumEvent) {
                        // An update-all event refreshes every page except the all-images page; any
                        // other event refreshes only the recent page. The subscription ends on
                        // DESTROY.
                        if (updateEntranceAlbumEvent.isUpdateAll()) {
                            for (EntranceFragment fragment : mFragments) {
                                if (!(fragment instanceof AllImagesFragment)) {
                                    fragment.update();
                                }
                            }
                        } else {
                            for (EntranceFragment fragment :
                                    mFragments) {
                                if (fragment instanceof RecentlyFragment) {
                                    fragment.update();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are consumed here instead of reaching Rx's missing-handler exception;
                    // an error still ends this subscription.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });


        // The observer is registered before the first scan is posted, so a media change during
        // startup also reaches initAssets through EntranceHandler.
        initMediaObserver();

        //初始化mAssets和视图
        mDrawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // initAssets only subscribes here. Its completion handler runs later on the main
                // thread, after initViews has filled mFragments in this same run, so refreshData
                // and checkEmpty find the three pages. Because of the 100 ms delay, onResume's
                // checkEmpty runs first, and it does nothing while mContentsPagerAdapter is still
                // null.
                initAssets();
                initViews();
            }
        }, 100);
    }

    /**
     * ビュー初期化
     */
    private void initViews() {
        // This order fixes the page positions 0, 1 and 2 that getPageTitle, onPageSelected and
        // checkEmpty rely on, and ContentsPagerAdapter.getCount assumes exactly these three.
        mFragments.add(AllImagesFragment.newInstance());
        mFragments.add(RecentlyFragment.newInstance());
        mFragments.add(AllAlbumsFragment.newInstance());

        // Initialize the ViewPager and set an adapter
        mContentsPagerAdapter = new ContentsPagerAdapter(getSupportFragmentManager());


        // The header starts with page 1's title because page 1 is selected as the default below.
        mHeaderTextView.setText(mContentsPagerAdapter.getPageTitle(1));

        ScrollViewPagerIndicator indicator = ButterKnife.findById(this, R.id.indicator);
        indicator.setAdapter(mContentsPagerAdapter);
        //Bind the title indicator to the adapter
        mContentsViewPager.setAdapter(mContentsPagerAdapter);

        // Added with addOnPageChangeListener, so it runs alongside the single listener the view
        // binder installs for onPageSelected.
        mContentsViewPager.addOnPageChangeListener(indicator);
        mContentsViewPager.setCurrentItem(1);//默认第二页
        // With three pages, a limit of 2 keeps all of them attached from any position.
        mContentsViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Called when a scan completes; unlike updateAlbum, it also refreshes the all-images page.
     */
    private void refreshData() {
        //update when data updata
        update();

    }

    /**
     * メディアデータの変更監視。
     */
    private void initMediaObserver() {

        // One observer watches both images and video, including their descendant URIs, and is
        // given an EntranceHandler. The handler is created here on the main thread, so the
        // initAssets it triggers starts on that thread.
        mediaObserver = new MediaObserver(new EntranceHandler(this));
        this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        this.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    /**
     * Nulling the field turns a second call into a no-op.
     */
    private void removeMediaObserver() {
        if (mediaObserver != null) {
            this.getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserver = null;
        }
    }

    /**
     * Static and holding only a weak reference, so the handler kept by the registered observer
     * does not keep the activity from being collected. A message that arrives after the activity
     * is gone is dropped by the null check.
     */
    private static class EntranceHandler extends Handler {
        WeakReference<EntranceActivity> outerClass;

        public EntranceHandler(EntranceActivity activity) {
            outerClass = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_DATA_UPDATED:
                    if (outerClass != null && outerClass.get() != null) {
                        outerClass.get().initAssets();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by toSelectedAlbum. On return from the album screen, the line-less loading dialog
        // shown while opening it is removed, while a dialog with a progress line (a running task)
        // is left alone.
        if (isCoffeeShow) {
            isCoffeeShow = false;
            if (progressDialog.isShow() && !progressDialog.isShowLinePro()) {
                progressDialog.removeDialog();
            }
        }
        // Re-evaluates the empty overlay in case content changed while the activity was away; it
        // does nothing before initViews has run.
        checkEmpty();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnPageChange(value = R.id.container, callback = OnPageChange.Callback.PAGE_SELECTED)
    void onPageSelected(int position) {
        // The adapter is null until the posted initViews has run.
        if (mContentsPagerAdapter != null && mHeaderTextView != null) {
            mHeaderTextView.setText(mContentsPagerAdapter.getPageTitle(position));
        }
        checkEmpty();
        // Screen names follow the page order set in initViews.
        switch (position) {
            case 0:
                GAUtils.getInstance(this).sendScreen(this, "ALL IMAGES");
                break;
            case 1:
                GAUtils.getInstance(this).sendScreen(this, "RECENTLY");
                break;
            case 2:
                GAUtils.getInstance(this).sendScreen(this, "ALL ALBUMS");
                break;
            default:
                break;
        }
    }

    /**
     * The pager's current index is used directly as an index into mFragments, which holds the same
     * three fragments in adapter order.
     */
    private void checkEmpty() {
        if (mContentsPagerAdapter != null) {
            if (mFragments.get(mContentsViewPager.getCurrentItem()).isEmpty()) {
                mFlEmpty.setVisibility(View.VISIBLE);
            } else {
                mFlEmpty.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.menu_button)
    void onMenuButtonClick() {
        // The drawer sits on the END side; opening it from code works even though swiping is
        // locked.
        mDrawerLayout.openDrawer(GravityCompat.END);
    }

    @OnClick(R.id.menu_item_add_album)
    void onMenuItemAddAlbumClick() {
        GAUtils.getInstance(this).sendEvent(this, "アプリTOP", "アルバムの追加");

        // The result arrives in onActivityResult under REQUEST_ADD_ALBUM.
        startActivityForResult(new Intent(EntranceActivity.this, AddToAlbumActivity.class), REQUEST_ADD_ALBUM);
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    @OnClick(R.id.menu_item_operation_guide)
    void onMenuItemOperationGuideClick() {
        GAUtils.getInstance(this).sendEvent(this, "アプリTOP", "操作ガイド");
        Uri uri = Uri.parse(getString(R.string.manual_url));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    @OnClick({R.id.menu_item_software_license, R.id.menu_item_privacy_policy, R.id.menu_item_technology_license})
    void onMenuItemInternalWebContentClick(View view) {
        // The three items share this handler. The id selects the event label, and the same id is
        // passed unchanged to WebViewActivity under "id".
        if (view.getId() == R.id.menu_item_software_license) {
            GAUtils.getInstance(this).sendEvent(this, "アプリTOP", "ソフトウェア使用許諾契約");
        } else if (view.getId() == R.id.menu_item_privacy_policy) {
            GAUtils.getInstance(this).sendEvent(this, "アプリTOP", "プライバシーポリシー");
        } else if (view.getId() == R.id.menu_item_technology_license) {
            GAUtils.getInstance(this).sendEvent(this, "アプリTOP", "技術ライセンス情報");

        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("id", view.getId());
        startActivity(intent);
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    @OnClick(R.id.menu_item_exilim_connect)
    void onMenuItemExilimConnectClick() {
        //如果已经安装了
        try {
            // When CheckExilimConnect reports the companion app installed, it is opened through
            // its custom URL scheme; otherwise its store listing opens with a language parameter
            // from resources. Any exception on the first path, including from the launch itself,
            // falls back to the store listing.
            if (CheckExilimConnect.isInstall(getApplicationContext())) {
                GAUtils.getInstance(this).sendEvent(this, "", "EXILIM CONNECT の起動");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("exilimconnect://"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                GAUtils.getInstance(this).sendEvent(this, "", "EXILIM CONNECT のインストール案内");
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.dradania.exilimconnect&hl=" + getString(R.string.exilim_connect_url));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        } catch (Exception e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.dradania.exilimconnect&hl=" + getString(R.string.exilim_connect_url));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * 数据迁移出入接口
     */
    @OnClick(R.id.menu_item_database_transfer)
    void onMenuItemDataTransferClick() {

        // Closes the drawer first, then offers export (index 0) and import (index 1). The pick
        // comes back through onSettingDialogFragmentCallback with the tag built from TAG.
        mDrawerLayout.closeDrawer(GravityCompat.END);
        CharSequence[] items = new CharSequence[]{getString(R.string.menu_data_transfer_output), getString(R.string.menu_data_transfer_input)};
        SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), TAG + "_data_transfer");

    }


    /**
     * update function in callback of AlbumAutoCreation
     *
     * @param dialog callback dialog
     * @param which  index of the chosen item
     */
    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // Cleared first, so checkAutoAlbums may offer the dialog again after any choice.
        isAutoDialogShow = false;
        //with ten or fewer albums the dialog has no "recently" item, so the later items are shifted by one
        int choice = albumCanCreatedCount <= 10 && which > 0 ? which + 1 : which;
        // Example: a count of 7 gives the rows create, later and deny, so which 0 stays 0, which 1
        // becomes 2 (later) and which 2 becomes 3 (deny). A count of 15 gives all, recent, later
        // and deny, and which is used as is.
        switch (choice) {
            //おまかせ作成
            case 0://all
                // Progress is paced by sleeps rather than measured: 0 to 40 in steps of 5, then
                // the real work, then 40 to 100, so 40 is sent twice and the bar does not reflect
                // how far createAlbumNumber has got.
                Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                for (int i = 0; i <= 40; i += 5) {
                                    SystemClock.sleep(20);
                                    subscriber.onNext(i);
                                }
                                try {
                                    // Runs on the I/O thread and reads the exAssets filled by the
                                    // last checkAutoAlbums; an IOException ends the stream with
                                    // onError and skips the remaining progress.
                                    createAlbumNumber(CREATE_ALL_ALBUMS);
                                } catch (IOException e) {
                                    subscriber.onError(e);
                                    return;
                                }
                                for (int i = 40; i <= 100; i += 5) {
                                    SystemClock.sleep(20);
                                    subscriber.onNext(i);
                                }
                                subscriber.onCompleted();
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // This runs on the main thread because of the
                                // subscribeOn(mainThread) placed after doOnSubscribe; the earlier
                                // subscribeOn(io) still decides where the creation work runs.
                                progressDialog.setToast(getString(R.string.creating_album_text) + "\n" + getString(R.string.please_wait));
                                progressDialog.setShowLinePro(true);
                                progressDialog.showDialog();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {
                                //完成创建
                                updateAlbum();
                                // Albums are refreshed at once, but the dialog stays up for two
                                // more seconds. The timer is bound to PAUSE, so it is dropped if
                                // the activity pauses first.
                                Observable.timer(2, TimeUnit.SECONDS)
                                        .compose(EntranceActivity.this.<Long>bindUntilEvent(ActivityEvent.PAUSE))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                progressDialog.removeDialog();
                                            }
                                        });

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure only the dialog is removed; no page is refreshed.
                                progressDialog.removeDialog();
                            }

                            @Override
                            public void onNext(Integer integer) {
                                progressDialog.setProgress(integer);
                            }
                        });
                break;
            //最新10件
            case 1: // 10
                // Same flow as the case above, except that createAlbumNumber stops after
                // CREATE_TEN_ALBUMS albums.
                Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                for (int i = 0; i <= 40; i += 5) {
                                    SystemClock.sleep(20);
                                    subscriber.onNext(i);
                                }
                                try {
                                    createAlbumNumber(CREATE_TEN_ALBUMS);
                                } catch (IOException e) {
                                    subscriber.onError(e);
                                    return;
                                }
                                for (int i = 40; i <= 100; i += 5) {
                                    SystemClock.sleep(20);
                                    subscriber.onNext(i);
                                }
                                subscriber.onCompleted();
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                progressDialog.setToast(getString(R.string.creating_album_text) + "\n" + getString(R.string.please_wait));
                                progressDialog.setShowLinePro(true);
                                progressDialog.showDialog();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {
                                //完成创建
                                updateAlbum();
                                Observable.timer(2, TimeUnit.SECONDS)
                                        .compose(EntranceActivity.this.<Long>bindUntilEvent(ActivityEvent.PAUSE))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                progressDialog.removeDialog();
                                            }
                                        });

                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialog.removeDialog();
                            }

                            @Override
                            public void onNext(Integer integer) {
                                progressDialog.setProgress(integer);
                            }
                        });

                break;
            //あとで作成
            case 2: // clean
                // Later: only drops the prepared assets. The last check date is kept, so the next
                // check starts from the same date.
                releaseAlbumAssets();
                break;
            //作成しない
            case 3:// deny
                // Deny: the next check passes this moment to getAssetsInDevice instead of the old
                // date.
                EXUserDefault.setLastCheckDate(new Date());
                releaseAlbumAssets();
                break;
            default:
                break;
        }
    }


    /**
     * すべてのFragmentを更新します
     */
    private void update() {
        // Each fragment decides what to reload; refreshData calls this after a scan.
        for (EntranceFragment fragment : mFragments) {
            fragment.update();
        }
    }

    /**
     * アルバムを新たに取得します
     */
    private void updateAlbum() {
        // Skips AllImagesFragment; called after automatic album creation.
        for (EntranceFragment fragment : mFragments) {
            if (!(fragment instanceof AllImagesFragment)) {
                fragment.update();
            }
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissing the auto-creation dialog without a pick also lets it be offered again, but
        // leaves masterAssets and exAssets as they are.
        isAutoDialogShow = false;
    }


    @Override
    public void pullRefresh() {
        // Pull-to-refresh from a page reruns the full scan; if a scan is already running,
        // initAssets ignores the request.
        initAssets();
    }

    @Override
    public void onRefreshComplete() {
        // Fragments call this after refreshing, so the empty overlay follows their new state.
        checkEmpty();
    }

    /**
     * albumListでアルバムをマークします
     *
     * @param chosenId chosenId
     */
    @Override
    public void onNextAlbum(int chosenId) {

        //No theme set yet: let the user choose one first
        currentClickAlbumId = chosenId;
        // A theme id of -1 means no theme is set. ChangeThemeActivity is shown first, and its
        // result in onActivityResult then opens the album, falling back to currentClickAlbumId if
        // the result carries no id.
        int currentStyle = AlbumService.getThemeIdByAlbumId(chosenId);
        if (currentStyle == -1) {
            ChangeThemeActivity.start(this, chosenId, currentStyle, ChangeThemeActivity.REQUEST_CODE);
        } else {
            toSelectedAlbum(chosenId);
        }

    }

    /**
     * 设置的回调
     *
     * @param position position
     */
    @Override
    public void onSettingDialogFragmentCallback(String tag, int position) {
        // Only answers from the data-transfer dialog are handled; other tags are ignored.
        if (tag.equals(TAG + "_data_transfer")) {
            switch (position) {
                // 書き出し
                case 0:
                    // Export uses the same paced progress as album creation, with the copy done by
                    // databaseOutput in between; databaseExportPath is written on the new thread
                    // and read in onCompleted.
                    Observable.create(new Observable.OnSubscribe<Integer>() {
                                @Override
                                public void call(Subscriber<? super Integer> subscriber) {
                                    for (int i = 0; i <= 40; i += 5) {
                                        subscriber.onNext(i);
                                        SystemClock.sleep(30);
                                    }
                                    databaseExportPath = databaseOutput();
                                    for (int i = 40; i <= 100; i += 5) {
                                        subscriber.onNext(i);
                                        SystemClock.sleep(30);
                                    }
                                    subscriber.onCompleted();
                                }
                            }
                    )
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Integer>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // Removes any dialog still showing before reconfiguring it
                                    // with a progress line.
                                    progressDialog.removeDialog();
                                    progressDialog.setToast(getString(R.string.please_wait));
                                    progressDialog.setShowLinePro(true);
                                    progressDialog.showDialog();
                                }

                                @Override
                                public void onCompleted() {
                                    progressDialog.removeDialog();
                                    // databaseOutput returns null when the copy fails; in that
                                    // case the dialog just closes and no message appears.
                                    if (!TextUtils.isEmpty(databaseExportPath)) {
                                        //GA send
                                        GAUtils.getInstance(EntranceActivity.this).sendEvent(EntranceActivity.this, "データ移行", "データ移行", "書き出し");
                                        //GA send end

                                        EXInfoDialog exInfoDialog = new EXInfoDialog(EntranceActivity.this);
                                        exInfoDialog.show();
                                        exInfoDialog.hideCancelButton();
                                        exInfoDialog.setTitleAndMsg(getString(R.string.text_export_data_success_dialog_title), databaseExportPath);
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    progressDialog.removeDialog();
                                }

                                @Override
                                public void onNext(Integer integer) {
                                    if (progressDialog != null && progressDialog.isShow() && progressDialog.isShowLinePro()) {
                                        // Clamped to 100, and ignored unless the dialog is showing
                                        // in line-progress mode.
                                        progressDialog.setProgress(integer <= 100 ? integer : 100);
                                    }
                                }
                            });
                    break;
                // 読み込み
                case 1:
                    // Import asks for confirmation first; OK opens the system file picker, and the
                    // chosen file is checked in onActivityResult.
                    EXInfoDialog exInfoDialog = new EXInfoDialog(this, new EXInfoDialog.EXInfoDialogListener() {
                        @Override
                        public void onOkBtnClicked() {
                            databaseFileChoose();
                        }
                    });
                    exInfoDialog.show();
                    exInfoDialog.setTitleAndMsg(getString(R.string.text_import_data_dialog_title), getString(R.string.text_import_data_dialog_msg));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 打開文件管理器，选择数据库文件导入
     */
    private void databaseFileChoose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CHOOSE_DATABASE_FILE);
    }

    /**
     * 数据库文件导出
     */
    private String databaseOutput() {

        // The name is a fixed prefix, a yyyyMMddHHmmss timestamp and .bak in the backup directory.
        // Exports in different seconds get distinct names, while a second export in the same
        // second replaces the first through the delete below.
        Utils.createDataBaseBackUpDir();
        String outputName = "EXILIM_ALBUM" + "_" + DateFormat.format("yyyyMMddHHmmss", new Date()).toString() + ".bak";
        String outputPath = CommonUtil.getBackupDir() + File.separator + outputName;


        //先取得Database文件
        File databaseFile = getDatabasePath("exadb.db");
        //在根据输出路径得到输出当文件
        File outputFile = new File(outputPath);
        if (outputFile.exists()) {
            outputFile.delete();//先删除目标文件
        }
        //执行拷贝
        boolean output = FileUtils.copyFile(databaseFile.getAbsolutePath(), outputFile.getAbsolutePath());
        // Returns the absolute output path on success and null if FileUtils.copyFile reports
        // failure; the caller treats an empty result as failure.
        return output ? outputFile.getAbsolutePath() : null;

    }

    /**
     * 检查导入数据库文件是否合法
     */
    private boolean checkInputDatabaseIsExists(String inputPath) {
        // True only when the path names an existing regular file that opens read-only as SQLite,
        // passes the integrity check and has the same user version as the app's open exadb
        // database. For example, file version 3 against app version 3 gives true, and 2 against 3
        // gives false.
        boolean isExists = false;
        File inputFile = new File(inputPath);
        if (inputFile.exists() && inputFile.isFile()) {
            SQLiteDatabase database = null;
            try {
                // The empty corruption handler replaces SQLite's default handler, which would
                // delete a corrupt file. A failure to open throws SQLiteException and leaves the
                // result false.
                database = SQLiteDatabase.openDatabase(inputPath, null, SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {

                    }
                });
                if (database != null && database.isDatabaseIntegrityOk() && database.isOpen()) {
                    //检查版本
                    int inputVersion = FlowManager.getDatabase("exadb").getHelper().getDatabase().getVersion();
                    isExists = database.getVersion() == inputVersion;//当输入的版本等于当前版本之时，说明版本号对
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                // Closed in every case, so the picked file is not held open during the later copy.
                if (database != null) {
                    database.close();
                }
            }
        }
        return isExists;
    }

    /**
     * 数据库文件导入
     */
    private void databaseInput() {
        // Replaces the app's database with the file at databaseImportPath. The current file is
        // first copied to the automatic backup folder, then deleted, and then the import is copied
        // into its place. If the backup copy fails, the stream ends before anything is deleted. If
        // the import copy fails, the backup is copied back; with no previous database, nothing is
        // restored.
        Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        for (int i = 0; i <= 40; i += 5) {
                            subscriber.onNext(i);
                            SystemClock.sleep(30);
                        }
                        // 内部文件
                        File databaseFile = getDatabasePath("exadb.db");
                        //外部文件
                        File inputFile = new File(databaseImportPath);
                        //先备份，再覆盖
                        String backupPath = null;
                        if (databaseFile.exists()) {
                            String oldDbDir = CommonUtil.getBackUpAutoDir();
                            Utils.createDir(oldDbDir);
                            String outputPath = oldDbDir + File.separator + "EXILIM_ALBUM" + "_" + DateFormat.format("yyyyMMddHHmmss",
                                    new Date()).toString() + ".bak";

                            if (!FileUtils.copyFile(databaseFile.getAbsolutePath(), outputPath)) {
                                subscriber.onError(new IOException("Backup copy failed"));
                                return;
                            }
                            backupPath = outputPath;
                            //再把内部文件删除
                            databaseFile.delete();
                        }

                        if (!FileUtils.copyFile(inputFile.getAbsolutePath(), databaseFile.getAbsolutePath())) {
                            if (backupPath != null) {
                                databaseFile.delete();
                                FileUtils.copyFile(backupPath, databaseFile.getAbsolutePath());
                            }
                            subscriber.onError(new IOException("Import copy failed"));
                            return;
                        }
                        // Recorded only after the import copy has succeeded.
                        EXUserDefault.setTransferDatabase(true);
                        for (int i = 40; i <= 100; i += 5) {
                            subscriber.onNext(i);
                            SystemClock.sleep(30);
                        }

                        subscriber.onCompleted();
                    }
                }
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.setToast(getString(R.string.please_wait));
                        progressDialog.setShowLinePro(true);
                        progressDialog.showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        progressDialog.removeDialog();
                        // Success always ends in restartApp; on error only the dialog closes, and
                        // the app keeps running on whichever file is now in place.
                        restartApp();

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.removeDialog();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (progressDialog != null && progressDialog.isShow() && progressDialog.isShowLinePro()) {
                            progressDialog.setProgress(integer <= 100 ? integer : 100);
                        }
                    }
                });
    }

    /**
     * restart Application after replacing database
     */
    private void restartApp() {
        // The dialog cannot be cancelled and has no cancel button, so OK is the only way out. OK
        // starts the app's launch activity as a new task and then kills the current process, so
        // the relaunch begins in a fresh process that opens the replaced file.
        EXInfoDialog exInfoDialog = new EXInfoDialog(this, new EXInfoDialog.EXInfoDialogListener() {
            @Override
            public void onOkBtnClicked() {
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        exInfoDialog.show();
        exInfoDialog.setCancelable(false);
        exInfoDialog.hideCancelButton();
        exInfoDialog.setTitleAndMsg(getString(R.string.data_base_output_success), getString(R.string.should_restart_app_dialog_body));
    }

    /**
     * インメモリデータ（＊＊Asset＊＊）とデータベースデータ　初期化
     */
    private void initAssets() {
        // isUpdated keeps scans from overlapping. It is set in onStart, which runs on the main
        // thread during subscribe, and cleared on completion or error, so a call made while a scan
        // is running is dropped rather than queued.
        if (!isUpdated) {

            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    //デバイス上のアセットの変更を確認する
                    EXPhotoManager.getSharedInstance().checkAssetChanges(subscriber);
                    // Once checkAssetChanges has reported on the same subscriber, 100 is sent so
                    // the bar reads full while the material update runs.
                    subscriber.onNext(100);

                    //刷新素材数据
                    MTDataUpdateUtil.mtDataUpdateAllMaterial();
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    // The scan reports each new percent and the insert each asset; they may come
                    // faster than the main thread takes them.
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            isUpdated = true;

                            // Clears whichever dialog was showing before switching it to the scan
                            // text with a progress line.
                            progressDialog.removeDialog();
                            progressDialog.setToast(getString(R.string.creating_database_text) + "\n" + getString(R.string.please_wait));
                            progressDialog.setShowLinePro(true);

                            progressDialog.showDialog();
                        }

                        @Override
                        public void onCompleted() {
                            isUpdated = false;
                            //update after onComplete true
                            refreshData();

                            // The auto-creation check runs after the pages refresh, and the dialog
                            // closes 500 ms later through the pager's queue.
                            checkAutoAlbums();
                            mContentsViewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.removeDialog();
                                }
                            },500);

                        }


                        @Override
                        public void onError(Throwable e) {
                            isUpdated = false;
                            progressDialog.removeDialog();
                        }

                        @Override
                        public void onNext(Integer integer) {
                            if (progressDialog != null && progressDialog.isShow() && progressDialog.isShowLinePro()) {
                                progressDialog.setProgress(integer <= 100 ? integer : 100);
                            }
                        }
                    });
        }
    }

    /**
     * 自動作成できるアルバム数を確認し、あれば作成ダイアログを表示する
     */
    private void checkAutoAlbums() {
        // Skips the whole check while the creation dialog is open; onNext checks again because the
        // flag can change while the background count runs.
        if (isAutoDialogShow) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Runs on an I/O thread. It stores the device files for the last check date in
                // masterAssets, then getAlbumCreationCount fills exAssets and returns how many
                // days qualify.
                masterAssets = EXPhotoManager.getAssetsInDevice(EXUserDefault.getLastCheckDate(), false);
                albumCanCreatedCount = getAlbumCreationCount();
                subscriber.onNext(albumCanCreatedCount);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer albumCanCreatedCount) {
                        if (!isAutoDialogShow) {
                            if (albumCanCreatedCount > 0) {
                                isAutoDialogShow = true;
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                Fragment previous = fragmentManager.findFragmentByTag(TAG_AUTO_CREATE_ALBUM_FRAGMENT);
                                // A visible earlier dialog with the same tag is removed in its own
                                // commit before the new one is added, so only one is on screen.
                                if (previous != null && previous.isVisible()) {
                                    fragmentTransaction.remove(previous);
                                    fragmentTransaction.commit();
                                    fragmentTransaction = fragmentManager.beginTransaction();
                                }
                                DialogFragment dialogFragment = AlbumAutoCreationDialogFragment.newInstance(albumCanCreatedCount);
                                fragmentTransaction.add(dialogFragment, TAG_AUTO_CREATE_ALBUM_FRAGMENT);
                                // commitAllowingStateLoss lets this commit go through even after
                                // the activity's state has been saved, at the cost that the dialog
                                // may be missing after a restore.
                                fragmentTransaction.commitAllowingStateLoss();

                            } else {
                                // When no albums can be made, the transfer event is sent if
                                // EXUserDefault reports the transfer-success flag.
                                if (EXUserDefault.isShouldShowDataTransferSuccessDialog()) {
                                    //GA send
                                    GAUtils.getInstance(EntranceActivity.this).sendEvent(EntranceActivity.this, "データ移行", "データ移行", "読み込み");
                                    //GA send end
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The host activity must implement both DialogInterface.OnClickListener and OnCancelListener;
     * onAttach casts it, and a host that does not implement them throws ClassCastException.
     */
    public static class AlbumAutoCreationDialogFragment extends DialogFragment {
        private static final String ARG_COUNT = "count";
        private DialogInterface.OnClickListener mOnClickListener;
        private DialogInterface.OnCancelListener mOnCancelListener;

        public static AlbumAutoCreationDialogFragment newInstance(int count) {
            AlbumAutoCreationDialogFragment fragment = new AlbumAutoCreationDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_COUNT, count);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mOnClickListener = (DialogInterface.OnClickListener) activity;
            mOnCancelListener = (DialogInterface.OnCancelListener) activity;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mOnClickListener = null;
            mOnCancelListener = null;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The subtitle count and the rows offered both come from the argument set in
            // newInstance, so they survive fragment recreation.
            int count = getArguments().getInt(ARG_COUNT);
            View v = View.inflate(getContext(), R.layout.album_auto_creation_dialog_title_view, null);
            ((TextView) v.findViewById(R.id.title)).setText(getString(R.string.album_auto_creation_title));
            ((TextView) v.findViewById(R.id.subtitle)).setText(getString(R.string.album_auto_creation_subtitle) + count);

            ArrayList<CharSequence> listItems = new ArrayList<>();
            // More than 10 albums gives four rows (all, recent, later, deny); otherwise there are
            // three (create, later, deny). EntranceActivity.onClick relies on exactly this layout
            // when it shifts indices.
            if (count > 10) {
                listItems.add(getString(R.string.album_auto_creation_all));
                listItems.add(getString(R.string.album_auto_creation_recently));
            } else {
                listItems.add(getString(R.string.create_text));
            }
            listItems.add(getString(R.string.album_auto_creation_later));
            listItems.add(getString(R.string.album_auto_creation_deny));
            return new AlertDialog.Builder(getActivity())
                    .setCustomTitle(v)
                    .setItems(listItems.toArray(new CharSequence[listItems.size()]), mOnClickListener).create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // mOnCancelListener is null once the fragment is detached, so a cancel arriving then
            // is ignored.
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel(dialog);
            }
        }
    }

    /**
     * 内容が重複した写真ファイルをmasterAssetsから取り除く
     */

    private void removeRepeatFiles() {
        // Keeps the first photo file for each MD5 value and collects every later file with the
        // same digest; non-photo files are never compared. For example, in a.jpg, b.jpg, c.jpg
        // where c matches a, only c is removed.
        List<String> md5List = new ArrayList<>();
        List<File> repeatFiles = new ArrayList<>();
        for (File file : masterAssets) {
            if (MediaUtil.isPhotoFile(file.getName())) {
                String md5Temp = FileUtils.getFileMD5ToString(file);
                if (md5List.size() > 0) {
                    if (md5List.contains(md5Temp)) {
                        //添加
                        repeatFiles.add(file);
                    } else {
                        md5List.add(md5Temp);
                    }
                } else {
                    md5List.add(md5Temp);
                }
            }
        }

        //从masterAssets中删除
        if (repeatFiles.size() > 0) {
            // removeAll uses File.equals, which compares paths, so only the collected entries are
            // dropped.
            masterAssets.removeAll(repeatFiles);
        }

    }

    /**
     * 清空创建相册用的集合
     */
    private void releaseAlbumAssets() {
        // Both lists are cleared in place, and fields that are null stay null.
        if (masterAssets != null) {
            masterAssets.clear();
        }
        if (exAssets != null) {
            exAssets.clear();
        }
        albumCanCreatedCount = 0;
    }

    /**
     * Also stores the converted assets in exAssets, where createAlbumNumber later reads them. It
     * walks them in their returned order and counts runs of consecutive assets shot on the same
     * day that hold at least MIN_ASSET_COUNT assets. Example: 12 assets on day A, 3 on day B, then
     * 10 on day C give 2. A is counted when B starts, B is too short, and C is counted by the
     * check after the loop. An empty list gives 0.
     */
    private int getAlbumCreationCount() {
        int count = 0;
        int tempCount = 0;
        Date standardDate = null;
        Date currentDate;
        //最小値は10
        //mAssetsからexAssetに
        exAssets = AssetService.getAssetsFromLocalIdentifiers(masterAssets);
        for (EXAsset exAsset : exAssets) {
            currentDate = exAsset.shootingTime;
            if (standardDate != null) {
                if (Utils.isSameDay(standardDate, currentDate)) {//是同一天
                    standardDate = exAsset.shootingTime;
                    tempCount++;
                } else {
                    if (tempCount >= MIN_ASSET_COUNT) {
                        //超过最小分页值根据最小分页值 进行自动生成
                        count++;
                    }

                    standardDate = exAsset.shootingTime;
                    //重置
                    tempCount = 1;
                }
            } else {
                standardDate = exAsset.shootingTime;
                tempCount = 1;
            }
        }
        // The last run has no following day to close it, so it is checked here.
        if (tempCount >= MIN_ASSET_COUNT) {
            //当超过最小值时说明当前也可以生成
            count++;
        }

        return count;
    }

    /**
     * 跳转到选择的专辑详情
     *
     * @param chosenId chosenId
     */
    private void toSelectedAlbum(int chosenId) {
        // A null toast with no progress line gives the plain loading dialog that onResume and
        // onStop remove after the return from CoffeeActivity.
        progressDialog.setToast(null);
        progressDialog.setShowLinePro(false);
        progressDialog.showDialog();
        // Runs before CoffeeActivity starts and, for an album with map assets and no panel
        // settings, also creates those settings on the main thread.
        sendShowAlbumEvent(chosenId);
        Intent intent = new Intent(this, CoffeeActivity.class);
        intent.putExtra("album_id", chosenId);
        startActivity(intent);
        // isCoffeeShow is set 200 ms later through the pager's queue, not immediately.
        mContentsViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                isCoffeeShow = true;
            }
        }, 200);
    }

    /**
     * 发送显示GA专辑
     *
     * @param chosenId chosenId
     */
    private void sendShowAlbumEvent(int chosenId) {
        boolean isHasMapAssets = AlbumService.checkAlbumsHasMapAssets(Arrays.asList(chosenId));
        boolean isHasCMT = AlbumService.checkAlbumsHasCMTAssets(Arrays.asList(chosenId));
        boolean isGPS = EXUserDefault.isGooglePlayServiceAvailable();
        Map<Integer, MapPanelSetting> selectedAssetMap = AlbumService.getMapPanelSettingMap(chosenId);
        String noMapMode;
        // The label depends on three flags: without the services, the map is hidden; with them but
        // no map assets, the map cannot be shown; with map assets, the label also says whether CMT
        // assets are present.
        if (isGPS) {
            if (isHasMapAssets) {
                if (isHasCMT) {
                    noMapMode = "マップビューあり(CMTあり)";
                } else {
                    noMapMode = "マップビューあり(CMTなし)";
                }
            } else {
                noMapMode = "マップビュー表示不可";
            }
        } else {
            noMapMode = "マップビュー非表示";
        }

        GAUtils.getInstance(EntranceActivity.this).sendEvent(EntranceActivity.this, "アルバム情報", "アルバム閲覧数", noMapMode, 0L);
        // Map panel settings are created only for albums that have map assets and no existing
        // settings, so settings already present are left untouched.
        if (isHasMapAssets && selectedAssetMap.size() == 0) {
            AlbumService.initAlbumSeltedMapAssets(chosenId);
        }
    }


    /**
     * assetsを自動で生成する方法
     *
     * @param createdNumber アルバムを生成する数
     * @throws IOException e
     */
    public void createAlbumNumber(int createdNumber) throws IOException {
        // Groups exAssets into consecutive same-day runs, as getAlbumCreationCount does, and keeps
        // runs of at least 10 assets, up to createdNumber runs unless it is CREATE_ALL_ALBUMS. A
        // run is judged when the next day begins, or at the last element if that element belongs
        // to it; a single final asset on a new day forms a run of 1 and is dropped. With a limit
        // of 10, the loop breaks at the first day change after ten runs have been kept.
        int assetCount = 0;
        int tempCount = 0;
        Date standardDate = null;
        Date currentDate;
        //最小値は10
        List<List<EXAsset>> albumList = new ArrayList<>();
        List<EXAsset> exAssetSources = new ArrayList<>();
        int position = 0;
        for (EXAsset exAsset : exAssets) {
            currentDate = exAsset.shootingTime;
            if (standardDate != null) {
                if (Utils.isSameDay(standardDate, currentDate)) {//是同一天
                    exAssetSources.add(exAsset);
                    standardDate = exAsset.shootingTime;
                    tempCount++;
                    if (position == exAssets.size() - 1) {
                        // The final element closes its run here, since no later day change will,
                        // and the limit still applies.
                        if ((createdNumber == CREATE_ALL_ALBUMS || assetCount < createdNumber) && tempCount >= MIN_ASSET_COUNT) {
                            assetCount++;
                            albumList.add(exAssetSources);
                        }
                    }
                } else {
                    //このステップで当時間の時もアルバムの生成値以内のとか状態を判断する
                    if (createdNumber != CREATE_ALL_ALBUMS && assetCount >= createdNumber) {
                        //ここでアルバムを作ると、数がオーバーになっている、だから、計算しない
                        break;
                    }
                    if (tempCount >= MIN_ASSET_COUNT) {
                        //超过最小分页值根据最小分页值 进行自动生成
                        assetCount++;
                        //存入到集合中
                        albumList.add(exAssetSources);
                    }

                    exAssetSources = new ArrayList<>();
                    exAssetSources.add(exAsset);
                    standardDate = exAsset.shootingTime;
                    //重置
                    tempCount = 1;
                }
            } else {
                //第一次进入
                exAssetSources.add(exAsset);
                standardDate = exAsset.shootingTime;
                tempCount = 1;
            }
            position++;
        }


        //アルバムを作成
        List<EXAlbum> newAlbums = new ArrayList<>();
        for (List<EXAsset> albumAssets : albumList) {
            //use first assetTime to named
            Date shootingTime = albumAssets.get(0).shootingTime;
            // Each album takes the shooting time of its first asset.
            EXAlbum album = EXAlbumGenerator.createNewAlbumWithAssets(albumAssets, shootingTime);
            newAlbums.add(album);
        }
        // All albums are inserted in one call. The check date moves forward only on success, so a
        // failed insert leaves the previous date in place.
        boolean success = AlbumService.insertAlbums(true, newAlbums);

        if (success) {
            EXUserDefault.setLastCheckDate(new Date());
        }

        // The event counts the albums built even if the insert failed, and its label says whether
        // this launch was the first.
        GAUtils.getInstance(this).sendEvent(this, "アルバム情報", "アルバム数", isFirstLaunch ? "初回起動" : "自動作成", newAlbums.size());

        // Clears masterAssets and exAssets, so another creation needs a new checkAutoAlbums.
        releaseAlbumAssets();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Switches to the recent page and, for a positive albumId extra, tells every page except
        // all-images about the new album.
        if (requestCode == REQUEST_ADD_ALBUM) {
            mContentsViewPager.setCurrentItem(1);
            if (intent != null) {
                int albumId = intent.getIntExtra("albumId", 0);
                if (albumId > 0) {
                    for (EntranceFragment fragment : mFragments) {
                        if (!(fragment instanceof AllImagesFragment)) {
                            fragment.updateNew(albumId);
                        }
                    }
                }
            }
        }
        if (requestCode == ChangeThemeActivity.REQUEST_CODE) {
            if (intent != null) {
                // Falls back to the album clicked in onNextAlbum when the result has no album_id.
                toSelectedAlbum(intent.getIntExtra("album_id", currentClickAlbumId));
            }

        }
        if (requestCode == REQUEST_CHOOSE_DATABASE_FILE) {
            if (intent != null) {
                // PathUtil turns the content URI into a file path, which is validated before
                // anything is replaced; the import starts only after a second confirmation.
                String path = PathUtil.getPath(this, intent.getData());
                if (checkInputDatabaseIsExists(path)) {
                    databaseImportPath = path;
                    EXInfoDialog exInfoDialog = new EXInfoDialog(this, new EXInfoDialog.EXInfoDialogListener() {
                        @Override
                        public void onOkBtnClicked() {
                            databaseInput();
                        }
                    });
                    exInfoDialog.show();
                    exInfoDialog.setTitleAndMsg(null, getString(R.string.text_restart_app));
                } else {
                    EXInfoDialog exInfoDialog = new EXInfoDialog(this);
                    exInfoDialog.show();
                    exInfoDialog.hideCancelButton();
                    exInfoDialog.setTitleAndMsg(null, getString(R.string.data_base_output_failure));
                }
            }
        }
    }

    /**
     * 简单适配
     */
    public class ContentsPagerAdapter extends FragmentPagerAdapter {
        public ContentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance from mFragments, so the pager shows the same objects
            // the activity updates.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {

            // Fixed at 3 to match the three fragments added in initViews.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 return null.
            String headerText = null;
            switch (position) {
                case 0:
                    headerText = getString(R.string.all_images_header);
                    break;
                case 1:
                    headerText = getString(R.string.recently_header);
                    break;
                case 2:
                    headerText = getString(R.string.all_albums_header);
                    break;
                default:
                    break;
            }

            return headerText;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the observer stops further media changes from reaching EntranceHandler.
        removeMediaObserver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //当进度条正在显示，并且它不显示进度
        if (progressDialog.isShow() && !progressDialog.isShowLinePro()) {
            // Only the line-less loading dialog is removed on stop; a task dialog with a progress
            // line stays up.
            progressDialog.removeDialog();
        }
    }
}
