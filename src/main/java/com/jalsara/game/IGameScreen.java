/*
 * Contract for a game screen: entry and exit, per-frame Draw and Calc, and key events.
 */
package com.jalsara.game;

public interface IGameScreen {
	public void Init(boolean leftRight);
	public void Draw();
	public boolean Calc();
	public void Exit(boolean leftRight);
	public void KeyPress(int keyCode);
	public void KeyRelease(int keyCode);
}
