/*
 * Receives the index of the row picked in a SelectMenuDialog.
 */
package com.videogo.widget.common;

public interface IMenuSeletedListener {
    void onSelected(int position);
}
