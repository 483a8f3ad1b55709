/*
 * Persists which cameras were last shown in real play for the signed-in user, and rebuilds that
 * list later. saveCameraInfos writes "deviceId:channel" pairs joined by semicolons, plus the
 * account name, to the "videoGo" preferences. getCameraInfos reads them back only for the same
 * account, resolves them through CameraManager and DeviceManager, and makes sure the requested
 * camera is in the result. It also records that camera's position, read afterwards through
 * getCurrentIndex.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatix.realplay.RealPlayerControl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;

import java.util.ArrayList;
import java.util.List;

public class RealPlayManager {
    /**
     * -1 until getCameraInfos runs, and also after a call that had to add the requested camera.
     */
    private int currentIndex = -1;
    /**
     * Pairs a camera with its device; getCameraInfos only creates restored pairs when both are
     * found.
     */
    public static class RealCameraInfo {
        CameraInfoEx mCameraInfoEx;
        DeviceInfoEx mDeviceInfoEx;

        public RealCameraInfo(){

        }

        public RealCameraInfo(CameraInfoEx cameraInfoEx,DeviceInfoEx deviceInfoEx){
            mCameraInfoEx = cameraInfoEx;
            mDeviceInfoEx = deviceInfoEx;
        }
        public CameraInfoEx getmCameraInfoEx() {
            return mCameraInfoEx;
        }

        public void setmCameraInfoEx(CameraInfoEx mCameraInfoEx) {
            this.mCameraInfoEx = mCameraInfoEx;
        }

        public DeviceInfoEx getmDeviceInfoEx() {
            return mDeviceInfoEx;
        }

        public void setmDeviceInfoEx(DeviceInfoEx mDeviceInfoEx) {
            this.mDeviceInfoEx = mDeviceInfoEx;
        }
    }

	private static final String REALPLAY_CAMERAINFOS = "realplay_camerainfos";
	private static final String REALPLAY_ACCOUNT = "realplay_account";
	private SharedPreferences mSharePreferences = null;
	private SharedPreferences.Editor mEditor = null;

	
	public RealPlayManager(Context context) {
		mSharePreferences = context.getSharedPreferences("videoGo",Context.MODE_PRIVATE);
		mEditor = mSharePreferences.edit();
	}
	
	/**
	 * Example: cameras D1 channel 1 and D2 channel 3 build "D1:1;D2:3;", and the final semicolon
	 * is cut before storing. An empty list, or one where every camera info is null, stores "".
	 * Entries without camera info are skipped.
	 */
	public void saveCameraInfos(List<RealPlayerControl> list) {
		StringBuffer realBuffer = new StringBuffer();
		int size = list.size();
		for (int i = 0; i < size; i++) {
            CameraInfoEx cameraInfoEx = list.get(i).getmCameraInfoEx();
            if (cameraInfoEx != null) {
                StringBuffer tempBuffer = new StringBuffer();
                tempBuffer.append(cameraInfoEx.getDeviceID());
                tempBuffer.append(":");
                tempBuffer.append(cameraInfoEx.getChannelNo());
                realBuffer.append(tempBuffer);
                realBuffer.append(";");
            }
		}
	    String reString = realBuffer.toString();
	    if (!reString.equals("")) {
		    reString = reString.substring(0, reString.length() - 1);
		}
		mEditor.putString(REALPLAY_CAMERAINFOS, reString).commit();
		// The account is saved alongside so that getCameraInfos can ignore a list left by another
		// user.
		mEditor.putString(REALPLAY_ACCOUNT, LocalInfo.getInstance().getUserName()).commit();

		// 云台位置保存在本地，保证下次登陆不变，先设置再获取使其保存
		GlobalVariable.FEC_PTZ_LOC.set(GlobalVariable.FEC_PTZ_LOC.get());
		// 预览模式保存在本地，保证下次登陆不变，先设置再获取使其保存

		GlobalVariable.FEC_PLAY_MODE.set(GlobalVariable.FEC_PLAY_MODE.get());
	}
	
	public ArrayList<RealCameraInfo> getCameraInfos(DeviceInfoEx deviceInfoEx,CameraInfoEx cameraInfoEx) {
		String account = mSharePreferences.getString(REALPLAY_ACCOUNT, "");
		ArrayList<RealCameraInfo> list = new ArrayList<>();
		// A list saved under another account, or none, is ignored and the result starts empty.
		if(account.equals(LocalInfo.getInstance().getUserName())) {
			String realString = mSharePreferences.getString(REALPLAY_CAMERAINFOS, "");
			if(!realString.equals("")) {
				String[] realArray = realString.split(";");
				int size = realArray.length;
				for(int i=0; i < size; i++) {
					String[] cameraStrings = realArray[i].split(":");
					// Entries that do not split into exactly two parts, or whose camera or device
					// is no longer known to the managers, are dropped.
					if(cameraStrings.length == 2) {
						CameraInfoEx mCameraInfoEx = CameraManager.getInstance().getCameraInfoEx(cameraStrings[0], Integer.valueOf(cameraStrings[1]));
						DeviceInfoEx mDeviceInfoEx = null;
						if (null != mCameraInfoEx)
							mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mCameraInfoEx.getDeviceID());
						if(null != mCameraInfoEx && null != mDeviceInfoEx){
                            list.add(new RealCameraInfo(mCameraInfoEx,mDeviceInfoEx));
                        }
					}
				}
			}
		}
		boolean isFind = false;
        for(int i=0;i<list.size();i++) {
            RealCameraInfo realCameraInfo  = list.get(i);
            if (realCameraInfo.getmCameraInfoEx().getDeviceID().equals(cameraInfoEx.getDeviceID())
                    && realCameraInfo.getmCameraInfoEx().getChannelNo() == cameraInfoEx.getChannelNo()) {
                isFind = true;
                currentIndex = i;
                break;
            }
        }
        // If absent, the requested camera goes to the front and the list is trimmed to 4 by
        // removing the last entry. getCurrentIndex then returns -1 even though the camera sits at
        // position 0. Example: 4 restored cameras plus a new one gives the new one first and drops
        // the former fourth.
        if(!isFind) {
            currentIndex = -1;
            list.add(0,new RealCameraInfo(cameraInfoEx,deviceInfoEx));
            if (list.size() > 4)
                list.remove(list.size() - 1);
        }
		return list;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

}
