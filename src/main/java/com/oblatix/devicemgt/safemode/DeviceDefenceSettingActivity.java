/*
 * Hosts two pages for one device in a pager: the defence-mode page at index 0 and the
 * safe-mode-plan page at index 1, with two tabs to move between them. The device ID comes from the
 * intent and is resolved through DeviceManager. An unknown device finishes the activity, and
 * initViews then skips all setup. Pages change through setCurrentItem, and onPageSelected keeps
 * the tabs in step: the disabled tab marks the page on screen. The device's capability values pick
 * the first page, the title and whether the tab bar is shown.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;
import com.videogo.widget.CustomViewPager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.sdk.FragmentPagerAdapter;

public class DeviceDefenceSettingActivity extends RootActivity implements View.OnClickListener {

	private TitleBar mTitleBar;
    private ViewGroup mSwitchLayout;
	private View mTabMode;
	private View mTabPlan;
	private CustomViewPager mViewPager;

	private DeviceInfoEx mDevice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defence_setting_page);
		findViews();
		initData();
		initViews();
		initTitleBar();
	}

    private void findViews(){
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mSwitchLayout = (ViewGroup) findViewById(R.id.switch_layout);
		mTabMode = findViewById(R.id.tab_mode);
		mTabPlan = findViewById(R.id.tab_plan);
		mViewPager = (CustomViewPager)findViewById(R.id.view_pager);
    }

	private void initData(){
		String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
		mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
		// finish does not stop onCreate, so initViews and initTitleBar still run; initViews guards
		// on the null device.
		if(null == mDevice){
			finish();
		}
	}

    private void initTitleBar(){
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }

    private void initViews(){
		if (mDevice != null) {
			// Page 0 starts as current, so its tab starts disabled.
			mTabMode.setEnabled(false);
			mTabMode.setOnClickListener(this);
			mTabPlan.setOnClickListener(this);
			mViewPager.scrollable = false;
			mViewPager.setAdapter(new ViewPagerAdapter(getFragmentManager()));
			// The listener is set before setCurrentItem below, so the initial selection also goes
			// through setTab.
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					setTab(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// Both capabilities show the tab bar on page 0. Protection mode alone shows page 0 and
			// the plan alone shows page 1, each with a fixed title and no tabs. With neither, the
			// pager stays at its first page and the tab bar keeps its layout default.
			if (mDevice.getSupportSafeModePlan() == 1
					&& mDevice.getSupportProtectionMode() > 0) {
				mTitleBar.setTitle("");
				mViewPager.setCurrentItem(0);
                mSwitchLayout.setVisibility(View.VISIBLE);
            }else if (mDevice.getSupportProtectionMode() > 0) {
                mTitleBar.setTitleRes(R.string.defence_plan);
				mViewPager.setCurrentItem(0);
				mSwitchLayout.setVisibility(View.GONE);
			}else if (mDevice.getSupportSafeModePlan() == 1) {
                mTitleBar.setTitleRes(R.string.detail_defend_a1);
				mViewPager.setCurrentItem(1);
				mSwitchLayout.setVisibility(View.GONE);
			}
		}
    }

	/**
	 * Positions other than 0 and 1 leave both tabs unchanged.
	 */
	private void setTab(int tab) {
		if(tab == 0){
			mTabMode.setEnabled(false);
			mTabPlan.setEnabled(true);
		} else if(tab == 1) {
			mTabMode.setEnabled(true);
			mTabPlan.setEnabled(false);
		}
	}

    @Override
    public void onClick(View v){
        switch(v.getId()){
			case R.id.tab_mode:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.tab_plan:
				mViewPager.setCurrentItem(1);
				break;
            default:
                break;
        }
    }

	class ViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Both fragments are created once and share one Bundle holding the device ID; getItem
		 * returns these same instances for every call.
		 */
		private Fragment[] mFragments;

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
			Bundle bundle = new Bundle();
			bundle.putString("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
			mFragments = new Fragment[2];
			mFragments[0] = new DeviceDefenceModeFragment();
			mFragments[0].setArguments(bundle);
			mFragments[1] = new DeviceSafeModePlanFragment();
			mFragments[1].setArguments(bundle);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

	}

}
