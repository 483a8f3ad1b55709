package com.oblatix.realplay;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.util.RotateViewUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.sdk.Gallery;
import java.util.ArrayList;
import java.util.List;

/**
 * 多窗口实时预览操作类
 */
public class RealplayerOpControl implements RealPlayerControl.OnPlayStatusChangeListener, View.OnClickListener, View.OnTouchListener,
		PtzControlCircle.onDirectionListener {
	
	@BindView
	View multiRealPlayPageGalleryLayout;// 翻页滑动
	@BindView
	Gallery mPagesGallery;// 用于切换当前播放的设备
	@BindView
	View mEnlargeLayout;// 放大提示布局
	
	private Button videoStartBtn;// 录像按钮
	private Button mVericalVideoBtn;// 竖屏录像按钮
	
	private RealPlayerControl mRealPlayerControl;// 实时预览控制类
	private CustomTouchListener mRealplayerCustomTouchListener;// 支持的触控事件，包括放大缩小，双击，拖动，点击
	private View mRealPlayRecordContainer = null;// 录像按钮容器，用于旋转动效切换
	private RotateViewUtil mRotateViewUtil = null;// 旋转动效工具类
	private boolean mIsOnPtz = false;// 是否操作云台
	private MultiRealPlayAdapter mPagesAdapter = null;// 横向滑动的适配器
	private List<CameraInfoEx> mCameraInfoList = null;// 摄像机列表
	private float mZoomScale = 0; // 放大倍数
	private View mSelectedPage;// 横向滑动时当前选中的那个child
	private MultiRealPlayActivity mContext;// 所属的多窗口预览Activity
	private boolean isLan;// 局域网相关
	private boolean playBackOnly;// 回放相关

	/**
	 * 初始化触控监听和翻页画廊
	 */
	private void initListener() {

		mRealplayerCustomTouchListener = new CustomTouchListener() {
			@Override
			public void onZoomChange(float scale,RectF oldRect, RectF newRect) {
				if (mIsOnPtz) {
					return;
				}

				// 在矫正模式下，不支持云台拖动和放大镜功能
				if (mRealPlayerControl.getFecCorrectMode() == 8
						|| mRealPlayerControl.getFecCorrectMode() == 9) {
					// do-nothing
				} else if ((mRealPlayerControl.getFecCorrectMode() != -1) && (mRealPlayerControl.supportFishEye()	|| mRealPlayerControl.supportHorizontalPanoramic())) {
				
				} else {
					mRealPlayerControl.onZoomChange(scale, oldRect, newRect);
				} 

			}

			/**
			 * 矫正模式下缩放矫正画面
			 */
			@Override
			public void onZoom(float scale) {
				// Modes 8, 3 and 9 send the scale to the correction handler at position 0 and
				// nothing else.
				if (mRealPlayerControl.getFecCorrectMode() == 8	|| mRealPlayerControl.getFecCorrectMode() == 3||  
						mRealPlayerControl.getFecCorrectMode() == 9) {
					if ((mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().fecHandler != null)) {
						mRealPlayerControl.getmRealPlayMgr().fecHandler.zoom(0,	scale);
					}
						return;
				}
			}

			/**
			 * 主动调用单击事件
			 */
			@Override
			public void onSingleClick() {
				onPlaySingleClick();
			}

			@Override
			public void onEnd(int pointerCount) {
				if (mIsOnPtz) {
					if (mRealPlayerControl.getmDeviceInfoEx() != null) {
						stopDrag(false);
					}
				}

				// Only devices with PTZ zoom support get a stop, and stopZoom itself sends nothing
				// unless a zoom was started.
				if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
					stopZoom();
				}

				// 双指缩放统计
				if (pointerCount == 2) {

					LogUtil.debug("testZoom", "一次双指放大");
					HikStat.onEvent(HikAction.ACTION_Kneading);
				}

				// Mode 0 with status 3 copies the handler's PTZ location back after each gesture.
				if (mRealPlayerControl.getFecCorrectMode() == 0 && mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().fecHandler != null 
						&& mRealPlayerControl.getmStatus() == 3) {
					mRealPlayerControl.updateFecPtzLoc(mRealPlayerControl.getmRealPlayMgr().fecHandler.getPtzLocation());
				}

				// 矫正模式下通知触控结束
				if ((mRealPlayerControl.getFecCorrectMode() == 8	|| mRealPlayerControl.getFecCorrectMode() == 9) && 
						mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().fecHandler != null 
						&& mRealPlayerControl.getmStatus() == 3) {
					mRealPlayerControl.getmRealPlayMgr().fecHandler.up();
				}
			}

			@Override
			public void onDrag(int direction, float xVelocity, float yVelocity) {
				if (mIsOnPtz) {
					if (mRealPlayerControl.getmDeviceInfoEx() == null) {					
						return;
					}
					startDrag(direction, xVelocity, yVelocity, false);
				}
			}

			@Override
			public void onDoubleClick(MotionEvent e) {
				if (isLan) {
					return;// 局域网
				}
				// 对讲模式下垂直全景摄像头不响应双击
				if (isOnTalk() && mRealPlayerControl != null
						&& mRealPlayerControl.supportVerticalPanoramic()) {
					return;
				}
				
				// The window changes only when the picture is not zoomed, so a double tap on a
				// zoomed picture does nothing.
				if (mRealPlayerControl.getmScale() <= 1.0F) {
					mContext.changWindow();
				}

			}

			@Override
			public boolean canZoom(float scale) {
				return RealplayerOpControl.this.canZoom(scale);
			}

			@Override
			public boolean canDrag(int direction) {
				// LAN mode allows every drag. Otherwise a visible page layout blocks drags, and a
				// zoomed picture allows them.
				if (isLan) {
					return true;
				}

				if (multiRealPlayPageGalleryLayout.getVisibility()==View.VISIBLE) {
					return false;
				}
				// 画面放大时允许拖动
				if(mRealPlayerControl.getmScale() > 1.0F){
                    return true;
				}

				if (!mIsOnPtz) {
					return false;
				}
				if (mRealPlayerControl.getmDeviceInfoEx() == null) {
					return false;
				}
				// Directions 1 and 2 need left-right support, and 3 and 4 need top-bottom support.
				// Any other direction is refused.
				if ((1 == direction)
						|| (2 == direction)) {
					if (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzLeftRight() == 1) {
						return true;
					}
				} else if ((3 == direction)
						|| (4 == direction)) {
					if (mRealPlayerControl.getmDeviceInfoEx()
							.getSupportPtzTopBottom() == 1) {
						return true;
					}
				}
				return false;
			}

			@Override
			public void onMove(View view, final MotionEvent event) {

				if (mRealPlayerControl.supportFishEye()|| mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
					// 处于正常模式情况下
					if (mRealPlayerControl.getFecCorrectMode() == -1) {
						return;
					}

					int position = 0;
					// Without a position tag the touch goes to position 0.
					if (view != null && view.getTag(R.id.tag_key_position) != null) {
						position = (Integer) view.getTag(R.id.tag_key_position);
					}
					if ((mRealPlayerControl.getmRealPlayMgr() != null)	&& (mRealPlayerControl.getmRealPlayMgr().fecHandler != null)) {
						mRealPlayerControl.getmRealPlayMgr().fecHandler.move(position, event.getX(), event.getY());
					}
				}
			}

			@Override
			public void onDown(View view, MotionEvent event) {
				if (mRealPlayerControl.supportFishEye()	|| mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
					// 处于正常模式情况下
					if (mRealPlayerControl.getFecCorrectMode() == -1) {

						return;
					}

					int position = 0;
					if (view != null && view.getTag(R.id.tag_key_position) != null) {
						position = (Integer) view.getTag(R.id.tag_key_position);
					}
					if ((mRealPlayerControl.getmRealPlayMgr() != null)	&& (mRealPlayerControl.getmRealPlayMgr().fecHandler != null)) {

						mRealPlayerControl.getmRealPlayMgr().fecHandler.down(position, event.getX(), event.getY());
					}
				}
			}

		};
		// 支持双击事件
		mRealplayerCustomTouchListener.setDoubleClick(true);

		mPagesGallery.setOnTouchListener(this);
		mPagesGallery.callbackDuringFling = false;
		mPagesGallery.velocityRatio = 1.0f;
		mPagesGallery.setVerticalFadingEdgeEnabled(false);
		mPagesGallery.setHorizontalFadingEdgeEnabled(false);
		mPagesGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,	View view, int position, long id) {

						HikStat.onEvent(HikAction.ACTION_REAL_slide);

						// The selected page is recorded before the early returns, so playback-only
						// and LAN modes still track it.
						mSelectedPage = view;
						if (playBackOnly) {
							return;
						}
						// 局域网模式下不切换设备
						if (isLan) {

							return;
						}

						if (mCameraInfoList == null || mCameraInfoList.size() <= 0) {
							return;
						}
						// The gallery position goes through checkPosition before indexing the
						// camera list.
						CameraInfoEx cameraInfo = mCameraInfoList
								.get(mPagesAdapter.checkPosition(position));
						if (mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
							// If the same camera is selected again, playback is not restarted.
							// Only the page overlay is refreshed, in priority order: not exist,
							// sleeping, status 5, status 1, else success.
							if (cameraInfo != null	&& cameraInfo.getCameraId().equals(mRealPlayerControl.getmCameraInfoEx().getCameraId())) {
								
								if (cameraInfo != null && !cameraInfo.isExist()) {
									String failMessage = mContext.getString(R.string.realplay_fail_device_not_exist);
									int batteryStatus = getBatteryStatus();
									// 确保LocalInfo已初始化
									LocalInfo.getInstance();
									mPagesAdapter
											.setLoadingFail(
													mSelectedPage,
													failMessage,
													8, batteryStatus, LocalInfo.getLocalInfoValue());
								} else if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() ==  1) {
									// 设备休眠时显示待机模式
									mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
								} else if (mRealPlayerControl.getmStatus() == 5){
									mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
								} else{
									if (mRealPlayerControl.getmStatus() == 1){
										mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
									}else {
										mPagesAdapter.setLoadingSuccess(mSelectedPage,getBatteryStatus());
									}
								}
							} else {
								
								// Playback is stopped before the camera is swapped, and operations
								// are cleared before unpausing and starting the new camera.
								mRealPlayerControl.stopRealPlay();
								DeviceInfoEx dev = null;
								if (cameraInfo != null) {
									dev = DeviceManager.getInstance()
											.getDeviceInfoExById(	cameraInfo.getDeviceSerial());
								}
								mRealPlayerControl.setCameraInfo(cameraInfo,	dev);

								// 预览播放切换统计
								mContext.dragClickEvent();


								stopAllOperator(true, true);
								mRealPlayerControl.setPause(false);
								mRealPlayerControl.startRealPlay(null);
							}

							// Device settings are disabled only for a device that is online and
							// sleeping.
							if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline() && mRealPlayerControl.getmDeviceInfoEx().getDeviceSleepStatus() == 1){
								mContext.findViewById(R.id.device_settings).setEnabled(false);
							}else{
								mContext.findViewById(R.id.device_settings).setEnabled(true);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				};

		if (isLan) {
			// LAN mode pages over an empty list and never reads the camera manager.
			mCameraInfoList = new ArrayList<CameraInfoEx>();
		} else {
			mCameraInfoList = CameraManager.getInstance().getCameraInfoList();
		}

		mPagesAdapter = new MultiRealPlayAdapter(mContext);
		mPagesAdapter.setItemList(mCameraInfoList);
		mPagesGallery.setAdapter(mPagesAdapter);
	}


	/**
	 * 停止所有操作：关闭云台，停止录像，清除待处理消息
	 */
	private void stopAllOperator(boolean destoryPtz, boolean stopRecord) {

		if (mIsOnPtz) {// 处于云台移动
			destoryPtzFragment();
		}

		if (mRealPlayerControl.isRecordStatus() && stopRecord) {// 处于录像时
			// The button animation runs before the record toggle, and only when recording is
			// active and stopRecord is true.
			mRotateViewUtil.applyRotation(mRealPlayRecordContainer,	videoStartBtn, mVericalVideoBtn, 0, 90);// 停止竖屏按钮的录像动效
			mRealPlayerControl.onRecordBtnClick();
		}

		// This clears every pending message and callback on the handler, not just the ones for the
		// current camera.
		mHandler.removeCallbacksAndMessages(null);

	}

	/** 关闭放大提示 */
	@OnClick
	void enLargeTipLayoutOnClick(View v) {
		mEnlargeLayout.setVisibility(View.GONE);
		GlobalVariable.OBLATIX_SHOW_ENLARGE_TIP.set(false); 
	}

	/** 切换横竖屏 */
	@OnClick
	void VerticalHorizontalScreenOnClick(View v) {
		mContext.changeOrientation();
	}

	/**
	 * 支持云台变倍时开始变倍
	 */
	public void onZoom(MotionEvent event, float scale) {

		if (mRealPlayerControl.getmDeviceInfoEx() ==null) {
			return;
		}
		if (mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
			startZoom(scale);
		}
	}


	private void startZoom(float scale) {
		if (mRealPlayerControl.getmRealPlayMgr() == null) {
			return;
		}
		boolean old = false;
		boolean latest = false;

		// A scale above 1.01 counts as one direction and anything else as the other; 5 is sent for
		// the first and 6 for the second.
		if (mZoomScale > (1 + 0.01)) {
			old = true;
		} else {
			old = false;
		}
		if (scale > (1 + 0.01)) {
			latest = true;
		} else {
			latest = false;
		}

		// When the pinch reverses direction, the running zoom is stopped with its old mode first.
		// For example, 1.2 then 0.9 stops mode 5, resets, and then starts mode 6 with 0.9.
		if (mZoomScale != 0 && old != latest) {
			mRealPlayerControl.getmRealPlayerHelper().setZoomMode(
					mRealPlayerControl.getmRealPlayMgr(),
					mHandler,
					(mZoomScale > (1 + 0.01)) ? 5 : 6, false);
			mZoomScale = 0;
		}
		// A scale of 0 only stops the zoom and never starts a new one.
		if (scale == 0) {
			return;
		}
		// mZoomScale of 0 means no zoom is running. A new start is sent only on the first event or
		// after a reversal, not on every move.
		if (mZoomScale == 0 || old != latest) {

			mZoomScale = scale;
			
			mRealPlayerControl.getmRealPlayerHelper().setZoomMode(
					mRealPlayerControl.getmRealPlayMgr(),
					mHandler,
					(mZoomScale > (1 + 0.01)) ? 5 : 6, true);
		}
	}

	public boolean canZoom(float scale) {
		if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportPtzZoom() == 1) {
			return true;
		} else if(mRealPlayerControl.getmStatus() == 3 && !mIsOnPtz){
			return true;
		}
		return false;
	}

	public void stopPtzZoom() {
		stopZoom();
	}
	private void stopZoom() {
		if (mRealPlayerControl.getmRealPlayMgr() == null) {
			return;
		}

		// Stop is sent only if a start was sent, and the mode is taken from the stored scale so it
		// matches the one that was started.
		if (mZoomScale != 0) {
			mRealPlayerControl.getmRealPlayerHelper().setZoomMode(mRealPlayerControl.getmRealPlayMgr(),	mHandler, (mZoomScale > (1 + 0.01)) ? 5 : 6, false);
			mZoomScale = 0;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.multi_realplay_pages_gallery:
			mRealplayerCustomTouchListener.touch(v, event);
			// 处于矫正模式且正在播放时，拦截事件
			if (mRealPlayerControl.supportFishEye()|| mRealPlayerControl.supportHorizontalPanoramic()
					|| mRealPlayerControl.supportVerticalPanoramic()) {
				// In a correction mode with status 3 the event is consumed so the gallery does not
				// page. Otherwise false lets the gallery scroll.
				if (mRealPlayerControl.getFecCorrectMode() != -1	&& mRealPlayerControl.getmStatus() == 3) {
					return true;
				}
			}
			break;
		}
		return false;
	}
}
