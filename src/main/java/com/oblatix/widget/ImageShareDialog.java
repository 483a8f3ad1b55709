/*
 * Bottom-anchored dialog that shows share targets in a grid, each with an icon and a text
 * resource. The list passed to setShareLogos is copied into the one list the grid adapter reads.
 * Tapping an item reports it and its position to the listener, then dismisses the dialog. A tip
 * panel starts hidden on every show, is toggled by its icon or text and is hidden by its close
 * button.
 */
package com.oblatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;

import java.util.ArrayList;
import java.util.List;

public class ImageShareDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Context mContext;
	private List<ShareInfo> shareInfos;
	private ShareAdapter adapter;
	private GridView gridView;
	private View shareTipView;
	private View contentView;
	private ShareClickListener listener;
	
	/**
	 * One grid entry: string and drawable resource IDs for the cell, plus a shareType value the
	 * listener can branch on.
	 */
	public static class ShareInfo{
		public final int shareType;
		final int iconId;
		final int textId;
		public ShareInfo(int text,int icon,int shareType){
			this.textId = text;
			this.iconId = icon;
			this.shareType = shareType;
		}
	}
	
	public interface ShareClickListener{
		void OnShareClick(ShareInfo info,int index);
	}
	
	public ImageShareDialog(Context context){
		super(context, R.style.BottomDialog);
		ImageShareDialog.this.getWindow().setGravity(Gravity.BOTTOM);
		this.mContext = context;
		// This list object is handed to the adapter in init, so it is filled in place rather than
		// replaced.
		shareInfos = new ArrayList<ImageShareDialog.ShareInfo>();
		init();
	}
	
	public void setShareLogos(List<ShareInfo> list){
		// Clearing and refilling keeps the adapter's reference valid; the grid redraws after
		// notifyDataSetChanged.
		shareInfos.clear();
		shareInfos.addAll(list);
		if(adapter!=null) adapter.notifyDataSetChanged();
	}
	
	private void init(){
		contentView = LayoutInflater.from(mContext).inflate(R.layout.image_share_dialog, null);
		// The content is sized to the full display width in pixels at creation time;
		// onOrientationChanged updates that width later.
		this.setContentView(contentView, new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		shareTipView = contentView.findViewById(R.id.shareTipView);
		contentView.findViewById(R.id.shareTipClose).setOnClickListener(this);
		contentView.findViewById(R.id.showTipIcon).setOnClickListener(this);
		contentView.findViewById(R.id.showTipTV).setOnClickListener(this);
		contentView.findViewById(R.id.share_close).setOnClickListener(this);
		gridView = (GridView) contentView.findViewById(R.id.gridview);
		adapter = new ShareAdapter(mContext,shareInfos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareTipClose:
			shareTipView.setVisibility(View.INVISIBLE);
			break;
		case R.id.showTipIcon:
		case R.id.showTipTV:
			// Icon and text toggle the tip between visible and invisible; INVISIBLE keeps its
			// space in the layout.
			if(shareTipView.getVisibility() == View.VISIBLE )
				shareTipView.setVisibility(View.INVISIBLE);
			else
				shareTipView.setVisibility(View.VISIBLE);
			break;
		case R.id.share_close:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public void onOrientationChanged(){
		contentView.getLayoutParams().width = getContext().getResources().getDisplayMetrics().widthPixels;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			// The position indexes shareInfos directly because the adapter shows that same list in
			// order.
			listener.OnShareClick(shareInfos.get(position), position);
		}
		// The dialog closes after every item tap, with or without a listener.
		ImageShareDialog.this.dismiss();
	}

	public void setOnShareClickListener(ShareClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void show() {
		// Each show starts with the tip hidden, whatever state it was left in.
		shareTipView.setVisibility(View.INVISIBLE);
		super.show();
	}

	static class ShareAdapter extends BaseAdapter{
		private List<ShareInfo> shareInfos;
		private Context mContext;
		
		public ShareAdapter(Context context,List<ShareInfo> list){
			mContext = context;
			shareInfos = list;
		}
		
		@Override
		public int getCount() {
			return shareInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return shareInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are rebound every time, so both text and icon are set on each call.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.image_share_dialog_item,null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.share_item_name);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.share_item_icon);
			textView.setText(shareInfos.get(position).textId);
			imageView.setImageResource(shareInfos.get(position).iconId);
			return convertView;
		}
		
	}

}
