/*
 * ListView whose measured height is the total its rows need rather than the height its parent
 * offers.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class VoiceListView extends ListView {
	public VoiceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部条目，不在列表内滚动
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
