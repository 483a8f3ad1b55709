/*
 * Shows one list row per device, with its icon, its name and a masked password box, and writes
 * what the user types back into that device object through setUpgradeInputPwd. The caller must
 * hand over the list with setList before rows can appear, and the adapter then reads and changes
 * those same objects. Two pieces of shared state decide which edits are kept: mIndex, the row
 * whose box was last tapped, and mKeyboardStatus, which the owning screen sets through
 * setKeyboardStatus. When the list is redrawn, each row's box is refilled from the stored
 * password, and only the tapped row takes focus again.
 */
package com.oblatix.deviceupgrade;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

public class DeviceInputPwdAdapter extends BaseAdapter {
    private final Context mContext;
    private RequestBuilder<Drawable> mRequestBuilder;
    private List<DeviceInfoEx> mInputPwdDeviceList = null;
    /**
     * Position of the row whose password box last got a finger-up touch, or -1 before any touch;
     * it picks which row saves typing and which row takes focus after a redraw.
     */
    private int mIndex = -1;
    /**
     * Starts false, so no typing is stored until the owner reports the keyboard as shown.
     */
    private boolean mKeyboardStatus = false;

    public DeviceInputPwdAdapter(Context context) {
        this.mContext = context;
        this.mRequestBuilder = Glide.with(context).asDrawable();
    }

    public void setList(List<DeviceInfoEx> list) {
        this.mInputPwdDeviceList = list;
    }

    @Override
    public int getCount() {
        return this.mInputPwdDeviceList != null ? this.mInputPwdDeviceList.size() : 0;
    }

    @Override
    public DeviceInfoEx getItem(int position) {
        // A missing list or a position outside 0..size-1 gives null, and every caller in this
        // adapter checks for null.
        if (this.mInputPwdDeviceList == null || position < 0 || position >= this.mInputPwdDeviceList.size()) {
            return null;
        }
        return this.mInputPwdDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the listeners
        // added below are never stacked on an older row's EditText.
        ViewHolder viewHolder = new ViewHolder();
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.device_input_pwd_item, parent, false);
        viewHolder.itemIv = (ImageView) inflate.findViewById(R.id.item_icon);
        viewHolder.nameTv = (TextView) inflate.findViewById(R.id.device_name_tv);
        viewHolder.inputPwdEt = (EditText) inflate.findViewById(R.id.new_password_et);
        viewHolder.inputPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Input is capped at 16 characters, so a pasted 20-character string keeps only its first
        // 16.
        viewHolder.inputPwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        inflate.setTag(viewHolder);
        // The icon stays hidden until Glide reports the image ready.
        viewHolder.itemIv.setVisibility(View.INVISIBLE);
        // Clears any drawable and any Glide request tied to this view before the new load.
        viewHolder.itemIv.setImageDrawable(null);
        Glide.with(this.mContext).clear(viewHolder.itemIv);
        DeviceInfoEx item = getItem(position);

        viewHolder.inputPwdEt.setTag(position);
        if (item != null) {
            viewHolder.nameTv.setText(item.getDeviceName());
            String picUrl = item.getPicUrl();
            // With no picture URL the icon simply stays invisible.
            if (!TextUtils.isEmpty(picUrl)) {
                this.mRequestBuilder.load(picUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only an ImageViewTarget exposes its view, so the icon is made visible
                        // only then; returning false still lets Glide set the drawable itself.
                        if (!(target == null || !(target instanceof ImageViewTarget))) {
                            ((ImageView) ((ImageViewTarget) target).getView()).setVisibility(View.VISIBLE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and the icon stays
                        // invisible.
                        return false;
                    }
                }).into(viewHolder.itemIv);
            }
        }
        viewHolder.inputPwdEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The position is recorded only when the finger lifts, and returning false lets
                // the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DeviceInputPwdAdapter.this.mIndex = position;
                }
                return false;
            }
        });
        viewHolder.inputPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves typing into the tapped row even when the list has not been redrawn.
                if (DeviceInputPwdAdapter.this.mKeyboardStatus && DeviceInputPwdAdapter.this.mIndex == position) {
                    DeviceInfoEx item = DeviceInputPwdAdapter.this.getItem(position);
                    if (item != null) {
                        item.setUpgradeInputPwd(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Refills the box from the stored value with the cursor at the end, so "abc" gives
        // selection 3; an absent item or a null value gives an empty box.
        if (item == null || item.getUpgradeInputPwd() == null) {
            viewHolder.inputPwdEt.setText("");
            viewHolder.inputPwdEt.setSelection(0);
        } else {
            String upgradeInputPwd = item.getUpgradeInputPwd();
            viewHolder.inputPwdEt.setText(upgradeInputPwd);
            viewHolder.inputPwdEt.setSelection(upgradeInputPwd.length());
        }
        // Focus is cleared on every row so that only the last-tapped row, below, asks for it back.
        viewHolder.inputPwdEt.clearFocus();
        if (this.mIndex != -1 && this.mIndex == position) {
            // This watcher reads mIndex at the moment the text changes instead of the captured
            // position.
            viewHolder.inputPwdEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (DeviceInputPwdAdapter.this.mKeyboardStatus) {
                        DeviceInfoEx item = DeviceInputPwdAdapter.this.getItem(DeviceInputPwdAdapter.this.mIndex);
                        if (item != null) {
                            item.setUpgradeInputPwd(charSequence.toString());
                        }
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Lets the tapped row keep the cursor after notifyDataSetChanged rebuilds every row.
            viewHolder.inputPwdEt.requestFocus();
        }
        return inflate;
    }

    /**
     * Called from the screen's keyboard show and hide callbacks.
     */
    public void setKeyboardStatus(boolean keyboardStatus) {
        this.mKeyboardStatus = keyboardStatus;
    }

    public boolean getKeyboardStatus() {
        return this.mKeyboardStatus;
    }

    /**
     * Holds the three child views of a row and is attached to the row as its tag.
     */
    static class ViewHolder {
        EditText inputPwdEt;
        ImageView itemIv;
        TextView nameTv;

    }
}
