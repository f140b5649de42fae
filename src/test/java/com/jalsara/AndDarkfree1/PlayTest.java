/*
 * Drives the game by hand after Game.play: frames through the timer or Game.frame, screens at set
 * sizes, touch marks and every path that finishes the activity. Touches are checked through
 * coloured marks the native core draws two pixels right of and below the touch point. assertColour
 * compares those marks loosely.
 */
package com.jalsara.AndDarkfree1;

import static com.jalsara.AndDarkfree1.Game.frame;
import static com.jalsara.AndDarkfree1.Game.touch;
import static com.jalsara.AndDarkfree1.LaunchTest.assertColour;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.Timer;

/** Frames, the game screen, touch routing and the ways out. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Mark colours for a down touch, an up touch and a move touch.
	 */
	static final int DOWN = Color.rgb(255, 0, 0), UP = Color.rgb(0, 255, 0), MOVE = Color.rgb(0, 0, 255);

	@After
	public void tearDown() {
		AndDark.DRM_ERROR = false;
	}

	@Test
	public void frameTimerRunsTheGameUntilCancelled() throws Exception {
		AndDark game = Game.play();
		touch(game, MotionEvent.ACTION_DOWN, 50, 60);
		game.m_view.resetTimer();
		// Polls until the timer's frame draws the down mark, which then differs from the pixel to
		// its left.
		Game.await(() -> game.m_screenBitmap.getPixel(52, 62) != game.m_screenBitmap.getPixel(40, 62));
		assertColour(DOWN, game.m_screenBitmap.getPixel(52, 62));

		Timer first = game.m_view.m_timer;
		// setTimer changes the interval and replaces the running Timer with a new one.
		game.m_native.setTimer(100);
		assertEquals(100, game.getInterval());
		assertNotSame(first, game.m_view.m_timer);
		// Destroying the surface cancels the timer and nulls it.
		game.m_view.surfaceDestroyed(game.m_view.getHolder());
		assertNull(game.m_view.m_timer);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-mdpi")
	public void gameScreenDrawsTitleBackgroundsAndBanner() throws Exception {
		AndDark game = Game.play();
		assertEquals(800, game.m_screenBitmap.getWidth());
		assertEquals(480, game.m_screenBitmap.getHeight());
		// After the first frame the banner covers row 340, while the title colour shows above and
		// below it.
		frame(game); // the native start asked for title 1
		assertColour(Color.rgb(30, 60, 140), game.m_screenBitmap.getPixel(600, 100));
		assertColour(Color.rgb(240, 150, 20), game.m_screenBitmap.getPixel(100, 340));
		assertColour(Color.rgb(30, 60, 140), game.m_screenBitmap.getPixel(100, 390));

		game.m_native.ChangeTitleState(2);
		game.m_native.ChangeBannerState(1);
		touch(game, MotionEvent.ACTION_DOWN, 700, 400);
		frame(game);
		// With title 2 and banner state 1, the title colour also covers (100, 340).
		assertColour(Color.rgb(30, 120, 60), game.m_screenBitmap.getPixel(600, 100));
		assertColour(Color.rgb(30, 120, 60), game.m_screenBitmap.getPixel(100, 340));
		assertColour(DOWN, game.m_screenBitmap.getPixel(702, 402));
		try (FileOutputStream out = new FileOutputStream("target/game-screen.png")) {
			game.m_screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	@Config(qualifiers = "w1000dp-h600dp-mdpi")
	public void touchMarksLandLessTheMargin() throws Exception {
		AndDark game = Game.play();
		// A screen 1000 wide puts the game 100 pixels from the left edge.
		assertEquals(100, AndDark.m_nStartPosX);
		touch(game, MotionEvent.ACTION_DOWN, 400, 200);
		frame(game);
		// The touch at x 400 is marked at 302: 400, less the 100 margin, plus the mark's 2-pixel
		// offset. y has no margin.
		assertColour(DOWN, game.m_screenBitmap.getPixel(302, 202));
		touch(game, MotionEvent.ACTION_UP, 500, 200);
		frame(game);
		assertColour(UP, game.m_screenBitmap.getPixel(402, 202));
		touch(game, MotionEvent.ACTION_MOVE, 600, 200);
		frame(game);
		assertColour(MOVE, game.m_screenBitmap.getPixel(502, 202));
	}

	@Test
	public void exitStateAndLicenceErrorExitOnTouch() throws Exception {
		AndDark game = Game.play();
		game.m_nGameState = AndDark.GAME_STATUS.EXIT;
		touch(game, MotionEvent.ACTION_DOWN, 10, 10);
		// In the EXIT state any touch finishes the activity.
		assertTrue(game.isFinishing());

		// A second game is needed because the first is already finishing. With DRM_ERROR set, a
		// touch also finishes it.
		game = Game.play();
		AndDark.DRM_ERROR = true;
		touch(game, MotionEvent.ACTION_DOWN, 10, 10);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeExiting() throws Exception {
		AndDark game = Game.play();
		// The back key is not passed on; a confirm dialog opens instead, and its negative button
		// only closes the dialog.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("저장하지 않은 데이터는 손실됩니다. 게임을 종료하시겠습니까?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button of a second dialog finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitDialogStopsFramesAndItsOkExits() throws Exception {
		AndDark game = Game.play();
		game.m_view.resetTimer();
		game.ExitDialog("bye");
		// ExitDialog cancels the frame timer before showing the message.
		assertNull(game.m_view.m_timer);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("bye", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertTrue(game.isFinishing());
	}
}
