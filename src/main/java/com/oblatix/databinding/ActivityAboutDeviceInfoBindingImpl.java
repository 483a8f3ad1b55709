/*
 * Keeps the about-device screen in step with one observable AboutDeviceInfo by recording what
 * changed as bits and redrawing only the affected views. Setting the variable, or a property
 * change reported through onFieldChange, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock, calls only the getters it
 * needs, and writes text and visibility to the matching views. Bit 0x1 stands for the whole
 * object, bits 0x2 to 0x400 for single properties, and 0x800 for a full refresh. Each view's mask
 * therefore joins its own property bit with 0x1 and 0x800.
 */
package com.oblatix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.videogo.widget.TitleBar;

import custom.CustomUtils;

public class ActivityAboutDeviceInfoBindingImpl extends ActivityAboutDeviceInfoBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * These views have no id, so they are held privately here instead of in the base class. The
     * text views among them only ever receive visibility.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final TextView mboundView4;

    /**
     * This starts with every bit set, but the constructor's invalidateAll replaces it with 0x800
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // These views have an id but no expression. Numbers 15 to 18 follow the fifteen bound
        // views at 0 to 14, which is why mapBindings is asked for 19 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 15);
        sViewsWithIds.put(R.id.line1, 16);
        sViewsWithIds.put(R.id.line4, 17);
        sViewsWithIds.put(R.id.line7, 18);
    }

    public ActivityAboutDeviceInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and fills the array by slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityAboutDeviceInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order. For example,
        // deviceIpAddress comes from slot 14, deviceModel from slot 7 and titleBar from slot 15.
        // Each slot must hold the view type it is cast to.
        super(bindingComponent, root, 1
                , (TextView) bindings[14]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
                , (View) bindings[16]
                , (View) bindings[3]
                , (View) bindings[6]
                , (View) bindings[17]
                , (View) bindings[9]
                , (View) bindings[12]
                , (View) bindings[18]
                , (TitleBar) bindings[15]
        );
        // Removes the tags that mapBindings read to locate each bound view, so they do not stay on
        // the views.
        this.deviceIpAddress.setTag(null);
        this.deviceMacAddress.setTag(null);
        this.deviceModel.setTag(null);
        this.deviceOldTradeName.setTag(null);
        this.deviceSerialNo.setTag(null);
        this.deviceTradeName.setTag(null);
        this.line2.setTag(null);
        this.line3.setTag(null);
        this.line5.setTag(null);
        this.line6.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Marks the root so this binding can later be looked up from the root view.
        setRootTag(root);
        // Makes the first executeBindings fill every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because 0x800 alone matches every mask in executeBindings,
            // so any other bits would add nothing.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 9 is the only variable this layout accepts. Any other id returns false so the caller
        // knows nothing was set.
        if (9 == variableId) {
            setAboutDeviceInfo((AboutDeviceInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAboutDeviceInfo(@Nullable AboutDeviceInfo AboutDeviceInfo) {
        // Registers the new object in observable slot 0, which routes its property callbacks to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, AboutDeviceInfo);
        this.mAboutDeviceInfo = AboutDeviceInfo;
        synchronized (this) {
            // Bit 0x1 matches every view mask, so a new object refreshes all text and visibility.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding itself that the variable changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable, matching the count of 1 given to the base constructor.
        // Returning true makes the base request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeAboutDeviceInfo((AboutDeviceInfo) object, fieldId);
        }
        return false;
    }

    // Maps the changed property id of AboutDeviceInfo to its dirty flag
    private boolean onChangeAboutDeviceInfo(AboutDeviceInfo AboutDeviceInfo, int fieldId) {
        // Each recognised property sets one bit from 0x2 to 0x400. An unknown id returns false and
        // leaves the flags untouched, so no rebind follows.
        if (fieldId == 0) {
            // all properties
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 8) {
            // isShowDeviceTradeName
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 10) {
            // deviceTradeName
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 5) {
            // showDeviceOldTradeName
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 4) {
            // deviceOldTradeName
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 3) {
            // fullModel
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 11) {
            // deviceId
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 7) {
            // isShowDeviceMac
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 1) {
            // deviceMacAddress
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 12) {
            // showDeviceIp
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 2) {
            // deviceIp
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once keeps one object for the whole pass even if the setter runs
        // meanwhile.
        AboutDeviceInfo aboutDeviceInfo = mAboutDeviceInfo;
        String deviceTradeNameText = null;
        String displayModel = null;
        String deviceIpText = null;
        String deviceIdText = null;
        String deviceOldTradeNameText = null;
        String deviceMacAddressText = null;
        int deviceIpVisibility = 0;
        int deviceOldTradeNameVisibility = 0;
        int deviceMacVisibility = 0;
        int deviceTradeNameVisibility = 0;

        // 0xfff covers every bit from 0x1 to 0x800. When none is set, nothing is computed and
        // every setter block below is skipped as well.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Example: a deviceTradeName change sets 0x4 only. 0x4 & 0x805 is non-zero, but 0x4 &
            // 0x803 is zero, so the trade-name text updates while its visibility is left alone.
            if ((dirtyFlags & 0x805L) != 0) {
                if (aboutDeviceInfo != null) {
                    deviceTradeNameText = aboutDeviceInfo.getDeviceTradeName();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                String fullModel = null;
                if (aboutDeviceInfo != null) {
                    fullModel = aboutDeviceInfo.getFullModel();
                }
                // This runs even without an info object, in which case null is passed.
                displayModel = CustomUtils.toDisplayModel(fullModel);
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                boolean showDeviceIp = false;
                if (aboutDeviceInfo != null) {
                    showDeviceIp = aboutDeviceInfo.isShowDeviceIp();
                }
                if (showDeviceIp) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
                // When the info object is null, showDeviceIp stays false, so the IP row is hidden.
                deviceIpVisibility = showDeviceIp ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x809L) != 0) {
                boolean showDeviceOldTradeName = false;
                if (aboutDeviceInfo != null) {
                    showDeviceOldTradeName = aboutDeviceInfo.isShowDeviceOldTradeName();
                }
                if (showDeviceOldTradeName) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
                deviceOldTradeNameVisibility = showDeviceOldTradeName ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                if (aboutDeviceInfo != null) {
                    deviceIpText = aboutDeviceInfo.getDeviceIp();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                boolean showDeviceMac = false;
                if (aboutDeviceInfo != null) {
                    showDeviceMac = aboutDeviceInfo.getIsShowDeviceMac();
                }
                if (showDeviceMac) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
                deviceMacVisibility = showDeviceMac ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x841L) != 0) {
                if (aboutDeviceInfo != null) {
                    // The device id feeds the deviceSerialNo view below.
                    deviceIdText = aboutDeviceInfo.getDeviceId();
                }
            }
            if ((dirtyFlags & 0x811L) != 0) {
                if (aboutDeviceInfo != null) {
                    deviceOldTradeNameText = aboutDeviceInfo.getDeviceOldTradeName();
                }
            }
            if ((dirtyFlags & 0x803L) != 0) {
                boolean showDeviceTradeName = false;
                if (aboutDeviceInfo != null) {
                    showDeviceTradeName = aboutDeviceInfo.getIsShowDeviceTradeName();
                }
                if (showDeviceTradeName) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
                deviceTradeNameVisibility = showDeviceTradeName ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (aboutDeviceInfo != null) {
                    deviceMacAddressText = aboutDeviceInfo.getDeviceMacAddress();
                }
            }
        }
        // Each setter block repeats its computing block's mask. A view is written only when its
        // value was computed in this pass, so the null or 0 defaults never overwrite it.
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.deviceIpAddress, deviceIpText);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            // The value view, its divider and an unnamed text view share one visibility, so they
            // appear or hide together.
            this.deviceIpAddress.setVisibility(deviceIpVisibility);
            this.line6.setVisibility(deviceIpVisibility);
            this.mboundView13.setVisibility(deviceIpVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.deviceMacAddress, deviceMacAddressText);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            // Same grouping for the MAC row: value, line5 and an unnamed text view.
            this.deviceMacAddress.setVisibility(deviceMacVisibility);
            this.line5.setVisibility(deviceMacVisibility);
            this.mboundView10.setVisibility(deviceMacVisibility);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            TextViewBindingAdapter.setText(this.deviceModel, displayModel);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.deviceOldTradeName, deviceOldTradeNameText);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            // Same grouping for the old trade name row: value, line3 and an unnamed text view.
            this.deviceOldTradeName.setVisibility(deviceOldTradeNameVisibility);
            this.line3.setVisibility(deviceOldTradeNameVisibility);
            this.mboundView4.setVisibility(deviceOldTradeNameVisibility);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            TextViewBindingAdapter.setText(this.deviceSerialNo, deviceIdText);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            TextViewBindingAdapter.setText(this.deviceTradeName, deviceTradeNameText);
        }
        if ((dirtyFlags & 0x803L) != 0) {
            // Same grouping for the trade name row: value, line2 and an unnamed text view.
            this.deviceTradeName.setVisibility(deviceTradeNameVisibility);
            this.line2.setVisibility(deviceTradeNameVisibility);
            this.mboundView1.setVisibility(deviceTradeNameVisibility);
        }
    }

}
