/*
 * Plain holder with getters and setters: the control, park action and schedule task types and the
 * mirror range are kept as strings with no parsing or checks, and privacy-mask support as a
 * boolean.
 */
package com.videogo.device;

public class PTZAbility {
	
	// supported control types
    private String controlTypes;
    // park action types
    private String parkActionTypes;
    // schedule task types
    private String schduleTaskTypes;
    // whether privacy mask is supported
    private boolean privacyMaskEnable;
    // mirror range
    private String mirrorRange;
    

	/**
	 * Fields start null (strings) or false until set, and each setter stores its argument as
	 * given, without validation.
	 */
	public String getControlTypes() {
		return controlTypes;
	}

	public void setControlTypes(String controlTypes) {
		this.controlTypes = controlTypes;
	}

	public String getParkActionTypes() {
		return parkActionTypes;
	}

	public void setParkActionTypes(String parkActionTypes) {
		this.parkActionTypes = parkActionTypes;
	}

	public String getSchduleTaskTypes() {
		return schduleTaskTypes;
	}

	public void setSchduleTaskTypes(String schduleTaskTypes) {
		this.schduleTaskTypes = schduleTaskTypes;
	}

	public boolean isPrivacyMaskEnable() {
		return privacyMaskEnable;
	}

	public void setPrivacyMaskEnable(boolean privacyMaskEnable) {
		this.privacyMaskEnable = privacyMaskEnable;
	}

	public String getMirrorRange() {
		return mirrorRange;
	}

	public void setMirrorRange(String mirrorRange) {
		this.mirrorRange = mirrorRange;
	}
	
}
