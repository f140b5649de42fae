/*
 * Stand-in for the game's ranking server. It reads QtNetwork's header and the body whose length
 * the header gives, and answers with a header and a result: 1 when the check code, game id and
 * body length are right for the command, else 0.
 */
package com.jalsara.network;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RankingServer extends LoopbackServer {
	/** Body sizes: phone number and model; number, agreement, sex and birth date. */
	static final int AUTH_BODY_SIZE = 12 + 12;
	static final int SMS_BODY_SIZE = 12 + 4 + 4 + 8;

	public RankingServer() throws IOException {
		super();
	}

	protected void answer(DataInputStream in, OutputStream out) throws IOException {
		byte[] head = new byte[QtNetwork.MESSAGE_SIZE_RANK_HEADER];
		in.readFully(head);
		ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		short chkcode = h.getShort();
		short gameid = h.getShort();
		int bodyLength = h.getShort() - head.length;
		byte command = h.get();
		in.readFully(new byte[Math.max(bodyLength, 0)]);

		boolean right = chkcode == RankingClient.NET_CHECK_CODE && gameid == RankingClient.NET_GAME_ID
				&& bodyLength == (command == QtNetwork.NET_CMD_RANK_AUTH ? AUTH_BODY_SIZE
						: command == QtNetwork.NET_CMD_RANK_SMS ? SMS_BODY_SIZE : -1);
		out.write(RankingClient.message(command, BillSocket.intToByte(right ? 1 : 0)));
	}
}
