/*
 * Test helpers that start AndDark under Robolectric and drive it by hand. registerServices must
 * run before the activity is built, so its bindService calls find the binders. launch then creates
 * the activity and idles once, and play also clears what the refused licence check leaves. Tests
 * then move the game on with idle, await, touch and frame instead of the frame timer.
 */
package com.jalsara.AndDarkfree1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;

import com.lguplus.common.bill.BillSocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Starts AndDark on the host as the start does, with each stand-in service handed to its intent. */
public class Game {
	/**
	 * Maps an explicit intent with this action and package to the given binder, so bindService
	 * with that intent connects to it.
	 */
	static void register(String action, String pkg, IBinder service) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(action).setPackage(pkg), new ComponentName(pkg, service.getClass().getName()), service);
	}

	public static void registerServices() {
		register("com.skt.arm.aidl.IArmService", "com.skt.arm", new com.skt.arm.aidl.ArmService());
		register("com.lgt.arm.ArmInterface", "com.lgt.arm", new com.lgt.arm.ArmService());
		register("com.ep.arm.plugin.ITArmService", "com.ep.arm", new com.ep.arm.plugin.ArmService());
		register("com.lguplus.common.bill.IBillSocket", "com.lguplus.common.bill", new BillSocketService());
		// Every media source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// ExitGame's watcher loops while this process is listed in the foreground; a process
		// without a name ends it.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo()));
	}

	/** Create, resume and window focus; the SKT licence check answers on the next idle. */
	public static AndDark launch() throws Exception {
		registerServices();
		// setup runs create, start and resume and makes the activity visible; the window focus
		// event comes after that.
		AndDark game = Robolectric.buildActivity(AndDark.class).setup().windowFocusChanged(true).get();
		idle();
		return game;
	}

	/** Behind the refused licence check: the exit dialog closed, frames stopped, DRM_ERROR clear. */
	public static AndDark play() throws Exception {
		AndDark game = launch();
		Dialog exit = ShadowDialog.getLatestDialog();
		// Closes the exit dialog left by the licence refusal, if there is one.
		if (exit != null) exit.dismiss();
		// With the timer cancelled, frames run only when a test calls frame.
		game.m_view.cancelTimer();
		// Cleared because a set DRM_ERROR makes any touch finish the activity.
		AndDark.DRM_ERROR = false;
		return game;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for up to five seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 10 ms give the five seconds. Idling each round runs whatever background
		// threads posted to the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** A touch through the game view, as the screen hands it on. */
	public static void touch(AndDark game, int action, int x, int y) {
		// Down and event times are 0 and there is no meta state; x and y are screen pixels, before
		// the game's left margin is taken off.
		game.m_view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** One frame as the timer runs it. */
	public static void frame(AndDark game) {
		game.ProcessGame();
		game.UpdateGame();
	}
}
