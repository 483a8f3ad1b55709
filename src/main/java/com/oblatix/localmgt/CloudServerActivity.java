/*
 * Shows the cloud storage service menu: three tappable rows that each open a web page through
 * WebUtils, plus a title bar whose back button closes the screen. onCreate inflates the layout,
 * looks up the views, sets the title and then makes this activity the click listener of all three
 * rows, so one onClick dispatches on the tapped view's id.
 */
package com.oblatix.localmgt;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class CloudServerActivity extends RootActivity implements View.OnClickListener {

    private TitleBar mTitleBar;

    private ViewGroup mPaymentInformationLayout;
    private ViewGroup mSearchHistoryBillLayout;
    private ViewGroup mSearchServiceLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_server_activity);

        // findViews must run before initTitleBar and setListener, because both dereference the
        // fields it fills.
        findViews();

        initTitleBar();

        setListener();

    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.cloud_storage_service);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mPaymentInformationLayout = (ViewGroup) findViewById(R.id.payment_information_layout);
        mSearchHistoryBillLayout = (ViewGroup) findViewById(R.id.search_history_bill_layout);
        mSearchServiceLayout = (ViewGroup) findViewById(R.id.search_service_layout);
    }

    private void setListener() {
        mPaymentInformationLayout.setOnClickListener(this);
        mSearchHistoryBillLayout.setOnClickListener(this);
        mSearchServiceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three rows fall through and are ignored; each row passes this
        // activity as the context for opening its page.
        switch (view.getId()) {
            case R.id.payment_information_layout:
                WebUtils.openPaymentInformation(this);
                break;
            case R.id.search_history_bill_layout:
                WebUtils.openSearchHistoryBill(this);
                break;
            case R.id.search_service_layout:
                WebUtils.openSearchService(this);
                break;
        }
    }
}
