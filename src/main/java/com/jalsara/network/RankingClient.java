/*
 * Sends one request per connection to the ranking server and gives its integer result back to the
 * game. A caller opens the socket with QTNetConnect. QTSendMsg then builds a little-endian body
 * from the phone data or from netValue.reqSmsConfirm, puts message's header in front and writes
 * it. A new thread then blocks in QTRecvMsg, which closes the socket and posts the result to
 * m_wawa's handler. Every answer or failure ends in QTNetClose, so each request needs its own
 * QTNetConnect first.
 */
package com.jalsara.network;

import com.jalsara.AndDarkfree1.AndDark;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Client of the ranking server. QTNetConnect opens the connection and QTSendMsg sends a
 * QtNetwork header and the command's body; the answer, a header and a result, is read on its own
 * thread and handed to QtAuth or QtSMS on the UI thread.
 */
public class RankingClient {
	/**
	 * Read at each QTNetConnect, so a change made before connecting takes effect.
	 */
	public static String SERVER_IP = "203.0.113.10";
	public static int SERVER_PORT = 63001;
	/**
	 * Used both as the connect timeout and as the read timeout, so a silent server makes
	 * QTRecvMsg's read fail after 10 seconds and report result 0.
	 */
	public static final int TIMEOUT_MS = 10000;

	// Header values, as BillSocket writes them
	public static final short NET_CHECK_CODE = 20555;
	public static final short NET_GAME_ID = 28;

	public class QTNETINFO {
		public short nNetStatus;
	}

	/**
	 * Body of a non-auth send, written in field order: sNumber's MAX_PHONE_NO bytes, the two ints
	 * little-endian, then the 8 bytes of sBirth.
	 */
	public class REQSMSCONFIRM {
		public byte[] sNumber = new byte[AndDark.MAX_PHONE_NO];
		public int nAgreement;
		public int nSex;
		public byte[] sBirth = new byte[8];
	}

	public class NETWORKVALUE {
		/**
		 * Starts out null; QTSendMsg reads it for any command other than NET_CMD_RANK_AUTH, so it
		 * must be filled before such a send.
		 */
		public REQSMSCONFIRM reqSmsConfirm;
	}

	public QTNETINFO qtNetInfo = new QTNETINFO();
	public NETWORKVALUE netValue = new NETWORKVALUE();

	AndDark m_wawa;
	Socket m_socket;

	public RankingClient(AndDark wawa) {
		m_wawa = wawa;
	}

	public boolean QTNetConnect() {
		try {
			m_socket = new Socket();
			m_socket.connect(new InetSocketAddress(SERVER_IP, SERVER_PORT), TIMEOUT_MS);
			m_socket.setSoTimeout(TIMEOUT_MS);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			QTNetClose();
			return false;
		}
	}

	/**
	 * Sends NET_CMD_RANK_AUTH (phone number and model) or NET_CMD_RANK_SMS (the REQSMSCONFIRM
	 * fields). Returns false when the send fails; otherwise the result arrives later.
	 */
	public boolean QTSendMsg(final int command) {
		// The body is built in a fixed 64-byte buffer and then trimmed to what was put; contents
		// longer than 64 bytes make put throw BufferOverflowException.
		ByteBuffer body = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		if (command == QtNetwork.NET_CMD_RANK_AUTH) {
			body.put(m_wawa.g_phoneNumber).put(m_wawa.g_phoneModel);
		} else {
			REQSMSCONFIRM req = netValue.reqSmsConfirm;
			body.put(req.sNumber).putInt(req.nAgreement).putInt(req.nSex).put(req.sBirth);
		}
		byte[] data = Arrays.copyOf(body.array(), body.position());

		try {
			// m_socket must already be connected by QTNetConnect; a failed write closes it and
			// returns false without starting a reader.
			m_socket.getOutputStream().write(message(command, data));
		} catch (IOException e) {
			e.printStackTrace();
			QTNetClose();
			return false;
		}

		// The answer is awaited off the caller's thread; command is final so the Runnable can
		// carry it to QTRecvMsg.
		new Thread(new Runnable() {
			public void run() {
				QTRecvMsg(command);
			}
		}).start();
		return true;
	}

	/**
	 * QtNetwork.NETHEAD's fields in their order (check code, game id, whole length, command,
	 * error 0; shorts little-endian), then the body.
	 */
	static byte[] message(int command, byte[] body) {
		// The length field counts header and body, so a 20-byte body gives
		// MESSAGE_SIZE_RANK_HEADER + 20; the header fields written take 8 bytes.
		int length = QtNetwork.MESSAGE_SIZE_RANK_HEADER + body.length;
		return ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN).putShort(NET_CHECK_CODE)
				.putShort(NET_GAME_ID).putShort((short) length).put((byte) command).put((byte) 0)
				.put(body).array();
	}

	/**
	 * Reads the answer's header and result; a failed read counts as result 0. An auth result of
	 * 1 is saved before QtAuth sees it.
	 */
	void QTRecvMsg(final int command) {
		int result = 0;
		try {
			DataInputStream in = new DataInputStream(m_socket.getInputStream());
			// The header is read whole and thrown away; only the 4-byte result after it is used.
			in.readFully(new byte[QtNetwork.MESSAGE_SIZE_RANK_HEADER]);
			byte[] buf = new byte[4];
			in.readFully(buf);
			result = BillSocket.byteToInt(buf, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		QTNetClose();

		// A final copy is needed for the posted Runnable because result is reassigned above.
		final int answer = result;
		m_wawa.m_handler.post(new Runnable() {
			public void run() {
				if (command == QtNetwork.NET_CMD_RANK_AUTH) {
					// auth is stored and saved before SetAuthResult runs, so the saved flag is
					// already set when QtAuth reacts.
					if (answer == 1) {
						m_wawa.m_util.wawaData.auth = 1;
						m_wawa.m_util.SaveData();
					}
					m_wawa.m_auth.SetAuthResult(answer);
				} else {
					m_wawa.m_sms.SetSMSConfirmResult(answer);
				}
			}
		});
	}

	void QTNetClose() {
		try {
			if (m_socket != null) m_socket.close();
		} catch (IOException e) {
		}
		// Nulling after the close lets a second call skip the close through the null check.
		m_socket = null;
		qtNetInfo.nNetStatus = QtNetwork.NET_STATUS_INIT;
	}
}
