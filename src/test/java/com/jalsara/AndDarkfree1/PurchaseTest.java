/*
 * Checks that both purchase paths end in the native core's result mark, read from pixel (2, 2)
 * after a frame. buyItem answers through IAPActivity at once. LGT_BillConnect talks to a local
 * BillingServer on another thread, so its order and answer are awaited. BillSocket's static
 * address and port point at that server during each test and are set back afterwards.
 */
package com.jalsara.AndDarkfree1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.feelingk.iap.IAPActivity;
import com.jalsara.network.BillSocket;
import com.jalsara.network.BillingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** T store and LG U+ purchases reach the native core, which marks the result top-left. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	static final int PAID = Color.rgb(0, 255, 0), UNPAID = Color.rgb(255, 0, 0);
	BillingServer server;
	AndDark game;

	@Before
	public void setUp() throws Exception {
		server = new BillingServer();
		// Static fields, so they are set before the game starts and restored in tearDown.
		BillSocket.mAddr = "127.0.0.1";
		BillSocket.mPort = server.getPort();
		game = Game.play();
		// Write() reads the line number
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01098765432");
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		BillSocket.mAddr = "203.0.113.10";
		BillSocket.mPort = BillSocket.SERVER_PORT_LGT;
		IAPActivity.setPurchasePaid(false);
	}

	int corner() {
		// Runs a frame so the core draws the mark from the last answer.
		Game.frame(game);
		return game.m_screenBitmap.getPixel(2, 2);
	}

	@Test
	public void tStoreAnswersReachTheNativeCore() {
		game.m_native.buyItem("0000000001", 1000);
		LaunchTest.assertColour(UNPAID, corner());
		IAPActivity.setPurchasePaid(true);
		game.m_native.buyItem("0000000001", 1000);
		LaunchTest.assertColour(PAID, corner());
	}

	/** Buys through the billing socket and returns the order the server read. */
	ByteBuffer buyLg(int slot, int expected) throws Exception {
		// Cleared first so the await below waits for this order and not an earlier one.
		server.lastOrder = null;
		game.m_native.setMenuCursor(slot);
		// LGT_BillConnect returns at once; the order and the answer come from other threads.
		assertTrue(game.m_native.LGT_BillConnect());
		Game.await(() -> server.lastOrder != null);
		Game.await(() -> {
			int c = corner();
			// Only red and green are compared, each within 12 of the expected colour.
			return Math.abs(Color.red(c) - Color.red(expected)) < 12 && Math.abs(Color.green(c) - Color.green(expected)) < 12;
		});
		return ByteBuffer.wrap(server.lastOrder).order(ByteOrder.LITTLE_ENDIAN);
	}

	static String text(ByteBuffer order, int offset) {
		return new String(order.array(), offset, 11);
	}

	@Test
	public void lgOrdersAndAnswersReachChargeLgt() throws Exception {
		ByteBuffer order = buyLg(2, UNPAID);
		assertEquals(20555, order.getShort(0));
		// 52 bytes in all: the int price at 48 is the last field, and 48 + 4 = 52.
		assertEquals(52, order.getShort(2));
		assertEquals(28, order.getShort(4));
		assertEquals(0x18, order.get(6));
		assertEquals("01098765432", text(order, 8));
		assertEquals(4, order.getInt(20));
		assertEquals("00038441011", text(order, 24)); // CashInfo slot 2: charge code 1
		assertEquals("00000001002", text(order, 36));
		assertEquals(1000, order.getInt(48));

		server.setPaid(true);
		order = buyLg(41, PAID);
		assertEquals("00038441007", text(order, 24));
		// The second code ends in the slot number: 1002 for slot 2, 1041 for slot 41.
		assertEquals("00000001041", text(order, 36));
		assertEquals(100, order.getInt(48));
	}

	@Test
	public void refusedConnectSetsTheActivityResult() throws Exception {
		// A loopback port that was bound and then closed again, so the connect is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			BillSocket.mPort = closed.getLocalPort();
		}
		assertTrue(game.m_native.LGT_BillConnect());
		// The refusal comes back as RESULT_FIRST_USER with a DETAIL message.
		Game.await(() -> shadowOf(game).getResultCode() == Activity.RESULT_FIRST_USER);
		assertEquals("소켓 연결에 실패했습니다.", shadowOf(game).getResultIntent().getStringExtra("DETAIL"));
	}

	@Test
	public void purchaseDialogShowsItsTitleAndButtons() {
		game.showDialog(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("구매", shadowOf(dialog).getTitle().toString());
		assertEquals("확인", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The neutral button closes the purchase dialog.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Game.idle();
		assertFalse(dialog.isShowing());
	}
}
