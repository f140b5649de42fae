/*
 * Stand-in for SKT's ARM licence service (package com.skt.arm). It always refuses the licence.
 */
package com.skt.arm.aidl;

public class ArmService extends IArmService.Stub {
	/** 0xF000000D: the application's licence cannot be confirmed. */
	public static final int LICENSE_REFUSED = 0xF000000D;

	public int executeArm(String aid) {
		return LICENSE_REFUSED;
	}
}
