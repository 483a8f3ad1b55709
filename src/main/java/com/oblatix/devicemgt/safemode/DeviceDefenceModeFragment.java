/*
 * Loads the devices and detectors linked to one device in the background, then shows three tabs,
 * each holding a DeviceDefenceModeListFragment for mode 1, 2 or 3. onCreateView finds the views
 * and reads the device serial from the arguments. If the device is unknown the host activity is
 * finished; otherwise GetAssociatedDeviceTask starts. The task picks which lists to fetch from the
 * device model and its support flags. Its result goes to initViews, which builds the pager adapter
 * and binds the tab strip. Failures show a retry view, and retry runs a fresh task.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootFragment;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.PagerSlidingTabStrip;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.ExceptionView;
import com.videogo.widget.loading.LoadingTextView;
import com.videogo.widget.sdk.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 布防模式设置
 */
public class DeviceDefenceModeFragment extends RootFragment {
    private static final String TAG = "DeviceDefenceModeFragment";
    /**
     * Shared by the task, the retry listener and the pager adapter, which passes it to every tab
     * fragment.
     */
    private DeviceInfoEx mDevice;
    private TitleBar mTitleBar;
    private PagerSlidingTabStrip mTabs;
    private ViewPager mPager;
    private ModePagerAdapter mAdapter;
    private LoadingTextView mLoadingLy;
    private ExceptionView mRetryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_defence_mode_setting, container, false);
        // Views are found before initData because the task it starts hides and shows these views.
        findViews(view);
        initData();
        initTitleBar();
        setListener();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String serialNo = getArguments().getString(
                "com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(serialNo);
        // No device means no task is started and the host activity closes.
        if (mDevice == null) {
            getActivity().finish();
            return;
        }

        new GetAssociatedDeviceTask().execute(mDevice.getDeviceID());
    }

    private void findViews(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mLoadingLy = (LoadingTextView) view.findViewById(R.id.loadingLy);
        mRetryView = (ExceptionView) view.findViewById(R.id.retry_view);
    }

    private void initTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void initViews(PeripheralInfo detector, ArrayList<PeripheralInfo> detectors) {
        if (mDevice != null) {
            mAdapter = new ModePagerAdapter(getFragmentManager(), detector, detectors);

            mPager.setAdapter(mAdapter);
            // Converts 4dp to pixels for the current screen, e.g. 8px at density 2.0.
            final int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, getResourcesEx().getDisplayMetrics());
            mPager.setPageMargin(pageMargin);

            // 将标签栏绑定到ViewPager
            mTabs.pager = mPager;
            if (mPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            // The tab strip's own page listener is attached so its indicator follows swipes.
            mPager.setOnPageChangeListener(mTabs.pageListener);
            mTabs.notifyDataSetChanged();
        }
    }

    private void setListener() {
        mRetryView.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each retry uses a new task instance, which also resets its error code to the
                // no-error value.
                new GetAssociatedDeviceTask().execute(mDevice.getDeviceID());
            }
        });
    }

    class GetAssociatedDeviceTask extends HikAsyncTask<String, Void, ResultData> {

        /**
         * 100000 means no error. Only failure paths overwrite it, and onPostExecute checks it
         * after any data is shown.
         */
        private int mErrorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mLoadingLy.setVisibility(View.VISIBLE);
            mTabs.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
            mRetryView.setVisibility(View.GONE);
        }

        @Override
        protected ResultData doInBackground(String... deviceSerial) {
            if (!ConnectionDetector.isNetworkAvailable(getActivity())) {
                // When offline no request is made; the null result plus this code leads to the
                // retry view.
                mErrorCode = 99991;
                return null;
            }

            ResultData data = new ResultData();

            boolean needGetDevice = false;
            boolean needGetDetector = true;

            // R1 fetches both lists. A1C, A1 and R2 fetch detectors only. Any other model fetches
            // related devices when the related-storage flag is 1, and detectors only when the
            // add/delete-detector flag is 1.
            switch (mDevice.getEnumModel()) {
                case R1:
                    needGetDevice = true;
                    break;
                case A1C:
                case A1:
                case R2:
                    break;
                default:
                    if (mDevice.getSupportRelatedStorage() == 1)
                        needGetDevice = true;
                    needGetDetector = mDevice.getSupportAddDelDetector() == 1;
                    break;
            }

            if (needGetDevice) {
                try {
                    data.devices = RelatedDeviceInfoCtrl.getRelatedDevices(deviceSerial[0]);
                } catch (VideoGoNetSDKException e) {
                    // An error with code 99998 is ignored, leaving devices null and going on to
                    // the detector step. Any other code aborts the whole result.
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }
            }

            if (needGetDetector) {
                try {
                    data.detectors = RelatedDeviceInfoCtrl.getRelatedDetectors(deviceSerial[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }
            }

            // Either list may still be null here if it was skipped or its error was ignored.
            return data;
        }

        @Override
        protected void onPostExecute(ResultData data) {
            super.onPostExecute(data);

            mLoadingLy.setVisibility(View.GONE);
            // Tabs and pager stay hidden unless data arrived, so an error leaves only the retry
            // view.
            mTabs.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);

            if (data != null) {
                if (data.detectors == null) {
                    // An empty list lets the loop and initViews run with no detectors;
                    // currentDetector then stays null.
                    data.detectors = new ArrayList<PeripheralInfo>();
                }
                PeripheralInfo currentDetector = null;
                // The first detector whose channel serial equals this device's ID is treated as
                // the device's own. It is removed so the list passed on holds only the others.
                // Breaking right after the removal keeps the loop's iterator from being advanced
                // over the changed list.
                for (PeripheralInfo detector : data.detectors) {
                    if (mDevice.getDeviceID().equals(detector.getChannelSerial())) {
                        currentDetector = detector;
                        data.detectors.remove(detector);
                        break;
                    }
                }

                initViews(currentDetector, (ArrayList) data.detectors);
                mTabs.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.VISIBLE);
            }

            // Every null return also sets an error code, so a failed fetch always reaches this
            // branch.
            if (mErrorCode != 100000) {
                mRetryView.setVisibility(View.VISIBLE);
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // Only these two codes get extra handling; any other error just shows the retry view.
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(getActivity());
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(getActivity(), null);
                    break;
                default:
                    break;
            }
        }
    }

    class ResultData {
        List<DeviceInfoEx> devices;
        List<PeripheralInfo> detectors;
        List<CameraInfo> cameras;
    }

    public class ModePagerAdapter extends FragmentPagerAdapter {

        private String mTitles[];
        private Fragment mFragments[];

        public ModePagerAdapter(FragmentManager fm, PeripheralInfo detector, ArrayList<PeripheralInfo> detectors) {
            super(fm);

            // Three fixed titles set getCount to 3, in the order in-home, out-home, close.
            mTitles = new String[3];
            mTitles[0] = getStringEx(R.string.defend_mode_inhome);
            mTitles[1] = getStringEx(R.string.defend_mode_outhome);
            mTitles[2] = getStringEx(R.string.defend_mode_close);

            mFragments = new Fragment[3];
            // Modes 1, 2 and 3 pair with the titles by index, and all three share the same
            // detector and list.
            mFragments[0] = DeviceDefenceModeListFragment.newInstance(1, mDevice, detector, detectors);
            mFragments[1] = DeviceDefenceModeListFragment.newInstance(2, mDevice, detector, detectors);
            mFragments[2] = DeviceDefenceModeListFragment.newInstance(3, mDevice, detector, detectors);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragments are built once in the constructor, so each position always returns the
            // same instance.
            return mFragments[position];
        }

        @Override
        public String getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
