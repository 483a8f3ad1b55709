/*
 * Lets the user mark cells of a row-by-column grid, 18 by 22 unless the area info supplies other
 * sizes, over a cover image, either adding cells or erasing them. Each touch event marks a cell in
 * selectGrids. On touch-up, calculateLineArea joins the down and up cells with a line, fills each
 * row between its outermost marked cells, and merges the result into oldSelectGrids, the committed
 * selection. It merges by OR when drawing and by AND when erasing. onDraw shows the committed
 * cells combined with the stroke in progress. setAlarmAreaInfo loads the grid size and selection,
 * and getAlarmAreaInfo reports them.
 */
package com.oblatix.devicemgt.area;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

/**
 * 告警区域绘制控件（竖屏时16:9）
 */

public class AlarmAreaSelectView extends View {

    /**
     * Drawn scaled into target beneath everything else; while null only the back colour, lines and
     * cells are drawn.
     */
    private Bitmap cover;
    /**
     * Grid size in cells. setAlarmAreaInfo replaces both and falls back to 18 by 22 when either
     * incoming value is zero. All three grids below are indexed [row][column].
     */
    private int row = 18;
    private int column = 22;
    /**
     * Committed selection: every finished stroke is merged in here, and this is the array
     * getAlarmAreaInfo reports.
     */
    private boolean[][] oldSelectGrids = null;
    /**
     * Cells of the stroke in progress. Its neutral value is false when drawing and true when
     * erasing, so onDraw can combine it with oldSelectGrids by OR or by AND.
     */
    private boolean[][] selectGrids = null;
    /**
     * Cell rectangles in view pixels, rebuilt when the view is measured or the grid size changes;
     * touch points are mapped to cells by searching them.
     */
    private RectF[][] grids = null;
    private RectF target;
    private Paint selectPaint;
    private Paint linePaint;
    private Paint backPaint;
    /**
     * When false every touch is ignored; the activity clears it while no cover image is available.
     */
    private boolean drawable = true;
    private boolean rubberOn = false;
    /**
     * Touch-down and touch-up coordinates; calculateLineArea joins the cells under them.
     */
    float dx, dy, ux, uy;
    private onAreaDrawListener onAreaDrawListener;
    /**
     * Set on every touch-down and by clearSelectArea; nothing in this class resets it.
     */
    boolean changeFlag = false;

    public AlarmAreaSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        selectGrids = new boolean[row][column];
        oldSelectGrids = new boolean[row][column];

        selectPaint = new Paint();
        selectPaint.setColor(Color.parseColor("#f37f4c"));

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.alarm_select_line));

        backPaint = new Paint();
        linePaint.setStrokeWidth(2);
        backPaint.setColor(getResources().getColor(R.color.alarm_select_back));
    }


    /**
     * In portrait the height is forced to 16:9 of the width, dividing by 16 first in integers: a
     * width of 1080 gives 67 * 9 = 603 px. In landscape the parent's height is used unchanged.
     * Each cell is width/column by height/row, e.g. 1080 / 22 ≈ 49.1 px wide. grids and target are
     * rebuilt only when both sizes are positive.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int currentOrientation = getResources().getConfiguration().orientation;

        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            parentHeight = parentWidth / 16 * 9;
        }
        setMeasuredDimension(parentWidth, parentHeight);

        if (parentWidth > 0 && parentHeight > 0) {

            float width = parentWidth / (float) column;
            float height = parentHeight / (float) row;

            grids = new RectF[row][column];
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    grids[i][j] = new RectF(j * width, i * height, (j + 1) * width, (i + 1) * height);
                }
            }

            target = new RectF(0f, 0f, parentWidth, parentHeight);
        }
    }


    /**
     * Told whether the drawing is empty: false on every touch-down, true after clearSelectArea or
     * after an erase stroke leaves no committed cell.
     */
    public interface onAreaDrawListener {
        void onDrawContentChanged(boolean isEmpty);
    }

    /**
     * Reports any touch-down or clear since creation, not whether the committed cells differ from
     * the ones that were loaded.
     */
    public boolean isContentChanged() {
        return changeFlag;
    }

    /**
     * Every event, moves included, marks the cell under the finger: true when drawing, false when
     * erasing. This leaves a trail of cells that calculateLineArea later completes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!drawable) {
            return false;
        }

        // A point that lies in no cell maps to cell (0, 0).
        int[] grid = calculateGridNumber(event.getX(), event.getY());

        if (rubberOn) {
            selectGrids[grid[0]][grid[1]] = false;
        } else {
            selectGrids[grid[0]][grid[1]] = true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            changeFlag = true;
            // A new stroke discards the previous one, which is already merged into oldSelectGrids.
            // The reset also wipes the mark made above, so the down cell is marked again after the
            // reset.
            selectGrids = new boolean[row][column];

            if (rubberOn) {
                for (int i = 0; i < row; i++) {
                    for (int j = 0; j < column; j++) {
                        selectGrids[i][j] = true;
                    }
                }
            }
            selectGrids[grid[0]][grid[1]] = !rubberOn;

            // Kept so that calculateLineArea can connect the down and up cells even when move
            // events skipped the cells between them.
            dx = event.getX();
            dy = event.getY();
            if (onAreaDrawListener != null) {
                onAreaDrawListener.onDrawContentChanged(false);
            }
        }

        //ACTION_UP  ACTION_CANCEL
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            ux = event.getX();
            uy = event.getY();

            // Must run before the check below, which reads the merged oldSelectGrids.
            calculateLineArea();

            if (rubberOn) {
                // Only erasing can empty the area, so only then is the committed grid scanned. The
                // break ends just the current row's scan, which still gives the correct result.
                boolean isEmpty = true;
                for (int i = 0; i < row; i++) {
                    for (int j = 0; j < column; j++) {
                        if (oldSelectGrids[i][j]) {
                            isEmpty = false;
                            break;
                        }
                    }
                }

                if (isEmpty && onAreaDrawListener != null) {
                    onAreaDrawListener.onDrawContentChanged(true);
                }
            }
        }

        // Redrawn on every event so the stroke shows while it is being drawn.
        invalidate();
        return true;
    }

    /**
     * Draws the cover, then the backPaint fill, the grid lines and the selected cells. While
     * drawing, a cell is filled if it is committed or in the current stroke. While erasing, it is
     * filled only if it is committed and not yet erased by the stroke.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (cover != null) {
            canvas.drawBitmap(cover, null, target, null);
        }

        canvas.drawRect(0, 0, getRight(), getBottom(), backPaint);
        drawLines(canvas);

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                if (rubberOn) {
                    if (oldSelectGrids[i][j] && selectGrids[i][j]) {
                        canvas.drawRect(grids[i][j], selectPaint);
                    }
                } else {
                    if (oldSelectGrids[i][j] || selectGrids[i][j]) {
                        canvas.drawRect(grids[i][j], selectPaint);
                    }
                }
            }
        }
    }

    /**
     * Reallocates both selection grids at the new size, dropping any selection. Cell rectangles
     * are rebuilt only when the view already has a size; otherwise the next onMeasure builds them.
     */
    private void updateRowAndColumns() {
        selectGrids = new boolean[row][column];
        oldSelectGrids = new boolean[row][column];

        int parentWidth = getWidth();
        int parentHeight = getHeight();
        if (parentWidth > 0 && parentHeight > 0) {

            float width = parentWidth / (float) column;
            float height = parentHeight / (float) row;

            grids = new RectF[row][column];
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    grids[i][j] = new RectF(j * width, i * height, (j + 1) * width, (i + 1) * height);
                }
            }

            target = new RectF(0f, 0f, parentWidth, parentHeight);
        }
    }

    /**
     * Draws only the interior lines, row - 1 horizontal and column - 1 vertical, which is 17 and
     * 21 for the default grid; the outer edges get no line.
     */
    private void drawLines(Canvas canvas) {

        float height = (float) getHeight() / row;
        float width = (float) getWidth() / column;

        for (int i = 0; i < row - 1; i++) {
            canvas.drawLine(0, height * (i + 1), getWidth(), height * (i + 1), linePaint);
        }

        for (int j = 0; j < column - 1; j++) {
            canvas.drawLine(width * (j + 1), 0, width * (j + 1), getHeight(), linePaint);
        }
    }

    /**
     * 计算当前移动轨迹连线的位置
     */
    private void calculateLineArea() {

        // Each end point is located by scanning every rectangle; a point outside them all leaves
        // its cell at (0, 0).
        int dix = 0, diy = 0, uix = 0, uiy = 0;

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                if (grids[i][j].contains(dx, dy)) {
                    dix = i;
                    diy = j;
                }
                if (grids[i][j].contains(ux, uy)) {
                    uix = i;
                    uiy = j;
                }
            }
        }

        //按下与抬起在同一个格子且该格子已是目标状态时不处理
        if (dix == uix && diy == uiy) {
            // When the stroke ends in the cell where it began and that cell already has the target
            // state, the method returns. The target state is selected when drawing and unselected
            // when erasing. The return also skips the row fill and the merge below.
            if ((oldSelectGrids[dix][diy] != rubberOn)) {
                return;
            }
        }

        //根据横纵坐标计算出斜线上中间跨越的格子
        if (dix > uix) {
            // Marks one cell per row on the straight line between the end points, from the smaller
            // row up to but not including the larger one. The column is interpolated with integer
            // division.
            for (int i = uix; i < dix; ++i) {
                int j = (diy - uiy) * (i - uix) / (dix - uix) + uiy;
                selectGrids[i][j] = !rubberOn;
            }
        } else {
            // Example: down at (0, 0) and up at (4, 8) marks rows 0 to 3 at columns 0, 2, 4 and 6;
            // row 4 was already marked by the touch events. Equal rows add nothing here; the row
            // fill below joins them.
            for (int i = dix; i < uix; ++i) {
                int j = (uiy - diy) * (i - dix) / (uix - dix) + diy;
                selectGrids[i][j] = !rubberOn;
            }
        }

        // Turns the stroke's outline into a solid shape: each row is filled from its leftmost to
        // its rightmost marked cell, e.g. marks at columns 3 and 9 fill columns 3 to 9. Rows with
        // no mark stay as they are.
        for (int i = 0; i < row; i++) {
            int min = -1;
            int max = -1;
            boolean[] selects = selectGrids[i];
            for (int j = 0; j < column; j++) {
                if (min == -1 && selects[j] != rubberOn) {
                    min = j;
                }
                if (selects[j] != rubberOn) {
                    max = j;
                }
            }
            if (min != -1) {
                for (int j = min; j <= max; j++) {
                    selects[j] = !rubberOn;
                }
            }
        }

        // Commits the stroke: OR adds the drawn cells, and AND removes the erased cells, because
        // erased cells are false in selectGrids.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                if (rubberOn) {
                    oldSelectGrids[i][j] = oldSelectGrids[i][j] && selectGrids[i][j];
                } else {
                    oldSelectGrids[i][j] = oldSelectGrids[i][j] || selectGrids[i][j];
                }
            }
        }
    }

    /**
     * 根据按下的位置返回该点位于的格子坐标位置
     */
    private int[] calculateGridNumber(float x, float y) {

        // Returns {row, column}. The result stays {0, 0} when no rectangle contains the point.
        int[] gridNumber = new int[2];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                if (grids[i][j].contains(x, y)) {
                    gridNumber[0] = i;
                    gridNumber[1] = j;
                }
            }
        }
        return gridNumber;
    }

    /**
     * 设置封面图作为背景
     */
    public void setCover(Bitmap bitmap) {
        // Does not redraw; the activity follows it with setAlarmAreaInfo, which invalidates.
        this.cover = bitmap;
    }

    /**
     * 清除已绘制的内容
     */
    public void clearSelectArea() {

        // Counts as a change for isContentChanged, and the listener is then told that the area is
        // empty.
        changeFlag = true;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                oldSelectGrids[i][j] = false;
                selectGrids[i][j] = false;
            }
        }
        invalidate();

        if (onAreaDrawListener != null) {
            onAreaDrawListener.onDrawContentChanged(true);
        }
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }


    /**
     * Holds only committed cells, not a stroke in progress; height carries the row count and width
     * the column count.
     */
    public AlarmMotionDetectAreaInfo getAlarmAreaInfo() {

        AlarmMotionDetectAreaInfo detectAreaInfo = new AlarmMotionDetectAreaInfo();
        detectAreaInfo.setHeight(row);
        detectAreaInfo.setWidth(column);
        detectAreaInfo.setSelectAreaInfo(oldSelectGrids);
        return detectAreaInfo;
    }

    /**
     * Width is read as the column count and height as the row count. updateRowAndColumns empties
     * both selections, and the info's grid replaces the committed one only when it reports a
     * partial selection; otherwise the view starts empty.
     */
    public void setAlarmAreaInfo(AlarmMotionDetectAreaInfo alarmAreaInfo) {

        column = alarmAreaInfo.getWidth();
        row = alarmAreaInfo.getHeight();

        if (column == 0 || row == 0) {
            row = 18;
            column = 22;
        }

        updateRowAndColumns();

        if (alarmAreaInfo.isPartAreaSelect()) {
            oldSelectGrids = alarmAreaInfo.getSelectAreaInfo();
        }
        invalidate();
    }

    /**
     * Resets the stroke in progress to the new mode's neutral value, all true for erasing and all
     * false for drawing. A stroke left over from the other mode therefore cannot change what
     * onDraw shows.
     */
    public void setRubberMode(boolean rubberOn) {

        this.rubberOn = rubberOn;

        selectGrids = new boolean[row][column];
        if (this.rubberOn) {
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    selectGrids[i][j] = true;
                }
            }
        }
    }

    public void setOnAreaDrawListener(onAreaDrawListener listener) {
        this.onAreaDrawListener = listener;
    }
}
