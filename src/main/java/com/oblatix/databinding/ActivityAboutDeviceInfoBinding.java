/*
 * Typed view holder for the about-device-info layout. It exposes the layout's text views, divider
 * views and title bar as final fields, plus one bindable AboutDeviceInfo variable. The inflate
 * methods build it from the layout resource through DataBindingUtil, either with a parent or
 * standalone. The bind methods wrap a view that was already inflated. Overloads without a
 * component pass DataBindingUtil's default component. A concrete subclass implements the abstract
 * setter to store the variable and schedule the views to refresh, while the getter just returns
 * what was stored.
 */
package com.oblatix.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.videogo.widget.TitleBar;

public abstract class ActivityAboutDeviceInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView deviceIpAddress;
    @NonNull
    public final TextView deviceMacAddress;
    @NonNull
    public final TextView deviceModel;
    @NonNull
    public final TextView deviceOldTradeName;
    @NonNull
    public final TextView deviceSerialNo;
    @NonNull
    public final TextView deviceTradeName;
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;
    @NonNull
    public final View line3;
    @NonNull
    public final View line4;
    @NonNull
    public final View line5;
    @NonNull
    public final View line6;
    @NonNull
    public final View line7;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Kept here so the getter works on the base type. The subclass writes it only in
     * setAboutDeviceInfo, so it is null until that is called.
     */
    @Bindable
    protected AboutDeviceInfo mAboutDeviceInfo;

    /**
     * The subclass has already looked up these views. localFieldCount tells the base how many
     * observable slots to track, and the subclass passes 1 for the single AboutDeviceInfo.
     */
    protected ActivityAboutDeviceInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView deviceIpAddress, TextView deviceMacAddress, TextView deviceModel, TextView deviceOldTradeName, TextView deviceSerialNo, TextView deviceTradeName, View line1, View line2, View line3, View line4, View line5, View line6, View line7, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.deviceIpAddress = deviceIpAddress;
        this.deviceMacAddress = deviceMacAddress;
        this.deviceModel = deviceModel;
        this.deviceOldTradeName = deviceOldTradeName;
        this.deviceSerialNo = deviceSerialNo;
        this.deviceTradeName = deviceTradeName;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.line5 = line5;
        this.line6 = line6;
        this.line7 = line7;
        this.titleBar = titleBar;
    }

    /**
     * An implementation must both store the value and mark the views dirty; writing the field
     * alone would not refresh the screen.
     */
    public abstract void setAboutDeviceInfo(@Nullable AboutDeviceInfo aboutDeviceInfo);

    @Nullable
    public AboutDeviceInfo getAboutDeviceInfo() {
        return mAboutDeviceInfo;
    }

    @NonNull
    public static ActivityAboutDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, root only supplies layout parameters, and the caller adds the
     * returned root view itself.
     */
    @NonNull
    public static ActivityAboutDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAboutDeviceInfoBinding>inflate(inflater, R.layout.activity_about_device_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAboutDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root view gets no layout parameters until it is added to a
     * container.
     */
    @NonNull
    public static ActivityAboutDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAboutDeviceInfoBinding>inflate(inflater, R.layout.activity_about_device_info, null, false, bindingComponent);
    }

    public static ActivityAboutDeviceInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id decides which binding is created for the view, so the cast holds only for
     * views inflated from this same layout.
     */
    public static ActivityAboutDeviceInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAboutDeviceInfoBinding) bind(bindingComponent, view, R.layout.activity_about_device_info);
    }
}
