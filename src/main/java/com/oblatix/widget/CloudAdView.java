/*
 * Shows a promotional banner with a title, an optional description line, an action button and a
 * close button, all inflated into this frame. XML attributes can set the background, title and
 * description at construction, and the setters change them later. Tapping either button hides the
 * view, then reports the stored button type to the listener if one is set.
 */
package com.oblatix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.changeskin.SkinTypedArray;

public class CloudAdView extends FrameLayout implements View.OnClickListener{

	public static final int TYPE_BUY = 1;//去购买
	public static final int TYPE_TRY = 2;//免费试用
	public static final int TYPE_VIEW = 3;//去看看
	
	private final Context mContext;
	private View rootView;
	private TextView title;
	private TextView desc;
	private TextView buy;
	private ImageView close;
	/**
	 * Last value given to setButtonType and returned on every click; it stays 0 until that method
	 * is called.
	 */
	private int buttonType;
	private AdClickLitener adClickLitener;
	
	public interface AdClickLitener{
		void onCloseClick(int type);
		void onBuyClick(int type);
	}
	
	public CloudAdView(Context context) {
		this(context,null);
	}

	public CloudAdView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CloudAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Inflating with this as the parent attaches the layout's views, so initView must follow
		// to find them.
		LayoutInflater.from(context).inflate(R.layout.cloud_ad_layout, this);
		initView();
		if(attrs != null)
			initAttrs(attrs,defStyle);
	}

	private void initView(){
		rootView = findViewById(R.id.ad_root);
		title = (TextView) findViewById(R.id.ad_title);
		desc = (TextView) findViewById(R.id.ad_desc);
		buy = (TextView) findViewById(R.id.ad_buy);
		close = (ImageView) findViewById(R.id.ad_close);
		
		buy.setOnClickListener(this);
		close.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void initAttrs(AttributeSet attrs, int defStyle){
		// Index 0 is the background drawable, 1 the title text and 2 the description text.
		SkinTypedArray ta = SkinTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.CloudAdView, defStyle, 0);
		Drawable drawable = ta.getDrawable(0);
		if(drawable != null){
			// setBackground(Drawable) exists only from API 16.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				rootView.setBackground(ta.getDrawable(0));
			}else{			
				rootView.setBackgroundDrawable(ta.getDrawable(0));
			}
		}else{
			rootView.setBackgroundResource(R.drawable.banner_bg);
		}
		String text1 = ta.getString(1);
		String text2 = ta.getString(2);
		if(!TextUtils.isEmpty(text1))
			title.setText(text1);
		// With no description that line is hidden and the title uses size f5; otherwise the title
		// uses f4. Both sizes are read in pixels.
		if(TextUtils.isEmpty(text2)){
			desc.setVisibility(View.GONE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.f5));
		}else{
			desc.setText(text2);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.f4));
		}
		ta.recycle();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_close:
			// The view hides itself before the callback, so a listener that wants the banner back
			// must show it again.
			setVisibility(View.GONE);
			if(adClickLitener != null)
				adClickLitener.onCloseClick(buttonType);
			break;
		case R.id.ad_buy:
			setVisibility(View.GONE);
			if(adClickLitener != null)
				adClickLitener.onBuyClick(buttonType);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置背景，只支持背景图片
	 * @param resId
	 */
	public void setBackground(int resId){
		// Sets the background of the inner root view, not of this frame.
		rootView.setBackgroundResource(resId);
	}
	
	public void setButtonType(int type){
		buttonType = type;
		// Only TYPE_TRY and TYPE_VIEW change the label; TYPE_BUY or any other value keeps the
		// current text but is still stored.
		if(type == TYPE_TRY){
			buy.setText(R.string.cloud_storage_free_trial);
		}else if(type == TYPE_VIEW){
			buy.setText(R.string.cloud_storage_see);
		}
	}
	
	/**
	 * 设置广告描述
	 * @param resIds 终端、套餐描述
	 */
	public void setAdvertisements(int... resIds){
		// Values are string resource IDs. With none, both texts are cleared while visibility and
		// title size stay unchanged.
		if(resIds.length == 0){
			title.setText("");
			desc.setText("");
		}else if(resIds.length == 1){
			// One value hides the description and uses the f5 title size, the same result
			// initAttrs gives when there is no description.
			desc.setVisibility(View.GONE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.f5));
			title.setText(resIds[0]);
		}else{
			// Two or more values show the description with the f4 title size; values after the
			// second are ignored.
			desc.setVisibility(View.VISIBLE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.f4));
			title.setText(resIds[0]);
			desc.setText(resIds[1]);
		}
	}
	
	/**
	 * 设置广告描述
	 * @param resIds 终端、套餐描述
	 */
	public void setAdvertisements(String... resIds){
		// Same cases as the resource-ID overload, with the strings shown as given.
		if(resIds.length == 0){
			title.setText("");
			desc.setText("");
		}else if(resIds.length == 1){
			desc.setVisibility(View.GONE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.f5));
			title.setText(resIds[0]);
		}else{
			desc.setVisibility(View.VISIBLE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.f4));
			title.setText(resIds[0]);
			desc.setText(resIds[1]);
		}
	}
	
	/**
	 * 设置广告点击监听器
	 * @param adClickLitener
	 */
	public void setOnAdClickListener(AdClickLitener adClickLitener){
		this.adClickLitener = adClickLitener;
	}
	
}
