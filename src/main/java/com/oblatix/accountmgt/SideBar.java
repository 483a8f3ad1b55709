/*
 * Draws a vertical A to Z index strip, with each letter centred in an equal slice of the view's
 * height. A touch maps its Y coordinate to a letter, shows that letter in an external TextView and
 * scrolls a ListView to the matching section. setListView and setTextView must be called before
 * the first touch; the list's adapter must implement SectionIndexer.
 */
package com.oblatix.accountmgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.oblatix.R;

/**
 * 右侧的索引字母
 */
public class SideBar extends View {

    /**
     * 显示的字母，总是从'A'到'Z'
     */
    private char[] indexLetters;

    /** 字母个数 */
    private int index_size;

    /** 字母画笔 */
    private Paint paint;

    /** 列表框 */
    private ListView list;

    /** 中间提示文字,手指点中后显示刚点中字母的效果 */
    private TextView mDialogText;

    /** 列表的分区索引 */
    private SectionIndexer sectionIndexter = null;

    /**
     * Reused by onDraw on every letter to measure text bounds, so no Rect is allocated while
     * drawing.
     */
    private Rect rect;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public SideBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        indexLetters = new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
                'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

        index_size = indexLetters.length;

        paint = new Paint();
        // The text is centre-aligned, so onDraw can pass the horizontal middle of the view as each
        // letter's x position.
        paint.setColor(0xFFF1F2F3);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sideBarTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        rect = new Rect();
    }

    /**
     * 初始化列表控件以便让索引能够与列表关联
     * 
     * @param view
     */
    public void setListView(ListView view) {
        list = view;
        // The cast needs the adapter to implement SectionIndexer; if no adapter is set yet,
        // onTouchEvent fetches it again on the next touch.
        sectionIndexter = (SectionIndexer) list.getAdapter();
    }

    /**
     * 设置中间提示文字
     * 
     * @param mDialogText
     */
    public void setTextView(TextView mDialogText) {
        this.mDialogText = mDialogText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // 获取当前手指点中了具体哪一个索引字母
        int i = (int) event.getY();
        // Each letter owns getMeasuredHeight() / 26 pixels, in integer division. Example: 520 px
        // high gives 20 px per letter, so y = 105 gives index 5, 'F'.
        int idx = i / (getMeasuredHeight() / index_size);
        // Clamps drags past either end of the strip. A y slightly above the top, such as -5,
        // already truncates to 0; a y of -25 gives -1 and is clamped to 'A'.
        if (idx >= indexLetters.length) {
            idx = indexLetters.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }

        // 手指按下或移动时
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // 显示中间提示文字
            mDialogText.setVisibility(VISIBLE);
            // The letter is shown even when the list has no matching section, since the -1 check
            // comes after.
            mDialogText.setText(indexLetters[idx] + "");

            // 如果index为null，重新初始化
            if (null == sectionIndexter) {
                sectionIndexter = (SectionIndexer) list.getAdapter();
            }

            // 获取当前字母在列表框中的位置
            int position = sectionIndexter.getPositionForSection(indexLetters[idx]);
            // 如果当前字母在表框中不存在
            if (position == -1) {
                // With no matching section the list is not moved, but the touch is still consumed.
                return true;
            }

            // 列表框选中指定的字母
            list.setSelection(position);

        } else {
            // 否则隐藏提示文字
            mDialogText.setVisibility(INVISIBLE);
        }

        // Always consumed, so the view keeps receiving the whole gesture, including moves.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float xPos = getMeasuredWidth() / 2;
        float height = getMeasuredHeight();

        // The same slice height used in onTouchEvent, kept as a float here for drawing.
        float itemHeight = height / index_size;

        for (int i = 0; i < indexLetters.length; i++) {

            String text = String.valueOf(indexLetters[i]);

            paint.getTextBounds(text, 0, text.length(), rect);
            int textHeight = rect.height();

            // The baseline is the slot's centre plus half the glyph's height, so the glyph sits
            // centred in its slot. Example: 520 px high gives 20 px slots; for 'A' with 10 px text
            // height, y = 0 + 10 + 5 = 15.
            canvas.drawText(text, xPos, (int) (i * itemHeight + itemHeight / 2.0F + textHeight / 2), paint);
        }

        super.onDraw(canvas);
    }

}
