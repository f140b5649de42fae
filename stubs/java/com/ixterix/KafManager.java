/*
 * Stand-in for KT's KAF licence library (com.ixterix). Initialize always refuses with
 * ERROR_NOT_INSTALLED; the debug level gates com.ixterix.log.Log and a test may set it.
 */
package com.ixterix;

import android.content.Context;

public class KafManager {
	public static final int ERROR_NOT_INSTALLED = -4;

	private static final KafManager instance = new KafManager();
	private int debugLevel = 1;

	public static KafManager getInstance() {
		return instance;
	}

	public int Initialize(Context context, int copyRight)
			throws IllegalArgumentException, GeneralException, IllegalAccessException {
		return ERROR_NOT_INSTALLED;
	}

	public int getDebugLevel() {
		return debugLevel;
	}

	public void setDebugLevel(int level) {
		debugLevel = level;
	}
}
