/*
 * Startup screen that gets storage read access, may run a one-time database update, and sets
 * locale-based feature flags. It may then match stored album file paths against the media files on
 * the device before opening either the agreement screen (first launch) or the entrance screen.
 * Control runs onCreate, then onRequestPermissionsResult if a permission request was needed, then
 * startWithStorageAccess. From there it goes to updateDatabaseWhenVerSix or next, and finally to
 * transferDatabase or toNextStep. Both background jobs use RxJava worker threads and report
 * integer progress to one shared, non-cancelable dialog on the main thread, and an error in either
 * still moves on. Their subscriptions are kept so onDestroy can cancel them.
 */
package jp.co.dradania.exilimalbum;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.dradania.dialog.MyAlertDialog;
import jp.co.dradania.exilimalbum.activity.AgreementActivity;
import jp.co.dradania.exilimalbum.activity.BaseActivity;
import jp.co.dradania.exilimalbum.activity.EntranceActivity;
import jp.co.dradania.exilimalbum.db.MTDataUpdateUtil;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoManager;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;
import jp.co.dradania.exilimalbum.summary.SummaryLogic;
import jp.co.dradania.exilimalbum.util.CheckExilimConnect;
import jp.co.dradania.exilimalbum.util.Debug;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.Preferences;
import jp.co.dradania.exilimalbum.view.CustomProgressDialog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 1;
    /**
     * Shared by the database update and the path transfer, which run one after the other. The user
     * cannot cancel it, so the screen waits for the background job to end.
     */
    private CustomProgressDialog progressDialog;
    /**
     * The two subscriptions are kept only so onDestroy can cancel the background work.
     */
    private Subscription transferSubscription;
    private Subscription updateSubscription;

    /**
     * Deepest level compareWithFileSplitName tries. Level n compares the last n + 1 path segments,
     * so level 3 compares the file name and three parent folders.
     */
    private static final int COMPARE_MAX_LEVEL = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the version-6 update flag is cleared, so a fresh install never runs
        // updateDatabaseWhenVerSix.
        if (Preferences.isFirstLaunch(this)) {
            EXUserDefault.setShouldRequestMtData(false);
        }
        progressDialog = new CustomProgressDialog.Builder(this)
                .isCancelAble(false)
                .isShowLinePro(true)
                .isShowTempView(true)
                .setToast(getString(R.string.msg_data_transfer) + "\n" + getString(R.string.please_wait))
                .create();
        // Runtime permissions exist only from API 23. Below that, or when access is already
        // granted, startup continues at once; otherwise it resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_READ_EXTERNAL_STORAGE);
        } else {
            startWithStorageAccess();
        }
    }

    /** Runs once storage may be read: at start, or when the user grants access. */
    private void startWithStorageAccess() {
        // The analytics event is sent before any branching, so it fires on every start that
        // reaches storage access.
        checkEXILIMConnect();
        
        // The flag is cleared before the update starts, so the update is attempted at most once
        // even if it fails partway.
        if (EXUserDefault.isShouldRequestMtData()) {
            // v6 special logic
            EXUserDefault.setShouldRequestMtData(false);
            updateDatabaseWhenVerSix();
        } else {
            next();
        }
    }

    /**
     * Runs the version-6 data update on an I/O thread and shows its progress. Completion and error
     * both continue to next(), so a failed update does not stop startup.
     */
    private void updateDatabaseWhenVerSix() {
        updateSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The database is fetched by its definition name "exadb", and its writable
                // connection is handed to the update.
                DatabaseDefinition databaseDefinition = FlowManager.getDatabase("exadb");
                DatabaseWrapper writeDatabase = databaseDefinition.getHelper().getDatabase();

                // The subscriber is passed in, so progress integers the update emits reach onNext
                // below on the main thread.
                MTDataUpdateUtil.appUpdateWhenDatabaseVerToSix(writeDatabase, subscriber);

                SystemClock.sleep(300);

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onStart() {
                        progressDialog.showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        progressDialog.removeDialog();
                        next();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.removeDialog();
                        next();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Update UI.
                        if (progressDialog != null && progressDialog.isShow() && progressDialog.isShowLinePro()) {
                            // Values above 100 are clamped, so 120 shows as 100. Progress is shown
                            // only while the dialog is visible and in line-progress mode.
                            progressDialog.setProgress(integer > 100 ? 100 : integer);
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE: {
                // An empty grantResults array is handled the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startWithStorageAccess();
                } else {
                    Log.w(TAG, "権限の要求が拒否されました。");
                    // On denial startup stops here. The dialog's button opens this app's system
                    // settings page, where storage access can be granted, and then closes the
                    // splash screen.
                    new MyAlertDialog(this).builder().setMsg(getString(R.string.no_access))
                            .setPositiveButton(getString(R.string.setting_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri packageURI = Uri.parse("package:jp.co.dradania.exilimalbum");
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }
                break;
            }
            default:
        }
    }


    /**
     * Sets the two locale-based flags on every start, then either reconciles stored paths or goes
     * straight to the next screen.
     */
    private void next() {
        checkLocationInEnableGooglePlayService();
        checkLocationInAbleMTInfo();
        if (EXUserDefault.isTransferDatabase()) {
            transferDatabase();
        } else {
            toNextStep();
        }
    }

    private void checkLocationInEnableGooglePlayService() {
        String country = Locale.getDefault().getCountry();
        // False only when the default locale's country is CN; the comparison is upper-cased, so
        // "cn" counts too.
        boolean available = !country.toUpperCase().equals("CN");
        EXUserDefault.setGooglePlayServiceAvailable(available);
    }

    private void checkLocationInAbleMTInfo() {
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        // True only for country JP and language ja together; a ja locale with country US, for
        // example, gives false.
        boolean available = country.toUpperCase().equals("JP") && language.toUpperCase().equals("JA");
        EXUserDefault.setMTAvailable(available);
    }

    /**
     * Compares each stored album entry's path with the files now found on the device. Entries with
     * a matching file elsewhere get the new path, and entries with no match are deleted. Work runs
     * on a new thread with buffered progress values. Success clears the transfer flag and sets the
     * success-dialog flag. An error moves on without clearing the flag, so the transfer runs again
     * on the next start.
     */
    private void transferDatabase() {
        // data transfer.
        transferSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // 進捗0％で動き出す
                subscriber.onNext(0);
                SystemClock.sleep(100);

                //アルバムファイルパス（DB）配列
                List<String> delArrays = new ArrayList<>();
                List<Integer> delIdArrays = new ArrayList<>();
                List<AlbumQuery> databaseFiles = AssetService.getDataBaseAssets();
                List<AlbumQuery> sameArrays = new ArrayList<>();
                String sameFilePath;
                //デバイスリソースパス配列
                List<File> assets = EXPhotoManager.getAssetsInDevice(null, false);
                List<String> deviceFilePaths = new ArrayList<>();
                // With no device files nothing is matched or deleted, so stored entries are left
                // untouched rather than all removed.
                if (null != assets && assets.size() > 0) {
                    for (File file : assets) {
                        deviceFilePaths.add(file.getAbsolutePath());
                    }

                    //データ数少し
                    if (null != databaseFiles && databaseFiles.size() > 0 && deviceFilePaths.size() > 0) {

                        //mediastoreリソースが無い場合、あるいは数少なくて全て削除
                        if (!(deviceFilePaths.size() > 0)) {
                            for (AlbumQuery file : databaseFiles) {
                                delArrays.add(file.path);
                                delIdArrays.add(file.materialId);
                            }
                        } else {
                            //該当リソースを検索
                            AlbumQuery albumFile;
                            String albumFilePath;
                            // Entries whose path still exists are skipped. The rest are either
                            // given a matching device path and collected in sameArrays, or queued
                            // by path and material id for deletion.
                            for (int i = 0; i < databaseFiles.size(); i++) {
                                albumFile = databaseFiles.get(i);
                                albumFilePath = albumFile.path;
                                if (deviceFilePaths.contains(albumFilePath)) {
                                    continue;
                                } else {
                                    //このパスに該当リソース無しが、同じリソースがあるから、速やかにアルバムデータベースを更新
                                    sameFilePath = getSameFilePath(albumFile, deviceFilePaths);
                                    if (!TextUtils.isEmpty(sameFilePath)) {
                                        albumFile.path = sameFilePath;
                                        sameArrays.add(albumFile);
                                        //完全不明のリソースをアルバムから削除
                                    } else {
                                        delArrays.add(albumFilePath);
                                        delIdArrays.add(albumFile.materialId);
                                    }
                                }
                                // Progress is sent only for entries missing from their stored
                                // path, because found ones continue first. Entry 3 of 4, for
                                // example, reports (int)(3 / 4 * 100) = 75. The loop never reaches
                                // 100 itself; that value comes after the database writes.
                                subscriber.onNext((int) (1.0f * i / databaseFiles.size() * 100));
                            }
                        }

                        //実処理開始
                        if (sameArrays.size() > 0) {
                            // Path updates are written before deletions, and the deletions use the
                            // old paths and ids collected above.
                            AssetService.updateSameFilePaths(sameArrays);
                        }

                        if (delArrays.size() > 0) {
                            MaterialService.delAllInvalid(delArrays);
                        }

                        if (delIdArrays.size() > 0) {
                            AssetService.removeMaterialIds(delIdArrays);
                        }
                    }
                }


                // The final 100 is sent after all writes, including when there was nothing to
                // reconcile.
                subscriber.onNext(100);
                SystemClock.sleep(200);
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer()
                .subscribeOn(Schedulers.newThread())    //在子线程中进行
                .observeOn(AndroidSchedulers.mainThread())  //回调到主线程
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onStart() {
                        progressDialog.showDialog();
                    }

                    @Override
                    public void onCompleted() {
                        progressDialog.removeDialog();
                        EXUserDefault.setTransferDatabase(false);
                        EXUserDefault.setShouldShowDataTransferSuccessDialog(true);
                        toNextStep();
                    }

                    // Errors are logged and startup continues, but the transfer flag stays set.
                    @Override
                    public void onError(Throwable e) {
                        Debug.e("onError: " + e.toString());
                        progressDialog.removeDialog();
                        toNextStep();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Update UI.
                        progressDialog.setProgress(integer > 100 ? 100 : integer);
                    }
                });

    }


    // アルバムリソースと同じリソースをデバイスから探す
    private String getSameFilePath(AlbumQuery albumQuery, List<String> deviceFilePaths) {
        // Finds a device file that probably is the stored entry whose path no longer exists.
        // Candidates are device paths with the same last segment. None gives null, and exactly one
        // is returned directly. Among several, the first whose summary date equals the entry's
        // shooting time wins; otherwise compareWithFileSplitName narrows them by parent folders.
        String albumFilePath = albumQuery.path;
        String[] albumFileNameSplit = albumFilePath.split(File.separator);
        // split drops trailing empty strings, so a path made only of separators gives an empty
        // array and no match.
        if (null == albumFileNameSplit || 0 == albumFileNameSplit.length) {
            return null;
        }
        List<String> suspectedArrays = new ArrayList<>();
        String[] fileNameSplit;
        for (String fileName : deviceFilePaths) {
            fileNameSplit = fileName.split(File.separator);
            if (null == fileNameSplit || 0 == fileNameSplit.length) {
                continue;
            }
            if (!fileNameSplit[fileNameSplit.length - 1].equals(albumFileNameSplit[albumFileNameSplit.length - 1])) {
                continue;
            }
            suspectedArrays.add(fileName);
        }

        //鑑別してはじめて
        if (!(suspectedArrays.size() > 0)) {
            return null;
        }

        if (suspectedArrays.size() == 1) {
            return suspectedArrays.get(0);
        }

        final Date albumShootingDate = albumQuery.shootingTime;
        File temp = null;
        SummaryInfo summaryInfo = null;
        boolean result = false;
        String correct = null;
        //複数のリソースがあって、一層を詳しく判断
        for (String fileName : suspectedArrays) {
            temp = new File(fileName);
            if (temp.exists() && temp.isFile()) {
                summaryInfo = SummaryLogic.makeSummaryInfo(temp);
                if (null == summaryInfo) {
                    continue;
                }
                // Only an exact date match counts. Files that no longer exist, or whose summary
                // cannot be made, are skipped.
                final int dateDiff = albumShootingDate.compareTo(summaryInfo.date);
                if (0 == dateDiff) {
                    correct = fileName;
                    result = true;
                    break;
                }
            }
        }

        if (!result) {
            //续差别队列比较
            int compareLevel = 1;
            // Level 1 compares the file name plus its immediate parent folder.
            correct = compareWithFileSplitName(albumFilePath, suspectedArrays, compareLevel);
        }

        return correct;
    }

    /**
     * Keeps the device paths whose last compareLevel + 1 segments equal those of the album path.
     * One survivor is the answer, and several retry with only the survivors at the next level.
     * None, or a level past COMPARE_MAX_LEVEL, gives null. Example: "/a/DCIM/100/x.jpg" splits to
     * ["", "a", "DCIM", "100", "x.jpg"]; at level 1 the start index is 5 - 1 - 1 = 3, giving
     * "100/x.jpg".
     */
    private String compareWithFileSplitName(String albumFilePath, List<String> deviceFilePaths, int compareLevel) {
        if (compareLevel > COMPARE_MAX_LEVEL) {
            return null;
        }
        String[] albumNameSplit = albumFilePath.split(File.separator);
        String[] deviceFileNameSplit;
        String result = null;
        List<String> suspectedArrays = new ArrayList<>();
        // Paths with no more than compareLevel segments cannot supply compareLevel + 1 segments.
        // Excluding them keeps the start index below from going negative.
        if (null == albumNameSplit || 0 == albumNameSplit.length || albumNameSplit.length <= compareLevel) {
            return null;
        }
        StringBuilder tempA, tempB;
        for (String deviceFileName : deviceFilePaths) {
            deviceFileNameSplit = deviceFileName.split(File.separator);
            if (null == deviceFileNameSplit || 0 == deviceFileNameSplit.length || deviceFileNameSplit.length <= compareLevel) {
                continue;
            }

            tempA = new StringBuilder();
            int i = albumNameSplit.length - 1 - compareLevel;
            for (; i < albumNameSplit.length; i++) {
                tempA.append(albumNameSplit[i]);
                if (i < albumNameSplit.length - 1) {
                    tempA.append(File.separator);
                }
            }

            tempB = new StringBuilder();
            for (i = deviceFileNameSplit.length - 1 - compareLevel; i < deviceFileNameSplit.length; i++) {
                tempB.append(deviceFileNameSplit[i]);
                if (i < deviceFileNameSplit.length - 1) {
                    tempB.append(File.separator);
                }
            }

            if (tempA.toString().equals(tempB.toString())) {
                suspectedArrays.add(deviceFileName);
            }
        }

        if (suspectedArrays.size() > 0) {
            if (suspectedArrays.size() == 1) {
                result = suspectedArrays.get(0);
            } else {
                // Recursion is bounded: compareLevel grows by one per call and stops past
                // COMPARE_MAX_LEVEL, so at most three levels run.
                compareLevel += 1;
                result = compareWithFileSplitName(albumFilePath, suspectedArrays, compareLevel);
            }

        }

        return result;
    }

    /**
     * A first launch, as Preferences reports it, goes to AgreementActivity, and any other launch
     * goes to EntranceActivity. The finish call removes the splash screen from the back stack.
     */
    private void toNextStep() {
        Intent intent;
        if (Preferences.isFirstLaunch(this)) {
            intent = new Intent(SplashActivity.this, AgreementActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(SplashActivity.this, EntranceActivity.class);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Cancelling keeps callbacks from touching the dialog or starting another screen after this
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (transferSubscription != null) {
            transferSubscription.unsubscribe();
        }
        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Sends an analytics event that records the result of CheckExilimConnect.isInstall as one of
     * two fixed values.
     */
    public void checkEXILIMConnect() {
        if (CheckExilimConnect.isInstall(getApplicationContext())) {
            GAUtils.getInstance(this).sendEvent(this, "EXILIM CONNECT の有無", "有");
        } else {
            GAUtils.getInstance(this).sendEvent(this, "EXILIM CONNECT の有無", "無");
        }
    }

}
