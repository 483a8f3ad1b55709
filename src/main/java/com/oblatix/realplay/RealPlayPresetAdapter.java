/*
 * Shows device presets in rows of three cells, with one extra cell after the last preset that acts
 * as an add button. The host passes in the list, the selected preset and a listener through
 * setters. getCount turns the list size plus one into a row count, and getView splits each row
 * into three cells that setItemUI fills. Each image view is tagged with its preset, or with null
 * for the add cell, so one shared click listener can tell which preset, or the add cell, was
 * tapped. Entering or leaving edit mode, deleting and adding all redraw through
 * notifyDataSetChanged.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

import java.util.List;

public class RealPlayPresetAdapter extends BaseAdapter {
	
	private static final String TAG = "RealPlayPresetAdapter";
	
	/**
	 * Holds the caller's list reference as passed, so addDevicePreset and deleteDevicePreset
	 * change the caller's list too.
	 */
	private List<DevicePreset> mDevicePresetList = null;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private OnPresetClickListener mOnPresetClickListener = null;
	private boolean mIsEditing = false;
	/**
	 * Matched against cells by reference (==), not by equals, in setItemUI.
	 */
	private DevicePreset mSelDevicePreset = null;
	private LinearLayout.LayoutParams mItemLp = null;
	/**
	 * Checked only when the add cell is tapped, before onAddClick is called.
	 */
	private static final int MAX_PRESET_NUM = 12;

	private RequestBuilder<Drawable> mRequestBuilder;
	/**
	 * Placeholder drawn in every preset cell before its thumbnail arrives.
	 */
	private Drawable mBgImage = null;
	
	static class ViewHolder {
		public RelativeLayout presetRl1;
		public RelativeLayout presetRl2;
		public RelativeLayout presetRl3;
	}
	
	public RealPlayPresetAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mRequestBuilder = Glide.with(context).asDrawable();
		
		// Each cell takes a third of the screen width, and its height is 0.5625 of that width: a
		// 1080 px screen gives 360 px width and (int)202.5 = 202 px height.
		int screenWidth = LocalInfo.getInstance().screenWidth;
		int itemWidth = screenWidth/3;
		int itemHeight = (int)(itemWidth*0.5625f);
		// One LayoutParams object is shared by every cell; weight 1 with WRAP_CONTENT width makes
		// the three cells split the row evenly.
		mItemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		mItemLp.weight = 1.0f;

		mBgImage = mContext.getResources().getDrawable(R.drawable.bg_img);
	}
	
	/**
	 * Does not redraw; the caller must call notifyDataSetChanged after swapping the list.
	 */
	public void setDevicePresetList(List<DevicePreset> presetList) {
		mDevicePresetList = presetList;
	}
		
	public void setSelDevicePreset(DevicePreset preset) {
		mSelDevicePreset = preset;
	}
	
	public void setOnPresetClickListener(OnPresetClickListener onPresetClickListener) {
		mOnPresetClickListener = onPresetClickListener;
	}
	
	public void setIsEditing(boolean isEditing) {
		mIsEditing = isEditing;
		notifyDataSetChanged();
	}
	
	/**
	 * Removal uses List.remove, so it matches by equals. It also leaves edit mode before
	 * redrawing.
	 */
	public void deleteDevicePreset(DevicePreset devicePreset) {
		if (mDevicePresetList == null || devicePreset == null) {
			return;
		}
		mDevicePresetList.remove(devicePreset);
		mIsEditing = false;
		notifyDataSetChanged();
	}
	
	/**
	 * Adds without checking MAX_PRESET_NUM.
	 */
	public void addDevicePreset(DevicePreset devicePreset) {
		if (mDevicePresetList == null || devicePreset == null) {
			return;
		}
		mDevicePresetList.add(devicePreset);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (mDevicePresetList != null) {
			// three presets per row, plus one slot for the add button
			int itemNum = mDevicePresetList.size()+1;
			// Rounds up: 5 presets give 6 slots and 2 rows, 6 presets give 7 slots and 3 rows, and
			// an empty list gives 1 row holding only the add cell. A null list gives 0 rows.
			return itemNum/3 + ((itemNum%3 > 0) ? 1 : 0);
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows hold up to three presets, so no single item or id stands for a row.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is given; the holder keeps the three
		// cells so later binds skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.quickly_locate_items, parent, false);
			holder.presetRl1 = (RelativeLayout) convertView.findViewById(R.id.quickly_locate_layout1);
			holder.presetRl2 = (RelativeLayout) convertView.findViewById(R.id.quickly_locate_layout2);
			holder.presetRl3 = (RelativeLayout) convertView.findViewById(R.id.quickly_locate_layout3);
			holder.presetRl1.setLayoutParams(mItemLp);
			holder.presetRl2.setLayoutParams(mItemLp);
			holder.presetRl3.setLayoutParams(mItemLp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DevicePreset rlPreset1 = null;
		DevicePreset rlPreset2 = null;
		DevicePreset rlPreset3 = null;
		if(mDevicePresetList != null) {
		    // Row n covers list indices 3n to 3n+2. Indices past the end leave that cell's preset
		    // null.
		    if((position*3) < mDevicePresetList.size()) {
			    rlPreset1 = mDevicePresetList.get(position*3);
		    }
		    if((position*3+1) < mDevicePresetList.size()) {
			    rlPreset2 = mDevicePresetList.get(position*3+1);
		    }
		    if((position*3+2) < mDevicePresetList.size()) {
			    rlPreset3 = mDevicePresetList.get(position*3+2);
		    }
		}
		
		// Decides which empty cell shows the add button: the first null cell that directly follows
		// the last preset. For 4 presets, row 1 gets index 3 in cell 1, the add button in cell 2,
		// and cell 3 hidden. For a row where cell 1 is the add cell, cells 2 and 3 are always
		// passed false.
		boolean isAddRl2 = false, isAddRl3 = false;
		if (rlPreset1 == null) {
			isAddRl2 = true;
		}
		setItemUI(holder.presetRl1, rlPreset1, isAddRl2);
		if (!isAddRl2) {
			if (rlPreset2 == null) {
				isAddRl3 = true;
			}
			setItemUI(holder.presetRl2, rlPreset2, isAddRl3);
		} else {
			setItemUI(holder.presetRl2, rlPreset2, false);
		}
		if (!isAddRl2) {
			// isAddRl3 is true here only if cell 2 was the add cell. In that case cell 3 must not
			// show another add; otherwise cell 3 shows add only when it is empty.
			if (isAddRl3 || rlPreset3 != null) {
				isAddRl3 = false;
			} else {
				isAddRl3 = true;
			}
			setItemUI(holder.presetRl3, rlPreset3, isAddRl3);
		} else {
			setItemUI(holder.presetRl3, rlPreset3, false);
		}
		
		return convertView;
	}
	
	/**
	 * Every visibility, tag and listener is set again on each call, because a recycled cell may
	 * still carry state from another preset or mode.
	 */
	private void setItemUI(RelativeLayout itemRL, final DevicePreset devicePre, boolean isShowAddBg) {
		itemRL.setVisibility(View.VISIBLE);
		final ImageView delImage = (ImageView) itemRL.findViewById(R.id.quickly_location_del_iv);
		// Read by mOnClickListener to know which preset to delete.
		delImage.setTag(devicePre);
		if (mIsEditing) {
			delImage.setOnClickListener(mOnClickListener);
			delImage.setVisibility(View.VISIBLE);
		} else {
			delImage.setVisibility(View.INVISIBLE);
		}
		TextView textView = (TextView) itemRL.findViewById(R.id.quickly_location_tv);
		textView.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) itemRL.findViewById(R.id.quickly_location_iv);
		imageView.setTag(devicePre);
		if (devicePre == null) {
			// An add cell is hidden in edit mode. Any other empty cell is always hidden.
			if (isShowAddBg) {
				if (mIsEditing) {
					itemRL.setVisibility(View.INVISIBLE);
				} else {
					delImage.setVisibility(View.INVISIBLE);
					textView.setVisibility(View.INVISIBLE);
					// Cancels any Glide load still aimed at this recycled view, so an old
					// thumbnail cannot replace the add icon.
					Glide.with(mContext).clear(imageView);
					imageView.setImageResource(R.drawable.add_image);
					imageView.setOnClickListener(mOnClickListener);
					imageView.setOnLongClickListener(mOnLongClickListener);

				}
			} else {
				itemRL.setVisibility(View.INVISIBLE);
			}
		} else {
			// Marks the cell selected for the preset set by setSelDevicePreset, and clears the
			// mark on reused cells.
			if (mSelDevicePreset == devicePre) {
				itemRL.setSelected(true);
			} else {
				itemRL.setSelected(false);
			}
			textView.setText(devicePre.getName());
			imageView.setOnClickListener(mOnClickListener);
			imageView.setOnLongClickListener(mOnLongClickListener);

			// Clears the earlier request, then shows the placeholder until the load for this
			// preset's URL finishes. With an empty URL the placeholder stays.
			Glide.with(mContext).clear(imageView);
			imageView.setImageDrawable(mBgImage);

			String imageUrl = devicePre.getPicUrl();
			if (!TextUtils.isEmpty(imageUrl)) {
				mRequestBuilder.load(imageUrl)
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								// Makes the loaded image view visible. Returning false lets Glide
								// set the drawable itself.
								if (target != null && target instanceof ImageViewTarget) {
									ImageViewTarget imageViewTarget = (ImageViewTarget) target;
									ImageView view = (ImageView)imageViewTarget.getView();
									view.setVisibility(View.VISIBLE);
								}
								return false;
							}
						})
                        .into(imageView);

			}

		}
	}
	
	/**
	 * One listener for both the thumbnail and the delete icon, told apart by view id.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.quickly_location_iv:
				if (mOnPresetClickListener == null) {
					return;
				}
				DevicePreset devicePreset = (DevicePreset) v.getTag();
				// A null tag means the add cell was tapped. The list is non-null here, because the
				// add cell exists only when getCount found a list.
				if (devicePreset != null) {
					mOnPresetClickListener.onItemClick(devicePreset);
				} else {
					// With 12 presets already, a toast is shown instead of calling onAddClick.
					if (mDevicePresetList.size() >= MAX_PRESET_NUM) {
						Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed);
					} else {
						mOnPresetClickListener.onAddClick();
					}
				}
				break;
			case R.id.quickly_location_del_iv:
				// The statistic is recorded before the listener check, so it is logged even when
				// no listener is set.
				HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning_delete);
				if (mOnPresetClickListener == null) {
					return;
				}
				devicePreset = (DevicePreset) v.getTag();
				mOnPresetClickListener.onDeleteClick(devicePreset);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returning true consumes the long press, so the view's click does not also fire.
	 */
	private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (mOnPresetClickListener != null) {
				mOnPresetClickListener.onLongClick();
			}
			return true;
		}
	};

	public interface OnPresetClickListener {
		public void onLongClick();
		public void onDeleteClick(DevicePreset devicePreset);
		public void onItemClick(DevicePreset devicePreset);
		public void onAddClick();
	}
}
