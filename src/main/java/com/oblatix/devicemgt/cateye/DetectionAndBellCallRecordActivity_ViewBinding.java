/*
 * Binds the record screen's title bar field to the view with ID title, searching the activity's
 * decor view when no source is given, and nulls it on unbind. findRequiredViewAsType fails when
 * the view is absent or not a TitleBar, and a second unbind throws IllegalStateException because
 * the first one clears the target.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class DetectionAndBellCallRecordActivity_ViewBinding implements Unbinder {
	private DetectionAndBellCallRecordActivity target;

	@UiThread
	public DetectionAndBellCallRecordActivity_ViewBinding(DetectionAndBellCallRecordActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DetectionAndBellCallRecordActivity_ViewBinding(DetectionAndBellCallRecordActivity target, View source) {
		this.target = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DetectionAndBellCallRecordActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleBar = null;
	}
}
