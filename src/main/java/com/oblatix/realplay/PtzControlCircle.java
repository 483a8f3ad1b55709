/*
 * Draws a joystick-style pan/tilt control. An outer ring bitmap is centred in the view, a
 * direction overlay can be drawn on top of it, and an inner knob follows the finger but is clamped
 * inside the ring. Touch events move the knob (smallX, smallY), sort its offset from the centre
 * (initX, initY) into one of four directions with judgeDir, and report that direction to the
 * listener once the finger leaves a central dead zone. Releasing resets the knob and calls onEnd.
 * onDraw reads judgeDir and outerDrawFlag, which the touch handler sets, and clears the flag, so a
 * plain direction overlay shows only on the frame after a qualifying touch, while an END state set
 * through setEnd stays drawn until judgeDir changes.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.oblatix.R;

public class PtzControlCircle extends View{
	/**
	 * DRAG_NONE is the idle state, and setEnd relies on it to tell whether a drag is in progress.
	 */
	public static final int DRAG_NONE = 5;
	public static final int DRAG_LEFT = 1;
	public static final int DRAG_RIGHT = 2;
	public static final int DRAG_UP = 3;
	public static final int DRAG_DOWN = 4;

	/**
	 * The END values are set only from outside through setEnd; onDraw picks the end-stop overlay
	 * for them without needing outerDrawFlag.
	 */
	public static final int DRAG_LEFT_END = 6;
	public static final int DRAG_RIGHT_END = 7;
	public static final int DRAG_UP_END = 8;
	public static final int DRAG_DOWN_END = 9;
	
	/**
	 * The bitmaps are static, so every instance shares one decoded set, and init decodes them only
	 * while bitmapOuter is still null.
	 */
	private static Bitmap bitmapOuter;
	private static Bitmap bitmapOuterUp;
	private static Bitmap bitmapOuterDown;
	private static Bitmap bitmapOuterLeft;
	private static Bitmap bitmapOuterRight;
	
	private static Bitmap bitmapOuterUpEnd;
	private static Bitmap bitmapOuterBottomEnd;
	private static Bitmap bitmapOuterLeftEnd;
	private static Bitmap bitmapOuterRightEnd;
	
	private static Bitmap bitmapInner;
	/**
	 * initX/initY is the ring centre and smallX/smallY the touch point; both stay at 50 until the
	 * first measure moves them to the view centre.
	 */
	private int initX = 50;
	private int initY = 50;
	private int smallX = 50;
	private int smallY = 50;
	private int innerWidth;
	private int innerHeight;
	private int outerWidth;
	private int outerHeight;

	/**
	 * Holds one of the DRAG_ constants; touch events and setEnd write it, and onDraw reads it.
	 */
	private int judgeDir;
	/**
	 * firstMeasure lets onMeasure recentre only until the first draw, and outerDrawFlag asks for
	 * the direction overlay on the next draw only.
	 */
	private boolean firstMeasure = true;
	private boolean outerDrawFlag = false;
	private onDirectionListener directionListener;
	private Paint paint = new Paint();
	public PtzControlCircle(Context context) {
		super(context);
		init();
	}

	public PtzControlCircle(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	protected void init() {
		judgeDir = DRAG_NONE;
		if(bitmapOuter == null ){
			BitmapFactory.Options options = new BitmapFactory.Options();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Images are scaled from 320 dpi to the device density, so a 100 px image becomes 150
			// px on a 480 dpi screen.
			options.inTargetDensity = dm.densityDpi;
			options.inDensity = 320;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig =  Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmapOuter = decodeRaw(R.drawable.platform_handle_normal, options);
			bitmapOuterUp = decodeRaw(R.drawable.platform_handle_up, options);
			bitmapOuterDown = decodeRaw(R.drawable.platform_handle_down, options);
			bitmapOuterLeft = decodeRaw(R.drawable.platform_handle_left, options);
			bitmapOuterRight = decodeRaw(R.drawable.platform_handle_right, options);
			bitmapOuterUpEnd = decodeRaw(R.drawable.platform_handle_upend, options);
			bitmapOuterBottomEnd = decodeRaw(R.drawable.platform_handle_downend, options);
			bitmapOuterLeftEnd = decodeRaw(R.drawable.platform_handle_leftend, options);
			bitmapOuterRightEnd = decodeRaw(R.drawable.platform_handle_rightend, options);
			bitmapInner = decodeRaw(R.drawable.platform_normal_point, options);
		}
		// These per-instance sizes come from the shared bitmaps and drive all the centring and
		// clamping maths.
		outerHeight = bitmapOuter.getHeight();
		outerWidth = bitmapOuter.getWidth();
		innerHeight = bitmapInner.getHeight();
		innerWidth = bitmapInner.getWidth();
	}

	/**
	 * The stream is closed whether or not decoding succeeds, and any IOException from closing is
	 * ignored.
	 */
	private Bitmap decodeRaw(int id, BitmapFactory.Options options) {
		InputStream is = getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Once the first onDraw clears firstMeasure, later measures keep the old centre, so a
		// resize does not move the ring.
		if (firstMeasure) {
				//控制球中心点位置
				initX = getMeasuredWidth() / 2; 
				initY = getMeasuredHeight() / 2; 
				smallX = getMeasuredWidth() / 2; 
				smallY = getMeasuredHeight() / 2; 
			}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		paint.setColor(Color.WHITE); 
		paint.setAntiAlias(true);
		paint.setDither(true);
		// Each branch draws the base ring first and then its overlay at the same top-left corner
		// so the two line up; the four plain directions also need outerDrawFlag, and without it
		// only the base ring is drawn.
		if (judgeDir == DRAG_DOWN && outerDrawFlag) {
			
			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterDown, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else if (judgeDir == DRAG_UP && outerDrawFlag) {

			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterUp, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else if (judgeDir == DRAG_LEFT && outerDrawFlag) {

			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterLeft, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else if (judgeDir == DRAG_RIGHT && outerDrawFlag) {
			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterRight, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else if (judgeDir == DRAG_RIGHT_END) {

			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterRightEnd, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else if (judgeDir == DRAG_LEFT_END) {

			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterLeftEnd, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else if (judgeDir == DRAG_UP_END) {

			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterUpEnd, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else if (judgeDir == DRAG_DOWN_END) {

			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
			canvas.drawBitmap(bitmapOuterBottomEnd, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		} else {
			canvas.drawBitmap(bitmapOuter, initX - outerWidth / 2, initY - outerHeight / 2, paint); //外圆
		}

		onDrawInnerCircle(canvas, paint);
		// With the flag cleared, a redraw that follows no fresh qualifying touch falls back to the
		// plain ring.
		firstMeasure = false;
		outerDrawFlag = false;
	}
	
	/**
	 * Does nothing while idle, so an end-stop state can only replace a direction set during a
	 * drag, and the next move past the dead zone overwrites it.
	 */
	public void setEnd(int judgeDir){
		if(this.judgeDir != DRAG_NONE){
			this.judgeDir = judgeDir;
			invalidate();
		}
	}
	
	/**
	 * Does not call invalidate, so the old picture stays until something else triggers a redraw.
	 */
	public void setDragNone(){
		judgeDir = DRAG_NONE;
	}

	private void onDrawInnerCircle(Canvas canvas, Paint paint) {
		// The knob can travel until its edge meets the ring; for example, an outer height of 200
		// px and an inner height of 60 px give a radius of 70.
		int maxLength =  (outerHeight - innerHeight)/ 2;

		double d = Math.sqrt((Math.pow((smallX - initX), 2) + Math.pow((smallY - initY), 2)));
		if (d < maxLength) {
			canvas.drawBitmap(bitmapInner, smallX  - innerWidth / 2, smallY - innerHeight / 2, paint);
		} else {
			// Outside that radius the knob is projected onto the circle along the line to the
			// touch point: b is maxLength*|dx|/d and y follows from the slope. For centre
			// (100,100) and touch (160,180), d=100 and b=42, so the knob lands at (142,156), 70
			// from the centre.
			double b = Math.sqrt((Math.pow(maxLength, 2.0) * Math.pow((smallX  - initX), 2))
							/ (Math.pow((smallX  - initX), 2) + Math.pow((smallY - initY), 2)));

			int inner_x, inner_y;
			if (smallX  > initX) {
				inner_x = initX + (int) b;
				inner_y = initY + (inner_x - initX)
						* (smallY - initY) / (smallX  - initX);
			} else if (smallX  < initX) {
				inner_x = initX - (int) b;
				inner_y = initY + (inner_x - initX)
						* (smallY - initY) / (smallX  - initX);
			} else {
				inner_x = initX;
				if(smallY > initY ){
					inner_y = initY + maxLength;
				}else if( smallY < initY){
					inner_y = initY - maxLength;
				}else{
					inner_y = initY;
				}
			}

			canvas.drawBitmap(bitmapInner, inner_x  - innerWidth / 2, inner_y - innerHeight / 2, paint);

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			float x = event.getX();
			float y = event.getY();

			int _x = (int) x;
			int _y = (int) y;
			double d = Math.sqrt((Math.pow((x - initX), 2) + Math.pow((y - initY), 2)));
			// Only a press inside the outer radius is taken; returning false leaves the gesture to
			// other views.
			if (d <= outerWidth / 2) {
				smallX = _x;
				smallY = _y;
				judgeDir = judgeDir(_x, _y);
				// The dead zone radius is outerWidth*3/20, for example 30 px for a 200 px ring,
				// and a press inside it moves the knob without notifying the listener or lighting
				// an overlay.
				if( d >= outerWidth * 3 / 20 ){
					if(directionListener != null)
						directionListener.judgeDirection(judgeDir, 0, 0);
					outerDrawFlag = true;
				}
				invalidate();
				return true;
			} else {
				return false;
			}
		// Moves are not checked against the ring, so onDrawInnerCircle does the clamping; the
		// listener fires on every move outside the dead zone, often repeating the same direction.
		case MotionEvent.ACTION_MOVE:
			 x = event.getX();
			 y = event.getY();
			 d = Math.sqrt((Math.pow((x - initX), 2) + Math.pow((y - initY), 2)));
			smallX= (int) x;
			smallY= (int) y;
			invalidate();
			if( d > outerWidth * 3 / 20 ){
				judgeDir = judgeDir(x, y);
				if(directionListener != null)
					directionListener.judgeDirection(judgeDir, 0, 0);
				outerDrawFlag = true;
				return true;
			}else{

				return false;
			}
		// Release and cancel both recentre the knob, go back to DRAG_NONE and call onEnd.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			smallX = initX;
			smallY = initY;
			judgeDir = DRAG_NONE;
			invalidate();
			if(directionListener != null)
				directionListener.onEnd();
			return true;
		}
		return super.onTouchEvent(event);
	}
	/**
	 * H and L are offsets from the centre with y growing downward, and k = -H/L is the slope with
	 * y flipped upward.
	 */
	private int judgeDir(float x, float y) {
		float k;
		float H = y - initY;
		float L = x - initX;

		// Pure horizontal or vertical offsets are handled first, so k is never computed as a
		// nonzero value divided by zero.
		if (H == 0 && L > 0) {
			return DRAG_RIGHT;

		}
		else if (H == 0 && L < 0) {
			return DRAG_LEFT;
		}
		
		else if (L == 0 && H > 0) {
			return DRAG_DOWN;
		}
		
		else if (L == 0 && H < 0) {
			return DRAG_UP;
		}
		
		// If |k| is below 1 the direction is horizontal, and above 1 vertical; for example, 60
		// right and 20 up gives k=0.33 and DRAG_RIGHT. Exact diagonals with |k| of 1, and the
		// centre itself where k is NaN, fall through to DRAG_NONE.
		k = -H / L;
		if (x > initX && k > -1 && k < 1) {
			return DRAG_RIGHT;
		}
		
		else if (x < initX && k > -1
				&& k < 1) {
			return DRAG_LEFT;
		}
		
		else if (y < initY
				&& (k > 1 || k < -1)) {
			return DRAG_UP;
		}
		
		else if (y > initY
				&& (k > 1 || k < -1)) {
			return DRAG_DOWN;
		}

		else
			return DRAG_NONE;
	}
	
	
	
	
	/**
	 * This view always passes 0 for x and y, and calls judgeDirection only outside the dead zone.
	 */
	interface onDirectionListener{
		/***
		 * 控制球移动回调接口
		 * @param dir 拖动方向
		 * @param x x轴方向速度(扩展)
		 * @param y y轴方向速度（扩展）
		 */
		public void judgeDirection(int dir, float x, float y);
		/**
		 * 控制球松开回调接口
		 */
		public void onEnd();
	}
	
	/**
	 * Holds one listener at a time; null is allowed because every call site checks for it.
	 */
	public void setDirectionListener(onDirectionListener directionListener) {
		this.directionListener = directionListener;
	}
}
