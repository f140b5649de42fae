/*
 * Runs the licence checks other than the one launch performs and checks the refusal message each
 * shows. Each test starts from Game.play, calls one check and lets the main looper run its answer.
 * It then reads the latest AlertDialog's message through latestMessage.
 */
package com.jalsara.AndDarkfree1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The other carriers' licence checks, each on its refusing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
	/**
	 * DRM_ERROR is static and outlives the activity, so one test's refusal must not reach the
	 * next.
	 */
	@After
	public void tearDown() {
		AndDark.DRM_ERROR = false;
	}

	static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void ktKafRefusalShowsItsMessage() throws Exception {
		AndDark game = Game.play();
		game.m_Ollehstore.initKT();
		// After initKT, InitKaf returns -4 and shows its message at once, without an idle.
		assertEquals(-4, game.m_Ollehstore.InitKaf());
		assertEquals("KAF 라이브러리가 설치되지 않았습니다.", latestMessage());
	}

	@Test
	public void lgRefusalShowsItsMessageAndExitDialog() throws Exception {
		AndDark game = Game.play();
		// runService only starts the check. Its refusal arrives on the next idle, which sets
		// DRM_ERROR and shows the exit dialog.
		assertTrue(game.m_Ozstore.runService());
		Game.idle();
		assertTrue(AndDark.DRM_ERROR);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(latestMessage().endsWith("(D)"));
	}

	static AlertDialog runTaiwan(AndDark game) throws Exception {
		// runArmService is private, so it is reached by reflection; the idle lets the answer post
		// its dialog.
		java.lang.reflect.Method run = AndDark.class.getDeclaredMethod("runArmService");
		run.setAccessible(true);
		run.invoke(game);
		Game.idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void taiwanWithoutTheServiceShowsDialogOneAndItsOkFinishes() throws Exception {
		AndDark game = Game.play();
		AlertDialog dialog = runTaiwan(game);
		// With no com.ep.arm package installed, the message ends in (14) and its OK button
		// finishes the activity.
		assertTrue(latestMessage().endsWith("(14)"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void taiwanServiceRefusalShowsItsMessage() throws Exception {
		AndDark game = Game.play();
		PackageInfo arm = new PackageInfo();
		arm.packageName = "com.ep.arm";
		// Installing a package named com.ep.arm lets the bound service answer; its refusal ends in
		// (0D) and leaves the state at GAME.
		shadowOf(game.getPackageManager()).installPackage(arm);
		runTaiwan(game);
		assertTrue(latestMessage().endsWith("(0D)"));
		assertEquals(AndDark.GAME_STATUS.GAME, game.m_nGameState);
	}
}
