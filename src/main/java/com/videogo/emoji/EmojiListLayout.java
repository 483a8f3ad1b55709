/*
 * Shows emoji images as pages of fixed grids in a ViewPager, with a row of dots marking the
 * current page, and feeds them into an EditText that is found by resource ID. Each grid has
 * columns * rows cells, and the last cell is kept for a delete button. Tapping an emoji inserts
 * its text code at the selection, and only when the code fits the field's length limit, which is
 * read from its LengthFilter. A TextWatcher on the same field scans newly entered text for codes
 * of the form [em_N] and puts image spans over them. Delete removes a whole image span or a single
 * character from the end of the text.
 */
package com.videogo.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatix.changeskin.SkinTypedArray;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.UnscrollableGridView;
import com.renririx.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <box> 表情键盘</box>
 * 
 */
public class EmojiListLayout extends FrameLayout {
    /**
     * 列数
     */
    private int columns = 7;
    /**
     * 行数
     */
    private int rows = 3;
    /**
     * 表情图片尺寸
     */
    private int emojiSize = 40;
    /**
     * 表情在EditText中的尺寸
     */
    private int spanSize = 18;
    /**
     * EditText最大可输入长度
     */
    private int maxLength = -1;
    /**
     * 分页点
     */
    private ImageView[] pageDots = null;
    /**
     * 表情页
     */
    private List<GridView> pages = null;
    /**
     * 表情
     */
    private Emoji emoji;
    /**
     * 表情页容器
     */
    private ViewPager viewPager;
    /**
     * ViewPager适配器
     */
    private EmojiPageAdapter pageAdapter;
    /**
     * 分页点容器
     */
    private LinearLayout dotsLayout;
    /**
     * 表情输入框
     */
    private EditText editText;
    /**
     * 文本输入监听
     */
    private EmojiTextWatcher textWatcher;
    /**
     *  边距
     */
    private int padding;
    /**
     *  区间距
     */
    private int spacing;
    /**
     * EditText ID
     */
    private int editTextId;

    /**
     * 构造函数
     * @param context Context
     * @param attrs 属性集
     */
    public EmojiListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context Context
     * @param attrs 属性集
     * @param defStyle 主题
     */
    public EmojiListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The pager and the dot container must be inflated before they can be looked up by ID.
        LayoutInflater.from(context).inflate(R.layout.emoji_list_layout, this);
        dotsLayout = (LinearLayout) findViewById(R.id.page_dots);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        SkinTypedArray a = SkinTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.EmojiListLayout);
        // A value of 0 means no target is set, and findEditText then always returns null.
        editTextId = a.getResourceId(R.styleable.EmojiListLayout_editText, 0);
        a.recycle();

        emoji = Emoji.getInstance(context);
        textWatcher = new EmojiTextWatcher();
        padding = Utils.dip2px(getContext(), 7);

        // Uses 234 dp when no layout params are set. Four fifths of the height, minus three rows
        // of cells of emojiSize + 8 dp, is split into four equal gaps. At 1 px per dp: 187.2 - 144
        // = 43.2, so spacing is 11.
        int height = getLayoutParams() != null ? getLayoutParams().height : Utils.dip2px(getContext(), 234);
        float baseHeight = height * 4 / 5.0F;

        int dotHeight = Utils.dip2px(getContext(), emojiSize + 8);
        spacing = Math.round((baseHeight - rows * dotHeight) / (float) (rows + 1));

        // Pages are built once, here, from the emoji map as it is at construction time.
        setupPages();
    }

    /**
     * 若尚未获取EditText，则根据{@link com.videogo.emoji.EmojiListLayout#editTextId}查找并绑定输入监听，否则返回已获取实例
     * @return 表情输出框
     */
    protected final EditText findEditText() {
        // The lookup starts at the root view, so it only succeeds once this view is attached. A
        // failed lookup leaves editText null and the next call tries again; a found field is
        // cached and its watcher is attached once.
        if (editText == null) {
            if (editTextId != 0) {
                View view = getRootView().findViewById(editTextId);
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    if (this.editText != editText) {
                        if (this.editText != null) {
                            this.editText.removeTextChangedListener(textWatcher);
                        }
                        editText.addTextChangedListener(textWatcher);
                        this.editText = editText;
                        maxLength = -1;
                        // Reads the private mMax of a LengthFilter by reflection so that onClick
                        // can refuse codes that would not fit. If reading fails, maxLength stays
                        // -1 (no limit); with several filters, the last one read wins.
                        for (InputFilter filter : this.editText.getFilters()) {
                            if (filter instanceof InputFilter.LengthFilter) {
                                try {
                                    Field fField = InputFilter.LengthFilter.class.getDeclaredField("mMax");
                                    fField.setAccessible(true);
                                    maxLength = (Integer) fField.get(filter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return editText;
    }

    /**
     * 插入
     * @param emoticon 表情字符
     */
    public final void insertEmoji(CharSequence emoticon) {
        EditText editText = findEditText();
        if (editText != null) {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            Editable editable = editText.getText();
            // The selection ends are reversed when the user selected backwards. The lower end is
            // used, so the selected text is replaced and the cursor lands just after the inserted
            // text.
            if (start > end) {
                editable.replace(end, start, emoticon);
                editText.setSelection(end + emoticon.length());
            } else {
                editable.replace(start, end, emoticon);
                editText.setSelection(start + emoticon.length());
            }
        }
    }

    /**
     * 创建表情页
     */
    private void setupPages() {
        // Holds the number of emojis in the map, or 0 when the map is null.
        int totalPageCount = (emoji.emojiMap != null ? emoji.emojiMap.size() : 0);
        // 每页表情数
        int pageEmojiCount = columns * rows - 1;
        // 表情页数
        int pageCount = (totalPageCount + (pageEmojiCount - 1)) / pageEmojiCount;

        // 创建分页点点
        pageDots = new ImageView[pageCount];
        int pageDotPadding = Utils.dip2px(getContext(), 5);
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = new ImageView(getContext());
            pageDots[i].setPadding(pageDotPadding, pageDotPadding, pageDotPadding, pageDotPadding);
            // Only the first dot starts selected, which matches setCurrentItem(0) below.
            pageDots[i].setImageResource(i == 0 ? R.drawable.emoji_page_dot_sel : R.drawable.emoji_page_dot);
        }

        // 创建表情页
        pages = new ArrayList<GridView>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            UnscrollableGridView gridView = new UnscrollableGridView(getContext());

            gridView.setVerticalSpacing(spacing);
            gridView.setPadding(padding, spacing, padding, spacing);
            gridView.setNumColumns(columns);
            gridView.setGravity(Gravity.CENTER);

            // Page i asks for the slice that starts at i * 20, with length 20.
            List<EmojiMapBitmapDes> subEmojis = emoji.getEmojiList(i * pageEmojiCount, pageEmojiCount);
            gridView.setAdapter(new EmojiGridAdapter(getContext(), subEmojis));
            gridView.setSelector(android.R.color.transparent);
            pages.add(gridView);
        }

        // 添加分页点点
        int paddingLeftAndRight = Utils.dip2px(getContext(), 10);
        dotsLayout.removeAllViews();
        for (int i = 0; i < pageDots.length; i++) {
            // Each dot gets a square of 10 dp plus its 5 dp left padding, so 15 dp on each side.
            dotsLayout.addView(pageDots[i], paddingLeftAndRight + pageDots[i].getPaddingLeft(),
                    paddingLeftAndRight + pageDots[i].getPaddingLeft());
        }

        pageAdapter = new EmojiPageAdapter(pages);
        viewPager.setAdapter(pageAdapter);

        // 页面切换监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pageDots.length; i++) {
                    pageDots[i].setImageResource(position == i ? R.drawable.emoji_page_dot_sel : R.drawable.emoji_page_dot);
                }
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * 表情页适配器
     */
    class EmojiPageAdapter extends PagerAdapter {

        /**
         * 表情页
         */
        private List<GridView> pageViews;

        /**
         * 构造函数
         * @param pageViews 表情页
         */
        public EmojiPageAdapter(List<GridView> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the grids prebuilt in setupPages and are reused, not recreated, so
            // destroyItem must remove each one before it can be added again.
            GridView view = pageViews.get(position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so an identity check is enough.
            return arg0 == arg1;
        }
    }

    /**
     * 表情Grid adapter
     */
    class EmojiGridAdapter extends ArrayAdapter<EmojiMapBitmapDes> implements View.OnClickListener {
        /**
         * 表情预览尺寸(正方形)
         */
        private int cellSize;
        /**
         * 表情预览边距
         */
        private int cellPadding;

        /**
         * 构造函数
         * @param context Context
         * @param emojis 表情描述
         */
        public EmojiGridAdapter(Context context, List<EmojiMapBitmapDes> emojis) {
            super(context, 0, emojis);
            // A cell is emojiSize dp square plus cellPadding; emoji cells also get that padding on
            // every side.
            cellSize = Utils.dip2px(context, emojiSize);
            cellPadding = Utils.dip2px(context, 8);
        }

        @Override
        public int getViewTypeCount() {
            // 表情|无效项|删除按钮
            return 3;
        }

        @Override
        public int getCount() {
            // Every page shows a full columns * rows grid whatever the slice size, so short pages
            // are filled with blank cells.
            return columns * rows;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a blank filler, 1 the delete button (its pseudo item has no code), and 2
            // an emoji. A real item with an empty code would also show as type 1.
            EmojiMapBitmapDes item = getEmojiAt(position);
            if (item == null) {
                return 0;
            } else if (TextUtils.isEmpty(item.code)) {
                return 1;
            } else {
                return 2;
            }
        }

        private EmojiMapBitmapDes getEmojiAt(int position) {
            // With a 20-item slice, positions 0 to 19 are emojis and 20 is a pseudo item with
            // index -1 that onClick treats as delete. With 5 items, positions 5 to 19 are null and
            // show as blanks.
            if (position < super.getCount()) {
                return super.getItem(position);
            } else if (position == getCount() - 1) {
                EmojiMapBitmapDes pseudo = new EmojiMapBitmapDes();
                pseudo.index = -1;
                return pseudo;
            }
            return null;
        }

        @Override
        public EmojiMapBitmapDes getItem(int position) {
            return getEmojiAt(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            ImageView imageView;
            // Padding and scale type are set only when a cell is created; recycling by view type
            // keeps an emoji cell from coming back as a blank or delete cell.
            if (convertView == null) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        cellSize + cellPadding, cellSize + cellPadding));
                if (type == 2) {
                    imageView.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                }
            } else {
                imageView = (ImageView) convertView;
            }

            EmojiMapBitmapDes emoji = getEmojiAt(position);
            // The item is stored as the tag so onClick can tell which cell was tapped.
            imageView.setTag(emoji);

            if (type == 2) {
                Bitmap bitmap = emoji != null && !TextUtils.isEmpty(emoji.code)
                        ? EmojiListLayout.this.emoji.emojiMap.get(emoji.code).bitmap : null;
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(this);
            } else if (type == 1) {
                imageView.setImageResource(R.drawable.expression_del_selector);
                imageView.setOnClickListener(this);
            } else {
                imageView.setOnClickListener(null);
            }

            return imageView;
        }

        @Override
        public void onClick(View v) {
            EditText et = findEditText();
            if (et != null) {
                EmojiMapBitmapDes ee = (EmojiMapBitmapDes) v.getTag();
                // Delete acts on the end of the text, not at the cursor.
                if (ee != null && ee.index == -1) { // 删除按钮
                    Editable editable = et.getText();
                    int editLen = editable.length();
                    if (editLen > 0) {
                        int lastCharIndex = editLen - 1;
                        ReplacementSpan[] spans = editable.getSpans(lastCharIndex,
                                editLen, ReplacementSpan.class);
                        // When an image span covers the last character, its whole range goes, so a
                        // code like [em_12] disappears in one tap instead of one character at a
                        // time.
                        if (spans.length > 0) {
                            // 最后一个字符为表情图片
                            Object s = spans[0];
                            int start = editable.getSpanStart(s);
                            int end = editable.getSpanEnd(s);
                            editable.delete(start, end);
                            editable.removeSpan(s);
                        } else {
                            editable.delete(lastCharIndex, editLen);
                        }
                    }
                } else if (ee != null && !TextUtils.isEmpty(ee.code)) {
                    // Inserts only if there is no limit or the room left holds the whole code:
                    // with maxLength 50 and 45 characters typed, a 7-character code is refused.
                    if (maxLength == -1 || (maxLength - et.length()) >= ee.code.length()) {
                        insertEmoji(ee.code);
                    }
                }
            }
        }
    }

    /**
     * 文本输入监听
     */
    class EmojiTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            int spanSize = Utils.dip2px(getContext(), EmojiListLayout.this.spanSize);
            // Spans go onto text itself only when it is a SpannableStringBuilder; otherwise they
            // are set on a copy.
            SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                    ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
            // 在新输入的文本中查找表情编码并替换为图片
            Matcher matcher = Pattern.compile("\\[em\\_(\\d+)\\]").matcher(text.subSequence(start, count + start));
            while (matcher.find()) {
                String key = matcher.group();
                LogUtil.debugLog("Emoji", "getBitmap===" + key);
                // The whole match, brackets included, is the map key; codes not in the map stay as
                // plain text.
                Bitmap bitmap = TextUtils.isEmpty(key) || !emoji.emojiMap.containsKey(key)
                        ? null : emoji.emojiMap.get(key).bitmap;
                if (bitmap != null) {
                    builder.setSpan(emoji.new EmojiSpan(emoji.context, bitmap, spanSize, spanSize),
                            matcher.start() + start, matcher.end() + start, 33);
                }
            }
        }
    }
}
