/*
 * Defines the binder contract for executeArm: Stub receives calls on the service side and Proxy
 * sends them from the client. A call writes the interface token and then the AID string, and the
 * reply carries an exception header followed by the int result. Both sides must use the same
 * DESCRIPTOR and transaction code.
 */
package com.ep.arm.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Whoopy ARMService interface.
 */
public interface ITArmService extends IInterface {

	public int executeArm(String aid) throws RemoteException;

	/**
	 * Local implementation stub class.
	 */
	public static abstract class Stub extends Binder implements ITArmService {

		private static final String DESCRIPTOR = "com.ep.arm.plugin.ITArmService";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ITArmService interface, generating a
		 * proxy if needed.
		 */
		public static ITArmService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A same-process service returns its own Stub, so calls skip marshalling; otherwise
			// calls go through a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ITArmService))) {
				return ((ITArmService) iin);
			}
			return new ITArmService.Stub.Proxy(obj);
		}

		/** {@inheritDoc} */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/** {@inheritDoc} */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_executeArm: {
				// Rejects parcels whose interface token differs from DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = this.executeArm(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITArmService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			/** {@inheritDoc} */
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/** {@inheritDoc} */
			@Override
			public int executeArm(String aid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(aid);
					// Flags 0 make the call synchronous, blocking until the service replies.
					mRemote.transact(Stub.TRANSACTION_executeArm, _data, _reply,
							0);
					// Rethrows an exception the service wrote into its reply, before the int is
					// read.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Parcels go back to the pool even if transact throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * The first user transaction code; Proxy and Stub must agree on it.
		 */
		static final int TRANSACTION_executeArm = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}
}
