/*
 * Lists the user's recent logins. onCreate finds the title bar and the list, then starts
 * QueryLoginInfoThread if the network is up. The thread reports back through handler: on success
 * the message carries the record list, which is wrapped in a LoginInfoAdapter; on failure its arg1
 * carries an error code for a toast. The handler is passed to removeHandler in onDestroy and
 * ignores messages once the activity is finishing.
 */
package com.oblatix.localmgt.accountsecurity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.common.HikHandler;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.LoginInfoItem;
import com.videogo.thread.QueryLoginInfoThread;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.List;

public class PersonalLoginInfoActivity extends RootActivity {

    private ListView loginInfoList;
    private LoginInfoAdapter loginInfoAdapter = null;
    private TitleBar mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_login_layout);

        // initUi must run first, because initListener uses the mTitleBar it looks up.
        initUi();
        initListener();
        queryDetail();
    }

    private void queryDetail() {
        // Without a network no query starts, and the list stays without an adapter.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.login_fail_network_exception);
        } else {
            QueryLoginInfoThread loginInfoThread = new QueryLoginInfoThread(this, handler);
            loginInfoThread.start();
        }
    }

    private void initListener() {
        mTitleBar.setTitle(R.string.recent_login_info);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUi() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        loginInfoList = (ListView) findViewById(R.id.login_info_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the handler to removeHandler on destroy; the isFinishing check below separately
        // drops messages that arrive while the page is finishing.
        removeHandler(handler);
    }

    @SuppressWarnings("unchecked")
    private Handler handler = new HikHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // login info received
                case QueryLoginInfoThread.MSG_SUCCESS:
                    // A new adapter is built for each success message; the unchecked cast assumes
                    // msg.obj is a List of LoginInfoItem.
                    loginInfoAdapter = new LoginInfoAdapter(PersonalLoginInfoActivity.this, (List<LoginInfoItem>) msg.obj);
                    loginInfoList.setAdapter(loginInfoAdapter);
                    break;

                // query failed
                case QueryLoginInfoThread.MSG_FAIL:
                    Utils.showErrorToast(PersonalLoginInfoActivity.this, msg.arg1, R.string.get_login_info_fail);
                    break;
            }
        }
    };
}
