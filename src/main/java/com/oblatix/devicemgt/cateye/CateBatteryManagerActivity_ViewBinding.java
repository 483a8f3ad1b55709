/*
 * Binds the battery screen's five annotated fields to views found by ID and clears them on unbind.
 * The one-argument constructor searches the activity's decor view. findRequiredViewAsType fails
 * when an ID is absent or the view has the wrong type, naming the field in its message. unbind
 * nulls every field and works once; a second call throws IllegalStateException.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class CateBatteryManagerActivity_ViewBinding implements Unbinder {
	private CateBatteryManagerActivity target;

	@UiThread
	public CateBatteryManagerActivity_ViewBinding(CateBatteryManagerActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CateBatteryManagerActivity_ViewBinding(CateBatteryManagerActivity target, View source) {
		this.target = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mBatteryImg = Utils.findRequiredViewAsType(source, R.id.icon_battery, "field 'mBatteryImg'", ImageView.class);
		target.mBatteryTv = Utils.findRequiredViewAsType(source, R.id.text_battery, "field 'mBatteryTv'", TextView.class);
		target.mBatteryTvTitle = Utils.findRequiredViewAsType(source, R.id.battrey_tip_tile, "field 'mBatteryTvTitle'", TextView.class);
		target.mBatteryTvTip1 = Utils.findRequiredViewAsType(source, R.id.battrey_tip_text_1, "field 'mBatteryTvTip1'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CateBatteryManagerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so this object no longer holds the activity and a repeat call is caught by
		// the check above.
		this.target = null;

		target.mTitleBar = null;
		target.mBatteryImg = null;
		target.mBatteryTv = null;
		target.mBatteryTvTitle = null;
		target.mBatteryTvTip1 = null;
	}
}
