/*
 * Shows the channels of one LAN device as a two-column grid and opens live play for the channel
 * that is tapped. The device serial comes from the launching intent. It is used as the title, as
 * the key for fetching the camera list from LanDeviceManage, and as the device id passed on to
 * MultiRealPlayActivity. The adapter forwards each tap through its listener to toPlayActivity. The
 * nested item decoration spaces the grid cells and must be given the same column count as the
 * layout manager.
 */
package com.oblatix.localmgt.landevice;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.List;

/**
 * 局域网设备的通道列表界面
 */
public class LanMultiDeviceActivity extends RootActivity {
    private static final String TAG = "com.oblatix.localmgt.landevice.LanMultiDeviceActivity";

    @BindView(R.id.rv_cameras)
    RecyclerView mRecyclerView;

    private List<CameraInfoEx> mCameralist;
    private LanMultiDeviceAdapter mAdapter;

    /**
     * Stays null when the intent carries no device id extra; it is read once in onCreate and
     * reused by the title, the list lookup and every play launch.
     */
    private String mDeviceSerNo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_multi_device_activity);
        ButterKnife.bind(this);
        // The serial has to be read before the lookup, and the list has to be fetched before
        // initUi, because the adapter receives mCameralist at construction.
        mDeviceSerNo = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mCameralist  = LanDeviceManage.getInstance().getLanCameras(mDeviceSerNo);
        initTitleBar();
        initUi();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Middle ellipsizing keeps both the start and the end of a long serial visible in the
        // title.
        titleBar.setTitle(mDeviceSerNo).setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleBar.addBackButton(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUi(){

        // The column count 2 here has to match the spanCount given to GridSpacingItemDecoration
        // below, or the offsets are computed for the wrong columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter  = new LanMultiDeviceAdapter(this,mCameralist);
        mAdapter.setOnItemClickListener(new LanMultiDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CameraInfoEx lanCameraInfo) {
                // Only the channel number comes from the tapped camera; the device serial is the
                // one this screen was opened with.
                toPlayActivity(mDeviceSerNo,lanCameraInfo.getChannelNo());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, Utils.dip2px(this, 5.0F), true));


    }


    private void toPlayActivity(String deviceCameraSerialNo, int lanChannelNo) {
        Intent intent = new Intent(this, MultiRealPlayActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceCameraSerialNo);
        intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", lanChannelNo);
        // The extra flag marks the play request as a LAN session for the play screen.
        intent.putExtra("com.mculaviewone.EXTRA_LAN_FLAG", true);
        startActivity(intent);
    }

    /**
     * RecyclerView Item添加间隔线
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Columns are derived from the adapter position, so row-major fill order is assumed;
            // integer division truncates the fractional parts.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Example with spacing 10 and spanCount 2: column 0 gets left 10 and right 5,
                // column 1 gets left 5 and right 10, so outer edges and the gap between columns
                // are all 10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only items in the first row get top spacing; every item gets bottom spacing,
                // which separates the rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example with spacing 10 and spanCount 2: column 0 gets left 0 and right 5,
                // column 1 gets left 5 and right 0, so only the inner gap is 10 and the outer
                // edges are flush.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing is skipped for the first row so the grid has no gap above it.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }

        }

    }

}
