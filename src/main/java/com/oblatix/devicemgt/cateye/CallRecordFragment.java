/*
 * Shows a device's bell call records in a pull-to-refresh list, paged by the calling time of the
 * last record received. onCreateView builds the list view, creates the presenter, reads the device
 * serial from the arguments, picks an empty view by device model and sends the first request. The
 * presenter then calls back getBellCallRecordInfosSuccess or getBellCallRecordInfosFail on the
 * main thread. mLeastTime is the shared paging cursor: empty means start over, and after each
 * non-empty page it holds that page's last calling time. mBellCallRecordInfos collects the pages
 * and is the list given to the adapter and, on a tap, to the detail activity.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.main.BaseFragment;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.common.EZEmptyView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class CallRecordFragment extends BaseFragment<CallRecordContract.Presenter> implements CallRecordContract.BellCallRecordView {

    /**
     * Typed copy of the presenter given to setPresenter, read back in initData so the fetch and
     * status calls can use the concrete class.
     */
    private CallRecordPresenter mPresenter;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * Inner list taken from the pull-to-refresh wrapper; the layout manager and adapter are set on
     * this, not on the wrapper.
     */
    private RecyclerView mRceyclerView;
    private BellCallRecordAdapter mAdapter;
    private EZEmptyView mEmptyView;
    /**
     * Host activity, captured in onCreateView and finished when no device serial arrives.
     */
    private Activity mContext;

    private DeviceManager mDeviceManager;
    private DeviceInfoEx mDevice;

    /**
     * Every record loaded since the last reset: cleared when a success arrives with an empty
     * cursor, appended to otherwise.
     */
    private List<BellCallRecordInfo> mBellCallRecordInfos = new ArrayList<>();

    private String mDeviceSerial;
    /**
     * Paging cursor sent with each request; empty asks for the newest records.
     */
    private String mLeastTime = "";
    /**
     * Message status filter, passed unchanged with every request.
     */
    private int mMsgStatus = -1;
    /**
     * Page size; a reply shorter than this turns off footer loading.
     */
    private int mPageSize = 30;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the presenter must be set before initData reads it back, initView needs
        // the serial from initData and starts the first request, and initListener needs the
        // adapter that initView creates.
        mContext = getActivity();
        mPullToRefreshRecyclerView = new PullToRefreshRecyclerView(mContext);
        mPullToRefreshRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
        setPresenter(new CallRecordPresenter(mContext, this));

        initData();
        initView();
        initListener();
        return mPullToRefreshRecyclerView;
    }

    private void initData() {

        mPresenter = (CallRecordPresenter) getPresenter();

        // The serial arrives under the device-id key that DetectionAndBellCallRecordActivity puts
        // in the arguments; with no arguments or an empty serial the host activity is finished.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDeviceSerial = bundle.getString("com.mculaviewone.EXTRA_DEVICE_ID");
        } else {
            mContext.finish();
        }

        if (TextUtils.isEmpty(mDeviceSerial)) {
            mContext.finish();
        }

        mDeviceManager = DeviceManager.getInstance();
    }

    private void initView() {
        // The empty view's icon and text depend on the model: the three doorbell models share one
        // pair, DH1 has another, and an unknown device or any other model gets a plain view.
        mDevice = mDeviceManager.getDeviceInfoExById(mDeviceSerial);

        if (mDevice != null && (mDevice.getEnumModel() == DeviceModel.DOORBELL
                || mDevice.getEnumModel() == DeviceModel.DOORBELL_BATTERY || mDevice.getEnumModel() == DeviceModel.DOORBELL_HIK)) {
            mEmptyView = new EZEmptyView.Builder(mContext).setIcon(R.drawable.iamge_ring_the_doorbell)
                    .setText(R.string.door_bell_record_empty_desc).build();
        } else if (mDevice != null && mDevice.getEnumModel() == DeviceModel.DH1) {
            mEmptyView = new EZEmptyView.Builder(mContext).setIcon(R.drawable.iamge_ring_the_bell)
                    .setText(R.string.bell_call_record_empty_desc).build();
        } else {
            mEmptyView = new EZEmptyView.Builder(mContext).build();
        }

        // Top padding of 44 dp, converted to pixels for the screen density.
        mEmptyView.setPadding(0, Utils.dip2px(mContext, 44f), 0, 0);


        initPullToRefreshRecyclerView();

        // First load: the loading view is shown and the request goes out with the empty cursor, so
        // the first page is the newest.
        showLoadingView();
        mPresenter.getBellCallRecordInfos(mDeviceSerial, mLeastTime, mMsgStatus, mPageSize);
    }

    private void initPullToRefreshRecyclerView() {
        // Header layouts use the no-time style; every other layout is the plain footer.
        mPullToRefreshRecyclerView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFoolter, PullToRefreshBase.Orientation orientation) {
                if (headerOrFoolter) {
                    return new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME);

                }
                return new PullToRefreshFooter(context);
            }
        });

        // Both ends start enabled; the callbacks narrow this to start-only whenever the list ends
        // up empty.
        mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
        mPullToRefreshRecyclerView.onRefreshListener = new IPullToRefresh.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView, boolean isFooterRefresh) {
                // When the flag is true the empty view is detached and the cursor cleared, so the
                // request reloads from the start; otherwise the current cursor is sent and the
                // reply is appended.
                if (isFooterRefresh) {
                    mEmptyView.detach();
                    mLeastTime = "";
                }
                mPresenter.getBellCallRecordInfos(mDeviceSerial, mLeastTime, mMsgStatus, mPageSize);
            }
        };

        mRceyclerView = mPullToRefreshRecyclerView.refreshableView;
        mRceyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the device serial now; its item list is supplied later in
        // getBellCallRecordInfosSuccess.
        mAdapter = new BellCallRecordAdapter(mContext, mDeviceSerial);
        mRceyclerView.setAdapter(mAdapter);

        if (mDevice != null) {
            // The value is split on dashes, and the first two parts (or the only one) are parsed as integers. The
            // adapter flag is true when either is 3, e.g. "1-3" gives true and "1-2" gives false.
            String supportedResolution = mDevice.getSupportResolution();
            if (!TextUtils.isEmpty(supportedResolution)) {
                String[] resolutions = supportedResolution.split("-");
                if (resolutions != null && resolutions.length > 0) {
                    int resolution = Integer.parseInt(resolutions[0]);
                    int resolution2 = resolutions.length > 1 ? Integer.parseInt(resolutions[1]) : resolution;
                    if (resolution == 3 || resolution2 == 3) {
                        mAdapter.setResolution(true);
                    } else {
                        mAdapter.setResolution(false);
                    }
                }

            }
        }

    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BellCallRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BellCallRecordInfo bellCallRecordInfo) {
                // The detail screen receives the whole loaded list wrapped with Parceler, the
                // tapped item's index in it and the serial; indexOf gives -1 if the tapped record
                // is not in mBellCallRecordInfos.
                Intent intent = new Intent(mContext, BellCallDetailActivity.class);
                intent.putExtra("com.mculaviewoneEXTRA_BELLCALL_INFOS", Parcels.wrap(mBellCallRecordInfos));
                intent.putExtra("com.mculaviewoneEXTRA_BELLCALL_POS", mBellCallRecordInfos.indexOf(bellCallRecordInfo));
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceSerial);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos) {
        // Each success first calls updateAllMsgStatus, then ends the refresh animation and hides
        // the loading or retry view.
        mPresenter.updateAllMsgStatus(mDeviceSerial);
        mPullToRefreshRecyclerView.onRefreshComplete();
        dismissLoadingRetryView();
        // An empty cursor means this request started over, so old records are dropped before
        // appending.
        if (TextUtils.isEmpty(mLeastTime)) {
            mBellCallRecordInfos.clear();
        }
        if (bellCallRecordInfos != null && bellCallRecordInfos.size() > 0) {
            mEmptyView.detach();
            // The cursor moves to the last record's calling time so the next request continues
            // after it. Example: a page of 30 keeps both ends enabled, while a page of 12 also
            // moves the cursor but disables footer refresh since 12 < 30.
            mLeastTime = bellCallRecordInfos.get(bellCallRecordInfos.size() - 1).getCallingTime();
            mBellCallRecordInfos.addAll(bellCallRecordInfos);
            mAdapter.setList(mBellCallRecordInfos);
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
            if (bellCallRecordInfos.size() < mPageSize) {
                mPullToRefreshRecyclerView.setFooterRefreshEnabled(false);
            }
        }
        // With nothing loaded at all the empty view is shown and only pull-from-start remains, so
        // pulling down retries.
        if (mBellCallRecordInfos.size() == 0) {
            // Show the empty view once, in the builder's container or else over the whole activity
            if (!mEmptyView.isAttached && mEmptyView.builder != null
                    && !EZEmptyView.Builder.getActivity(mEmptyView.builder).isFinishing()) {
                // The flag is set before adding so a later empty result does not add the view a
                // second time.
                mEmptyView.isAttached = true;
                if (EZEmptyView.Builder.getContainer(mEmptyView.builder) == null) {
                    EZEmptyView.Builder.getActivity(mEmptyView.builder).addContentView(mEmptyView,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    EZEmptyView.Builder.getContainer(mEmptyView.builder).addView(mEmptyView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        }
        // Runs on every success, including a null or empty page.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBellCallRecordInfosFail(Throwable e) {
        // With no records the retry view replaces the list; with records already shown only a
        // toast appears and both ends stay enabled.
        mPullToRefreshRecyclerView.onRefreshComplete();
        dismissLoadingRetryView();
        if (mBellCallRecordInfos.size() == 0) {
            showRetryView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    // The cursor is cleared so the retry fetches the newest page rather than
                    // continuing.
                    mLeastTime = "";
                    mPresenter.getBellCallRecordInfos(mDeviceSerial, mLeastTime, mMsgStatus, mPageSize);

                }
            });
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        } else {
            showToast(R.string.refresh_fail);
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
        }
    }
}
