/*
 * Stand-in for LG U+'s billing server: reads BillSocket's 52-byte order and answers 36 bytes
 * with the result code at offset 8, 0 (unpaid) unless a test has called setPaid(true). It keeps
 * the last order it read.
 */
package com.jalsara.network;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BillingServer extends LoopbackServer {
	public static final int ANSWER_SIZE = 36;

	private volatile boolean paid;
	public volatile byte[] lastOrder;

	public BillingServer() throws IOException {
		super();
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	protected void answer(DataInputStream in, OutputStream out) throws IOException {
		byte[] order = new byte[BillSocket.SENDSIZE];
		in.readFully(order);
		lastOrder = order;
		byte[] answer = new byte[ANSWER_SIZE];
		System.arraycopy(BillSocket.intToByte(paid ? 1 : 0), 0, answer, 8, 4);
		out.write(answer);
	}
}
