/*
 * Runs the whole start with Game.launch and the frame timer, then checks where it ends up. It
 * checks the refused licence check and its dialog, the full-screen window, the phone number, the
 * saved data file and the title screen's colours.
 */
package com.jalsara.AndDarkfree1;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The start: launches the game, lets frames run and saves the screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@After
	public void tearDown() {
		AndDark.DRM_ERROR = false;
	}

	@Test
	public void launchEndsAtTheLicenceRefusal() throws Exception {
		AndDark game = Game.launch();
		// Real time for the frame timer to draw. The timer is cancelled before the bitmap is read,
		// so no frame changes it during compress.
		Thread.sleep(400);
		game.m_view.cancelTimer();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			game.m_screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence message = org.robolectric.Shadows.shadowOf(dialog).getMessage();
		System.out.println("Game state: " + game.m_nGameState + ", DRM_ERROR: " + AndDark.DRM_ERROR);
		System.out.println("Dialog: " + message);
		System.out.println("Screen: target/screen.png");

		assertEquals(AndDark.GAME_STATUS.GAME, game.m_nGameState);
		assertTrue(AndDark.DRM_ERROR);
		assertTrue(dialog.isShowing());
		// The same (0D) refusal that CarrierTest gets from runArmService when the package is
		// present.
		assertTrue(message.toString().endsWith("(0D)"));

		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(game.m_nScreenWidth, game.m_screenBitmap.getWidth());
		assertEquals("01012341234", new String(game.g_phoneNumber, 0, 11));
		// The start has already written the 100-byte save file.
		assertEquals(100, new File(game.getFilesDir(), AndDark.DATA_FILE).length());
		// title background 1 (bg480), then the banner at y 330
		assertColour(Color.rgb(40, 80, 170), game.m_screenBitmap.getPixel(100, 100));
		assertColour(Color.rgb(240, 150, 20), game.m_screenBitmap.getPixel(100, 340));
	}

	/** RGB_565 pixels differ slightly between machines. */
	static void assertColour(int expected, int actual) {
		// Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 12, and never
		// alpha. Expected 40 and actual 48 pass; 40 and 53 fail.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 12);
		}
	}
}
