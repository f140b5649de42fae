/*
 * Stand-in for SKT's ARM licence service interface (com.skt.arm.aidl). Only the in-process form
 * is given: asInterface returns the service's own Binder.
 */
package com.skt.arm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IArmService extends IInterface {
	int executeArm(String aid) throws RemoteException;

	/**
	 * Unlike AIDL-generated Stubs, there is no onTransact, so remote transactions never reach
	 * executeArm.
	 */
	abstract class Stub extends Binder implements IArmService {
		private static final String DESCRIPTOR = "com.skt.arm.aidl.IArmService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IArmService asInterface(IBinder obj) {
			return obj == null ? null : (IArmService) obj.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
