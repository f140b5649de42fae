/*
 * Stand-in for LG U+'s ARM licence service (package com.lgt.arm). It always refuses the licence.
 */
package com.lgt.arm;

public class ArmService extends ArmInterface.Stub {
	/** 0xF000000D: the application's licence cannot be confirmed. */
	public static final int LICENSE_REFUSED = 0xF000000D;

	public int executeArm(String aid) {
		return LICENSE_REFUSED;
	}
}
