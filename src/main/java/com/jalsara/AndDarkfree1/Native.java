/*
 * Connects a native library, loaded when the class is first used, with the AndDark activity passed
 * to the constructor. Public wrappers such as startClet and timerCallback forward straight to
 * private native methods. The other public methods work on state held by that activity: assets,
 * the image map, the screen buffer and bitmap, the timer, sound, vibration and the store objects.
 * Image methods key the activity's image map by file name with one leading slash removed, so
 * CreateImage must run before GetWidth, GetHeight or GetImageBuffer can return anything but 0 or
 * null. Purchase outcomes reach native code through charge or chargeLGT, which both call chargeN.
 */
package com.jalsara.AndDarkfree1;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalsara.graphics.QtImage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;

public class Native {
	/**
	 * Set only by the constructor. Every method that is not a plain native wrapper reaches its
	 * state through this field.
	 */
	AndDark m_wawa;
	static {
		// This runs once, before any native method can be called. If the library cannot be found,
		// the first use of Native throws UnsatisfiedLinkError.
		System.loadLibrary("DarkWorld");
	}

	/**
	 * Maps the short sound names accepted by QtPlaySound to raw resource ids. The constructor
	 * fills it and nothing else changes it.
	 */
	HashMap<String, Integer> m_soundmap = new HashMap<String, Integer> ();

	private native void startCletN(short[] pixbuf, byte[] recvBuf, int x, int y);
	/**
	 * Logs the call, then passes the pixel buffer, the receive buffer and the two ints unchanged
	 * to the native start routine.
	 */
	public void startClet(short[] pixbuf, byte[] recvBuf, int x, int y) {
		Log.i("Wawa","startClet called.");
		startCletN(pixbuf, recvBuf, x, y);
	}
	private native void timerCallbackN();
	public void timerCallback() {
		timerCallbackN();
	}

	public long GetTime_MilliSec() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Returns the activity's own array, not a copy, so a change made through either reference is
	 * seen by both.
	 */
	public byte[] getTelephoneNumber() {
		return m_wawa.g_phoneNumber;
	}
	public byte[] getTelephoneModel() {
		return m_wawa.g_phoneModel;
	}
	private native void    handleCletEventN(byte event, int param1, int param2);
	public void handleCletEvent(byte event, int param1, int param2) {
		handleCletEventN(event, param1, param2);
	}
	
	private native void setMenuCursorN(int cursor);
	public void setMenuCursor(int cursor) {
		setMenuCursorN(cursor);
	}
	/**
	 * A null or empty name returns at once. One leading slash is removed, so "/a.png" and "a.png"
	 * remove the same map entry.
	 */
	public void DestroyImage(String filename)
	{
		if (filename == null || filename.length() == 0) return;
		if (filename.charAt(0) == '/') {
			filename = filename.substring(1);
		}
		Log.i("Wawa","filename is " + filename);
		m_wawa.m_imagemap.remove(filename);
	}
	/**
	 * Expects a non-empty name. A second call for the same name finds the existing QtImage and
	 * does not load it again.
	 */
	public void CreateImage(String filename) {
		if (filename.charAt(0) == '/') {
			filename = filename.substring(1);
		}
		QtImage img = m_wawa.m_imagemap.get(filename);
		if (img == null) {
			img = new QtImage(m_wawa, filename);
			m_wawa.m_imagemap.put(filename, img);
		}
	}

	/**
	 * Appends ".png" and returns available() of the opened asset stream. If the open throws, the
	 * stack trace is printed and 0 is returned.
	 */
	public int getResourceSize(String filename)
	{
		AssetManager manager = m_wawa.getAssets();
		BufferedInputStream b_input;
		int size = 0;
		filename = filename + ".png";
		try {
			b_input = new BufferedInputStream(manager.open(filename));
			size = b_input.available();
			b_input.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		return size;
	}
	
	/**
	 * Appends ".png" itself, so callers pass the name without an extension.
	 */
	public byte[] getResource(String filename)
	{
		return getData(filename + ".png");
	}
	/**
	 * Returns null when the asset cannot be opened. The array size comes from available(), and the
	 * loop stops early if read returns 0 or -1, leaving the rest of the array zero.
	 */
	public byte[] getData(String filename) {
		AssetManager manager = m_wawa.getAssets();
		byte[] bytes = null;
		BufferedInputStream b_input;
		try {
			b_input = new BufferedInputStream(manager.open(filename));
            int fileSize = b_input.available();						//읽어올 파일 사이즈
           
            bytes = new byte[fileSize];								
            // One read may return fewer bytes than asked for, so read until the array is full.
            int nRead = 0, n;
            while (nRead < fileSize && (n = b_input.read(bytes, nRead, fileSize - nRead)) > 0)	//파일을 읽어서 byte[]에 저장
                nRead += n;
            b_input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
	/**
	 * Only a changed interval is stored and restarts the view's timer, so repeating the current
	 * interval has no effect.
	 */
	public void setTimer(int interval) {
		if (m_wawa.getInterval() != interval) {
			Log.i("Wawa","setTimer called. " + interval);
			m_wawa.setInterval(interval);
			m_wawa.m_view.resetTimer();
		}
	}
	/**
	 * The first rewind makes the copy start at index 0; copyPixelsToBuffer advances the position,
	 * so the second rewind readies the buffer for the next reader. m_scrbuf is then set to the
	 * buffer's backing array.
	 */
	public void   updateScreenBuffer() {
		m_wawa.m_screenbuffer.rewind();
		m_wawa.m_screenBitmap.copyPixelsToBuffer(m_wawa.m_screenbuffer);
		m_wawa.m_screenbuffer.rewind();
		m_wawa.m_scrbuf = m_wawa.m_screenbuffer.array();
	}
	/**
	 * Copies in the opposite direction to updateScreenBuffer, from the shared buffer into the
	 * bitmap, with the same rewinds before and after.
	 */
	public void updateCanvas()
	{
		m_wawa.m_screenbuffer.rewind();
		m_wawa.m_screenBitmap.copyPixelsFromBuffer(m_wawa.m_screenbuffer);
		m_wawa.m_screenbuffer.rewind();
	}
	public void DrawVersion()
	{
		m_wawa.m_graphics.DrawString("Ver. 1.0.0", 2, 2, 0);
	}
	
	public void setGameState(int scene, int key, int alpha, int btn, int btnsize) {
	}
	public int GetKeyCode() {
		return 0;
	}
	
	/**
	 * Returns 0 when no image under that name (one leading slash removed) is in the map.
	 */
	public int GetWidth(String filename) {
		int width = 0;
		if (filename.charAt(0) == '/') {
			filename = filename.substring(1);
		}
		QtImage img = m_wawa.m_imagemap.get(filename);
		if (img != null) width = img.GetWidth();
		return width;
	}
	
	public int GetHeight(String filename) {
		int height = 0;

		if (filename.charAt(0) == '/') {
			filename = filename.substring(1);
		}
		QtImage img = m_wawa.m_imagemap.get(filename);
		if (img != null) height = img.GetHeight();
		return height;
	}

	/**
	 * Returns null when the image has not been created through CreateImage.
	 */
	public byte[] GetImageBuffer(String filename) {
		byte[] buf = null;
		if (filename.charAt(0) == '/') {
			filename = filename.substring(1);
		}
		QtImage img = m_wawa.m_imagemap.get(filename);
		if (img != null) buf = img.GetBuffer();
		return buf;
	}
	public void setDialogCol(int col) {
		setDialogColN(col);
	}
	
	public void setGMenuCol(int col) {
		setGMenuColN(col);
	}
	
	private native void setDialogColN(int col);
	private native void setGMenuColN(int col);
	/**
	 * Vibrates for 200 ms, and only when the activity holds a vibrator.
	 */
	public void QtVibrate() {
		if (m_wawa.m_vibrator != null) m_wawa.m_vibrator.vibrate(200);
	}
	
	/**
	 * repeat equal to 1 passes true to PlaySound; any other value, such as 0 or 2, passes false.
	 */
	public void QtPlaySound(String filename, int repeat, int type) {
		Log.i("Yang", "QtPlaySound:"+filename);
		if (repeat == 1) {
			m_wawa.m_sound.PlaySound(m_soundmap.get(filename), true);
		} else {
			m_wawa.m_sound.PlaySound(m_soundmap.get(filename), false);
		}
	}
	
	public void QtStopSound() {
		Log.i("Wawa", "QtStopSound");
		m_wawa.m_sound.StopSound();
	}
	
	private native void initThemeSoundN();
	public void initThemeSound() {
		initThemeSoundN();
	}
	
	private native void ShotSound2N();
	public void ShotSound2() {
		ShotSound2N();
	}
	
	/**
	 * Each key here must match the name later given to QtPlaySound; a name not registered gives a
	 * null lookup.
	 */
	public Native(AndDark wawa) {
		m_wawa = wawa;
		m_soundmap.put("bgm_boss", R.raw.bgm_boss);
		m_soundmap.put("bgm_castle", R.raw.bgm_castle);
		m_soundmap.put("bgm_dungeon", R.raw.bgm_dungeon);
		m_soundmap.put("bgm_event", R.raw.bgm_event);
		m_soundmap.put("bgm_forest", R.raw.bgm_forest);
		m_soundmap.put("bgm_gloomy", R.raw.bgm_gloomy);
		m_soundmap.put("bgm_ice", R.raw.bgm_ice);
    		
		m_soundmap.put("bgm_title", R.raw.bgm_title);
		m_soundmap.put("bgm_village", R.raw.bgm_village);
		m_soundmap.put("bgm_worldair", R.raw.bgm_worldair);
		m_soundmap.put("bgm_worldnormal", R.raw.bgm_worldnormal);
		m_soundmap.put("bgm_worldship", R.raw.bgm_worldship);
		
		m_soundmap.put("snd_attack1", R.raw.snd_attack1);
		m_soundmap.put("snd_attack2", R.raw.snd_attack2);
		m_soundmap.put("snd_attack3", R.raw.snd_attack3);
		m_soundmap.put("snd_attack4", R.raw.snd_attack4);
		m_soundmap.put("snd_attack5", R.raw.snd_attack5);
		m_soundmap.put("snd_attack_punch", R.raw.snd_attack_punch);
		m_soundmap.put("snd_attack_punch2", R.raw.snd_attack_punch2);
		m_soundmap.put("snd_attack_slash", R.raw.snd_attack_slash);
		
		m_soundmap.put("snd_levelup", R.raw.snd_levelup);
		
		m_soundmap.put("snd_skill_buff", R.raw.snd_skill_buff);
		m_soundmap.put("snd_skill_downblow", R.raw.snd_skill_downblow);
		m_soundmap.put("snd_skill_framewave", R.raw.snd_skill_framewave);
		m_soundmap.put("snd_skill_hellfire", R.raw.snd_skill_hellfire);
		m_soundmap.put("snd_skill_howl", R.raw.snd_skill_howl);
		m_soundmap.put("snd_skill_ice", R.raw.snd_skill_ice);
		
		m_soundmap.put("snd_skill_metor", R.raw.snd_skill_metor);
		m_soundmap.put("snd_skill_powerwave", R.raw.snd_skill_powerwave);
		m_soundmap.put("snd_skill_soul", R.raw.snd_skill_soul);
		m_soundmap.put("snd_skill_thunder", R.raw.snd_skill_thunder);
		m_soundmap.put("snd_skill_translycan", R.raw.snd_skill_translycan);
		m_soundmap.put("snd_skill_upblow", R.raw.snd_skill_upblow);
		m_soundmap.put("snd_skill_wind", R.raw.snd_skill_wind);
		
	}
	
	/**
	 * Routes by AndDark.GAME_STORE: 1 opens m_Tstore's dialog and 2 calls
	 * m_Ollehstore.Purchase_KT. Any other value only logs the request.
	 */
	public void buyItem(String item_id, int price) {
		Log.i("Net", "item_id:" + item_id + ", price:" + price);
		if(AndDark.GAME_STORE == 1){		//Tstore
			m_wawa.m_Tstore.popupDlg(item_id);
		}else if(AndDark.GAME_STORE == 2){	//kt
			m_wawa.m_Ollehstore.Purchase_KT(item_id);
		}
	}
	
	/**
	 * Maps true to 1 and false to 0. chargeLGT below passes its int through unchanged, so other
	 * result codes can also reach chargeN.
	 */
	public void charge(boolean bcharge) {
		if (bcharge == true) {
			chargeN(1);
		} else {
			chargeN(0);
		}
	}
	public void chargeLGT(int chargeResult)  { chargeN(chargeResult);}
	private native void     chargeN(int charge);
	
	public void ChangeTitleState(int scene) {
		m_wawa.ChangeTitleStateN(scene);
	}
	public void ChangeBannerState(int scene) {
		m_wawa.ChangeBannerStateN(scene);
	}
	public void GoBannerSite() {
		Log.i("Trace","GoBannerSite");
		m_wawa.GoBannerSiteN();
	}
	
	/**
	 * Returns whatever the activity's bill socket reports for BillConnect.
	 */
	public boolean LGT_BillConnect() {
		return m_wawa.m_Lgt_BillSocket.BillConnect();
	}

	private native void LGTBillWriteN();
	public void LGT_BillWrite() {
		Log.i("Trace","LGT_BillWrite start 111");
		LGTBillWriteN();
		Log.i("Trace","LGT_BillWrite start 222");
	}

	public int LGTBillGetChargeSlotID() {
		return LGTBillGetChargeSlotIDN();
	}

	private native int LGTBillGetChargeSlotIDN();
}
