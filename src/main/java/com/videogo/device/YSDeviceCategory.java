/*
 * Turns category strings into enum constants and decides whether a device counts as a camera. Each
 * constant keeps its own string, which for some differs from the constant name.
 */
package com.videogo.device;

import android.text.TextUtils;

/**
 * Device categories.
 */
public enum YSDeviceCategory {
	
	IPC("IPC"),Detector("Detector"),DVR("DVR"),AlarmBox("AlarmBox"),VideoBox("VideoBox"),NVR("NVR"),DVRWifi("DVRWifi"),
	Router("Router"),RouterW3("RouterW3"),RouterW5("RouterW5"),RouterW5C("RouterW5C"),Socket("Socket"),
	DoorLock("DoorLock"),BatteryCamera("BatteryCamera"),CatEye("CatEye"),ChildRobot("ChildRobot"),
	AirDetector("AirDetector"),ICurtain("ICurtain"),PhoneDetector("PhoneDetector"),
	DoorBell("BDoorBell"), IGateway("IGateWay"), SecurityLamp("SecurityLamp"), Chime("DBChime"), Switch("Switch"), Watch("Watch"), Sport("Sport"),
	UnKnown("UnKnown"), WirelessDoorbell("Wireless Doorbell");
	
	private String category;
	
	YSDeviceCategory(String category){
		this.category = category;
	}
	
	/**
	 * Converts a category string to the device category.
	 * @param category category string
	 * @return the matching category, or UnKnown
	 */
	public static YSDeviceCategory getCategory(String category){
		if(TextUtils.isEmpty(category)){
			return UnKnown;
		}
		for(YSDeviceCategory item : YSDeviceCategory.values()){
			// Exact, case-sensitive match on the stored string: "ipc" or "DoorBell" give UnKnown,
			// while "BDoorBell" gives DoorBell.
			if(category.equals(item.category)){
				return item;
			}
		}
		
		return UnKnown;
	}

	public static boolean checkDeviceIsCamera(int encoderChannelNum,YSDeviceCategory category) {
		// For UnKnown only the channel count decides: 0 or less gives true, 1 or more false. Known
		// categories ignore the count; only IPC and BatteryCamera give true. A null category
		// throws at the switch.
		if(category == UnKnown){
			if(encoderChannelNum<=0){
				return true;
			}
		}else{
			switch (category) {
	        case IPC:
	        case BatteryCamera:
		        return true;
	        default:
		        break;
			}
		}
		return false;
	}
}
