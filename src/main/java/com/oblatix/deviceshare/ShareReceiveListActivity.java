/*
 * Shows the device shares offered to this user in a pull-to-refresh list and lets the user accept
 * or reject each one. The activity is the view for ShareReceiveListPresenter. It asks the
 * presenter for pages, and the presenter answers with its whole accumulated list, which goes into
 * ShareReceiveListAdapter. Button taps on the adapter's rows come back here through
 * OnShareOperationListener and are passed on to the presenter. An inflated empty page switches
 * between a spinner, a retry button and an empty message, depending on the last load result.
 */
package com.oblatix.deviceshare;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.add.ActivityUtil;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class ShareReceiveListActivity extends BaseActivity implements View.OnClickListener, ShareReceiveListAdapter.OnShareOperationListener, ShareReceiveListContract.View, IPullToRefresh.OnRefreshListener<ListView> {
    private ShareReceiveListContract.Presenter presenter;
    /**
     * Set by initData from the launching intent, and read only by onBackPressed.
     */
    private int mDataFlag = DATA_INNER_PUSH;
    private static final int DATA_INNER_PUSH = 0;// 应用内部推送
    private static final int DATA_OUTER_PUSH = 1;// 应用外部推送

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    private ShareReceiveListAdapter adapter;
    private View progress;
    private View retry;
    private View retryBtn;
    private View empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_receive_list_page);
        ButterKnife.bind(this);
        presenter = new ShareReceiveListPresenter(this);
        initView();
        initData();
    }

    private void initView() {
        // The header loading layout shows no time, and the footer uses the MORE style for loading
        // further pages.
        pullToRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                return headerOrFooter
                        ? new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
                        : new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
            }
        });
        // Both ends are active: a pull at the top reaches onRefresh with isHeader true and reloads
        // from page 0, and a pull at the bottom loads the next page.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        pullToRefreshListView.onRefreshListener = this;
        titleBar.setTitle(R.string.other_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new ShareReceiveListAdapter(this);
        adapter.setOnShareOperationListener(this);
        pullToRefreshListView.setAdapter(adapter);
        // The empty-view page holds three states (progress, retry, empty), and each callback below
        // leaves exactly one of them visible.
        View view = LayoutInflater.from(this).inflate(R.layout.share_receive_list_empty_page, null);
        progress = view.findViewById(R.id.progress);
        retry = view.findViewById(R.id.retry);
        retryBtn = view.findViewById(R.id.btnRetry);
        empty = view.findViewById(R.id.empty);
        retryBtn.setOnClickListener(this);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        pullToRefreshListView.setEmptyView(view);
        // The first load starts here, before initData runs. That order is harmless because
        // mDataFlag matters only on back press.
        presenter.getShareList(true);
    }

    private void initData() {
        // Only the presence of this extra is checked, not its value. Without it, the screen counts
        // as opened from an outside push.
        if (getIntent().hasExtra("com.mculaviewoneDEVICE_SHARE_PUSH_INNER_FLAG")) {
            mDataFlag = DATA_INNER_PUSH;
        } else {
            mDataFlag = DATA_OUTER_PUSH;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isHeader) {
        // A header pull means refresh (the page resets to 0), and a footer pull means append the
        // next page.
        presenter.getShareList(isHeader);
    }

    @Override
    public void getShareReceiveListSuccess(List<NewShareInfo> shareReceiveInfoList) {
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        // After a successful load, the empty view switches from the spinner to the empty message,
        // in case no rows came back.
        empty.setVisibility(View.VISIBLE);
        adapter.setShareReceiveInfoList(shareReceiveInfoList);
        adapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
        // Turns pulling back on at both ends, since a retry click disables it while it reloads.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
    }

    @Override
    public void getShareReceiveListFail() {
        // Rows already in the adapter stay as they are, and only the empty view switches to its
        // retry state.
        pullToRefreshListView.onRefreshComplete();
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void acceptShareComplete(boolean success, List<NewShareInfo> shareReceiveInfoList) {
        // The shown presenter calls this only with true. It passes its list with the handled share
        // removed, and the adapter copies that list.
        if (success) {
            adapter.setShareReceiveInfoList(shareReceiveInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void rejectShareComplete(boolean success, List<NewShareInfo> shareReceiveInfoList) {
        if (success) {
            adapter.setShareReceiveInfoList(shareReceiveInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReject(NewShareInfo shareReceiveInfo) {
        if (shareReceiveInfo != null) {
            presenter.rejectShare(shareReceiveInfo);
        }
    }

    @Override
    public void onAccept(NewShareInfo shareReceiveInfo) {
        if (shareReceiveInfo != null) {
            presenter.acceptShare(shareReceiveInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button in the empty page uses this listener. Pulling is disabled during
        // the reload so a pull cannot start a second request.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.DISABLED);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        presenter.getShareList(true);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from outside the app, ActivityUtil.openMainTab is called
        // before the normal back handling.
        if (mDataFlag == DATA_OUTER_PUSH) {
            ActivityUtil.openMainTab();
        }
        super.onBackPressed();
    }
}
