/*
 * Stand-in for the KT in-app purchase library (com.kt.olleh.inapp): its result listener.
 */
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void OnError(String errorCode, String errorMsg);
	void OnResultAPI(String resultCode, Response response);
	void OnResultFileURL(String resultCode, String fileUrl);
	void OnResultOLDAPI(String resultCode, String result);
	void OnResultPurchase(String itemCode);
}
