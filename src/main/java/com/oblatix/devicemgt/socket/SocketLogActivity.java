/*
 * Shows a device's socket switch history for the last thirty days. launchFromSetting passes the
 * device ID as an intent extra. onCreate binds the views, reads that ID, sets up the title bar and
 * the list, then asks the device API for logs between two date strings. The request runs on the IO
 * scheduler and its result arrives on the main thread. There it replaces the socketLogItems list,
 * which the inner adapter reads directly, so each row shows a timestamp and an on or off label.
 */
package com.oblatix.devicemgt.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.device.SocketLogInfoResponse;
import com.videogo.pre.http.bean.device.SocketLogItem;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SocketLogActivity extends BaseActivity{
    private final String TAG = SocketLogActivity.class.getSimpleName();
    /**
     * Thirty days in milliseconds. The 24L forces long arithmetic, giving 24*60*60*1000*30 =
     * 2,592,000,000, which is larger than an int can hold.
     */
    private static final long lastLogTime = 24L * 60 * 60 * 1000 * 30;  //记录最近30天即可

    public static void launchFromSetting(Context context, String deviceId) {
        Intent intent = new Intent(context, SocketLogActivity.class);
        // The extra key must match the one initData reads back.
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        context.startActivity(intent);
    }

    private String deviceId;
    /**
     * Only the date part is sent to the server, so the query window has whole-day granularity.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SocketLogAdapter mAdapter;
    /**
     * Starts empty, so the adapter reports zero rows until a response arrives. onNext swaps in a
     * new list rather than filling this one.
     */
    private List<SocketLogItem> socketLogItems = new ArrayList<>();

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_log);
        // Binding must come before initTitleBar and initView, which use the bound views.
        ButterKnife.bind(this);
        // Runs before initView because initView needs deviceId to start the request.
        initData();
        initTitleBar();
        initView();
    }

    private void initData(){
        deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");

    }


    private void initTitleBar() {
        mTitleBar.setTitle(R.string.socket_log);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView(){
        mAdapter = new SocketLogAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        // Without a device ID no request is made and the list stays empty.
        if (deviceId != null){  //获取设备日志信息
            long tis = System.currentTimeMillis();
            // Example: at current time T, the query covers T - 2,592,000,000 ms through T, each
            // end formatted to a date string.
            getSocketLogInfo(deviceId, tis - lastLogTime, tis);

        }
    }

    private void getSocketLogInfo(String deviceId, long startTime,long endTime){
        RetrofitFactory.createV3().
                create(DeviceApi.class)
                .getSocketLogInfo(simpleDateFormat.format(startTime) ,simpleDateFormat.format(endTime) ,deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SocketLogInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SocketLogInfoResponse response) {
                        // A null response or null data leaves the current list unchanged.
                        if (response != null && response.getData() != null){
                            socketLogItems = response.getData();
                            // The adapter reads the outer field on every call, so reassigning it
                            // and notifying is enough to refresh the rows.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only BaseException errors are logged and shown as a toast with their
                        // description and code. Any other throwable ends the request with no
                        // message.
                        if (e instanceof BaseException) {
                            BaseException baseException = (BaseException)e;
                            int errorCode = baseException.getErrorCode();
                            LogUtil.log(TAG,"getSocketLog onError" +baseException.getResultDes()+"  "+errorCode);
                            showToast(baseException.getResultDes()+ "  " +errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    class SocketLogAdapter extends RecyclerView.Adapter<SocketLogAdapter.MyViewHolder>{

        private final DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.socket_log_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            String switchOn = getString(R.string.switch_on);
            String switchOff = getString(R.string.switch_off);
            // The position indexes into whatever list the field holds at bind time.
            SocketLogItem socketLogItem = socketLogItems.get(position);
            holder.time.setText(mDateFormat.format(socketLogItem.getTime()));
            // A value of 1 shows the on label; any other value, including 0, shows the off label.
            holder.description.setText(
                    socketLogItem.getValue() == 1 ? switchOn : switchOff);
        }

        @Override
        public int getItemCount() {
            return socketLogItems.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{
            public TextView time;
            public TextView description;

            public MyViewHolder(View view) {
                super(view);
                time = (TextView) view.findViewById(R.id.time);
                description = (TextView) view.findViewById(R.id.description);
            }
        }

    }

}
