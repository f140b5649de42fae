/*
 * SurfaceView that drives the game loop with a java.util.Timer. Each tick takes the game's
 * semaphore, runs ProcessGame then UpdateGame, and copies m_screenBitmap onto the surface at
 * m_nStartPosX. setApplication must be called before the timer starts or a touch arrives, since
 * both dereference m_game. The timer is cancelled when the surface is destroyed but is not
 * restarted on creation; callers use setTimer or resetTimer for that.
 */
package com.jalsara.game;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class QtGameView extends SurfaceView implements SurfaceHolder.Callback {
	public QtTimerTask m_timerTask;

	public Timer       m_timer;

	public SurfaceHolder m_surfaceHolder;
	
	private QtGame    m_game;

	class QtTimerTask extends TimerTask {
		public void run() {
			Canvas canvas = null;

			try {
				m_game.m_semaphore.acquire();
			
				ProcessGame();
	
				canvas = m_surfaceHolder.lockCanvas(null);
				synchronized (m_surfaceHolder) {
					if (canvas != null) {
						canvas.drawBitmap(m_game.m_screenBitmap, QtGame.m_nStartPosX, 0, null);
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			finally
			{
				if (canvas != null) 
				{
					// Posting in finally returns the locked canvas to the surface even when a
					// frame throws.
					m_surfaceHolder.unlockCanvasAndPost(canvas);
				}
	
				// Releasing in finally keeps an exception in a frame from leaving the semaphore
				// held.
				m_game.m_semaphore.release();
			}
		}

		void ProcessGame() {
			m_game.ProcessGame();
			m_game.UpdateGame();
		}
	}

	public void resetTimer(){
		Log.i("Wawa", "resetTimer called.");
		cancelTimer();
		setTimer();
	}
	
	public void setTimer() {
		Log.i("Wawa", "setTimer called.");
		m_timer = new Timer();
		m_timerTask = new QtTimerTask();
		// Fixed-delay scheduling on the timer's own thread: the first frame runs after one
		// interval, and a slow frame delays the ones after it.
		m_timer.schedule(m_timerTask,
				m_game.getInterval(), m_game.getInterval());
	}
		
	/**
	 * A cancelled Timer cannot be rescheduled, so setTimer builds a new one. Nulling both
	 * references makes repeated calls harmless.
	 */
	public void cancelTimer() {
		Log.i("Wawa", "cancelTimer called.");
		if(m_timer != null)
			m_timer.cancel();
		m_timer = null;
		if(m_timerTask != null)
			m_timerTask.cancel();
		m_timerTask = null;		
	}
	
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		Log.i("Wawa", "surfaceCreated called");
		
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.i("Wawa", "surfaceDestroyed called");
		cancelTimer();
	}

	public QtGameView(Context context, AttributeSet as) {
		super(context, as);
		Log.i("Wawa", "QtGameView called");
		m_surfaceHolder = getHolder();
		m_surfaceHolder.addCallback(this);

		this.setFocusable(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		m_game.handleTouchEvent(event);
		// Returning true consumes every touch event.
		return true;
	}

	public void setApplication(QtGame game) {
		m_game = game;
	}
}
