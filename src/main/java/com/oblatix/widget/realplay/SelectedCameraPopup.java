/*
 * Shows a side popup listing cameras that can still be added, and reports the chosen one to a
 * listener. initUi takes CameraManager's camera list and removes those whose camera ID matches a
 * selected camera. It then shows either the filtered list through SelectFullDeviceAdapter or a
 * no-camera message. A row tap closes the popup and hands the matching CameraInfoEx to the
 * OnCameraItemClickListener, if one is set. The context must be an Activity, because
 * dismissPopWindow casts it.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.realplay.SelectFullDeviceAdapter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-aligned popup, Utils.dip2px(258) wide and full height. It lists cameras from
 * CameraManager.getInstance().getCameraList() minus those already selected, and it is shown as soon as it is
 * constructed.
 */
public class SelectedCameraPopup implements AdapterView.OnItemClickListener {
    
	private PopupWindow mCameraPopupWindow;
	/**
	 * Holds the filtered cameras; row positions in the list view index into it, matching the list
	 * given to the adapter.
	 */
	private List<CameraInfoEx> mCameraInfoList = null;
	private Context mContext;
    
    public SelectedCameraPopup(Context context, ViewGroup parentView, ArrayList<CameraInfoEx> selectedCameras) {
        super();
        this.mContext = context;
        initUi(parentView, selectedCameras);
    }
    
    private void initUi(ViewGroup parentView, ArrayList<CameraInfoEx> selectedCameras) {
    	LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	ViewGroup popCameraLayout = (ViewGroup) mInflater.inflate(
                R.layout.select_camera_popup, null,true);
    	
    	ListView cameraList = (ListView)popCameraLayout.findViewById(R.id.camera_list);
    	TextView noCameraTextView = (TextView)popCameraLayout.findViewById(R.id.no_camera_tv);
    	
    	mCameraInfoList = CameraManager.getInstance().getCameraList();
    	if (mCameraInfoList == null || mCameraInfoList.size() == 0) {
    	    cameraList.setVisibility(View.GONE);
    	    noCameraTextView.setVisibility(View.VISIBLE);
    	} else {
    	    // Filtering reads mCameraInfoList, so it must run before the clear and refill below.
    	    // The refill replaces the contents of the list object that getCameraList returned.
    	    List<CameraInfoEx> filterCameraInfos = this.filterCameraInfoEx(selectedCameras);
    	    mCameraInfoList.clear();
    	    mCameraInfoList.addAll(filterCameraInfos);
            // When every camera is already selected, the popup shows the same no-camera message as
            // when none exist.
            if (mCameraInfoList.size() == 0) {
                cameraList.setVisibility(View.GONE);
                noCameraTextView.setVisibility(View.VISIBLE);
            } else {
                cameraList.setVisibility(View.VISIBLE);
                noCameraTextView.setVisibility(View.GONE);
                SelectFullDeviceAdapter cameraAdapter = new SelectFullDeviceAdapter(
                        mContext, mCameraInfoList);
                cameraList.setAdapter(cameraAdapter);
                cameraList.setOnItemClickListener(this);
            }
    	}
    	
    	// 258dp wide, full parent height and focusable. Below SDK 24 it is placed with
    	// showAtLocation at the right of parentView; otherwise it is dropped from parentView with
    	// right gravity.
    	mCameraPopupWindow = new PopupWindow(popCameraLayout,
                Utils.dip2px(mContext, 258.0F), ViewGroup.LayoutParams.MATCH_PARENT, true);
    	mCameraPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    	mCameraPopupWindow.setAnimationStyle(R.style.cameraPopwindowUpAnim);
        mCameraPopupWindow.setFocusable(true);
        mCameraPopupWindow.setOutsideTouchable(true);
        if(Build.VERSION.SDK_INT<24) {
            mCameraPopupWindow.showAtLocation(parentView,
                    Gravity.RIGHT, 0, 0);
        }else{
            mCameraPopupWindow.showAsDropDown(parentView,0,0, Gravity.RIGHT);
        }
        
        // The listener clears the field, so dismissPopWindow calls made after a dismissal do
        // nothing.
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            	dismissPopWindow();
                mCameraPopupWindow = null;
            }
        });
        mCameraPopupWindow.update();
    }

    public void dismissPopWindow() {
        // Skips dismissal while the activity is finishing and swallows errors thrown by dismiss.
        if (mCameraPopupWindow != null && !((Activity)mContext).isFinishing()) {
            try {
                mCameraPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Keeps each camera whose getCameraId matches no entry in the given list, preserving order.
     * Example: cameras A, B and C with B selected give A and C. A null selection returns
     * mCameraInfoList itself, and a null source list returns null.
     */
    private List<CameraInfoEx> filterCameraInfoEx(List<CameraInfoEx> cameraInfosEx) {
        if (mCameraInfoList == null)
            return null;
        if (cameraInfosEx == null)
            return mCameraInfoList;
        
        List<CameraInfoEx> cameraInfosList = new ArrayList<CameraInfoEx>();
        int cameraInfosLength = mCameraInfoList.size();
        int cameraInfosExLength = cameraInfosEx.size();
        for (int i = 0; i < cameraInfosLength; i++) {
            CameraInfoEx cameraInfoEx1 = mCameraInfoList.get(i);
            boolean flag = false;
            for (int j = 0; j < cameraInfosExLength; j++) {
                CameraInfoEx cameraInfoEx2 = cameraInfosEx.get(j);
                if (cameraInfoEx1.getCameraId().equals(cameraInfoEx2.getCameraId())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                cameraInfosList.add(cameraInfoEx1);
            }
        }
        return cameraInfosList;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes first, then reports the camera at the tapped position.
        dismissPopWindow();
        if (onCameraItemClickListener != null)
        {
            onCameraItemClickListener.onCameraItemClickListener(mCameraInfoList.get(position));
        }
    }

    /**
     * Stays null until setOnCameraItemClickListener is called; until then a row tap only closes
     * the popup.
     */
    private OnCameraItemClickListener onCameraItemClickListener;
    public interface OnCameraItemClickListener {
        void onCameraItemClickListener(CameraInfoEx cameraInfoEx);
    }
    
    public void setOnCameraItemClickListener(OnCameraItemClickListener onCameraItemClickListener) {
        this.onCameraItemClickListener = onCameraItemClickListener;
    }
}
