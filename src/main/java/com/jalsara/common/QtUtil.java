/*
 * Persists two byte flags to a private app file. SaveData writes a fixed 100-byte record with auth
 * at offset 0, sms at offset 1 and zero padding after them. LoadData reads those two bytes back
 * into wawaData and returns false when the file cannot be opened or is too short.
 */
package com.jalsara.common;

import android.content.Context;

import com.jalsara.AndDarkfree1.AndDark;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class QtUtil {	
	AndDark						m_wawa;
	
	public class DATA {
		public byte     auth;
		public byte     sms;
	}
	public DATA 		    wawaData;
  	public static final int DATA_SIZE = 100;
	
	public void SaveData()	{
		byte[] bys = new byte[DATA_SIZE];

		bys[0] = wawaData.auth;
		bys[1] = wawaData.sms;

		Context ctx = m_wawa.getApplicationContext();
		try {
			FileOutputStream fos = ctx.openFileOutput(AndDark.DATA_FILE, Context.MODE_PRIVATE);
			// Writing all 100 bytes keeps the file size fixed.
			fos.write(bys, 0, DATA_SIZE);
			fos.close();	
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public boolean LoadData() {
		boolean ret = true;
		Context ctx = m_wawa.getApplicationContext();

		try {
			FileInputStream fis = ctx.openFileInput(AndDark.DATA_FILE);
			DataInputStream dis = new DataInputStream(fis);
			
			wawaData.auth = dis.readByte();
			wawaData.sms = dis.readByte();

			dis.close();
			fis.close();
			
		} catch ( Exception e ) {
			e.printStackTrace(); 
			// If the file holds one byte, auth has already taken the new value while sms keeps its
			// old one.
			ret = false;
		}

		return ret;
	}
	
	public QtUtil(AndDark wawa) {
		m_wawa = wawa;
		wawaData = new DATA();
	}
}
