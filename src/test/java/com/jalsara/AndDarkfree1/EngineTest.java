/*
 * Exercises the Java side that the native core calls through Native. It covers images and raw data
 * by asset path, phone number and model, the banner link, version text, screen buffer copies and
 * vibration. Each test starts from Game.play and reads results from the activity's bitmaps,
 * buffers and started intents.
 */
package com.jalsara.AndDarkfree1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.FileOutputStream;
import java.util.Arrays;

/** The callbacks the native core makes through Native. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void imagesByAssetName() throws Exception {
		AndDark game = Game.play();
		Native n = game.m_native;
		// A leading slash is dropped, so /auth/main_02.png and auth/main_02.png name the same
		// image.
		n.CreateImage("/auth/main_02.png");
		assertEquals(80, n.GetWidth("auth/main_02.png"));
		assertEquals(36, n.GetHeight("/auth/main_02.png"));
		byte[] pixels = n.GetImageBuffer("auth/main_02.png");
		// Four bytes per pixel: 80 × 36 × 4 = 11520.
		assertEquals(80 * 36 * 4, pixels.length);
		// the button's colour and full alpha; the channel order is the host's
		int[] first = { pixels[0] & 0xff, pixels[1] & 0xff, pixels[2] & 0xff, pixels[3] & 0xff };
		// Sorting makes the check hold whatever the channel order.
		Arrays.sort(first);
		assertArrayEquals(new int[] { 40, 60, 200, 255 }, first);
		try (FileOutputStream out = new FileOutputStream("target/engine-image.png")) {
			game.m_imagemap.get("auth/main_02.png").m_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		n.DestroyImage("/auth/main_02.png");
		// After DestroyImage the name is unknown: the width is 0 and there is no buffer.
		assertEquals(0, n.GetWidth("auth/main_02.png"));
		assertNull(n.GetImageBuffer("auth/main_02.png"));
	}

	@Test
	public void assetDataAndSizes() throws Exception {
		Native n = Game.play().m_native;
		byte[] data = n.getResource("auth/main_02");
		// getResource finds the asset without its extension and returns the same bytes that
		// getData returns for the full name.
		assertEquals(n.getResourceSize("auth/main_02"), data.length);
		assertArrayEquals(data, n.getData("auth/main_02.png"));
		// The second byte of the PNG signature.
		assertEquals('P', data[1]);
		// A missing asset gives size 0 from getResourceSize and null from getData.
		assertEquals(0, n.getResourceSize("auth/none"));
		assertNull(n.getData("none"));
	}

	@Test
	public void phoneNumberModelAndBannerSite() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
		ShadowBuild.setModel("Phone Model XL 2");
		AndDark game = Game.play();
		// The +82 prefix becomes a leading 0 and a NUL ends the bytes: +821012345678 turns into
		// 01012345678 followed by \0.
		assertEquals("01012345678\0", new String(game.m_native.getTelephoneNumber()));
		// Spaces become underscores and the model is cut to 12 characters.
		assertEquals("Phone_Model_", new String(game.m_native.getTelephoneModel()));

		game.m_native.GoBannerSite();
		Intent site = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://203.0.113.10/GameURL/?gid=28&idx=7&telecom=1&id=01012345678&type=4", site.getDataString());
		// With no line number the id parameter is empty and the rest of the link stays the same.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
		game.m_native.GoBannerSite();
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("&id=&type=4"));
	}

	@Test
	public void versionVibrationAndScreenBufferSync() throws Exception {
		AndDark game = Game.play();
		game.m_graphics.fillScreen(game.m_graphics.SetColor(255, 255, 255));
		game.m_graphics.SetColor(0, 0, 0);
		game.m_native.DrawVersion();
		// Counts non-white pixels in the strip where the version text is drawn; more than 20 means
		// text was drawn.
		int dark = 0;
		for (int x = 2; x < 60; x++)
			for (int y = 2; y < 16; y++)
				if (game.m_screenBitmap.getPixel(x, y) != 0xffffffff) dark++;
		assertTrue(dark > 20);
		game.m_native.updateScreenBuffer();
		// updateScreenBuffer copies the bitmap into the 16-bit m_scrbuf row by row. Index width ×
		// 100 + 100 is therefore pixel (100, 100), and white is 0xFFFF.
		assertEquals((short) 0xFFFF, game.m_scrbuf[game.m_nScreenWidth * 100 + 100]);
		game.m_scrbuf[0] = 0;
		// updateCanvas copies the other way: the 0 written to m_scrbuf[0] shows as opaque black at
		// (0, 0).
		game.m_native.updateCanvas();
		assertEquals(0xff000000, game.m_screenBitmap.getPixel(0, 0));

		// the forwarders reach the core
		game.m_native.setDialogCol(1);
		game.m_native.setGMenuCol(1);
		game.m_native.initThemeSound();
		game.m_native.ShotSound2();
		game.m_native.LGT_BillWrite();

		game.m_native.QtVibrate();
		// QtVibrate asks the vibrator for 200 ms.
		assertEquals(200, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
