/*
 * Builds and shows a selection menu of the camera's offered video levels as soon as it is
 * constructed, passing the index of the current level. Picking an entry maps the menu position
 * back to a level code through levelList and sends it through
 * getmRealPlayerHelper().setVideoLevel, with a wait dialog shown meanwhile.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.realplay.RealPlayerControl;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.SelectMenuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu dialog listing the levels the camera offers. A selection is sent through
 * getmRealPlayerHelper().setVideoLevel with the caller's handler. The caller closes the wait dialog via
 * closeWaitDialog.
 */
public class QualitySelectWindow implements SelectMenuDialog.OnSelectListener {
   
  
    private WaitDialog mWaitDialog = null;
    private Context mContext;
    private RealPlayerControl mPlayerControl;
    /**
     * Level codes 0 to 3 in menu order; menu position i maps to levelList.get(i), and titles are
     * added in step with it.
     */
    private List<Integer> levelList;
    private Handler mHandler = null;

    private SelectMenuDialog dialog;
    public QualitySelectWindow(Context context, RealPlayerControl playerControl, Handler handler) {
        this.mContext = context;
        this.mPlayerControl = playerControl;
        this.mHandler = handler;
        this.mWaitDialog = new WaitDialog(mContext);
        this.mWaitDialog.setCancelable(false);
        this.levelList = new ArrayList<>();
        
        String strLevel = playerControl.getmCameraInfoEx().getVideoLevels();
        // With no level list nothing is built: levelList stays empty, dialog stays null and no
        // menu is shown.
        if (TextUtils.isEmpty(strLevel)) {
            closeQualityPopupWindow();
        } else {
            
            List<String> listTitle = new ArrayList<String>();
            
            // A field counts as offered only when it equals 1, except super HD, which is also
            // offered when the string has three or fewer fields. Example: "1-0-1" yields levels 0,
            // 2 and 3 with three titles; "1-1-1-0" yields 0, 1 and 2.
            String[] levelArray = strLevel.split("-");
            if (levelArray.length > 0 && Integer.parseInt(levelArray[0]) == 1) {
                levelList.add(0);
                listTitle.add(context.getString(R.string.fluency_definition));
            }
            if (levelArray.length > 1 && Integer.parseInt(levelArray[1]) == 1) {
                levelList.add(1);
                listTitle.add(context.getString(R.string.standard_definition));
            }
            if (levelArray.length > 2 && Integer.parseInt(levelArray[2]) == 1) {
                levelList.add(2);
                listTitle.add(context.getString(R.string.high_definition));
            }
            if (levelArray.length <= 3 || Integer.parseInt(levelArray[3]) == 1) {
                levelList.add(3);
                listTitle.add(context.getString(R.string.video_level_super_hd));
            }

            String strLevelName[] = new String[listTitle.size()];

            // Index of the camera's current level in levelList, or -1 when that level is not
            // offered; it is handed to SelectMenuDialog with the titles.
            int currentIndex = -1;
            for (int i = 0; i < levelList.size(); i++) {
                if (playerControl.getmCameraInfoEx().getVideoLevel() == levelList.get(i)) {
                    currentIndex = i;
                }
            }

            for (int i = 0; i < listTitle.size(); i++) {
                strLevelName[i] = listTitle.get(i);
            }
             dialog = new SelectMenuDialog(mContext, strLevelName, this,currentIndex);
            dialog.show();
        }
    }
    
    private void setQualityMode(int qualityMode) {
    	// The request is made only when ConnectionDetector.isNetworkAvailable returns true.
    	if (!ConnectionDetector.isNetworkAvailable(mContext)) {
    		Utils.showToast(mContext, R.string.realplay_set_fail_network);
    		return;
    	}
        // Without a play manager nothing is sent and no wait dialog appears.
        if (mPlayerControl.getmRealPlayMgr() != null) {
            mWaitDialog.setWaitText(mContext.getString(R.string.setting_video_level));
            mWaitDialog.show();
            mPlayerControl.getmRealPlayerHelper().setVideoLevel(mPlayerControl.getmRealPlayMgr(), mHandler, qualityMode);
        }
    }

    /**
     * Does nothing when no menu was built.
     */
    public void closeQualityPopupWindow(){
        if (dialog != null)
            dialog.dismiss();
    }
    public void closeWaitDialog() {
        if (mWaitDialog != null)
            mWaitDialog.dismiss();
    }

    @Override
    public void onSelect(SelectMenuDialog dialog, int position) {
        setQualityMode(levelList.get(position));
    }
}
