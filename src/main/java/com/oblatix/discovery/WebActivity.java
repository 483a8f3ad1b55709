/*
 * Hosts a set of WebLayout pages inside one frame and shows one page at a time. The title bar, a
 * popup title menu and the activity lifecycle are tied to whichever page is selected. Each page
 * keeps its own init flag and menu copy as view tags, so switching pages brings back that page's
 * menu. Subclasses must call initWebContent before loadUrl, reload or any lifecycle event reaches
 * getWebLayout. They must also call addTitleMenuButton before createTitleMenu or hideTitleMenu
 * change anything. Clients created in onWebViewInited push page titles to the title bar and report
 * back-history state.
 */
package com.oblatix.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.constant.UrlManager;
import com.videogo.main.RootActivity;
import com.videogo.util.ByteUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends RootActivity implements IWebControl {

    private static final String TAG = WebActivity.class.getSimpleName();
    protected UrlManager mUrlManager;
    private TitleBar mTitleBar;
    /**
     * The page now attached to mWebContent. Lifecycle calls, Back handling and newly built clients
     * all act on it. It is null until the first showWebContent.
     */
    private WebLayout mSelectedWebLayout;
    /**
     * Null until addTitleMenuButton runs; while it is null, createTitleMenu and hideTitleMenu do
     * nothing.
     */
    private Button mTitleMenuButton;
    private FrameLayout mWebContent;
    /**
     * Every page built by the last initWebContent. Only the selected one is attached to the frame;
     * the rest keep their state off screen.
     */
    private WebLayout[] mWebLayouts;
    private PopupWindow mPopupWindow;
    /**
     * Backing list shared with mMenuAdapter, so edits here appear after notifyDataSetChanged. A
     * separate copy is stored on each page under tag_key_menu.
     */
    private List<TitleMenuItem> mTitleMenuItems = new ArrayList<TitleMenuItem>();
    private MenuAdapter mMenuAdapter;
    /**
     * Index of the page on screen. -1 means none, which lets showWebContent(0) run again after
     * each initWebContent.
     */
    private int mSelectedIndex = -1;
    /**
     * When true, Back first walks the shown page's web history before leaving the screen.
     */
    private boolean mHistoryBack = true;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Passed through as the third argument of postUrl for POST loads.
     */
    private boolean mPostCacheMode = false;
    /**
     * Static, so the values are shared by all instances and recomputed in each onCreate.
     */
    private static int MENU_ITEM_HIGHT;// 菜单的项目高度

    private static int MENU_LIST_MAX_HIGHT;// 菜单的高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Computed before super.onCreate so the sizes exist before any menu row is built. 240dp
        // equals six 40dp rows, which matches the six-item threshold in MenuAdapter.getCount.
        MENU_ITEM_HIGHT = Utils.dip2px(WebActivity.this, 40);
        MENU_LIST_MAX_HIGHT = Utils.dip2px(WebActivity.this, 240);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_page);

        // Views must be found before initViews builds the popup and the touch listener that use
        // them.
        findViews();
        initData();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mWebContent = (FrameLayout) findViewById(R.id.web_content);
    }

    private void initData() {
        mUrlManager = UrlManager.getInstance();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates the activity title and mirrors it in the custom title bar.
        super.setTitle(title);
        mTitleBar.setTitle(title);
    }

    public void setTitle(View title) {
        mTitleBar.setTitleView(title);
    }

    public void setTitleVisibility(boolean visibility) {
        mTitleBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void addTitleMenuButton() {
        // The button toggles the popup: a tap while it shows dismisses it; otherwise it drops down
        // under the button, shifted 95dp to the left.
        mTitleMenuButton = addTitleRightButton(R.drawable.common_title_more_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(mTitleMenuButton, -Utils.dip2px(WebActivity.this, 95), 0);
                }
            }
        });
        // Starts the menu with only the refresh entry and saves that on the shown page, if there
        // is one.
        createDefaultTitleMenu();
    }

    public Button addTitleBack() {
        return mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public Button addLeftButton(int resId, View.OnClickListener click) {
        return mTitleBar.addLeftButton(resId, click);
    }

    public Button addTitleRightButton(int resId, View.OnClickListener click) {
        return mTitleBar.addRightButton(resId, click);
    }

    private void initViews() {
        initPopupMenu();

        // Any touch on the web area closes the popup. Returning false lets the same touch still
        // reach the page.
        mWebContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.dismiss();
                return false;
            }
        });
    }

    private void initPopupMenu() {
        ListView listView = new ListView(this);
        listView.setBackgroundResource(R.drawable.web_title_menu_bg);
        listView.setDivider(new ColorDrawable(0xff414141)); // 无渐变效果
        listView.setDividerHeight(Utils.dip2px(this, 0.5f));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setPadding(0, Utils.dip2px(this, 7.5f), 0, 0);
        // Fixed 150dp width; the height is set again by MenuAdapter.getCount each time the list
        // counts its items.
        mPopupWindow = new PopupWindow(listView, Utils.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup close it and are consumed, so they do not also act on the page
        // below.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        mMenuAdapter = new MenuAdapter(this, mTitleMenuItems);
        listView.setAdapter(mMenuAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TitleMenuItem item = (TitleMenuItem) parent.getItemAtPosition(position);
                // Items without a callbackId are built-in actions picked by type. Items with one
                // came from page script and are answered through the JS bridge with that id.
                if (TextUtils.isEmpty(item.callbackId)) {
                    if ("refresh".equals(item.getType())) {
                        reload();
                    } else if ("copyLink".equals(item.getType())) {
                        ClipboardManager clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
                        // Copies the current page URL to the clipboard.
                        clip.setText(getWebView().getUrl());
                    } else if ("openInBrowser".equals(item.getType())) {
                        // Launches an external viewer only when the page has a URL.
                        if (!TextUtils.isEmpty(getWebView().getUrl())) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            Uri u = Uri.parse(getWebView().getUrl());
                            i.setData(u);
                            startActivity(i);
                        }
                    }
                } else {
                    getWebView().getJsBridge().callResponseCallback(item.callbackId);
                }

                // Dismissed after every choice, including types that match no action.
                mPopupWindow.dismiss();
            }
        });
    }

    public void initWebContent() {
        initWebContent(1);
    }

    public void initWebContent(int size) {
        initWebContent(size, null);
    }

    /**
     * Replaces the page set with size new layouts, each tagged as not yet initialized, then shows
     * the first. A size of zero or less only resets mSelectedIndex and changes nothing else.
     */
    public void initWebContent(int size, ViewPager.OnPageChangeListener listener) {
        System.currentTimeMillis();
        mSelectedIndex = -1;
        if (size > 0) {
            mWebLayouts = new WebLayout[size];
            for (int i = 0; i < size; ++i) {
                mWebLayouts[i] = new WebLayout(this);
                mWebLayouts[i].setTag(R.id.tag_key_flag, Boolean.FALSE);
            }
            mPageChangeListener = listener;
            showWebContent(0);
        }
    }

    /**
     * Swaps the attached page for mWebLayouts[index], so index must be in 0..size-1. A call for
     * the index already shown does nothing. A page gets its clients from onWebViewInited only the
     * first time it is shown.
     */
    public void showWebContent(int index) {
        if (mSelectedIndex != index) {
            if (mSelectedWebLayout != null) {
                mWebContent.removeView(mSelectedWebLayout);
            }
            // Must be assigned before onWebViewInited runs, because the client constructors bind
            // to getWebLayout().
            mSelectedWebLayout = mWebLayouts[index];

            Boolean inited = (Boolean) mSelectedWebLayout.getTag(R.id.tag_key_flag);
            if (inited == null || !inited) {
                onWebViewInited(index, mSelectedWebLayout.getWebView());
                mSelectedWebLayout.setTag(R.id.tag_key_flag, Boolean.TRUE);
            }

            mWebContent.addView(mSelectedWebLayout);

            // Restores the menu saved on this page. A page with none gets the refresh-only
            // default, which is then saved on it.
            List<TitleMenuItem> menus = (List<TitleMenuItem>) mSelectedWebLayout.getTag(R.id.tag_key_menu);
            if (menus == null) {
                createDefaultTitleMenu();
            } else {
                mTitleMenuItems.clear();
                mTitleMenuItems.addAll(menus);
                mMenuAdapter.notifyDataSetChanged();
            }

            if (mPageChangeListener != null) {
                // Notified on every real switch, including the first page shown by initWebContent.
                mPageChangeListener.onPageSelected(index);
            }

            mSelectedIndex = index;
        }
    }

    public void setPostCacheMode(boolean mode) {
        mPostCacheMode = mode;
    }

    public void loadUrl(String url, String postData) {
        // URLs starting with '/' go through UrlManager.getUrl to become full URLs; any other
        // value, null included, is used as given.
        url = url != null && url.startsWith("/") ? UrlManager.getUrl(url) : url;
        // Null or empty postData loads with GET; otherwise the text is posted as UTF-8 bytes.
        if (TextUtils.isEmpty(postData)) {
            getWebView().loadUrl(url);
        } else {
            getWebView().postUrl(url, ByteUtil.getBytes(postData, "UTF-8"), mPostCacheMode);
        }
    }

    public HikWebView getWebView() {
        // Resolves through the shown page, so the result is null before any page has been shown.
        WebLayout webLayout = getWebLayout();
        return webLayout != null ? webLayout.getWebView() : null;
    }

    private WebLayout getWebLayout() {
        return mSelectedWebLayout;
    }

    public void reload() {
        getWebView().reload();
    }

    /**
     * Resets the shared list to a single refresh entry and saves a copy on the shown page, so
     * later switches back to it restore this default.
     */
    private void createDefaultTitleMenu() {
        if (mTitleMenuItems == null) {
            mTitleMenuItems = new ArrayList<TitleMenuItem>();
        }
        mTitleMenuItems.clear();
        mTitleMenuItems.add(new TitleMenuItem("refresh", null, null, getString(R.string.fresh), false));
        if (mSelectedWebLayout != null) {
            mSelectedWebLayout.setTag(R.id.tag_key_menu, new ArrayList<TitleMenuItem>(mTitleMenuItems));
        }
    }

    /**
     * Hook run once per page, on its first showing. The default clients push page titles to the
     * title bar and report back-history state through onWebPageChanged.
     */
    protected void onWebViewInited(int index, HikWebView webView) {
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
    }

    /**
     * Extends an inner class of WebLayout, so each instance belongs to one enclosing WebLayout
     * whose progress bar it drives.
     */
    public class CustomWebViewClient extends WebLayout.WebViewClient {

        /**
         * The qualified super call makes the page selected at construction time the enclosing
         * instance; showWebContent sets that page just before calling onWebViewInited.
         */
        public CustomWebViewClient() {
            // 绑定到当前选中的WebLayout
            getWebLayout().super();
        }

        @Override
        public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
            super.onPageStartedCompat(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each load, the title bar takes the document title and subclasses learn whether
            // back history exists.
            setTitle(view.getTitle());
            onWebPageChanged(view.canGoBack());
        }

    }

    public class CustomWebChromeClient extends WebLayout.WebChromeClient {

        /**
         * Same binding as CustomWebViewClient: it takes the page selected when it is constructed.
         */
        public CustomWebChromeClient() {
            // 绑定到当前选中的WebLayout
            getWebLayout().super();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that arrive during a load update the bar before onPageFinished sets it again.
            setTitle(title);
        }
    }

    /**
     * Turns the shared mTitleMenuItems list into text rows with an optional left icon.
     */
    class MenuAdapter extends ArrayAdapter<TitleMenuItem> {

        public MenuAdapter(Context context, List<TitleMenuItem> resource) {
            super(context, 0, resource);
        }

        @Override
        public int getCount() {
            // Besides counting, this resizes the popup. Six or more items fix its height at 240dp,
            // about six 40dp rows, so longer menus scroll; fewer items let it wrap.
            int count = super.getCount();
            if (count >= 6) {
                mPopupWindow.setHeight(MENU_LIST_MAX_HIGHT);
            } else {
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item;
            // New rows get padding, text style and a fixed 40dp height. Recycled rows only get new
            // text and a new icon.
            if (convertView == null) {
                item = new TextView(getContext());
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(Utils.dip2px(getContext(), 10), 0, Utils.dip2px(getContext(), 10), 0);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setCompoundDrawablePadding(Utils.dip2px(getContext(), 4));
                item.setTextColor(getResources().getColorStateList(R.color.title_down_text_selector));// 设置字体颜色
                item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        MENU_ITEM_HIGHT));
            } else {
                item = (TextView) convertView;
            }
            TitleMenuItem itemData = getItem(position);
            item.setText(itemData.text);
            // An iconResId of 0 leaves the row without a left drawable.
            item.setCompoundDrawablesWithIntrinsicBounds(itemData.iconResId, 0, 0, 0);
            return item;
        }
    }

    /**
     * Merges page-supplied items into the default menu by type. A matching item replaces the local
     * one, or removes it if hide is set; unmatched visible items go to the front. Walking itemList
     * backwards while inserting at 0 keeps their order. For example, new items X and Y give [X, Y,
     * refresh]. A refresh item with hide set leaves only the new items.
     */
    @Override
    public void createTitleMenu(List<TitleMenuItem> itemList) {
        if (mTitleMenuButton != null) {
            createDefaultTitleMenu();
            for (int i = itemList.size() - 1; i >= 0; --i) {
                TitleMenuItem item = itemList.get(i);
                boolean find = false;
                for (int j = 0; j < mTitleMenuItems.size(); ++j) {
                    TitleMenuItem localItem = mTitleMenuItems.get(j);
                    if (localItem.getType().equals(item.getType())) {
                        if (item.hide) {
                            // Breaking right after the removal keeps the index from running past
                            // the shortened list.
                            mTitleMenuItems.remove(j);
                        } else {
                            mTitleMenuItems.set(j, item);
                        }
                        find = true;
                        break;
                    }
                }

                if (!find && !item.hide) {
                    mTitleMenuItems.add(0, item);
                }
            }
            // The adapter refresh and a new copy saved on the page keep the visible menu and the
            // stored menu in step.
            mMenuAdapter.notifyDataSetChanged();
            if (mSelectedWebLayout != null) {
                mSelectedWebLayout.setTag(R.id.tag_key_menu, new ArrayList<TitleMenuItem>(mTitleMenuItems));
            }
        }
    }

    /**
     * Drops every page-supplied item and returns to the refresh-only default.
     */
    @Override
    public void hideTitleMenu() {
        if (mTitleMenuButton != null) {
            createDefaultTitleMenu();
        }
    }

    @Override
    public void setHistoryBack(boolean back) {
        mHistoryBack = back;
    }

    /**
     * Forwards only to the shown page; pages off screen are not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWebLayout().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is also closed so it does not stay over the paused screen.
        getWebLayout().onPause();
        mPopupWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        // Every page built by initWebContent is destroyed, not just the shown one.
        for (WebLayout webLayout : mWebLayouts) {
            webLayout.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity outside its child views also close the menu.
        mPopupWindow.dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the shown page's web view.
        getWebLayout().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back works in this order: page history if allowed, then the subclass hook, then the
        // normal activity Back.
        if (mHistoryBack && getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            if (!onSubBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Overrides return true to consume Back once history is used up or disabled.
     */
    protected boolean onSubBackPressed() {
        return false;
    }

    /**
     * Called after each page finishes loading, with whether it can go back; it does nothing by
     * default.
     */
    protected void onWebPageChanged(boolean canGoBack) {

    }
}
