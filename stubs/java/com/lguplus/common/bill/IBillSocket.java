/*
 * Stand-in for LG U+'s billing socket service interface (com.lguplus.common.bill). Only the
 * in-process form is given: asInterface returns the service's own Binder.
 */
package com.lguplus.common.bill;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBillSocket extends IInterface {
	boolean connect(String aid, String addr, int port) throws RemoteException;
	boolean writeBytes(byte[] buf) throws RemoteException;
	/** Fills buf; returns the bytes read, or -1 when the answer is short or the read fails. */
	int readBytes(byte[] buf) throws RemoteException;
	void close() throws RemoteException;

	/**
	 * Unlike AIDL-generated Stubs, there is no onTransact, so remote transactions never reach
	 * these methods.
	 */
	abstract class Stub extends Binder implements IBillSocket {
		private static final String DESCRIPTOR = "com.lguplus.common.bill.IBillSocket";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBillSocket asInterface(IBinder obj) {
			return obj == null ? null : (IBillSocket) obj.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
