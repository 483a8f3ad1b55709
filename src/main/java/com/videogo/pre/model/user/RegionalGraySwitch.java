/*
 * Holds per-area gray switch values as plain ints, each exposed through a getter/setter pair, with
 * every switch starting at -1.
 */
package com.videogo.pre.model.user;

public class RegionalGraySwitch {
	/**
	 * Only the five switches start at -1; areaId keeps Java's default 0.
	 */
	public RegionalGraySwitch() {
		this.cloudserviceShield =-1;
		this.questionnaireEnable = -1;
		this.yibingProxyEnable = -1;
		this.cloudStorageDisplayType = -1;
		this.customerServiceEnable = -1;
	}

	private int areaId;
	private int cloudserviceShield;
	private int questionnaireEnable;
	private int yibingProxyEnable;
	private int cloudStorageDisplayType;
	private int customerServiceEnable;


	/**
	 * Reads and writes areaId despite the shorter method name.
	 */
	public int getArea() {
		return areaId;
	}

	public void setArea(int area) {
		this.areaId = area;
	}

	public int getCloudserviceShield() {
		return cloudserviceShield;
	}

	public void setCloudserviceShield(int cloudserviceShield) {
		this.cloudserviceShield = cloudserviceShield;
	}

	public int getQuestionnaireEnable() {
		return questionnaireEnable;
	}

	public void setQuestionnaireEnable(int questionnaireEnable) {
		this.questionnaireEnable = questionnaireEnable;
	}

	public int getYibingProxyEnable() {
		return yibingProxyEnable;
	}

	public void setYibingProxyEnable(int yibingProxyEnable) {
		// A -1 argument is ignored, so once this switch holds a value it cannot be reset to -1;
		// e.g. set 1 then -1 leaves 1. The other setters accept any int.
		if (yibingProxyEnable==(-1))
						return;
		this.yibingProxyEnable = yibingProxyEnable;
	}

	public int getCloudStorageDisplayType() {
		return cloudStorageDisplayType;
	}

	public void setCloudStorageDisplayType(int cloudStorageDisplayType) {
		this.cloudStorageDisplayType = cloudStorageDisplayType;
	}

	public int getCustomerServiceEnable() {
		return customerServiceEnable;
	}

	public void setCustomerServiceEnable(int customerServiceEnable) {
		this.customerServiceEnable = customerServiceEnable;
	}
}
