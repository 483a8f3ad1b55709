/*
 * Slides a playback panel vertically by changing its top margin, where offTop is the distance from
 * the top and height is the full travel. The panel rests at three positions: titleHeight
 * (EXPAND_MAX), height - showHeight (EXPAND_DEFAULT) and height (NOT_EXPAND, hidden). update
 * shifts offTop with clamping, while onUpdateActionUp and the animation methods pick a target and
 * run an AnimationThread whose messages the handler applies. invalidateView tells the listener
 * when a move lands exactly on a resting position different from the last one reported.
 */
package com.oblatix.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatix.realplay.MultiRealPlayActivity;
import com.videogo.common.HikHandler;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

/**
 * 回放控件
 */
public class HistoryView extends RelativeLayout {
	public static final int EXPAND_MAX = 0x45; //展开状态
	public static final int EXPAND_DEFAULT = 0x46; //默认状态
	public static final int NOT_EXPAND = 0x47; //不显示状态

	private static final String TAG = "HistoryView";
	private static final int LAST_TIME = 100;
	private float offTop = 0; //相对顶部偏移
	private int showHeight;//Gallary显示高度
	private int titleHeight;//播放窗口高度
	/**
	 * When false, update keeps offTop from rising above the default position height - showHeight.
	 */
	private boolean isHandUp = true;
	private AnimationThread animationThread;
	private int height;
	private boolean isFirst = false;
	private int spaceHeight;
	private int lastTimeStatus = NOT_EXPAND;

	/**
	 * Step messages shift offTop through update's clamps; the completion message sets it to the
	 * exact target.
	 */
	private HikHandler handler = new HikHandler(getContext()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AnimationThread.UPDATE_APART:
				float uppadeHeight=(Float)msg.obj;
				update(uppadeHeight);
				break;
			case AnimationThread.UPDATE_COMPLETE:
				int targetHeight=msg.arg1;
				offTop = targetHeight;
				invalidateView(targetHeight);
				break;
			default:
				break;
			}
		}

	};

	public HistoryView(Context context) {
		super(context);
	}

	public HistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// When the view is taller than wide, its height is the travel; otherwise width minus
		// LocalInfo's heightOffset is used.
		if(h > w){
			height = h;
		}else{			
			height = w - LocalInfo.getInstance().heightOffset;
		}
		spaceHeight = height / 20;
		// The first size change adds height to offTop, so the panel starts hidden; later size
		// changes keep the current offTop.
		if(!isFirst){
			update(height);
			isFirst = true;
		}

	}

	public void onUpdateActionUp(boolean isFullScreen, Activity mContext) {
		if(isFullScreen) {//直接全屏
			HikStat.onEvent(HikAction.ACTION_REAL_drag_playback_fullscreen);
			startAnimation(offTop - titleHeight, titleHeight);
			if(mContext instanceof MultiRealPlayActivity) {
				((MultiRealPlayActivity)mContext).mOrientationDetector.disable();
			}
		} else {
			// Example with height 1000 and showHeight 400, so spaceHeight is 1000 / 20 = 50: an
			// offTop under 600 expands to titleHeight, 600 to 650 returns to 600, and over 650
			// hides at 1000.
			if (offTop < height - showHeight) {
				if(mContext instanceof MultiRealPlayActivity) {
					((MultiRealPlayActivity)mContext).mOrientationDetector.disable();
				}
				HikStat.onEvent(HikAction.ACTION_REAL_drag_playback_fullscreen);
				startAnimation(offTop - titleHeight, titleHeight);
			} else {//刷新状态
				if(mContext instanceof MultiRealPlayActivity) {
					((MultiRealPlayActivity)mContext).mOrientationDetector.enable();
				}
				if(offTop > height - showHeight + spaceHeight) {//隐藏
					HikStat.onEvent(HikAction.ACTION_REAL_playback_up);
					startAnimation(offTop - height, height);
					if(onHistoryScollListener != null) {
						onHistoryScollListener.onHistoryScollDownListener();
					}
				} else {//默认
					startAnimation(height - showHeight - offTop, height - showHeight);
					if(onHistoryScollListener != null) {
						onHistoryScollListener.onHistoryScollDefaultListener();
					}
				}
			}
		}
	}

	/**
	 * 移动、更新参数
	 * 
	 * @param upadte
	 */
	public void update(float upadte) {
		// The hand-up clamp runs after the offset and the 0..height limits run last, so the result
		// always stays within 0 and height.
		offTop += upadte;
		if (!isHandUp) {
			if (offTop < height - showHeight) {
				offTop = height - showHeight;
			}
		}
		if (offTop < 0) {
			offTop = 0;
		}
		if (offTop > height) {
			offTop = height;
		}
		invalidateView(offTop);
	}

	public int getShowHeight() {
		return showHeight;
	}

	public int getOffTop() {
		// Height of the panel shown above its hidden position, e.g. 400 when height is 1000 and
		// offTop is 600.
		return (int) (height - offTop);
	}

	private void invalidateView(float update) {
		// Nothing moves and no callback fires until setTitleHeight gives a positive value.
		if(titleHeight <= 0){
			return;
		} 
		if(onHistoryScollListener != null){
			// Only exact matches count, and only on a change of status, so repeated moves to one
			// position report once.
			if(update == titleHeight && lastTimeStatus != HistoryView.EXPAND_MAX ){
				lastTimeStatus = HistoryView.EXPAND_MAX;
				onHistoryScollListener.onHistoryScollUpListener();
			}else if(update == height - showHeight && lastTimeStatus != HistoryView.EXPAND_DEFAULT){
				lastTimeStatus = HistoryView.EXPAND_DEFAULT;
				onHistoryScollListener.onHistoryScollDefaultListener();
			}else if(update == height &&  lastTimeStatus != HistoryView.NOT_EXPAND ) {
				lastTimeStatus = HistoryView.NOT_EXPAND;
				onHistoryScollListener.onHistoryScollDownListener();
			}
		}
		LayoutParams params = (LayoutParams) getLayoutParams();
		// Equal top and negative bottom margins slide the view down without shrinking it; the
		// third child, if present, gets the same bottom margin.
		params.setMargins(0, (int)update, 0, (int)-update);
		setLayoutParams(params);
		if (getChildCount() > 2) {
			LayoutParams params2 = (LayoutParams) getChildAt(2).getLayoutParams();
			params2.setMargins(0, 0, 0, (int)update);
			getChildAt(2).setLayoutParams(params2);
		}
	}

	/**
	 * 刷新Layout参数
	 */
	public void invalidateLayoutParams() {
		// Stopping the thread and dropping queued messages keeps a late step from moving the panel
		// after this snap.
		if(animationThread != null){
			animationThread.setOver(true);
			animationThread = null;
		}
		handler.removeMessages(AnimationThread.UPDATE_COMPLETE);
		handler.removeMessages(AnimationThread.UPDATE_APART);
		// No callback fires here; NOT_EXPAND and any unknown status snap to hidden.
		switch (lastTimeStatus) {
		case HistoryView.EXPAND_MAX:
			updateLayout(height - titleHeight);
			break;
		case HistoryView.EXPAND_DEFAULT:
			updateLayout(showHeight);
			break;
		default:
			updateLayout(0);
			break;
		}

	}

	/**
	 * 根据回放控件位置，更新播放框大小
	 * @param top 回放控件距离
	 */
	private void updateLayout(int top){
		// top counts from the hidden end: for EXPAND_MAX it is height - titleHeight, which gives
		// an offTop of titleHeight.
		offTop = height - top;
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.setMargins(0, height - top, 0, top - height);
		setLayoutParams(params);
		if (getChildCount() > 2) {
			LayoutParams params2 = (LayoutParams) getChildAt(2).getLayoutParams();
			params2.setMargins(0, 0, 0, height - top);
			getChildAt(2).setLayoutParams(params2);
		}
	}

	/**
	 * Snaps to the default position like invalidateLayoutParams, but leaves lastTimeStatus as it
	 * is and fires no callback.
	 */
	public void updateLayoutParams() {
		if(animationThread != null){
			animationThread.setOver(true);
			animationThread = null;
		}
		handler.removeMessages(AnimationThread.UPDATE_COMPLETE);
		handler.removeMessages(AnimationThread.UPDATE_APART);

		offTop = height -showHeight;
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.setMargins(0, height - showHeight, 0, showHeight - height);
		setLayoutParams(params);
		if (getChildCount() > 2) {
			LayoutParams params2 = (LayoutParams) getChildAt(2).getLayoutParams();
			params2.setMargins(0, 0, 0, height - showHeight);
			getChildAt(2).setLayoutParams(params2);
		}
	}

	public void setLastTimeStatus(int lastTimeStatus){
		this.lastTimeStatus = lastTimeStatus;
	}
	
	public int getLastTimeStatus(){
		return lastTimeStatus;
	}
	
	public int getCurrenStatus(){
		if(offTop < height - showHeight){
			return HistoryView.EXPAND_MAX;
		}else if(offTop == height - showHeight){
			return HistoryView.EXPAND_DEFAULT;
		}else{
			return HistoryView.NOT_EXPAND;
		}
		
	}
	
	/**
	 * The steps move offTop up by showHeight in total, or down when it is negative, and the
	 * completion message then sets offTop to targetHeight. Posting makes the thread swap run on
	 * the view's UI thread.
	 */
	private void startAnimation(final float showHeight,final int targetHeight) {
		post(new Runnable() {
			@Override
			public void run() {
				if (animationThread != null) {
					animationThread.setOver(true);
					animationThread = null;
				}
				animationThread = new AnimationThread(LAST_TIME, showHeight, targetHeight, handler);
				animationThread.start();
			}});
	}
	
	public void startAnimation() {
		// At the default position this returns unless showHeight is 0; the distance showHeight
		// assumes a start from hidden.
		if(offTop == height - showHeight){
			if(showHeight == 0){
			}else{
				return;
			}
		}
		
		startAnimation(showHeight,height - showHeight);	
	}
	
	public void expandAnimation(){
		if(offTop == titleHeight){
			return;
		}
		
		// The distance is measured from hidden; from anywhere else the steps still travel it, and
		// completion then sets offTop to titleHeight.
		startAnimation(height-titleHeight,titleHeight);	
	}
	
	public void recoverAnimation(){
		if(offTop == height - showHeight){
			return;
		}
		
		startAnimation(offTop-(height - showHeight),height - showHeight);	
	}
	
	public void hideAnimation(){
		if(offTop == height){
			return;
		}
		
		startAnimation(offTop-height,height);	
			
	}

	public void setShowHeight(int showHeight) {
		LogUtil.info(TAG, "showHeight ==== "+showHeight);
		this.showHeight = showHeight;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}
	
	class AnimationThread extends Thread {//动画线程
		private int lastTime;
		private float translateDistance; //从当前位置移动距离
		private int targetHeight;//最终位置
		/**
		 * Marked volatile so that setOver from another thread stops the loop before its next step
		 * and skips the completion message.
		 */
		private volatile boolean isOver = false;
		private float itemHeight;
		private static final int APART_COUNT = 20;

		public static final int UPDATE_APART = 0x56;
		public static final int UPDATE_COMPLETE = 0x57;
		
		private HikHandler handler;

		public AnimationThread(int lastTime, float translateDistance, int targetHeight, HikHandler handler) {
			this.lastTime = lastTime;
			this.handler = handler;
			this.translateDistance = translateDistance;
			// For a distance of 200, each step is 200 / 20 = 10.
			this.itemHeight =  translateDistance / APART_COUNT;
			this.targetHeight = targetHeight;
			
		}

		@Override
		public void run() {
			super.run();
			for (int i = 1; i < APART_COUNT + 1 && !isOver; i++) {
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_APART;
				// Step 19 sends 19 * 10 - 200 = -10 for that example, the same as the other steps,
				// so twenty steps cover the full distance.
				if(i != APART_COUNT - 1){
					msg.obj = -itemHeight;
				}else{
					msg.obj = (APART_COUNT - 1) * itemHeight - translateDistance;
				}
				handler.sendMessage(msg);
				try {
					// 100 / 20 = 5 ms between steps, about 100 ms in all.
					sleep(lastTime / APART_COUNT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// UPDATE_COMPLETE is sent only when setOver did not end the loop early.
			if (isOver) {
				return;
			}
			Message msg = handler.obtainMessage();
			msg.what = UPDATE_COMPLETE;
			msg.arg1 = targetHeight;
			handler.sendMessage(msg);
		}

		public void setOver(boolean isOver) {
			this.isOver = isOver;
		}
	}
	
	public void setHandUp(boolean isHandUp) {
		this.isHandUp = isHandUp;
	}
	
	public interface OnHistoryScollListener{
		public void onHistoryScollUpListener();
		public void onHistoryScollDefaultListener();
		public void onHistoryScollDownListener();
	}
	
	private OnHistoryScollListener onHistoryScollListener; 
	
	public void setOnHistoryScollListener(OnHistoryScollListener onHistoryScollListener){
		this.onHistoryScollListener = onHistoryScollListener;
	}


	public boolean isShowing() {
		if(offTop == height){
			return false;
		}else{
			return true;
		}
	}
	
}
