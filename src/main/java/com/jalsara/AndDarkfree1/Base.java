/*
 * Holds the key codes and key event kinds as static byte fields. They are not final, so any code
 * can reassign them.
 */
package com.jalsara.AndDarkfree1;

public class Base {
	//------------------------------------------------------------------
	// Keypad Definitions
	//------------------------------------------------------------------
	// Numeric Key
	public static byte MH_KEY_0 =		0x30;
	public static byte MH_KEY_1 =		0x31;
	public static byte MH_KEY_2 =		0x32;
	public static byte MH_KEY_3 =		0x33;
	public static byte MH_KEY_4 =		0x34;
	public static byte MH_KEY_5 =		0x35;
	public static byte MH_KEY_6 =		0x36;
	public static byte MH_KEY_7 =		0x37;
	public static byte MH_KEY_8 =		0x38;
	/**
	 * From MH_KEY_0 through here the values equal the char codes '0' to '9', so a code minus '0'
	 * gives the digit.
	 */
	public static byte MH_KEY_9 =		0x39;

	// control key
	public static byte MH_KEY_ASTERISK =	0x2A;	
	/**
	 * Equals the char code of '#', as MH_KEY_ASTERISK equals that of '*'.
	 */
	public static byte MH_KEY_POUND =		0x23;
	/**
	 * Navigation and hardware keys are negative, so they never clash with the positive char codes
	 * above.
	 */
	public static byte MH_KEY_UP =	-1;	
	public static byte MH_KEY_DOWN =	-2;		
	public static byte MH_KEY_LEFT =	-3;		
	public static byte MH_KEY_RIGHT =	-4;		
	public static byte MH_KEY_SELECT =	-5;
	public static byte MH_KEY_SOFT1 =	-6;
	public static byte MH_KEY_SOFT2 =	-7;
	public static byte MH_KEY_SOFT3 =	-8;
	public static byte MH_KEY_SEND =	-10;
	public static byte MH_KEY_END =	-11;
	public static byte MH_KEY_POWER =	-12;
	public static byte MH_KEY_SIDE_UP =	-13;
	public static byte MH_KEY_SIDE_DOWN =	-14;
	public static byte MH_KEY_SIDE_SEL =	-15;
	public static byte MH_KEY_CLEAR =	-16;
	public static byte MH_KEY_FLIPDOWN =	-17;
	public static byte MH_KEY_FLIPUP =	-18;
	public static byte MH_KEY_WHEELDOWN =	-19;
	public static byte MH_KEY_WHEELUP =	-20;
	public static byte MH_KEY_LCDDOWN =	-21;
	public static byte MH_KEY_LCDUP =	-22;
	public static byte MH_KEY_IMGCALL =	-23;
	public static byte MH_KEY_VU =	-24;
	public static byte MH_KEY_MA =	-25;
	/**
	 * 0, 2 and 3 match none of the key codes above.
	 */
	public static byte MH_KEY_INVALID =	((byte)0);
	public static byte MH_KEY_PRESSEVENT =	((byte)2);
	public static byte MH_KEY_RELEASEEVENT =	((byte)3);

}
