/*
 * Stand-in for LG U+'s ARM licence service interface (com.lgt.arm). Only the in-process form
 * is given: asInterface returns the service's own Binder.
 */
package com.lgt.arm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ArmInterface extends IInterface {
	int executeArm(String aid) throws RemoteException;

	/**
	 * Unlike AIDL-generated Stubs, there is no onTransact, so remote transactions never reach
	 * executeArm.
	 */
	abstract class Stub extends Binder implements ArmInterface {
		private static final String DESCRIPTOR = "com.lgt.arm.ArmInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ArmInterface asInterface(IBinder obj) {
			return obj == null ? null : (ArmInterface) obj.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
