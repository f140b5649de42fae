/*
 * Stand-in for LG U+'s billing socket service (package com.lguplus.common.bill): one real TCP
 * connection to the billing server at a time.
 */
package com.lguplus.common.bill;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class BillSocketService extends IBillSocket.Stub {
	static final int TIMEOUT_MS = 5000;

	private Socket socket;

	public boolean connect(String aid, String addr, int port) {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(addr, port), TIMEOUT_MS);
			socket.setSoTimeout(TIMEOUT_MS);
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	public boolean writeBytes(byte[] buf) {
		try {
			socket.getOutputStream().write(buf);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public int readBytes(byte[] buf) {
		try {
			new DataInputStream(socket.getInputStream()).readFully(buf);
			return buf.length;
		} catch (IOException e) {
			return -1;
		}
	}

	public void close() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}
}
