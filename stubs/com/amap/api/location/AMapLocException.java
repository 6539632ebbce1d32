/*
 * Stand-in for the AMap location SDK (a device service, not served): why a fix has no city.
 */
package com.amap.api.location;

public class AMapLocException {

	public static final int ERROR_CODE_FAILURE_LOCATION = 12;

	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
