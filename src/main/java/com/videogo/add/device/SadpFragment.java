/*
 * Waits for a device with a given serial number to show up in ActivateManager's discovery. It
 * registers itself as ActivateManager's deviceFoundListener and runs a CountDownTimer that
 * restarts the search on each tick. A match stops the timer and passes the device to the host
 * activity, while a timeout shows a failure state with retry, smart-config and back controls.
 * onStop suspends an active search and onStart resumes it, and the host is reached only through
 * SadpFragmentListener.
 */
package com.videogo.add.device;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.main.RootFragment;
import com.videogo.util.LogUtil;

public class SadpFragment extends RootFragment implements ActivateManager.OnDeviceFoundListener{

    private CountDownTimer countDownTimer;

    private String serialNo;

    private TextView progressText;
    private Button retryButton;
    private Button smartConfigButton;

    /**
     * Search window; each retry doubles it, so 6 s, then 12 s, then 24 s.
     */
    private long timeoutMillis = 6 * 1000;
    /**
     * Interval at which onTick restarts discovery.
     */
    private long tickIntervalMillis = 2 * 1000;

    private SadpFragmentListener listener;
    private View backResearchView;
    private boolean errorPage = false;
    /**
     * Set by onStop only while a search is still registered, so that onStart restarts it; after a
     * timeout or a match it stays false.
     */
    private boolean resumeSearch = false;

    public static SadpFragment newInstance(String serialNo) {
        SadpFragment fragment = new SadpFragment();
        Bundle args = new Bundle();
        args.putString("serialNo", serialNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The errorPage flag makes onActivityCreated show the failure state at once instead of
     * searching.
     */
    public static SadpFragment newErrorInstance(String serialNo) {
        SadpFragment fragment = new SadpFragment();
        Bundle args = new Bundle();
        args.putString("serialNo", serialNo);
        args.putBoolean("errorPage",true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_sadp, null);
        progressText = (TextView)layout.findViewById(R.id.sadpProgress);
        retryButton = (Button)layout.findViewById(R.id.retryBtn);
        smartConfigButton = (Button)layout.findViewById(R.id.gotoSmartConfigBtn);
        backResearchView = layout.findViewById(R.id.back_research);
        backResearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivateActivity) getActivity()).finish();
            }
        });
        LogUtil.error("xx","sadpFragment onCreateView");
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.error("xx","sadpFragment onActivityCreated");
        // A host that does not implement SadpFragmentListener leaves listener null, so found
        // devices and the smart-config button then reach no one.
        if (getActivity() instanceof SadpFragmentListener) {
            this.listener = (SadpFragmentListener) getActivity();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            serialNo = bundle.getString("serialNo");
            errorPage = bundle.getBoolean("errorPage");
        }
        if (TextUtils.isEmpty(serialNo)) {
            getActivity().finish();
        }

        if (errorPage){
            showFailureState();
        } else {
            startSearch();
        }

    }

    private void showFailureState() {
        progressText.setText(R.string.sadp_fail_assure_network);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(retryClickListener);
        smartConfigButton.setVisibility(View.VISIBLE);
        backResearchView.setVisibility(View.VISIBLE);
        // The smart-config button reports to the host through onRetry.
        smartConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    private void startSearch() {
        // deviceFoundListener is a single field, so this replaces whatever listener was set
        // before.
        ActivateManager.getInstance().deviceFoundListener = this;

        countDownTimer = new CountDownTimer(timeoutMillis,tickIntervalMillis) {
            @Override
            public void onTick(long l) {
                ActivateManager.getInstance().restartSearch();
            }

            @Override
            public void onFinish() {
                // Unregisters before showing the failure UI, so a late report is ignored.
                ActivateManager.getInstance().deviceFoundListener = null;
                // The views are touched only while isActivityFinishing() is false.
                if (!isActivityFinishing()){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFailureState();
                        }
                    });
                }

            }
        };
        countDownTimer.start();

        progressText.setText(R.string.sadp_trying);
        retryButton.setVisibility(View.GONE);
        smartConfigButton.setVisibility(View.GONE);
        backResearchView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof SadpFragmentListener) {
            this.listener = (SadpFragmentListener) getActivity();
        }
        if (resumeSearch) {
            resumeSearch = false;
            startSearch();
        }
    }

    @Override
    public void onStop() {
        // Unregisters only if this fragment is still the active listener, so a search that already
        // timed out, matched or was replaced is not resumed.
        if (ActivateManager.getInstance().deviceFoundListener == this) {
            ActivateManager.getInstance().deviceFoundListener = null;
            resumeSearch = true;
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Dropped so that callbacks during the stopped period cannot reach the host; onStart takes
        // it again.
        listener = null;
        super.onStop();
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cleared so a second tap cannot start a parallel timer; showFailureState sets it
            // again.
            retryButton.setOnClickListener(null);
            timeoutMillis = timeoutMillis + timeoutMillis;
            startSearch();
        }
    };

    @Override
    public final void onDeviceFound(String serialNo, boolean isWifiDevice) {
        // This is a substring test: the reported serial only has to contain this fragment's
        // serial, so other devices are ignored while a longer reported string still matches.
        if (!serialNo.contains(this.serialNo)){
            return;
        }
        // Unregistering and cancelling the timer stop later reports and the timeout failure page
        // from firing after a match.
        ActivateManager.getInstance().deviceFoundListener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.onDeviceFound(serialNo, isWifiDevice);
        }
    }

    public interface SadpFragmentListener {
        void onRetry();
        void onDeviceFound(String serialNo, boolean isWifiDevice);
    }
}
