/*
 * Resolves binding objects for the single layout activity_about_device_info and translates between
 * binding ids, layout tags and names. A layout resource id is first turned into a local case
 * number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked before an
 * ActivityAboutDeviceInfoBindingImpl is built. The two nested lookup classes fill static maps once
 * on class load and serve getLayoutId and convertBrIdToString, while collectDependencies hands
 * back two further mappers.
 */
package com.oblatix;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.oblatix.databinding.ActivityAboutDeviceInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYABOUTDEVICEINFO = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.oblatix.R.layout.activity_about_device_info, LAYOUT_ACTIVITYABOUTDEVICEINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown layout id, so any layout other than
    // activity_about_device_info skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTDEVICEINFO: {
          // Only this exact tag string is accepted; any other non-null tag raises
          // IllegalArgumentException rather than returning null.
          if ("layout/activity_about_device_info_0".equals(tag)) {
            return new ActivityAboutDeviceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_device_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null. Otherwise the method still returns null for every layout,
    // and it throws only when a known layout's first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the map gives 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    if (tmpVal == null) {
      return 0;
    }
    return tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renririx.DataBinderMapperImpl());
    return result;
  }

  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "deviceMacAddress");
      sKeys.put(2, "deviceIp");
      sKeys.put(3, "fullModel");
      sKeys.put(4, "deviceOldTradeName");
      sKeys.put(5, "showDeviceOldTradeName");
      sKeys.put(6, "fullSerial");
      sKeys.put(7, "isShowDeviceMac");
      sKeys.put(8, "isShowDeviceTradeName");
      sKeys.put(9, "aboutDeviceInfo");
      sKeys.put(10, "deviceTradeName");
      sKeys.put(11, "deviceId");
      sKeys.put(12, "showDeviceIp");
    }

    private InnerBrLookup() {}
  }

  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_about_device_info_0", com.oblatix.R.layout.activity_about_device_info);
    }

    private InnerLayoutIdLookup() {}
  }
}
