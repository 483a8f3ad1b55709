/*
 * Lists devices found on the local network and lets the user activate, log in to, or open them. A
 * search clears the shared device store and starts discovery with this activity as the full-record
 * listener. A one-minute timer then sends an inquiry every two seconds, and each found record is
 * added to the store on the UI thread before the adapter is refreshed. Tapping a device opens it
 * if it is already logged in, sends it to activation when needed, or logs in through the
 * presenter. The presenter callbacks save the password, fetch ability and pick the multi-channel
 * screen or the single-channel player, while mSelectedLandevice carries the tapped device across
 * activation and failed logins.
 */
package com.oblatix.localmgt.landevice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.videogo.device.LanDeviceInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.ExceptionView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

public class LanDeviceListActivity extends BaseActivity<LanDeviceListContract.Presenter>
    implements ActivateManager.OnFullDeviceFoundListener ,LanDeviceListContract.View {
  private static final String TAG = LanDeviceListActivity.class.getName();
  /**
   * Total run of the countdown; onFinish stops discovery once it ends.
   */
  private static final long overTime = 60 * 1000;//1分钟超时。
  /**
   * Tick interval; each tick sends an inquiry, so one search sends roughly thirty.
   */
  private static final long sadpDelayTimeInterval = 2 * 1000;//2秒钟发一次搜索请求。
  private LandeviceAdapter mAdapter;
  private CountDownTimer mOverDownTimer = null;
  private Button mAddBtn;
  /**
   * Request codes that onActivityResult uses to tell an activation result from a manual-add
   * result.
   */
  private int REQUEST_ACTIVATE = 1;
  private int REQUEST_ADD_DEVICE = 2;
  private AlertDialog mLoginDialog;
  /**
   * Set on each item tap and read later by onActivityResult and onLoaginFailed, which rely on a
   * tap having happened first.
   */
  private LanDeviceInfo mSelectedLandevice = null;

  @BindView(R.id.mLoadingView)
  View mLoadingView;
  @BindView(R.id.mNoDeviceView)
  ExceptionView mNoDeviceView;
  @BindView(R.id.mNoWifiView)
  View mNoWifiView;
  @BindView(R.id.mDeviceView)
  PullToRefreshListView mDeviceView;

  private void initTitleBar() {
    TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.setTitle(R.string.personal_lan_net_device);
    titleBar.addBackButton(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    mAddBtn = titleBar.addRightButton(R.string.lan_device_matual_add, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent manualAddIntent = new Intent(LanDeviceListActivity.this,
            LanManualAddDeviceActivity.class);
        startActivityForResult(manualAddIntent, REQUEST_ADD_DEVICE);
      }
    });
  }

  private void initUi() {
    mDeviceView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
      @Override
      public LoadingLayout create(Context context, boolean headerOrFooter,
                                  PullToRefreshBase.Orientation orientation) {
        if (headerOrFooter) {
          return new PullToRefreshHeader(context);
        } else {
          return new PullToRefreshFooter(context);
        }
      }
    });

    mDeviceView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
    // Only pull-from-start refresh is used, and a pull restarts the whole search.
    mDeviceView.loadMoreEnabled = false;
    mDeviceView.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isMore) {
        searchDevice();
      }
    };
    // The adapter is given the manager's list once; later changes go through LanDeviceManage and
    // appear after notifyDataSetChanged.
    mAdapter = new LandeviceAdapter(this, LanDeviceManage.getInstance().getLandeviceList());
    mDeviceView.refreshableView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new LandeviceAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(LanDeviceInfo lanDeviceInfo) {
        mSelectedLandevice = lanDeviceInfo;
        // A loginId of 0 or more means a session exists, so the device opens without a new login.
        // Channel count is analog plus IP: 4+0 opens the multi-channel screen, 1+0 plays from
        // byStartChan, 0+1 plays from byStartDChan, 0+0 shows the not-supported dialog.
        if (lanDeviceInfo.getLoginId() >= 0) {
          if ((lanDeviceInfo.getByChanNum() + lanDeviceInfo.getByIPChanNum()) > 1) {
            //多通道本地管理
            Intent intent = new Intent(LanDeviceListActivity.this, LanMultiDeviceActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", lanDeviceInfo.getSzSerialNO());
            startActivity(intent);
          } else if ((lanDeviceInfo.getByChanNum() + lanDeviceInfo.getByIPChanNum()) == 1) {
            if (lanDeviceInfo.getByChanNum() > 0) {
              toPlayActivity(lanDeviceInfo.getSzSerialNO(),
                  lanDeviceInfo.getByStartChan());
            } else {
              toPlayActivity(lanDeviceInfo.getSzSerialNO(),
                  lanDeviceInfo.getByStartDChan());
            }
          } else {
            showNotSupportViewDailog();
          }
          return;
        }

        // Activation is offered only for devices whose byOBLATIXCode is 0 and whose serial does not
        // start with "CS-". After a successful activation, onActivityResult shows the login dialog
        // for mSelectedLandevice.
        if (lanDeviceInfo.getByOBLATIXCode() == 0) {
          if (!lanDeviceInfo.getSzSerialNO().startsWith("CS-")
              && lanDeviceInfo.getByActivated() == ActivateManager.DEVICE_NOT_ACTIVATED) {
            toActivateActivity(lanDeviceInfo.getSzSerialNO());
            return;//设备没激活需要先激活。
          }
        }

        showLoginDialog(lanDeviceInfo);
      }
    });
    // Retry restarts the search without checking Wi-Fi again.
    mNoDeviceView.setRetryClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mNoWifiView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        searchDevice();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only hides the no-Wi-Fi notice; the search is not restarted here, so the user must pull or
    // tap retry.
    if (ConnectionDetector.isWifiConnected(this)) {
      mNoWifiView.setVisibility(View.GONE);
    }
  }

  private void toActivateActivity(String serialNo) {
    Intent intent = new Intent(this, LandeviceActivateActivity.class);
    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", serialNo);
    startActivityForResult(intent, REQUEST_ACTIVATE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // After a successful activation, login continues for the tapped device; after a manual add,
    // the list is redrawn and scrolled to the top.
    if (requestCode == REQUEST_ACTIVATE && resultCode == RESULT_OK) {
      showLoginDialog(mSelectedLandevice);
    } else if (requestCode == REQUEST_ADD_DEVICE && resultCode == RESULT_OK) {
      mAdapter.notifyDataSetChanged();
      mDeviceView.refreshableView.setSelection(0);
    }
  }

  @Override
  public void onLoginSuccess(NET_DVR_DEVICEINFO_V30 net_dvr_deviceinfo_v30 , int loginId ,String loginPwd) {
    LogUtil.debugLog(TAG, new String(net_dvr_deviceinfo_v30.sSerialNumber).trim());
    // A null result ends the flow with only the waiting dialog closed.
    LanDeviceInfo lanDeviceInfo = LanDeviceManage.getInstance().updateDevice(net_dvr_deviceinfo_v30 ,loginId );
    if (lanDeviceInfo == null) {
      dismissWaitingDialog();
      return;
    }
    // The password is stored only after a successful login; the device is then looked up again by
    // serial for the ability request.
    DevPwdUtil.savePassword(lanDeviceInfo.getSzSerialNO(), loginPwd);
    getPresenter().getAvility(LanDeviceManage.getInstance().getLanDevice(lanDeviceInfo.getSzSerialNO()));
  }

  private void toPlayActivity(String serialNo, int startChan) {
    Intent intent = new Intent(LanDeviceListActivity.this, MultiRealPlayActivity.class);
    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", serialNo);
    intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", startChan);
    intent.putExtra("com.mculaviewone.EXTRA_LAN_FLAG", true);
    startActivity(intent);
  }

  @Override
  public void onLoaginFailed(int errorCode ,String serialNumber) {
    // Both codes are treated as wrong credentials. Clearing the cached and saved password makes
    // showLoginDialog show the form instead of logging in again by itself.
    if (errorCode == 330001 || errorCode == 331100) {
      mSelectedLandevice.setLoginPwd("");
      DevPwdUtil.removePassword(mSelectedLandevice.getSzSerialNO());
      new AlertDialog.Builder(LanDeviceListActivity.this)
          .setMessage(R.string.hc_net_account_pwd_error)
          .setNegativeButton(R.string.cancel, null)
          .setPositiveButton(R.string.refresh, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              showLoginDialog(mSelectedLandevice);
          }
        }).show();
          return;
    }
    
      // Any other code shows a generic message built from that code.
      new AlertDialog.Builder(LanDeviceListActivity.this)
        .setMessage(Utils.getErrorMessage(this, R.string.hc_net_error, errorCode))
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  @Override
  public void onGetDeviceAbilityFailed(int errorCode ,String date) {
    new AlertDialog.Builder(LanDeviceListActivity.this)
        .setMessage(Utils.getErrorMessage(this, R.string.hc_net_error, errorCode))
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
        }
      }).show();
  }

  @Override
  public void onGetDeviceAbilitySuccess(LanDeviceInfo lanDeviceInfo) {
    // Same channel-count choice as a tap on a device that is already logged in.
    if ((lanDeviceInfo.getByChanNum() + lanDeviceInfo.getByIPChanNum()) > 1) {
      //多通道本地管理
      Intent intent = new Intent(LanDeviceListActivity.this, LanMultiDeviceActivity.class);
      intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", lanDeviceInfo.getSzSerialNO());
      startActivity(intent);
    } else if ((lanDeviceInfo.getByChanNum() + lanDeviceInfo.getByIPChanNum()) == 1) {
      if (lanDeviceInfo.getByChanNum() > 0) {
        toPlayActivity(lanDeviceInfo.getSzSerialNO(), lanDeviceInfo.getByStartChan());
      } else {
        toPlayActivity(lanDeviceInfo.getSzSerialNO(), lanDeviceInfo.getByStartDChan());
      }
    } else {
      showNotSupportViewDailog();
    }
  }

  private void showNotSupportViewDailog() {
    new AlertDialog.Builder(LanDeviceListActivity.this)
        .setMessage(R.string.device_not_support_view)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }).show();
  }

  @Override
  public void onDeviceFound(final SADP_DEVICE_INFO device_info) {
    // The record touches the store, the adapter and views, so it is handled on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String szSerialNo = new String(device_info.szSerialNO).trim();
        LanDeviceInfo lanDeviceInfo = new LanDeviceInfo(device_info);
        // Records whose serial is empty after LanDeviceInfo parsing are dropped and never reach
        // the store.
        if (TextUtils.isEmpty(lanDeviceInfo.getSzSerialNO())) {
          LogUtil.debugLog(TAG, "搜索到设备，设备序列号为空，抛弃数据...");
          return;
        }
        LanDeviceManage.getInstance().addDevice(lanDeviceInfo);
        mAdapter.notifyDataSetChanged();
        mLoadingView.setVisibility(View.GONE);
        LogUtil.debugLog(TAG, szSerialNo);
      }
    });
  }

  private void startProcess() {
    // Cancelling the old timer keeps a repeated pull from running two inquiry loops at once.
    if (mOverDownTimer != null) {
      mOverDownTimer.cancel();
    }
    mOverDownTimer = new CountDownTimer(overTime, sadpDelayTimeInterval) {
      @Override
      public void onTick(long millisUntilFinished) {
        // The refresh spinner stops as soon as any device is known, but inquiries continue until
        // the minute ends.
        if (LanDeviceManage.getInstance().getDeviceList().size() > 0) {
          mDeviceView.onRefreshComplete();
        }
        ActivateManager.getInstance().inquiry();
      }

      @Override
      public void onFinish() {
        // Discovery stops when the minute ends; the empty view appears only if nothing was found.
        stopSadp();
        mDeviceView.onRefreshComplete();
        if (LanDeviceManage.getInstance().getDeviceList().size() <= 0) {
          mLoadingView.setVisibility(View.GONE);
          mNoDeviceView.setVisibility(View.VISIBLE);
        }
      }
    };
    mOverDownTimer.start();
  }

  /**
   * Does nothing while a login dialog is already showing. With a stored name and password it logs
   * in directly; otherwise it shows a non-cancelable form prefilled from the device.
   */
  public void showLoginDialog(final LanDeviceInfo lanDeviceInfo) {
    if (mLoginDialog != null && mLoginDialog.isShowing()) {
      return;
    }

    if (!TextUtils.isEmpty(lanDeviceInfo.getLoginName())
        && !TextUtils.isEmpty(lanDeviceInfo.getLoginPwd())) {
      getPresenter().login(lanDeviceInfo, lanDeviceInfo.getLoginName(), lanDeviceInfo.getLoginPwd());
      return;
    }

    View v = LayoutInflater.from(this).inflate(R.layout.lan_device_login_dialog, null);
    final EditText loginName = (EditText) v.findViewById(R.id.login_name);
    final EditText loginPwd = (EditText) v.findViewById(R.id.login_pwd);
    loginName.setText(lanDeviceInfo.getLoginName());
    loginPwd.setText(lanDeviceInfo.getLoginPwd());
    mLoginDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.lan_device_login_title)
        .setView(v)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            String userName = loginName.getText().toString();
            String password = loginPwd.getText().toString();
            // An empty field closes the dialog and opens the form again, so blank credentials
            // never reach the presenter.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
              getPresenter().login(lanDeviceInfo, userName, password);
            } else {
              dialog.dismiss();
              showLoginDialog(lanDeviceInfo);
            }
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        })
        .setCancelable(false)
        .create();

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          String username = loginName.getText().toString().trim();
          if (!TextUtils.isEmpty(username)) {
            String pwd = loginPwd.getText().toString().trim();
            if (!TextUtils.isEmpty(pwd)) {
            }
          }
          // The positive button is enabled on every edit, whatever the fields contain.
          mLoginDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    };
    loginName.addTextChangedListener(textWatcher);
    loginPwd.addTextChangedListener(textWatcher);
    mLoginDialog.show();
  }

  /**
   * stopSadp clears the listener before stopping the library, so records that arrive later are not
   * delivered to this activity.
   */
  private void startSadp() {
    ActivateManager.getInstance().startSadp();
    ActivateManager.getInstance().setOnFullDeviceFoundListener(LanDeviceListActivity.this);
  }

  private void stopSadp() {
    ActivateManager.getInstance().setOnFullDeviceFoundListener(null);
    ActivateManager.getInstance().stopSadp();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.lan_devicelist_activity);
    ButterKnife.bind(this);
    setPresenter(new LanDeviceListPresenter(this,this));
    initTitleBar();
    initUi();
    // Returning true consumes every touch on these overlay views.
    mNoDeviceView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    mNoWifiView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    // Without Wi-Fi no search starts; onResume can later hide the notice, but the search must then
    // be started by the user.
    if (!ConnectionDetector.isWifiConnected(this)) {
      mNoWifiView.setVisibility(View.VISIBLE);
    } else {
      mNoWifiView.setVisibility(View.GONE);
      mLoadingView.setVisibility(View.VISIBLE);
      searchDevice();
    }
  }

  /**
   * Each search starts from an empty store and a hidden empty view, then starts discovery and the
   * timer.
   */
  private void searchDevice() {
    LanDeviceManage.getInstance().clear();
    mAdapter.notifyDataSetChanged();
    mNoDeviceView.setVisibility(View.GONE);
    startSadp();
    startProcess();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The store and the discovery singleton outlive this activity, so the store is cleared, the
    // timer cancelled and discovery stopped here.
    LanDeviceManage.getInstance().clear();
    if (mOverDownTimer != null) {
      mOverDownTimer.cancel();
    }
    stopSadp();
  }
}
