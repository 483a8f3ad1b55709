/*
 * Draws a wheel whose centre lies below the view's bottom edge, with four pictures placed 90
 * degrees apart, and lets the user turn it with a finger to switch between four pages. Touch down
 * stops any running snap animation and records the finger position. Each move adds the finger's
 * angle change around the wheel centre to rotationDegree, which is kept within -270..0. On
 * release, startAnimation picks a target page from fixed thresholds and starts a RotationThread,
 * which posts equal steps to the handler so rotationDegree only changes on the handler's thread.
 * Every change of angle recomputes the background colour and the text paints' alphas in
 * changeColor and then redraws; setSelectPosition jumps to a page without animating.
 */
package com.oblatix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;

/**
 * About Page View, implemented page rotation.
 */

@SuppressLint("HandlerLeak")
public class HikGuideView extends View {

    /**
     * First page.
     */
    public static final int PAGE_ONE = 1;
    /**
     * Second page.
     */
    public static final int PAGE_TWO = 2;
    /**
     * Third page.
     */
    public static final int PAGE_THREE = 3;
    /**
     * Fourth page.
     */
    public static final int PAGE_FOUR = 4;

    /**
     * Message code that marks an animation step; the handler ignores messages with any other code.
     */
    private static final int ANIMATION_ACTION = 52;
    /**
     * RGB value of one page.
     */
    private static final int[] PAGE_ONE_COLORS = new int[] { 157, 216, 54 };
    /**
     * RGB value of two page.
     */
    private static final int[] PAGE_TWO_COLORS = new int[] { 56, 177, 222 };
    /**
     * RGB value of three page.
     */
    private static final int[] PAGE_THREE_COLORS = new int[] { 255, 156, 0 };
    /**
     * RGB value of the fourth page.
     */
    private static final int[] PAGE_FOUR_COLORS = new int[] { 48, 97, 187 };
    /**
     * startPointF is reset on every move, so rotation() returns only the change since the previous
     * event, while clickPointF stays at the touch-down point so rotationUp() measures the whole
     * gesture.
     */
    private PointF startPointF;// Starting point for rotation
    private PointF clickPointF;// Click point, used to determine the click function
    private float rotationDegree = 0;// Current rotation angle
    private Paint colorPaint;
    private Paint selectColorPaint;
    private Paint unSelectColorPaint;
    private Paint text1Paint;
    private Paint text2Paint;
    private Paint text3Paint;
    private Paint text4Paint;
    /**
     * Centre of rotation for drawing and touch; it is set in onSizeChanged, half the width across
     * and a quarter of the width below the bottom edge, so only the top of the wheel shows.
     */
    private PointF cylinderPointF;
    private Bitmap pic1;
    private Bitmap pic2;
    private Bitmap pic3;
    private Bitmap pic4;
    private Bitmap areaBitmap;
    private int heightScreen;// Screen height
    private int widthScreen;// Screen Width
    private float radius;// Radius of the background area
    private float heightRadius;// Vertical height of the middle image from the base
    private int heightBottom;// Distance from the bottom to the base in the middle image
    /**
     * Holds one of PAGE_ONE to PAGE_FOUR; release and setSelectPosition update it, and
     * startAnimation reads it to pick its thresholds.
     */
    private int currentPosition = PAGE_ONE;
    private OnRotationClickListener onRotationClickListener;
    /**
     * Resolves to the same colour as PAGE_ONE_COLORS, because the view starts on page one at angle
     * 0.
     */
    private int currentColor = Color.argb(255, RGB_R_VALUE_OF_PAGE_ONE, RGB_G_VALUE_OF_PAGE_ONE,
            RGB_B_VALUE_OF_PAGE_ONE);
    /**
     * Only a default; init replaces it with the hik_guide_radius dimension.
     */
    private float guideRadius = 15;
    private static final int RGB_R_VALUE_OF_PAGE_ONE = 157;
    private static final int RGB_G_VALUE_OF_PAGE_ONE = 216;
    private static final int RGB_B_VALUE_OF_PAGE_ONE = 54;
    private RotationThread rotationThread;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so animation
     * steps sent from RotationThread are applied on that thread, as invalidate needs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ANIMATION_ACTION) {
                // obj carries the boxed Float step that RotationThread computed, and steps add up
                // to the target angle.
                float eachDegree = (Float) msg.obj;
                rotationDegree += eachDegree;
                changeColor(rotationDegree);
                invalidate();
            }
        };
    };

    /**
     * Every constructor calls init, so the paints and bitmaps exist before the first layout or
     * draw.
     */
    public HikGuideView(Context context) {
        super(context);
        init();
    }

    public HikGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HikGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Snaps to a page after a drag by comparing the final angle with a dead zone of 10 degrees
     * around each page angle (0, -90, -180, -270). For example, on page two a release at -85 lies
     * between -100 and -80 and animates back to -90, while -75 is above -80 and animates to 0,
     * making page one current. The page changes in currentPosition before the animation has run.
     */
    private void startAnimation(float fromDegrees, float upDegree) {
        if (currentPosition == PAGE_ONE) {
            if (fromDegrees < -10) {
                currentPosition = PAGE_TWO;
                rotateAnimation(fromDegrees, -90);
            } else {
                currentPosition = PAGE_ONE;
                rotateAnimation(fromDegrees, 0);
            }

        } else if (currentPosition == PAGE_TWO) {
            if (fromDegrees < -100) {
                currentPosition = PAGE_THREE;
                rotateAnimation(fromDegrees, -180);
            } else if (fromDegrees > -80) {
                currentPosition = PAGE_ONE;
                rotateAnimation(fromDegrees, 0);
            } else {
                currentPosition = PAGE_TWO;
                rotateAnimation(fromDegrees, -90);
            }

        } else if (currentPosition == PAGE_THREE) {
            if (fromDegrees < -190) {
                currentPosition = PAGE_FOUR;
                rotateAnimation(fromDegrees, -270);
            } else if (fromDegrees > -170) {
                currentPosition = PAGE_TWO;
                rotateAnimation(fromDegrees, -90);
            } else {
                currentPosition = PAGE_THREE;
                rotateAnimation(fromDegrees, -180);
            }

        } else {
            if (fromDegrees < -260) {
                currentPosition = PAGE_FOUR;
                rotateAnimation(fromDegrees, -270);
            } else {
                currentPosition = PAGE_THREE;
                rotateAnimation(fromDegrees, -180);
            }

        }
        // The listener hears about the page after every release, even when the wheel snaps back to
        // the page it started on.
        if (onRotationClickListener != null) {
            onRotationClickListener.onItemAreaListener(currentPosition);
        }
    }

    /**
     * A duration of 300 gives 30 steps of about 10 ms in RotationThread; the reference is kept so
     * that the next touch down can stop it.
     */
    private void rotateAnimation(float fromDegrees, int toDegree) {
        rotationThread = new RotationThread(fromDegrees, toDegree);
        rotationThread.setDuration(300);
        rotationThread.start();
    }

    /**
     * Only the first text paint starts opaque, matching angle 0. The bitmaps are decoded once here
     * and held until clearBitmap recycles them.
     */
    private void init() {
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setColor(currentColor);
        selectColorPaint = new Paint();
        selectColorPaint.setAntiAlias(true);
        selectColorPaint.setColor(Color.WHITE);
        unSelectColorPaint = new Paint();
        unSelectColorPaint.setAntiAlias(true);
        unSelectColorPaint.setColor(0x4dffffff);
        text1Paint = new Paint();
        text2Paint = new Paint();
        text3Paint = new Paint();
        text4Paint = new Paint();
        text1Paint.setAlpha(255);
        text2Paint.setAlpha(0);
        text3Paint.setAlpha(0);
        text4Paint.setAlpha(0);
        startPointF = new PointF();
        clickPointF = new PointF();
        pic1 = BitmapFactory.decodeResource(getResources(), R.drawable.picture1);
        pic2 = BitmapFactory.decodeResource(getResources(), R.drawable.picture2);
        pic3 = BitmapFactory.decodeResource(getResources(), R.drawable.picture3);
        pic4 = BitmapFactory.decodeResource(getResources(), R.drawable.picture4);
        areaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yuan);
        guideRadius = getContext().getResources().getDimension(R.dimen.hik_guide_radius);
    }

    /**
     * Example with w = 1000, h = 1600: the centre is (500, 1850), radius is 600 times the square
     * root of 2, about 848.5, heightRadius is exactly 600, and heightBottom is (int)(166.7 + (600
     * - 250 - 166.7) / 4) = 212.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        widthScreen = w;
        heightScreen = h;
        cylinderPointF = new PointF(widthScreen / 2.0F, heightScreen + widthScreen / 4.0F);
        // Equals 0.6w times the square root of 2; this is the half-size of the square into which
        // the background bitmap is scaled.
        radius = (float) Math.sqrt(widthScreen * 3 / 5.0F * (widthScreen * 3 / 5.0F) * 2.0F);

        // Since radius squared is twice (0.6w) squared, this always reduces to 0.6w. It is the
        // distance from the centre at which each picture is drawn.
        heightRadius = (float) Math.sqrt(radius * radius - (widthScreen * 3 / 5.0F * (widthScreen * 3 / 5.0F)));
        // The cast truncates, so getHikBottom always returns a whole number of pixels.
        heightBottom = (int) (widthScreen / 6.0F + (heightRadius - widthScreen / 4.0F - widthScreen / 6.0F) / 4.0F);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Rotate according to the current position.
     * 
     * @param position
     *            The Page to rotate to.
     */
    public void setSelectPosition(int position) {
        // Sets the angle, colour and text alphas straight to the page's end state without
        // animating, and does not call the listener. Any unrecognised value takes the same visuals
        // as page one.
        switch (position) {
            case PAGE_ONE:
                rotationDegree = 0;
                // Packs the triple into an opaque ARGB int: alpha 0xff in the top byte, then R, G
                // and B; page one's 157, 216, 54 give 0xFF9DD836.
                colorPaint.setColor(0xff000000 | (PAGE_ONE_COLORS[0] & 0xff) << 16
                        | (PAGE_ONE_COLORS[1] & 0xff) << 8 | (PAGE_ONE_COLORS[2] & 0xff));
                text1Paint.setAlpha(255);
                text2Paint.setAlpha(0);
                text3Paint.setAlpha(0);
                text4Paint.setAlpha(0);
                invalidate();
                break;
            case PAGE_TWO:
                rotationDegree = -90;
                colorPaint.setColor(0xff000000 | (PAGE_TWO_COLORS[0] & 0xff) << 16
                        | (PAGE_TWO_COLORS[1] & 0xff) << 8 | (PAGE_TWO_COLORS[2] & 0xff));
                text1Paint.setAlpha(0);
                text2Paint.setAlpha(255);
                text3Paint.setAlpha(0);
                text4Paint.setAlpha(0);
                invalidate();
                break;
            case PAGE_THREE:
                rotationDegree = -180;
                colorPaint.setColor(0xff000000 | (PAGE_THREE_COLORS[0] & 0xff) << 16
                        | (PAGE_THREE_COLORS[1] & 0xff) << 8 | (PAGE_THREE_COLORS[2] & 0xff));
                text1Paint.setAlpha(0);
                text2Paint.setAlpha(0);
                text3Paint.setAlpha(255);
                text4Paint.setAlpha(0);
                invalidate();
                break;
            case PAGE_FOUR:
                rotationDegree = -270;
                colorPaint.setColor(0xff000000 | (PAGE_FOUR_COLORS[0] & 0xff) << 16
                        | (PAGE_FOUR_COLORS[1] & 0xff) << 8 | (PAGE_FOUR_COLORS[2] & 0xff));
                text1Paint.setAlpha(0);
                text2Paint.setAlpha(0);
                text3Paint.setAlpha(0);
                text4Paint.setAlpha(255);
                invalidate();
                break;
            default:
                rotationDegree = 0;
                colorPaint.setColor(0xff000000 | (PAGE_ONE_COLORS[0] & 0xff) << 16
                        | (PAGE_ONE_COLORS[1] & 0xff) << 8 | (PAGE_ONE_COLORS[2] & 0xff));
                text1Paint.setAlpha(255);
                text2Paint.setAlpha(0);
                text3Paint.setAlpha(0);
                text4Paint.setAlpha(0);
                invalidate();
                break;
        }
        // Stored after the switch so that the next release uses this page's thresholds in
        // startAnimation.
        currentPosition = position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so down and up events of extra fingers match
        // none of these cases and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the running snap lets the new drag start from whatever angle the
                // animation had reached.
                if (rotationThread != null) {
                    rotationThread.setStop(true);
                    rotationThread = null;
                }
                startPointF.set(event.getX(), event.getY());
                clickPointF.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // For touches inside the view, y is above the centre, so both atan2 angles lie
                // between -180 and 0 degrees and their difference never wraps. Dragging left gives
                // a negative change, which turns the wheel toward the next page.
                float degree = rotation(event);
                rotationDegree += degree;
                startPointF.set(event.getX(), event.getY());
                // The clamp keeps the wheel from turning past page one at 0 or past page four at
                // -270.
                if (rotationDegree > 0) {
                    rotationDegree = 0;
                } else if (rotationDegree < -270) {
                    rotationDegree = -270;
                }
                changeColor(rotationDegree);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // This is the total angle since touch down; the resting angle that startAnimation
                // uses is rotationDegree.
                float degree1 = rotationUp(event);
                startAnimation(rotationDegree, degree1);
                break;
        }
        return true;
    }

    /**
     * Blends the colour across the 90-degree segment that holds the angle. At exactly 0 no branch
     * matches, so the colour is left as it is. Example for -45: calRgb(one, two, -45) gives R =
     * 157 + (157 - 56) * -45 / 90 = 106.5, which the int cast makes 106, halfway to page two's 56.
     */
    private void changeColor(float degree) {
        if (degree < 0 && degree > -90) {
            calRgb(PAGE_ONE_COLORS, PAGE_TWO_COLORS, degree);
        } else if (degree <= -90 && degree > -180) {
            calRgb(PAGE_TWO_COLORS, PAGE_THREE_COLORS, degree);
        } else if (degree <= -180 && degree >= -270) {
            calRgb(PAGE_THREE_COLORS, PAGE_FOUR_COLORS, degree);
        }
        // Integer truncation maps 0..-89.9 to 0, -90..-179.9 to 1, and so on up to 3, which only
        // -270 reaches.
        int d = (int) (degree / -90);
        switch (d) {
            case 0:
                // Fades the current text out and the next one in across the segment; at -45 this
                // is (int)(127.5) = 127, so text1 gets 128 and text2 gets 127.
                int alpha = (int) (degree * 255 / -90);
                text1Paint.setAlpha(255 - alpha);
                text2Paint.setAlpha(alpha);
                text3Paint.setAlpha(0);
                text4Paint.setAlpha(0);
                break;
            case 1:
                int alpha1 = (int) ((degree + 90) * 255 / -90);
                text1Paint.setAlpha(0);
                text2Paint.setAlpha(255 - alpha1);
                text3Paint.setAlpha(alpha1);
                text4Paint.setAlpha(0);
                break;
            case 2:
                int alpha2 = (int) ((degree + 180) * 255 / -90);
                text1Paint.setAlpha(0);
                text2Paint.setAlpha(0);
                text3Paint.setAlpha(255 - alpha2);
                text4Paint.setAlpha(alpha2);
                break;
            case 3:
                text1Paint.setAlpha(0);
                text2Paint.setAlpha(0);
                text3Paint.setAlpha(0);
                text4Paint.setAlpha(255);
                break;

        }
    }

    /**
     * Formula for changing color.
     */
    private void calRgb(final int[] bigRgb, int[] smallRgb, float degree) {
        // Needed because -270 % 90 is zero, which would otherwise yield page three's colour
        // instead of page four's.
        if (degree == -270) {
            colorPaint.setColor(0xff000000 | (smallRgb[0] & 0xff) << 16 | (smallRgb[1] & 0xff) << 8
                    | (smallRgb[2] & 0xff));
        } else {
            // Each difference is "from" minus "to"; since degree is negative, adding difference *
            // degree / 90 moves from bigRgb toward smallRgb and reaches smallRgb at -90.
            float rValue = (float) (bigRgb[0] - smallRgb[0]);
            float gValue = (float) (bigRgb[1] - smallRgb[1]);
            float bValue = (float) (bigRgb[2] - smallRgb[2]);
            // Java's % keeps the sign, so the value stays in (-90, 0]; -90 and -180 become -0.0
            // and give exactly the start colour of the next segment.
            degree %= 90;
            float rValue1 = bigRgb[0] + rValue * degree / 90;
            float gValue1 = bigRgb[1] + gValue * degree / 90;
            float bValue1 = bigRgb[2] + bValue * degree / 90;
            colorPaint.setColor(0xff000000 | ((int) rValue1 & 0xff) << 16 | ((int) gValue1 & 0xff) << 8
                    | ((int) bValue1 & 0xff));
        }
    }

    /**
     * Retrieve the height from the bottom stripe to the bottom to set the position of the next step.
     */
    public float getHikBottom() {
        // Returns 0 until onSizeChanged has run for the first time.
        return heightBottom;
    }

    private float rotation(MotionEvent event) {
        // atan2 in screen coordinates, with y growing downward, increases clockwise, and
        // Canvas.rotate with positive degrees also turns clockwise, so the drawn wheel follows the
        // finger.
        double endR = Math.atan2(event.getY() - cylinderPointF.y, event.getX() - cylinderPointF.x);
        double startR = Math.atan2(startPointF.y - cylinderPointF.y, startPointF.x - cylinderPointF.x);
        return (float) Math.toDegrees(endR - startR);
    }

    private float rotationUp(MotionEvent event) {
        // Measured from clickPointF, which only touch down updates, so the result covers the whole
        // gesture rather than the last move.
        double endR = Math.atan2(event.getY() - cylinderPointF.y, event.getX() - cylinderPointF.x);
        double startR = Math.atan2(clickPointF.y - cylinderPointF.y, clickPointF.x - cylinderPointF.x);
        return (float) Math.toDegrees(endR - startR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception thrown while drawing is caught and logged here rather than passed to the
        // caller.
        try {
            super.onDraw(canvas);
            canvas.save();
            Rect rect = new Rect();
            rect.left = (int) (cylinderPointF.x - radius);
            rect.right = (int) (cylinderPointF.x + radius);
            rect.top = (int) (cylinderPointF.y - radius);
            rect.bottom = (int) (cylinderPointF.y + radius);
            // The background is drawn before the rotate, so it stays still while the pictures and
            // dots turn. The square of side 2 * radius is centred on the wheel centre.
            canvas.drawBitmap(areaBitmap, null, rect, null);
            // A single canvas rotation turns all four pictures and all sixteen dots together;
            // restore() afterwards undoes it for anything the view draws later.
            canvas.rotate(rotationDegree, cylinderPointF.x, cylinderPointF.y);
            // pic1 sits above the centre with its bottom edge heightRadius away, pic2 sits to the
            // right, pic3 below and pic4 to the left, so each rotation of -90 brings the next
            // picture to the top.
            canvas.drawBitmap(pic1, cylinderPointF.x - pic1.getWidth() / 2, cylinderPointF.y - heightRadius
                    - pic1.getHeight(), null);
            canvas.drawBitmap(pic2, cylinderPointF.x + heightRadius, cylinderPointF.y - pic2.getHeight() / 2, null);
            canvas.drawBitmap(pic3, cylinderPointF.x - pic3.getWidth() / 2, cylinderPointF.y + heightRadius, null);
            canvas.drawBitmap(pic4, -pic4.getWidth() + cylinderPointF.x - heightRadius,
                    cylinderPointF.y - pic4.getHeight() / 2, null);
            canvasDuide(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws four groups of four dots, one group per page, drawn on the already rotated canvas.
     * Each group lies on a circle of radius w/6 whose centre is about w/4 from the wheel centre in
     * the direction of its page's picture. Each group's angles are the previous group's angles
     * plus 90 degrees, so rotating the wheel to a page puts that page's group in the same place as
     * page one's, with its own dot drawn white.
     */
    private void canvasDuide(Canvas canvas) {
        float distanceCenter = widthScreen / 6.0F;
        // This centre lies w/4 straight above the wheel centre; the dots at 216, 252, 288 and 324
        // degrees form an upward arc, and the first one is white.
        PointF center = new PointF(widthScreen / 2, heightScreen);
        PointF pointF1 = new PointF();
        pointF1.set((float) (center.x + distanceCenter * Math.cos(Math.toRadians(216))),
                (float) (center.y + distanceCenter * Math.sin(Math.toRadians(216))));
        canvas.drawCircle(pointF1.x, pointF1.y, guideRadius, selectColorPaint);
        PointF pointF2 = new PointF();
        pointF2.set((float) (center.x + distanceCenter * Math.cos(Math.toRadians(252))),
                (float) (center.y + distanceCenter * Math.sin(Math.toRadians(252))));
        canvas.drawCircle(pointF2.x, pointF2.y, guideRadius, unSelectColorPaint);
        PointF pointF3 = new PointF();
        pointF3.set((float) (center.x + distanceCenter * Math.cos(Math.toRadians(288))),
                (float) (center.y + distanceCenter * Math.sin(Math.toRadians(288))));
        canvas.drawCircle(pointF3.x, pointF3.y, guideRadius, unSelectColorPaint);
        PointF pointF4 = new PointF();
        pointF4.set((float) (center.x + distanceCenter * Math.cos(Math.toRadians(324))),
                (float) (center.y + distanceCenter * Math.sin(Math.toRadians(324))));
        canvas.drawCircle(pointF4.x, pointF4.y, guideRadius, unSelectColorPaint);

        // This centre lies w/4 to the right of the wheel centre; its angles are the first group's
        // plus 90 (306 is 216 + 90), and the second dot is white.
        PointF center1 = new PointF(widthScreen * 3 / 4, cylinderPointF.y);
        PointF pointF5 = new PointF();
        pointF5.set((float) (center1.x + distanceCenter * Math.cos(Math.toRadians(306))),
                (float) (center1.y + distanceCenter * Math.sin(Math.toRadians(306))));
        canvas.drawCircle(pointF5.x, pointF5.y, guideRadius, unSelectColorPaint);
        PointF pointF6 = new PointF();
        pointF6.set((float) (center1.x + distanceCenter * Math.cos(Math.toRadians(342))),
                (float) (center1.y + distanceCenter * Math.sin(Math.toRadians(342))));
        canvas.drawCircle(pointF6.x, pointF6.y, guideRadius, selectColorPaint);
        PointF pointF7 = new PointF();
        pointF7.set((float) (center1.x + distanceCenter * Math.cos(Math.toRadians(18))),
                (float) (center1.y + distanceCenter * Math.sin(Math.toRadians(18))));
        canvas.drawCircle(pointF7.x, pointF7.y, guideRadius, unSelectColorPaint);
        PointF pointF8 = new PointF();
        pointF8.set((float) (center1.x + distanceCenter * Math.cos(Math.toRadians(54))),
                (float) (center1.y + distanceCenter * Math.sin(Math.toRadians(54))));
        canvas.drawCircle(pointF8.x, pointF8.y, guideRadius, unSelectColorPaint);

        // This centre lies w/4 below the wheel centre (h + w/2 against h + w/4); the angles
        // 36..144 are the first group's plus 180, and the third dot is white.
        PointF center2 = new PointF(widthScreen / 2, heightScreen + widthScreen / 2);
        PointF pointF9 = new PointF();
        pointF9.set((float) (center2.x + distanceCenter * Math.cos(Math.toRadians(36))),
                (float) (center2.y + distanceCenter * Math.sin(Math.toRadians(36))));
        canvas.drawCircle(pointF9.x, pointF9.y, guideRadius, unSelectColorPaint);
        PointF pointF10 = new PointF();
        pointF10.set((float) (center2.x + distanceCenter * Math.cos(Math.toRadians(72))),
                (float) (center2.y + distanceCenter * Math.sin(Math.toRadians(72))));
        canvas.drawCircle(pointF10.x, pointF10.y, guideRadius, unSelectColorPaint);
        PointF pointF11 = new PointF();
        pointF11.set((float) (center2.x + distanceCenter * Math.cos(Math.toRadians(108))),
                (float) (center2.y + distanceCenter * Math.sin(Math.toRadians(108))));
        canvas.drawCircle(pointF11.x, pointF11.y, guideRadius, selectColorPaint);
        PointF pointF12 = new PointF();
        pointF12.set((float) (center2.x + distanceCenter * Math.cos(Math.toRadians(144))),
                (float) (center2.y + distanceCenter * Math.sin(Math.toRadians(144))));
        canvas.drawCircle(pointF12.x, pointF12.y, guideRadius, unSelectColorPaint);

        // This centre lies about w/4 to the left, since w/4 is truncated; the angles are the first
        // group's plus 270, and the fourth dot is white.
        PointF center3 = new PointF(widthScreen / 4, cylinderPointF.y);
        PointF pointF13 = new PointF();
        pointF13.set((float) (center3.x + distanceCenter * Math.cos(Math.toRadians(126))),
                (float) (center3.y + distanceCenter * Math.sin(Math.toRadians(126))));
        canvas.drawCircle(pointF13.x, pointF13.y, guideRadius, unSelectColorPaint);
        PointF pointF14 = new PointF();
        pointF14.set((float) (center3.x + distanceCenter * Math.cos(Math.toRadians(162))),
                (float) (center3.y + distanceCenter * Math.sin(Math.toRadians(162))));
        canvas.drawCircle(pointF14.x, pointF14.y, guideRadius, unSelectColorPaint);
        PointF pointF15 = new PointF();
        pointF15.set((float) (center3.x + distanceCenter * Math.cos(Math.toRadians(198))),
                (float) (center3.y + distanceCenter * Math.sin(Math.toRadians(198))));
        canvas.drawCircle(pointF15.x, pointF15.y, guideRadius, unSelectColorPaint);
        PointF pointF16 = new PointF();
        pointF16.set((float) (center3.x + distanceCenter * Math.cos(Math.toRadians(234))),
                (float) (center3.y + distanceCenter * Math.sin(Math.toRadians(234))));
        canvas.drawCircle(pointF16.x, pointF16.y, guideRadius, selectColorPaint);
    }

    /**
     * Set click listener.
     */
    public void setOnRotationClickListener(OnRotationClickListener onRotationClickListener) {
        // Replaces any earlier listener; null is accepted, since startAnimation checks for it
        // before calling.
        this.onRotationClickListener = onRotationClickListener;
    }

    /**
     * This click listener.
     */
    public interface OnRotationClickListener {
        /**
         * Callback when an area is clicked.
         */
        public void onItemAreaListener(int position);

        /**
         * A method to call back when the left computer is clicked.
         */
        public void onLeftComputerListener();

        /**
         * A method to call back when the right computer is clicked.
         */
        public void onRightComputerListener();
    }

    /**
     * Animates a snap on a background thread by sending duration/10 equal angle steps to the
     * view's handler, about 10 ms apart. For example, from -75 to 0 with duration 300 it sends 30
     * steps of 2.5 degrees. setStop ends the loop before the next step, which is how a new touch
     * or clearBitmap interrupts it.
     */
    class RotationThread extends Thread {
        private static final int SPACE_TIME = 10;
        private float fromDegrees;
        private float toDegrees;
        private int duration;
        /**
         * volatile so that a stop set from the UI thread is seen by the loop on this thread.
         */
        private volatile boolean isStop = false;

        public RotationThread(float fromDegrees, float toDegrees) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isStop() {
            return isStop;
        }

        public void setStop(boolean isStop) {
            this.isStop = isStop;
        }

        @Override
        public void run() {
            super.run();
            // 300 ms gives 30 steps. A duration under 10 gives 0 steps; the float division below
            // then yields infinity or NaN, but the loop never runs, so nothing is sent.
            int times = (int) (duration * 0.1);
            float count = (toDegrees - fromDegrees) / times;
            for (int i = 0; i < times && !isStop; i++) {
                // obtainMessage takes a pooled Message that targets this handler, so the step is
                // applied on the handler's thread, not here.
                Message message = handler.obtainMessage();
                message.what = ANIMATION_ACTION;
                message.obj = count;
                handler.sendMessage(message);
                try {
                    Thread.sleep(SPACE_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Release pictures.
     */
    public void clearBitmap() {
        // The animation is stopped first so that no further steps ask for redraws while the
        // bitmaps are freed. init decodes the bitmaps only once, so they are not reloaded
        // afterwards.
        if (rotationThread != null) {
            rotationThread.setStop(true);
            rotationThread = null;
        }
        recycle(pic1);
        recycle(pic2);
        recycle(pic3);
        recycle(pic4);
        recycle(areaBitmap);
    }

    private void recycle(Bitmap bitmap) {
        // The null and isRecycled checks make repeated clearBitmap calls harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
