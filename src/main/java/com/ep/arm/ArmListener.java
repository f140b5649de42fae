/*
 * Callback fired after an ARM check; constants mirror ArmManager.netState values.
 */
package com.ep.arm;

public interface ArmListener {

	public static final int SERVICE_CONNECT = 1;
	public static final int SERVICE_FAIL = 2;
	public static final int SERVICE_NOT_EXIST = 3;

	public void onArmResult();

}
