/*
 * Lets the user pick a country or region from a list loaded through a cached singleton loader,
 * optionally helped by the device's current location. The choice is handed back in one of four
 * modes, set by the request code in the launching intent. onCreate wires the views, asks for
 * location permission, then runs PullAreaListTask, which loads areas off the main thread and
 * filters, renames and sorts them before filling the adapter. Location comes from LocationManager
 * updates or from a 20-second fallback to the last known position, and each position is
 * reverse-geocoded over HTTP on an io thread into the countryName text. That text doubles as
 * shared state: comparing it with the "locating" and "failed" strings decides how the location
 * row, the list and the complete button behave.
 */
package com.oblatix.accountmgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.accountmgt.AreaInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.pre.data.user.UserRepository;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.stat.HikStat;
import com.videogo.util.HttpUtils;
import com.videogo.util.LogUtil;
import com.videogo.widget.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaSelectActivity extends RootActivity {


    private static final String TAG = AreaSelectActivity.class.getSimpleName();

    private ListView areaList;
    private Button cancelBtn;
    private Button completeBtn;
    private TextView title;
    private TextView unModifiableTv;
    private AreaListAdapter areaAdapter;
    /**
     * Request codes double as mode selectors: each is both the startActivityForResult code and the
     * REQUEST_CODE extra read in onCreate, and renderView, onBackPressed and the click handlers
     * branch on them.
     */
    public static int LOGIN_REQUEST = 4;
    public static int REGISTER_REQUEST = 1;
    public static int FORCE_REQUEST = 2;
    public static int REGIONNUM_REQUEST = 3;
    /**
     * Starts as FORCE_REQUEST, but onCreate overwrites it from the intent, where a missing extra
     * yields REGIONNUM_REQUEST.
     */
    private int requestCode = FORCE_REQUEST;
    private View emptyView;
    /**
     * Target activity for goToAppointedActivity; when it is null that method only finishes this
     * screen.
     */
    private Class<?> forwardClass = null;
    private View unModifiableArea;
    private TextView areaRetry;
    /**
     * Integer.MAX_VALUE means no user type was passed, and goToAppointedActivity then leaves the
     * extra out.
     */
    private int userType = Integer.MAX_VALUE;
    private SideBar sideBar;
    private LocationManager mLocationManager;
    private TextView indexText;
    private TextView countryName;
    private ImageView currentIcon;
    private RelativeLayout locationCountry;
    private LinearLayout currentLocation;
    /**
     * Provider used for updates; it stays null when no enabled provider matches, which turns
     * requestLocationUpdates into a no-op.
     */
    private String locationProvider;
    private List<String> mProviders;
    /**
     * Latest 20-second timeout subscription, kept separately so a retry tap can cancel the pending
     * timeout before starting another.
     */
    private Disposable mSubscription;
    /**
     * Subscriptions from both observables are collected here so onDestroy can dispose them.
     */
    private List<Disposable> mSubscriptionList = new ArrayList<>();
    private TextView mAreaNumber;
    /**
     * Item whose name matched the geocoded address in REGIONNUM_REQUEST mode; the location row
     * returns it when tapped, and it is null until a match is found.
     */
    private AreaItem mAreaItem;

    /**
     * Items with these exact names are dropped from the fetched list in
     * PullAreaListTask.onPostExecute.
     */
    private String[] standAlongCountries = new String[]{"Iran", "Cuba", "North Korea", "Sudan", "Syria", "Crimea"};
    /**
     * An item named exactly TAIWAN is relabelled with TAIWAN_CHINA before sorting.
     */
    private String TAIWAN = "Taiwan";
    private String TAIWAN_CHINA = "Taiwan(China)";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_select);

        areaList = (ListView) findViewById(R.id.area_list);

        cancelBtn = (Button) findViewById(R.id.area_cancel_btn);
        completeBtn = (Button) findViewById(R.id.area_complete_btn);
        title = (TextView) findViewById(R.id.area_tv);
        unModifiableTv = (TextView) findViewById(R.id.unModifiableTv);
        countryName = (TextView) findViewById(R.id.country_name);
        currentIcon = (ImageView) findViewById(R.id.current_icon);
        locationCountry = (RelativeLayout) findViewById(R.id.location_country);
        currentLocation = (LinearLayout) findViewById(R.id.current_location);
        mAreaNumber = (TextView) findViewById(R.id.area_number);

        // The location row gets its click handler, and lookups start, only once permission is
        // granted. On denial the row shows the failure text with the refresh icon, matching the
        // look of a failed lookup.
        PermissionHelper.requestLocationPermission(this, new PermissionHelper.PermissionListener() {
            @Override
            public void permissionGranted(int requestCode) {
                initLocationManager();
                locationCountry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Failure or in-progress text means there is no usable location yet, so a
                        // tap restarts the lookup; any other text is a resolved address, and a tap
                        // selects it.
                        if (countryName.getText().toString().equals(getString(R.string.location_fail))
                                || countryName.getText().toString().equals(getString(R.string.location_ing))) {
                            countryName.setText(R.string.location_ing);
                            currentIcon.setVisibility(View.GONE);
                            // The pending 20-second timeout and the current listener are cancelled
                            // so that only one lookup runs at a time.
                            if (mSubscription != null && !mSubscription.isDisposed()) {
                                mSubscription.dispose();
                            }
                            mLocationManager.removeUpdates(locationListener);
                            // After the setText above this text check holds, so with at least one
                            // enabled provider every retry moves to the next provider and wraps at
                            // the end. For example, with three providers and the current one at
                            // index 2 the next is index 0; a provider missing from the list gives
                            // indexOf -1 and thus also index 0.
                            if (TextUtils.equals(getString(R.string.location_ing), countryName.getText().toString())
                                    && !mProviders.isEmpty()) {
                                int i = mProviders.indexOf(locationProvider);
                                if (i < mProviders.size() - 1) {
                                    i += 1;
                                } else {
                                    i = 0;
                                }
                                locationProvider = mProviders.get(i);
                            }
                            requestLocationUpdates();
                        } else {
                            // In region-number mode the tap returns mAreaItem at once. Elsewhere
                            // it clears the list selection and shows the check icon, making the
                            // located country the pending choice for the complete button.
                            if (AreaSelectActivity.this.requestCode == REGIONNUM_REQUEST) {
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_KEY.AREAITEM, mAreaItem);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                currentIcon.setVisibility(View.VISIBLE);
                                areaAdapter.setNonCheck();
                            }
                        }
                    }
                });
            }

            @Override
            public void permissionDenied(int requestCode) {
                countryName.setText(getText(R.string.location_fail));
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
            }

            @Override
            public void permissionCancel(int requestCode) {

            }

            @Override
            public void permissionRationale(int requestCode) {

            }

            @Override
            public void permissionSetting(int requestCode) {

            }
        });

        // Mode, forward target and user type come from the launching intent; a missing forward
        // class leaves forwardClass null.
        if (getIntent() != null) {
            requestCode = getIntent().getIntExtra(EXTRA_KEY.REQUEST_CODE, REGIONNUM_REQUEST);
            forwardClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_KEY.FORWARD_CLASS);
            userType = getIntent().getIntExtra(EXTRA_KEY.USER_TYPE, Integer.MAX_VALUE);
        }
        // The adapter takes the request code, so it is created only after the extras are read.
        areaAdapter = new AreaListAdapter(requestCode);
        areaList.setAdapter(areaAdapter);
        emptyView = findViewById(R.id.areaEmptyView);
        unModifiableArea = findViewById(R.id.unModifiableArea);
        areaRetry = (TextView) findViewById(R.id.areaRetry);
        areaRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled here and re-enabled when the task finishes or is cancelled, so repeated
                // taps do not start parallel loads.
                areaRetry.setClickable(false);
                new PullAreaListTask().execute();
            }
        });


        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a list item hides the check icon on a resolved location row, since the
                // list choice now takes precedence; failure or locating rows keep their refresh
                // icon.
                if (!countryName.getText().toString().equals(getString(R.string.location_fail))
                        && !countryName.getText().toString().equals(getString(R.string.location_ing))) {
                    currentIcon.setVisibility(View.GONE);
                }
                ((AreaListAdapter) parent.getAdapter()).checkPosition(position);
                // Region-number mode has no visible complete button, so a tap returns the item
                // immediately.
                if (requestCode == REGIONNUM_REQUEST) {
                    sendResult();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no list item checked, the located country is used, provided the lookup
                // succeeded. The new item carries only a name, with no id or telephone code. In
                // FORCE_REQUEST mode without a checked item, nothing happens after this check.
                AreaItem item = areaAdapter.getCheckItem();
                if (null == item) {
                    if (countryName.getText().toString().equals(getString(R.string.location_fail))
                            || countryName.getText().toString().equals(getString(R.string.location_ing))) {
                        showToast(R.string.account_area_choose_toast);
                        return;
                    }
                    item = new AreaItem();
                    item.setName(countryName.getText().toString());
                    if (requestCode == LOGIN_REQUEST) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_KEY.AREAITEM, item);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (requestCode == REGISTER_REQUEST) {
                        goToAppointedActivity(item);
                    }
                } else {
                    // A checked item is saved to the server in forced mode, returned as a result
                    // in login mode, and otherwise passed on to the forward activity.
                    if (requestCode == FORCE_REQUEST) {
                        new UpdateAreaTask().execute(item);
                    } else if (requestCode == LOGIN_REQUEST) {
                        sendResult();
                    } else {
                        goToAppointedActivity(item);
                    }
                }

            }
        });
        sideBar = (SideBar) findViewById(R.id.areaSelectSideBar);
        indexText = (TextView) findViewById(R.id.indexText);
        // The side bar scrolls the list and shows the touched index letter in indexText.
        sideBar.setTextView(indexText);
        sideBar.setListView(areaList);
        // The current-location row is shown only in login and register modes.
        if (requestCode == LOGIN_REQUEST || requestCode == REGISTER_REQUEST) {
            currentLocation.setVisibility(View.VISIBLE);
        }
        renderView();
        // Area loading starts whatever the permission outcome; location results arrive
        // independently and may land before or after the list.
        new PullAreaListTask().execute();
    }

    /**
     * Among the enabled providers, network is preferred, then passive, then GPS; if none of them
     * is enabled, locationProvider stays null and no updates are requested.
     */
    private void initLocationManager() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mProviders = mLocationManager.getProviders(true);
        if (mProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (mProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
            locationProvider = LocationManager.PASSIVE_PROVIDER;
        } else if (mProviders.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (mProviders.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        if (locationProvider == null) {
            return;
        }
        // 频率 3600
        mLocationManager.requestLocationUpdates(locationProvider, 3600000, 100, locationListener);
        // The call above asks for updates at most every 3,600,000 ms, one hour, or every 100 m. In
        // parallel, this one-shot observable sleeps 20 seconds on an io thread. If the row still
        // reads "locating" by then, it falls back to the last known position, emitting the failure
        // text when there is none or starting a geocode request when there is one.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                try {
                    // 20s
                    Thread.sleep(20000);
                    // The text check skips the fallback when a location already resolved within
                    // the 20 seconds; the observable then completes without emitting.
                    if (TextUtils.equals(getString(R.string.location_ing), countryName.getText().toString())) {
                        // 20s 后还在刷新，且上一次无定位信息返回，则从缓存取数据
                        Location location = mLocationManager.getLastKnownLocation(locationProvider);
                        if (location == null) {
                            e.onNext(getString(R.string.location_fail));
                        } else {
                            // A cached position goes through the same geocode path as live
                            // updates.
                            requestGoogleLocation(location);
                        }
                    }
                } catch (InterruptedException g) {
                    g.printStackTrace();
                    // Disposing the subscription during the sleep interrupts it, and the
                    // isDisposed check avoids delivering an error nobody listens to any more.
                    if (!e.isDisposed()) {
                        e.onError(g);
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only an interrupted sleep reaches here; the row shows the failure state
                        // so a tap can retry.
                        countryName.setText(R.string.location_fail);
                        currentIcon.setVisibility(View.VISIBLE);
                        currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept both as the current timeout, for cancellation
                        // on retry, and in the list, for onDestroy.
                        mSubscription = d;
                        if (!mSubscriptionList.contains(mSubscription)) {
                            mSubscriptionList.add(mSubscription);
                        }
                    }

                    @Override
                    public void onNext(String msg) {
                        // Shows the emitted text, then picks the check icon for an address or the
                        // refresh icon for the failure string.
                        currentIcon.setVisibility(View.VISIBLE);
                        countryName.setText(msg);
                        if (!TextUtils.equals(getString(R.string.location_fail), msg)) {
                            if (areaAdapter.getCheckItem() == null) {
                                currentIcon.setVisibility(View.VISIBLE);
                            } else {
                                currentIcon.setVisibility(View.GONE);
                            }
                            currentIcon.setBackgroundResource(R.drawable.img_planweek_select_list);
                        } else {
                            currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies the OAuth extra from the incoming intent and adds the chosen item. The user type is
     * added only when one was supplied. This screen finishes whether or not a target was given.
     */
    private void goToAppointedActivity(AreaItem item) {
        if (null != forwardClass) {
            Intent intent = new Intent(AreaSelectActivity.this, forwardClass);
            intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH",
                    getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
            intent.putExtra(EXTRA_KEY.AREAITEM, item);
            if (userType != Integer.MAX_VALUE) {
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_KEY.USER_TYPE, userType);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Adjusts buttons, title and the unmodifiable-area notice for each mode; FORCE_REQUEST only
     * hides the cancel button and leaves the rest as the layout defines it.
     */
    private void renderView() {
        if (requestCode == FORCE_REQUEST) {
            cancelBtn.setVisibility(View.INVISIBLE);
        } else if (requestCode == REGISTER_REQUEST) {
            cancelBtn.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.VISIBLE);
            title.setText(R.string.account_area_txt);
            unModifiableArea.setVisibility(View.GONE);
        } else if (requestCode == LOGIN_REQUEST) {
            unModifiableArea.setVisibility(View.GONE);
        } else if (requestCode == REGIONNUM_REQUEST) {
            cancelBtn.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.INVISIBLE);
            title.setText(R.string.account_regionNum_txt);
            unModifiableArea.setVisibility(View.GONE);
        }
    }

    /**
     * Intent extra keys shared by callers, by this activity and by its result intents.
     */
    public interface EXTRA_KEY {
        String USER_TYPE = "user_type";
        String REQUEST_CODE = "requestCode";
        String TEMP_TOKEN = "tempToken";
        String AREAITEM = "areaItem";
        String FORWARD_CLASS = "forwardClass";
    }

    /**
     * Returns the checked item with RESULT_OK, or RESULT_CANCELED when none is checked, and closes
     * the screen either way.
     */
    private void sendResult() {
        if (areaAdapter.getCheckItem() != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_KEY.AREAITEM, areaAdapter.getCheckItem());
            this.setResult(RESULT_OK, intent);
        } else {
            this.setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Forced mode cannot be left without choosing, and region-number and login modes leave
        // directly. The remaining mode, register, asks for confirmation first and then reports
        // RESULT_CANCELED.
        if (requestCode == FORCE_REQUEST) {
            showToast(R.string.account_area_choose_toast);
            return;
        } else if (requestCode == REGIONNUM_REQUEST) {
            super.onBackPressed();
            return;
        } else if (requestCode == LOGIN_REQUEST) {
            this.finish();
            return;
        }
        new AlertDialog.Builder(AreaSelectActivity.this)
                .setTitle(R.string.register_abort_dialog_title)
                .setMessage(R.string.account_confirm_cancel_choose)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * context must be an Activity because of the cast; UpdateAreaTask reads the temp token back
     * from this intent when saving.
     */
    public static void launchForceRequest(Context context, String tempToken) {
        Intent intent = new Intent(context, AreaSelectActivity.class);
        intent.putExtra(EXTRA_KEY.REQUEST_CODE, FORCE_REQUEST);
        intent.putExtra(EXTRA_KEY.TEMP_TOKEN, tempToken);
        ((Activity) context).startActivityForResult(intent, FORCE_REQUEST);
    }

    /**
     * Same Activity precondition; requestCode serves both as the mode extra and as the result
     * request code.
     */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, AreaSelectActivity.class);
        intent.putExtra(EXTRA_KEY.REQUEST_CODE, requestCode);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * Saves the chosen area using the temp token from the launching intent and shows a wait dialog
     * meanwhile. Success finishes the screen; failure shows a toast chosen by the error code.
     */
    class UpdateAreaTask extends HikAsyncTask<AreaItem, Void, Boolean> {

        private WaitDialog dialog = new WaitDialog(AreaSelectActivity.this);
        /**
         * Stays Integer.MIN_VALUE when the save returns false without an exception, which routes
         * to the generic retry toast.
         */
        private int errCode = Integer.MIN_VALUE;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(AreaItem... params) {
            // execute is given exactly one item, but an empty call still returns false instead of
            // throwing.
            if (params.length == 0) {
                return false;
            }
            AreaItem item = params[0];
            try {

                String tempToken = AreaSelectActivity.this.getIntent().getStringExtra(EXTRA_KEY.TEMP_TOKEN);
                return UserRepository.saveArea(tempToken, item.getId()).remote();
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed first; on success the screen finishes without calling
            // setResult.
            dialog.dismiss();
            if (result) {
                AreaSelectActivity.this.finish();
                return;
            }
            handleUpdateFaile(errCode);
        }

        private void handleUpdateFaile(int errCode) {
            // The two codes handled below get their own messages; every other code, including the
            // MIN_VALUE default, gets the retry message, and the code is passed to showToast along
            // with it.
            switch (errCode) {
                //网络不可用
                case 99991:
                    showToast(R.string.account_area_failed_network, errCode);
                    break;
                // 服务器异常
                case 99999:
                    showToast(R.string.account_area_failed_server, errCode);
                    break;
                default:
                    showToast(R.string.account_area_failed_retry, errCode);
                    break;
            }
        }
    }


    /**
     * 区域列表拉取
     */
    class PullAreaListTask extends HikAsyncTask<Void, Void, List<AreaItem>> {

        /**
         * Wait dialog shown for the length of the load; the retry link is disabled while it runs.
         */
        private WaitDialog dialog = new WaitDialog(AreaSelectActivity.this);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            areaRetry.setClickable(false);
        }

        @Override
        protected List<AreaItem> doInBackground(Void... params) {
            // Runs the singleton's load on the background thread; the first call builds the
            // singleton, whose constructor performs the network fetch.
            return AreaDataSource.getInstance(AreaSelectActivity.this).getAreas(AreaSelectActivity.this);
        }

        @Override
        protected void onPostExecute(List<AreaItem> result) {
            super.onPostExecute(result);
            // This is the same list object AreaDataSource holds, so the renaming and removals
            // below persist for later loads in this process.
            ArrayList<AreaItem> list = (ArrayList<AreaItem>) result;
            areaAdapter.setList(list);
            // An empty result falls back to the bundled country array, sorted case-insensitively.
            // Arrays.asList is backed by the array, so sorting contriList also sorts contris, and
            // indexing contris yields the sorted order. These fallback items have names only.
            if (result.size() == 0) {
                String[] contris = getResources().getStringArray(R.array.countris);
                List<String> contriList = Arrays.asList(contris);
                Collections.sort(contriList, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareToIgnoreCase(rhs);
                    }

                });
                ArrayList<AreaItem> areaItems = new ArrayList<AreaItem>();
                for (int i = 0; i < contriList.size(); i++) {
                    AreaItem areaItem = new AreaItem();
                    areaItem.setName(contris[i]);
                    areaItems.add(areaItem);
                }
                areaAdapter.setList(areaItems);
            } else {
                // name is captured before renaming, so the exclusion check compares the original
                // name.
                for (int i = 0; i < list.size(); i++) {
                    final String name = list.get(i).getName();
                    if (TextUtils.equals(name, TAIWAN)) {
                        list.get(i).setName(TAIWAN_CHINA);
                    }
                    for (int j = 0; j < standAlongCountries.length; j++) {
                        if (TextUtils.equals(name, standAlongCountries[j])) {
                            list.remove(i);
                            // the next item moved to index i, check it again
                            i--;
                            break;
                        }
                    }
                }
                // Full case-insensitive sort by name, finer than the first-letter order
                // AreaDataSource produces.
                Collections.sort(list, new Comparator<AreaItem>() {

                    @Override
                    public int compare(AreaItem lhs, AreaItem rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }

                });
            }
            // Forced mode keeps the unmodifiable-area notice visible, while region-number, login
            // and register modes hide it.
            unModifiableArea.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);

            if (requestCode == REGIONNUM_REQUEST) {
                unModifiableArea.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
            } else if (requestCode == LOGIN_REQUEST || requestCode == REGISTER_REQUEST) {
                unModifiableArea.setVisibility(View.GONE);
            }
            areaAdapter.notifyDataSetChanged();
            dialog.dismiss();
            areaRetry.setClickable(true);
        }

        @Override
        public void onCancelled() {
            // Cancellation also dismisses the dialog and re-enables retry, so the user is not left
            // without a way to reload.
            super.onCancelled();
            dialog.cancel();
            areaRetry.setClickable(true);
        }

    }

    /**
     * Each position update triggers reverse geocoding; updates keep arriving until removeUpdates
     * runs in the retry handler or in onDestroy.
     */
    private LocationListener locationListener = new LocationListener() {

        // 地理坐标发生改变此方法会被调用
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.e(TAG, "时间：" + location.getTime());
            LogUtil.e(TAG, "经度：" + location.getLongitude());
            LogUtil.e(TAG, "纬度：" + location.getLatitude());
            LogUtil.e(TAG, "海拔：" + location.getAltitude());
            requestGoogleLocation(location);
        }

        // Provider不可用
        @Override
        public void onProviderDisabled(String provider) {
            // A disabled provider is shown as a failed lookup, so the user can tap to retry with
            // the next provider.
            countryName.setText(R.string.location_fail);
            currentIcon.setVisibility(View.VISIBLE);
            currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
        }

        // Provider可用
        @Override
        public void onProviderEnabled(String provider) {
        }

        // Provider状态变化时
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Reverse-geocodes a position through the public Google geocoding web service on an io thread,
     * after recording a statistics event. The address text is shown on the main thread, and any
     * network or parse failure ends in the failure text.
     */
    private void requestGoogleLocation(final Location location) {
        HikStat.onEvent(1000301);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                StringBuilder url = new StringBuilder("http://maps.google.com/maps/api/geocode/json?");
                // The query carries latitude and longitude separated by a comma and asks for
                // English-language results.
                url.append("latlng=").append(location.getLatitude()).append(",").append(location.getLongitude());
                url.append("&language=en-us&sensor=false");

                // Request a string response from the provided URL.
                String response = HttpUtils.get(url.toString());
                try {
                    // parseResponse returns the failure text for a non-OK status, so onNext may
                    // carry either an address or that text.
                    String newResponse = parseResponse(response);
                    e.onNext(newResponse);
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked only for onDestroy; unlike the timeout, a geocode request is not
                        // cancelled by a retry tap.
                        if (!mSubscriptionList.contains(d)) {
                            mSubscriptionList.add(d);
                        }
                    }

                    @Override
                    public void onNext(String msg) {
                        countryName.setText(msg);
                        if (!TextUtils.equals(getString(R.string.location_fail), msg)) {
                            if (areaAdapter.getCheckItem() == null) {
                                currentIcon.setVisibility(View.VISIBLE);
                            } else {
                                currentIcon.setVisibility(View.GONE);
                            }
                            // In region-number mode the row shows the telephone code of the list
                            // item whose name equals the address exactly. With no match, or before
                            // the list loads, mAreaNumber keeps its old text and mAreaItem its old
                            // value.
                            if (requestCode == REGIONNUM_REQUEST) {
                                currentIcon.setVisibility(View.GONE);
                                mAreaNumber.setVisibility(View.VISIBLE);
                                ArrayList<AreaItem> areaItems = areaAdapter.getList();
                                if (areaItems != null && areaItems.size() > 0) {
                                    for (int i = 0; i < areaItems.size(); i++) {
                                        if (TextUtils.equals(msg, areaItems.get(i).getName())) {
                                            mAreaNumber.setText(areaItems.get(i).getTelephoneCode());
                                            mAreaItem = areaItems.get(i);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                currentIcon.setVisibility(View.VISIBLE);
                                mAreaNumber.setVisibility(View.GONE);
                                currentIcon.setBackgroundResource(R.drawable.img_planweek_select_list);
                            }
                        } else {
                            currentIcon.setVisibility(View.VISIBLE);
                            currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        countryName.setText(R.string.location_fail);
                        currentIcon.setVisibility(View.VISIBLE);
                        currentIcon.setBackgroundResource(R.drawable.icn_refresh_list);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes the last entry of results and returns its formatted_address, or an empty string when
     * that key is absent, since optString is used. A non-OK status or a missing results array
     * gives the failure text. An empty array makes the index -1, so getJSONObject throws, and the
     * caller reports failure through onError; invalid JSON throws from the constructor the same
     * way.
     */
    private String parseResponse(String response) throws Exception {
        JSONObject resObj = new JSONObject(response);
        if (TextUtils.equals("OK", resObj.optString("status"))) {
            JSONArray array = resObj.optJSONArray("results");
            if (array != null) {
                JSONObject resultsObj = array.getJSONObject(array.length() - 1);
                return resultsObj.optString("formatted_address");
            }
        }
        return getString(R.string.location_fail);
    }

    @Override
    public void onDestroy() {
        // Removing updates and disposing every tracked subscription stops callbacks that would
        // otherwise touch this activity's views after destruction.
        super.onDestroy();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(locationListener);
        }
        if (mSubscriptionList != null && mSubscriptionList.size() != 0) {
            for (int i = 0; i < mSubscriptionList.size(); i++) {
                if (!mSubscriptionList.get(i).isDisposed()) {
                    mSubscriptionList.get(i).dispose();
                }
            }
        }
    }

    /**
     * Process-wide cache of areas built from the SDK area list, with names from the CountryCodes
     * resource added by matching telephone codes.
     */
    public static class AreaDataSource {
        private static AreaDataSource instance;
        private List<AreaItem> areas;

        /**
         * getInstance is called from PullAreaListTask's background method, so this fetch runs off
         * the main thread there. An exception leaves the list empty or partly filled; getAreas
         * retries only if it is empty.
         */
        private AreaDataSource(Context context) {
            areas = new ArrayList<>();
            try {
                List<AreaInfo> areaList = VideoGoNetSDK.getInstance().getAreaList();
                if(areaList != null) {
                    for(int i = 0; i < areaList.size(); i++) {
                        AreaInfo info = areaList.get(i);
                        AreaItem item = new AreaItem();
                        // A null entry still adds an item, just without id, name or code.
                        if(info != null) {
                            item.setId(info.id);
                            item.setName(info.name);
                            item.setTelephoneCode(String.valueOf(info.telephoneCode));
                        }
                        areas.add(item);
                    }
                }
                // Orders by the upper-cased first letter only; Collections.sort is stable, so
                // items sharing a letter keep the SDK order until PullAreaListTask sorts fully by
                // name.
                Collections.sort(areas, new Comparator<AreaItem>() {
                    @Override
                    public int compare(AreaItem areaItem, AreaItem t1) {
                        return areaItem.getName().substring(0, 1).toUpperCase()
                                .compareTo(t1.getName().substring(0, 1).toUpperCase());
                    }
                });
                //将区号--手机国别码装载入areaItem
                String[] code = context.getResources().getStringArray(R.array.CountryCodes);

                // Each CountryCodes entry is split on commas into a code and a name. Every area
                // whose telephone code equals the first part gets the second part as its android
                // name, so one code can label several areas.
                for(int i=0;i<code.length;i++){
                    String[] country = code[i].split(",");
                    for(int j = 0; j < areas.size(); j++) {
                        AreaItem item = areas.get(j);
                        if(item.getTelephoneCode().equals(country[0])){
                            item.setAndroidName(country[1]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Double-checked creation under the class lock; context matters only on the first call,
         * and later calls return the existing instance and ignore it.
         */
        public static AreaDataSource getInstance(Context context) {
            if(instance == null) {
                synchronized (AreaDataSource.class) {
                    if(instance == null)
                        instance = new AreaDataSource(context);
                }
            }
            return instance;
        }

        /**
         * Reloads with the same steps as the constructor only when the cached list is empty. A
         * non-empty list is returned as is, the same object each time, so callers that modify it
         * change the cache. A list set to null through setAreas is returned as null.
         */
        public List<AreaItem> getAreas(Context context) {
            if(areas != null &&  areas.size() == 0) {
                try {
                    List<AreaInfo> areaList = VideoGoNetSDK.getInstance().getAreaList();
                    if(areaList != null) {
                        for(int i = 0; i < areaList.size(); i++) {
                            AreaInfo info = areaList.get(i);
                            AreaItem item = new AreaItem();
                            if(info != null) {
                                item.setId(info.id);
                                item.setName(info.name);
                                item.setTelephoneCode(String.valueOf(info.telephoneCode));
                            }
                            areas.add(item);
                        }
                    }
                    Collections.sort(areas, new Comparator<AreaItem>() {
                        @Override
                        public int compare(AreaItem areaItem, AreaItem t1) {
                            return areaItem.getName().substring(0, 1).toUpperCase()
                                    .compareTo(t1.getName().substring(0, 1).toUpperCase());
                        }
                    });
                    //将区号--手机国别码装载入areaItem
                    String[] code = context.getResources().getStringArray(R.array.CountryCodes);

                    for(int i=0;i<code.length;i++){
                        String[] country = code[i].split(",");
                        for(int j = 0; j < areas.size(); j++) {
                            AreaItem item = areas.get(j);
                            if(item.getTelephoneCode().equals(country[0])){
                                item.setAndroidName(country[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return areas;
        }

        /**
         * Replaces the cache with the given list object; an empty list makes the next getAreas
         * reload, while null stops reloading.
         */
        public void setAreas(List<AreaItem> areaItems) {
            this.areas = areaItems;
        }

        /**
         * Emptying the list makes the next getAreas call fetch again.
         */
        public void clear() {
            areas.clear();
        }
    }

}
