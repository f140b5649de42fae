/*
 * Shows a consent popup for an authentication request, draws it, and handles touch and key input
 * for it. InitAuth loads the bitmaps and button areas. It must run before UpdateAuth or either
 * handler, because they read those fields. handleAuthEventTouch turns touches into key codes and
 * passes them to handleAuthEvent. handleAuthEvent acts on the shared m_nStep and m_bAgree fields.
 * Agreeing calls Auth, which moves to step 2, and SetAuthResult later either leaves for the SMS
 * state or shows the failed step.
 */
package com.jalsara.network;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.Base;

public class QtAuth {
	
	// Popup button areas
	AndDark.RECT pop_clr;
	/**
	 * Button areas hold x, y, width and height, all sized from menu_ok; pop_ok and pop_clr share
	 * one row, with pop_confirm between them at startX+85.
	 */
	AndDark.RECT pop_ok;
	AndDark.RECT pop_confirm;
	
	Bitmap menu_popup;
	Bitmap menu_ok;
	Bitmap menu_ok_select;

	Bitmap menu_no;
	Bitmap menu_no_select;
	
	Bitmap certification01;
	Bitmap certification02;
	Bitmap certification03;

	AndDark m_wawa;

	public QtAuth(AndDark wawa)
	{
		m_wawa = wawa;
	}

	public void InitAuth()
	{
		// Each call resets to page 0 with Yes highlighted, so reopening the popup keeps neither an
		// earlier choice nor a failed step.
		m_bAgree = true;
		m_nStep = 0;

		m_wawa.m_textLib.InitDot();
	
		menu_popup = m_wawa.m_graphics.GetBitmap("auth/popup.png");
		menu_ok = m_wawa.m_graphics.GetBitmap("auth/main_02_select.png");
		menu_ok_select = m_wawa.m_graphics.GetBitmap("auth/main_02.png");
		
		menu_no = m_wawa.m_graphics.GetBitmap("auth/main_03_select.png");
		menu_no_select = m_wawa.m_graphics.GetBitmap("auth/main_03.png");
		
		
		certification01 = m_wawa.m_graphics.GetBitmap("auth/certification5.png");
		certification02 = m_wawa.m_graphics.GetBitmap("auth/certification8.png");
		certification03 = m_wawa.m_graphics.GetBitmap("auth/certification9.png");
		

		// Popup is centered on screen
		int startX = (AndDark.m_nScreenWidth - menu_popup.getWidth())/2;
		// With a 480 by 800 screen and a 240 by 300 popup, startX is 120 and startY is 250, so
		// pop_ok sits at 142, 471.
		int startY = (AndDark.m_nScreenHeight- menu_popup.getHeight())/2;
		
		pop_ok = m_wawa.new RECT(startX+22, startY+221,menu_ok.getWidth(),menu_ok.getHeight());
		pop_clr = m_wawa.new RECT(startX+142, startY+221,menu_ok.getWidth(),menu_ok.getHeight());
		pop_confirm = m_wawa.new RECT(startX+85,startY+221,menu_ok.getWidth(),menu_ok.getHeight());
	}

	// Here w and h hold the right and bottom edges of the area
	public boolean CheckTouchPosition(AndDark.RECT s, int cx, int cy)
	{
		// Edges count as inside: with s.x 142 and s.w 222, cx values 142 and 222 both pass and 223
		// fails; a RECT in width form here would test against the wrong right edge.
		if( cx < s.x )return false;
		else if( cx > s.w ) return false;
		else if( cy < s.y ) return false;
		else if( cy > s.h ) return false;
		return true;
	}
	boolean	m_bAgree;
	int		m_nStep; // 0 consent, 1 privacy policy, 2 authenticating, 3 failed

	public void handleAuthEventTouch(MotionEvent event)
	{
		// When no area below sets a select, this starting value is still forwarded to
		// handleAuthEvent.
		int nInputAction = 255;
		int nChkTouch    = 4;
		int cx = (int)event.getX();
		int cy = (int)event.getY();
		
		AndDark.RECT chkTouch[] = new AndDark.RECT[4];
		
		int startX = (AndDark.m_nScreenWidth-menu_popup.getWidth())/2;
		int startY = (AndDark.m_nScreenHeight-menu_popup.getHeight())/2;
		
		// pop_* hold width and height, so each is rebuilt with right and bottom edges for
		// CheckTouchPosition; pop_ok at x 142 with width 80 becomes 142 to 222.
		chkTouch[0] = m_wawa.new RECT(pop_ok.x, pop_ok.y, pop_ok.x+pop_ok.w, pop_ok.y+pop_ok.h);
		chkTouch[1] = m_wawa.new RECT(pop_clr.x, pop_clr.y, pop_clr.x+pop_clr.w, pop_clr.y+pop_clr.h);
		chkTouch[2] = m_wawa.new RECT(pop_confirm.x, pop_confirm.y, pop_confirm.x+pop_confirm.w, pop_confirm.y+pop_confirm.h);
		// Has the same top edge as the underlined line UpdateAuth draws on page 0 at startY+170,
		// with 40 pixels of height for the tap.
		chkTouch[3] = m_wawa.new RECT(startX+68, startY+170,startX+68+100, startY+170+40);// privacy policy link

		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			// Every area is tested without stopping at the first hit, so a point inside two areas
			// runs both cases in index order.
			for( int i=0; i<nChkTouch; i++){
				if( CheckTouchPosition(chkTouch[i], cx, cy )){
					switch(i){
					case 0:
						// A tap on Yes while No is highlighted only moves the highlight; a second
						// tap sends select, which handleAuthEvent turns into Auth.
						if( m_nStep <= 1 )
						{
							if( m_bAgree )
								nInputAction = Base.MH_KEY_SELECT;
							else
								m_bAgree = true;
						}
						break;
					case 1:
						if( m_nStep <= 1 )
						{
							// Mirrors case 0: the first tap highlights No, and the next sends
							// select, which with m_bAgree false goes to the GAME state without
							// authenticating.
							if( m_bAgree )
								m_bAgree = false;
							else
								nInputAction = Base.MH_KEY_SELECT;
						}
						break;
					case 2:
						// OK is shown only on the failed page.
						if( m_nStep == 3 )
							nInputAction = Base.MH_KEY_SELECT;
						break;
					case 3:
						// There is no step check here, so the link also opens the policy page from
						// steps 2 and 3 and resets the highlight to Yes.
						m_nStep = 1;
						m_bAgree	= true;
						break;
					}
				}
			}
			// Runs for every ACTION_DOWN, whether or not an area was hit; other actions are
			// ignored.
			handleAuthEvent( Base.MH_KEY_PRESSEVENT, nInputAction, 0 );
		}
	}
	
	public void handleAuthEvent(int touchStatus, int nTouchData, int nUnused)
	{
		if( touchStatus == Base.MH_KEY_PRESSEVENT )
		{
			// Up and down keys fall into an empty statement, so they do nothing instead of
			// reaching the later branches.
			if( nTouchData == Base.MH_KEY_2 || nTouchData == Base.MH_KEY_UP ||
				nTouchData == Base.MH_KEY_8 || nTouchData == Base.MH_KEY_DOWN );
			else if( nTouchData == Base.MH_KEY_4 || nTouchData == Base.MH_KEY_LEFT )
			{
				// Left and right only move the highlight on pages 0 and 1; during authentication
				// and after failure they are ignored.
				if( m_nStep <= 1 )
					m_bAgree = true;
			}
			else if( nTouchData == Base.MH_KEY_6 || nTouchData == Base.MH_KEY_RIGHT )
			{
				if( m_nStep <= 1 )
					m_bAgree = false;
			}
			else if( nTouchData == Base.MH_KEY_5 || nTouchData == Base.MH_KEY_SELECT )
			{
				// Select on page 2 does nothing, so input is ignored while waiting for
				// SetAuthResult.
				if( m_nStep <= 1 )
				{
					if( m_bAgree )
						Auth();
					else
						m_wawa.ChangeState( AndDark.GAME_STATUS.GAME );
				}
				else if( m_nStep == 3 )	// failed -> OK button
				{
					m_wawa.ChangeState( AndDark.GAME_STATUS.GAME );
				}
			}
		}
	}

	public void UpdateAuth()
	{
		AndDark.RECT TextRect = m_wawa.new RECT();

		// The canvas is cleared to black on each call before the popup is redrawn.
		m_wawa.m_canvas.drawARGB( 255, 0, 0, 0);
		m_wawa.m_graphics.fillScreen ( m_wawa.m_graphics.SetColor(0,0,0)  );

		m_wawa.m_graphics.GetBitmap("control/dpad_eff_l.png");
		
		int startX = (AndDark.m_nScreenWidth - menu_popup.getWidth())/2;
		int startY = (AndDark.m_nScreenHeight- menu_popup.getHeight())/2;
		
		m_wawa.m_graphics.DrawBitmap( menu_popup, startX, startY, 0, m_wawa.m_canvas );
		
		// Text box
		TextRect.x = startX + 15; 
		// Body text starts 50 pixels below the popup top; each page first moves y to startY+6 for
		// its title, then restores it to startY+50.
		TextRect.y = startY + 50; 
		TextRect.w = 206;
		TextRect.h = 150;
		
		String tmpMsg;
		
		if( m_nStep == 0 )
		{
			tmpMsg = "\uac8c\uc784\uc778\uc99d\uc548\ub0b4";
			TextRect.y = startY + 6;
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
			TextRect.y = startY + 50;

			tmpMsg = "\uc815\uc0c1\uc801\uc778 \uad6c\ub9e4 \uc5ec\ubd80 \ubc0f \uc548\uc815\uc801\uc778 \uacb0\uc81c\ub97c \uc704\ud574 \uae30\uae30 \uc815\ubcf4\ub4f1\uc744 XYZ \uc11c\ubc84\uc5d0 \uc804\uc1a1\ud569\ub2c8\ub2e4.\n\uc778\uc99d\uc744 \uac70\uce58\uc9c0 \uc54a\uc744 \uacbd\uc6b0 \uac8c\uc784\uc774 \uc815\uc0c1\uc801\uc73c\ub85c \uc791\ub3d9\ud558\uc9c0 \uc54a\uc744 \uc218\ub3c4 \uc788\uc2b5\ub2c8\ub2e4.\n \n\uc778\uc99d\uc5d0 \ub3d9\uc758\ud558\uc2ed\ub2c8\uae4c?";
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));

			// Moves the link line to startY+170 with 30 pixels of height left, the same top edge
			// as the touch area chkTouch[3].
			TextRect.y += 120;
			TextRect.h -= 120;

			tmpMsg = "\uac1c\uc778\uc815\ubcf4 \ucde8\uae09\ubc29\uce68";
			// Underline is set on the shared paint and cleared right after, so later text stays
			// plain.
			m_wawa.m_paint.setUnderlineText(true);
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
			m_wawa.m_paint.setUnderlineText(false);

			Bitmap imgIdBtnYes;
			Bitmap imgIdBtnNo;
			// menu_ok_select and menu_no are drawn when m_bAgree is true and the other pair when
			// it is false; page 1 repeats the same choice.
			if( m_bAgree )
			{
				imgIdBtnYes = menu_ok_select;
				imgIdBtnNo = menu_no;
			}
			else
			{
				imgIdBtnYes = menu_ok;
				imgIdBtnNo = menu_no_select;
			}

			m_wawa.m_graphics.DrawBitmap( imgIdBtnYes, pop_ok.x, pop_ok.y, 0, m_wawa.m_canvas );
			m_wawa.m_graphics.DrawBitmap( imgIdBtnNo, pop_clr.x, pop_clr.y, 0, m_wawa.m_canvas );
		}
		else if( m_nStep == 1 )
		{
			tmpMsg = "\uac1c\uc778\uc815\ubcf4 \ucde8\uae09\ubc29\uce68";
			TextRect.y = startY + 6;
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
			TextRect.y = startY + 50;

			tmpMsg = "1. \uac1c\uc778 \uc815\ubcf4 \ucde8\uae09\uc790: XYZ(\uc8fc) 000-0000-0000\n2. \uc218\uc9d1\ud558\ub294 \uac1c\uc778 \uc815\ubcf4\uc758 \ud56d\ubaa9: \uae30\uae30 \uc885\ub958, \uc804\ud654 \ubc88\ud638, \uc544\uc774\ud15c \uad6c\ub9e4 \ub0b4\uc5ed\n3. \uac1c\uc778 \uc815\ubcf4 \uc218\uc9d1 \ubaa9\uc801: \uc774\uc6a9\uc790 \uc2dd\ubcc4, \uace0\uac1d \ubbfc\uc6d0 \ucc98\ub9ac, \uc5c5\ub370\uc774\ud2b8 \uacf5\uc9c0 \ubc0f \ub9c8\ucf00\ud305(\uc218\uc2e0 \ub3d9\uc758\uc2dc)\n4. \uac1c\uc778 \uc815\ubcf4\uc758 \ubcf4\uc720 \uae30\uac04: 5\ub144";
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));

			Bitmap imgIdBtnYes;
			Bitmap imgIdBtnNo;
			if( m_bAgree )
			{
				imgIdBtnYes = menu_ok_select;
				imgIdBtnNo = menu_no;
			}
			else
			{
				imgIdBtnYes = menu_ok;
				imgIdBtnNo = menu_no_select;
			}

			m_wawa.m_graphics.DrawBitmap( imgIdBtnYes, pop_ok.x, pop_ok.y, 0, m_wawa.m_canvas );
			m_wawa.m_graphics.DrawBitmap( imgIdBtnNo, pop_clr.x, pop_clr.y, 0, m_wawa.m_canvas );
		}
		else if( m_nStep == 2 )
		{
			// No buttons are drawn on this page, which matches the touch cases that ignore the
			// button areas on this step.
			tmpMsg = "\uac1c\uc778\uc815\ubcf4 \ucde8\uae09\ubc29\uce68";
			TextRect.y = startY + 6;
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
			TextRect.y = startY + 50;

			tmpMsg = "\uc778\uc99d\uc774 \uc9c4\ud589 \uc911\uc785\ub2c8\ub2e4";
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, true, 1, Color.rgb(0, 0, 0));
		}
		else if( m_nStep == 3 )
		{
			tmpMsg = "\uac1c\uc778\uc815\ubcf4 \ucde8\uae09\ubc29\uce68";
			TextRect.y = startY + 6;
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
			TextRect.y = startY + 50;

			tmpMsg = "\uc8c4\uc1a1\ud569\ub2c8\ub2e4.\n\uc778\uc99d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc74c \uc2e4\ud589\uc2dc \ub2e4\uc2dc\n\uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.";
			m_wawa.m_textLib.DrawPopupText(TextRect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
			
			// Only the single button at pop_confirm is drawn, which is the area touch case 2
			// accepts on this step.
			m_wawa.m_graphics.DrawBitmap( menu_ok_select, pop_confirm.x, pop_confirm.y, 0, m_wawa.m_canvas );
		}

	}

	public void Auth()
	{
		// Move to the authenticating step
		m_nStep = 2;
		
		m_wawa.m_rankNetwork.qtNetInfo.nNetStatus = QtNetwork.NET_STATUS_CONNECT;

		// On a successful send m_nStep stays at 2, and the waiting page remains until
		// SetAuthResult is called.
		if( m_wawa.m_rankNetwork.QTNetConnect() )
		{
			if( !m_wawa.m_rankNetwork.QTSendMsg(QtNetwork.NET_CMD_RANK_AUTH) )
				m_nStep = 3;	// failed
		}
		else
		{
			// Network connection error
			m_nStep = 3;	// failed
		}
	}
	
	public void ProcessAuth()
	{
		
	}

	/**
	 * Only a result of exactly 1 leaves for the SMS state; 0, negatives and any other value show
	 * the failed page, whose OK button then leads to GAME.
	 */
	public void SetAuthResult(int auth_result)
	{
		if(auth_result == 1)
			m_wawa.ChangeState( AndDark.GAME_STATUS.SMS );
		else
			m_nStep = 3;	// failed
	}

	public void freeAuth()
	{
	}
}
