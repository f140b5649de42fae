/*
 * Drives the game's AUTH and SMS consent popups with touches and key events, then checks the step,
 * game state and request data that each choice leaves behind. A RankingServer on loopback answers
 * in place of the network. Each test starts from a fresh game forced into AUTH. setUp points
 * RankingClient's static server address and port at the local server, and tearDown sets them to
 * fixed values, because static fields outlive the test instance. Answers from the server arrive
 * later, so tests that depend on them wait with await before asserting.
 */
package com.jalsara.network;

import static com.jalsara.AndDarkfree1.Game.await;
import static com.jalsara.AndDarkfree1.Game.touch;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.AndDark.GAME_STATUS;
import com.jalsara.AndDarkfree1.Base;
import com.jalsara.AndDarkfree1.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Auth and SMS consent on a 320x470 screen: the popup at (35, 102), YES at x 57..137, NO at
 * 177..257, the failed page's OK at 120..200, all at y 323..359; the policy line at y 272..312.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	/**
	 * 330 lies inside the button row y 323..359, so the x value alone decides which button a touch
	 * hits.
	 */
	static final int DOWN = MotionEvent.ACTION_DOWN, BUTTON_Y = 330;
	RankingServer server;
	AndDark game;

	@Before
	public void setUp() throws Exception {
		// The server is built first, so its free port is known before the client's static port is
		// set to it.
		server = new RankingServer();
		RankingClient.SERVER_IP = "127.0.0.1";
		RankingClient.SERVER_PORT = server.getPort();
		game = Game.play();
		// Forcing AUTH puts every test on the consent popup with YES highlighted.
		game.ChangeState(GAME_STATUS.AUTH);
	}

	@After
	public void tearDown() throws Exception {
		// Closing the server ends its accept loop. The static client fields are then set to fixed
		// values, because they outlive this test.
		server.close();
		RankingClient.SERVER_IP = "203.0.113.10";
		RankingClient.SERVER_PORT = 63001;
	}

	@Test
	public void agreedAuthThenSmsReachTheServerAndReturnToTheGame() throws Exception {
		assertEquals(GAME_STATUS.AUTH, game.m_nGameState);
		game.UpdateGame();
		// The rendered first frame is saved for inspection only; nothing asserts on the file.
		try (FileOutputStream out = new FileOutputStream("target/consent.png")) {
			game.m_screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		touch(game, DOWN, 60, BUTTON_Y); // YES is highlighted: selects it
		assertEquals(2, game.m_auth.m_nStep);
		game.UpdateGame(); // the authenticating page with its dots
		// The game reaches SMS only after the server's answer comes back, so this waits rather
		// than asserting at once.
		await(() -> game.m_nGameState == GAME_STATUS.SMS);
		// An auth of 1 shows that the server's success was recorded.
		assertEquals(1, game.m_util.wawaData.auth);

		touch(game, DOWN, 60, BUTTON_Y); // first touch moves the highlight to YES
		assertTrue(game.m_sms.m_bAgree);
		touch(game, DOWN, 60, BUTTON_Y);
		assertEquals(2, game.m_sms.m_nStep);
		await(() -> game.m_nGameState == GAME_STATUS.GAME);
		// An agreement of 1 is the YES given on the SMS popup.
		assertEquals(1, game.m_rankNetwork.netValue.reqSmsConfirm.nAgreement);

		// The flag is cleared in memory, so LoadData can restore it only from saved data.
		// Re-entering AUTH is then expected to skip the popup and return GAME.
		game.m_util.wawaData.auth = 0;
		assertTrue(game.m_util.LoadData()); // auth was saved
		game.ChangeState(GAME_STATUS.AUTH);
		assertEquals(GAME_STATUS.GAME, game.m_nGameState);
	}

	@Test
	public void silentOrUnreachableServerGivesTheFailedPage() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			RankingClient.SERVER_PORT = silent.getLocalPort();
			touch(game, DOWN, 60, BUTTON_Y);
			// accept blocks until the game's client connects, so the touch has to come first.
			// Closing without a reply is expected to give the failed page (step 3).
			silent.accept().close(); // closed without an answer
			await(() -> game.m_auth.m_nStep == 3);
		}
		// The listener is closed by now, so this second attempt fails at connect and reaches step
		// 3 without waiting.
		game.ChangeState(GAME_STATUS.AUTH);
		touch(game, DOWN, 60, BUTTON_Y);
		assertEquals(3, game.m_auth.m_nStep); // nothing listens there now
		assertEquals(0, game.m_util.wawaData.auth);
		// x 160 falls inside OK's range 120..200.
		touch(game, DOWN, 160, BUTTON_Y); // OK
		assertEquals(GAME_STATUS.GAME, game.m_nGameState);
	}

	@Test
	public void declinedConsentReturnsToTheGameWithoutSending() {
		touch(game, DOWN, 257, BUTTON_Y); // NO's right edge: moves the highlight
		assertFalse(game.m_auth.m_bAgree);
		// (257, 359) is the bottom-right corner of NO, which shows that both edges count as
		// inside.
		touch(game, DOWN, 257, 359);
		assertEquals(GAME_STATUS.GAME, game.m_nGameState);
		// A null socket shows that declining never opened a connection.
		assertNull(game.m_rankNetwork.m_socket);
	}

	@Test
	public void policyLinkOpensItsPage() {
		// y 290 lies on the policy line (272..312), which opens the policy page as step 1.
		touch(game, DOWN, 150, 290);
		assertEquals(1, game.m_auth.m_nStep);
		// y 250 is above the policy line, so the page stays open.
		touch(game, DOWN, 150, 250); // outside every area
		assertEquals(1, game.m_auth.m_nStep);
	}

	@Test
	public void keysMoveTheHighlightAndSelect() {
		QtAuth auth = game.m_auth;
		// Keys go straight to handleAuthEvent, with no touch. RIGHT and 6 move the highlight to
		// NO, and LEFT and 4 move it to YES. SELECT on NO then declines.
		auth.handleAuthEvent(Base.MH_KEY_PRESSEVENT, Base.MH_KEY_RIGHT, 0);
		assertFalse(auth.m_bAgree);
		auth.handleAuthEvent(Base.MH_KEY_PRESSEVENT, Base.MH_KEY_4, 0);
		assertTrue(auth.m_bAgree);
		auth.handleAuthEvent(Base.MH_KEY_PRESSEVENT, Base.MH_KEY_6, 0);
		auth.handleAuthEvent(Base.MH_KEY_PRESSEVENT, Base.MH_KEY_SELECT, 0);
		assertEquals(GAME_STATUS.GAME, game.m_nGameState);

		game.ChangeState(GAME_STATUS.SMS);
		QtSMS sms = game.m_sms;
		sms.handleSMSConfirmEvent(Base.MH_KEY_PRESSEVENT, Base.MH_KEY_LEFT, 0);
		assertTrue(sms.m_bAgree);
		sms.handleSMSConfirmEvent(Base.MH_KEY_PRESSEVENT, Base.MH_KEY_RIGHT, 0);
		assertFalse(sms.m_bAgree);
	}

	@Test
	public void refusingSmsTakesTwoStepsWithoutSending() {
		game.ChangeState(GAME_STATUS.SMS);
		touch(game, DOWN, 177, BUTTON_Y); // NO is highlighted: asks to confirm
		assertEquals(1, game.m_sms.m_nStep);
		game.UpdateGame();
		// A second NO on the confirmation page returns to the game.
		touch(game, DOWN, 177, BUTTON_Y);
		assertEquals(GAME_STATUS.GAME, game.m_nGameState);
		// A null reqSmsConfirm shows that no SMS request was built.
		assertNull(game.m_rankNetwork.netValue.reqSmsConfirm);
	}

	@Test
	public void confirmedSmsRefusalSendsAgreementZero() throws Exception {
		game.ChangeState(GAME_STATUS.SMS);
		touch(game, DOWN, 177, BUTTON_Y); // NO: asks to confirm the refusal
		touch(game, DOWN, 60, BUTTON_Y); // moves the highlight to YES
		// On the confirmation page YES means refuse, so unlike the test above this sends a
		// request, with agreement 0.
		touch(game, DOWN, 60, BUTTON_Y); // YES: refuse
		assertEquals(2, game.m_sms.m_nStep);
		await(() -> game.m_nGameState == GAME_STATUS.GAME);
		assertEquals(0, game.m_rankNetwork.netValue.reqSmsConfirm.nAgreement);
	}
}
