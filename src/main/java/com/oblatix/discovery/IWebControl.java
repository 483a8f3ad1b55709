/*
 * Describes the title-bar menu of a web page: a TitleMenuItem carries a type, callback id, icon
 * text, label and hidden flag, and setting its type also picks a local drawable. Implementers
 * build the menu from a list of items, set the history-back state and hide the menu.
 */
package com.oblatix.discovery;

import com.oblatix.R;

import java.util.List;

/**
 * Web View Title menu manage interface
 */
public interface IWebControl {

    /**
     * TitleMenuItem
     */
    public class TitleMenuItem {
        public static final String TYPE_REFRESH = "refresh";
        public static final String TYPE_COPY_LINK = "copyLink";
        public static final String TYPE_OPEN_IN_BROWSER = "openInBrowser";
        public static final String TYPE_OPEN_VIDEO = "openVideo";
        public static final String TYPE_SHARE = "share";
        public static final String TYPE_CLOSE_PAGE = "closePage";
        /**
         * No branch in setType matches either share-to type, so both get the copy icon.
         */
        public static final String TYPE_SHARE_TO_WEIXIN = "shareTo1";
        public static final String TYPE_SHARE_TO_WEIXINC = "shareTo2";
        public String callbackId;
        public String icon;
        public String text;
        public boolean hide;
        /**
         * Derived from the type by setType; it is public, so it can be overwritten after the type
         * is set.
         */
        public int iconResId;
        /**
         * Private, so it changes only through setType, which keeps iconResId in step with it.
         */
        private String type;

        /**
         * Leaves type null and iconResId 0 until setType is called.
         */
        public TitleMenuItem(){
            
        }
        
        /**
         * Calls setType so that the icon is resolved as the item is built.
         */
        public TitleMenuItem(String type, String callbackId, String icon,
                String text, boolean hide) {
            super();
            setType(type);
            this.callbackId = callbackId;
            this.icon = icon;
            this.text = text;
            this.hide = hide;
        }

        public void setType(String type) {
            this.type = type;
            if (TYPE_REFRESH.equals(type)) {
                iconResId = R.drawable.web_menu_refresh;
            } else if (TYPE_COPY_LINK.equals(type)) {
                iconResId = R.drawable.web_menu_copy;
            } else if (TYPE_OPEN_IN_BROWSER.equals(type)) {
                iconResId = R.drawable.web_menu_browser;
            } else if (TYPE_OPEN_VIDEO.equals(type)) {
                iconResId = R.drawable.web_menu_video;
            } else if (TYPE_SHARE.equals(type)) {
                iconResId = R.drawable.web_menu_share;
            } else if (TYPE_CLOSE_PAGE.equals(type)) {
                iconResId = R.drawable.web_menu_close;
            } else {
                // Null and unknown types fall back to the copy icon; e.g. setType("shareTo1")
                // gives web_menu_copy.
                iconResId = R.drawable.web_menu_copy;
            }
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Create title menu items
     * @param items menu data collection
     */
    public void createTitleMenu(List<TitleMenuItem> items);
    
    /**
     * Set history go back
     * @param isBack is back state
     */
    public void setHistoryBack(boolean isBack);
    
    /**
     * Hide title menu
     */
    public void hideTitleMenu();
}
