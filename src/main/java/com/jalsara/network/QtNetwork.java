/*
 * Holds the message header type and the constant codes used by the ranking network code; Auth in
 * QtAuth sends NET_CMD_RANK_AUTH and sets NET_STATUS_CONNECT before connecting.
 */
package com.jalsara.network;

public class QtNetwork {
	// Network message header
	public class NETHEAD
	{
		public short chkcode;
		public short gameid;
		public short sendlen;
		public byte command;
		public byte errcode;
	}
	/**
	 * Matches the NETHEAD fields: three 2-byte shorts and two single bytes give 8 bytes.
	 */
	public static final int MESSAGE_SIZE_RANK_HEADER 	= 8;

	// Results
	public static final int NET_CMD_SUCCESS				= 0;
	public static final int NET_CMD_ERROR				= -1;

	// ETC
	public static final int RESPONSE_CODE_SUCCESS_CHARGE	= 1;
	public static final int RESPONSE_CODE_SUCCESS_GIFT	= 1;

	public static final short NET_STATUS_INIT				= 0;
	public static final short NET_STATUS_CONNECT			= 1;

	// Command codes
	public static final int NET_CMD_RANK_GIFT_SEND			= 9;		
	public static final int NET_CMD_RANK_GIFT_RECV			= 10;		
	public static final int NET_CMD_RANK_AUTH			= 17;	
	public static final int NET_CMD_RANK_CHARGE			= 18;
	public static final int NET_CMD_RANK_SMS			= 19;	

}
