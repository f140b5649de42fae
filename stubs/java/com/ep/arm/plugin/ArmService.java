/*
 * Stand-in for the Taiwan ARM licence service behind ITArmService (package com.ep.arm). It
 * always refuses the licence.
 */
package com.ep.arm.plugin;

public class ArmService extends ITArmService.Stub {
	/** 0xF000000D: the product's information cannot be confirmed. */
	public static final int LICENSE_REFUSED = 0xF000000D;

	public int executeArm(String aid) {
		return LICENSE_REFUSED;
	}
}
