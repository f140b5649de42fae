/*
 * Runs a popup that asks the player to agree to receive SMS messages, sends the answer over the
 * rank network and returns to the game. InitSMSConfirm loads the button images and lays out the
 * yes and no rectangles. UpdateSMSConfirm draws from those rectangles and the touch handler
 * hit-tests against them, so InitSMSConfirm must run first. Touches and keys both end in
 * handleSMSConfirmEvent, which toggles m_bAgree and moves m_nStep from 0 (consent) to 1 (confirm
 * refusal). Confirm then sets step 2, fills the request and sends it.
 */
package com.jalsara.network;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.Base;

public class QtSMS {
    AndDark m_wawa;
    Bitmap menu_popup, menu_ok, certification01, certification02, certification03, menu_ok_select,
            menu_no, menu_no_select;
    /**
     * True when the yes button is highlighted; it picks which images are drawn and which answer a
     * select applies.
     */
    boolean m_bAgree;
    /**
     * 0 asks for consent, 1 asks to confirm a refusal, and 2 means the request is being sent;
     * above 1, left, right and select are ignored.
     */
    int m_nStep;
    /**
     * Stored as x, y, width and height; the touch handler converts them to right and bottom edges
     * before hit-testing.
     */
    AndDark.RECT pop_clr, pop_ok;

    public QtSMS(AndDark _wawa) {
        m_wawa = _wawa;
    }

    // SMS 수신동의 화면 초기화
    public void InitSMSConfirm() {
        m_nStep = 0;
        m_bAgree = false;

        menu_popup = m_wawa.m_graphics.GetBitmap("auth/popup.png");
        menu_ok = m_wawa.m_graphics.GetBitmap("auth/main_02_select.png");
        menu_ok_select = m_wawa.m_graphics.GetBitmap("auth/main_02.png");
        menu_no = m_wawa.m_graphics.GetBitmap("auth/main_03_select.png");
        menu_no_select = m_wawa.m_graphics.GetBitmap("auth/main_03.png");

        // Centers the popup: a 240-pixel-wide popup on a 480-pixel screen gives sx = 120, so the
        // yes button starts at x = 142 and the no button at x = 262.
        int sx = (AndDark.m_nScreenWidth - menu_popup.getWidth()) / 2;
        int sy = (AndDark.m_nScreenHeight - menu_popup.getHeight()) / 2;

        pop_ok = m_wawa.new RECT(sx + 22, sy + 221, menu_ok.getWidth(), menu_ok.getHeight());
        // Both hit areas take their size from menu_ok, so the no button uses the yes image's width
        // and height.
        pop_clr = m_wawa.new RECT(sx + 142, sy + 221, menu_ok.getWidth(), menu_ok.getHeight());

    }

    // 좌표 화면 위치값 체크 (r.w, r.h 는 오른쪽/아래쪽 좌표로 사용)
    public boolean CheckTouchPosition(AndDark.RECT r, int mouseX, int mouseY) {
        // Bounds are inclusive: with x = 142 and a right edge of 202, a touch at x = 202 still
        // counts.
        if (mouseX >= r.x && mouseX <= r.w && mouseY >= r.y && mouseY <= r.h)
            return true;
        return false;
    }

    /**
     * @param _e 터치 이벤트
     */
    public void handleSMSConfirmEventTouch(MotionEvent _e) {

        final int rectCnt = 2;
        int mouseX = (int) _e.getX();
        int mouseY = (int) _e.getY();
        int nKeyType = Base.MH_KEY_PRESSEVENT;
        // Default when no button decides the action; handleSMSConfirmEvent acts on it only if it
        // equals one of its key constants.
        int nKeyValue = 255;
        AndDark.RECT[] rect = new AndDark.RECT[rectCnt];

        // These RECTs hold right and bottom edges, as CheckTouchPosition expects, rather than
        // width and height.
        rect[0] = m_wawa.new RECT(pop_ok.x, pop_ok.y, pop_ok.x + pop_ok.w, pop_ok.y + pop_ok.h);
        rect[1] = m_wawa.new RECT(pop_clr.x, pop_clr.y, pop_clr.x + pop_clr.w, pop_clr.y + pop_clr.h);

        if (_e.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < rectCnt; i++) {
                // A first tap on a button only moves the highlight to it, and a tap on the already
                // highlighted button becomes a select. With m_bAgree false, tapping yes sets it
                // true and sends 255; tapping yes again sends MH_KEY_SELECT, which calls Confirm.
                if (CheckTouchPosition(rect[i], mouseX, mouseY)) {
                    switch (i) {
                        case 0:
                            if (m_bAgree) {
                                nKeyValue = Base.MH_KEY_SELECT;
                            }
                            else {
                                m_bAgree = true;
                            }
                            continue;
                        case 1:
                            if (!m_bAgree) {
                                nKeyValue = Base.MH_KEY_SELECT;
                            }
                            else {
                                m_bAgree = false;
                            }
                            break;
                    }
                }
            }
            // Runs once per ACTION_DOWN even when no button was hit; other touch actions are
            // ignored.
            handleSMSConfirmEvent(nKeyType, nKeyValue, 0);
            return;
        }
    }

    /**
     * 기본 키컨트롤
     *
     * @param _type             키타입 /이벤트타입
     * @param _keyCode          키 코드
     * @param _selectMenuNumber 선택된 메뉴 번호
     */
    public void handleSMSConfirmEvent(int _type, int _keyCode, int _selectMenuNumber) {
        if (_type == Base.MH_KEY_PRESSEVENT) {
            if (_keyCode == Base.MH_KEY_2 || _keyCode == Base.MH_KEY_UP
                    || _keyCode == Base.MH_KEY_8 || _keyCode == Base.MH_KEY_DOWN) {
                // 사용안함.
                return;
            }
            if (_keyCode == Base.MH_KEY_4 || _keyCode == Base.MH_KEY_LEFT) {
                // Left and right both just flip the highlight, since there are only two buttons.
                if (m_nStep > 1) return;
                m_bAgree = !m_bAgree;
                return;
            }
            if (_keyCode == Base.MH_KEY_6 || _keyCode == Base.MH_KEY_RIGHT) {
                if (m_nStep > 1) return;
                m_bAgree = !m_bAgree;
                return;
            }
            // Yes at step 0 sends consent, and yes at step 1 sends the refusal. No at step 0 asks
            // to confirm the refusal, and no at step 1 returns to the game without sending.
            // Selection is ignored while step 2 (saving) runs.
            if (_keyCode == Base.MH_KEY_5 || _keyCode == Base.MH_KEY_SELECT) {
                if (m_nStep > 1) return;
                if (m_bAgree) {
                    Confirm();
                } else {
                    if (m_nStep == 0) {//동의 단계
                        m_nStep = 1;
                    } else {
                        m_wawa.ChangeState(AndDark.GAME_STATUS.GAME);
                    }
                }
                return;
            }

        }
    }

    public void ProcessSMSConfirm() {

    }

    /**
     * Redraws the whole popup on each call from m_nStep and m_bAgree, so a state change shows on
     * the next frame.
     */
    public void UpdateSMSConfirm() {
        String tmpMsg;
        AndDark.RECT rect = m_wawa.new RECT();
        m_wawa.m_graphics.fillScreen(m_wawa.m_graphics.SetColor(0, 0, 0));

        int sx = (AndDark.m_nScreenWidth - menu_popup.getWidth()) / 2;
        int sy = (AndDark.m_nScreenHeight - menu_popup.getHeight()) / 2;

        m_wawa.m_graphics.DrawBitmap(menu_popup, sx, sy, 0, m_wawa.m_canvas);

        rect.x = sx + 15;
        rect.y = sy + 50;
        rect.w = 206;
        rect.h = 150;
        int col = Color.rgb(0, 0, 0);
        tmpMsg = "샘플게임즈 SMS수신동의";
        // The title reuses the body's x and size but sits near the top of the popup; the rect is
        // then reset for the body text.
        rect.y = sy + 6;
        m_wawa.m_textLib.DrawPopupText(rect, tmpMsg, false, 1, col);
        rect.x = sx + 15;
        rect.y = sy + 50;
        rect.w = 206;
        rect.h = 150;
        Bitmap imgIdBtnYes;
        Bitmap imgIdBtnNo;
        if (m_nStep == 0) {
            tmpMsg = "'와일드 프론티어' 다운로드에 감사드립니다.\n'와일드 프론티어'의 업데이트 소식 및 샘플게임즈의 신작 정보를 SMS로 받아 보시겠습니까?\n \n수신동의 철회번호: 080-123-4567";
            m_wawa.m_textLib.DrawPopupText(rect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
            // The image pair follows m_bAgree, so the drawn highlight matches what a select will
            // do.
            if (m_bAgree) {
                imgIdBtnYes = menu_ok_select;
                imgIdBtnNo = menu_no;
            } else {
                imgIdBtnYes = menu_ok;
                imgIdBtnNo = menu_no_select;
            }

            m_wawa.m_graphics.DrawBitmap(imgIdBtnYes, pop_ok.x, pop_ok.y, 0, m_wawa.m_canvas);
            m_wawa.m_graphics.DrawBitmap(imgIdBtnNo, pop_clr.x, pop_clr.y, 0, m_wawa.m_canvas);

        } else if (m_nStep == 1) {
            tmpMsg = "'와일드 프론티어'의 업데이트 소식 및 신작 정보에 대한 SMS 수신을 거부하시겠습니까?\n거부시 동일 게임으로 수신 여부를 선택할 수 없습니다.";
            m_wawa.m_textLib.DrawPopupText(rect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
            if (m_bAgree) {
                imgIdBtnYes = menu_ok_select;
                imgIdBtnNo = menu_no;
            } else {
                imgIdBtnYes = menu_ok;
                imgIdBtnNo = menu_no_select;
            }

            m_wawa.m_graphics.DrawBitmap(imgIdBtnYes, pop_ok.x, pop_ok.y, 0, m_wawa.m_canvas);
            m_wawa.m_graphics.DrawBitmap(imgIdBtnNo, pop_clr.x, pop_clr.y, 0, m_wawa.m_canvas);
        } else if (m_nStep == 2) {
            // Step 2 draws no buttons, in line with the input handler, which ignores select at
            // this step.
            tmpMsg = "저장 중입니다.";
            m_wawa.m_textLib.DrawPopupText(rect, tmpMsg, false, 1, Color.rgb(0, 0, 0));
        }
    }

    /**
     * Unless connecting or sending fails, the popup stays at step 2 after this returns, until
     * SetSMSConfirmResult is called.
     */
    public void Confirm() {

        // Step 0 asks for consent; step 1 asks to confirm the refusal.
        int nAgreement = (m_nStep == 0) ? 1 : 0;
        // Setting step 2 before networking shows the saving message and blocks further selects
        // while the request is pending.
        m_nStep = 2;

        // The request object is created once and reused on later calls.
        if (m_wawa.m_rankNetwork.netValue.reqSmsConfirm == null) {
            m_wawa.m_rankNetwork.netValue.reqSmsConfirm = m_wawa.m_rankNetwork.new REQSMSCONFIRM();
        }
        // Copies all of g_phoneNumber, so sNumber must be at least as long or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(m_wawa.g_phoneNumber,0, m_wawa.m_rankNetwork.netValue.reqSmsConfirm.sNumber,0, m_wawa.g_phoneNumber.length);

        m_wawa.m_rankNetwork.netValue.reqSmsConfirm.nAgreement = nAgreement;
        m_wawa.m_rankNetwork.netValue.reqSmsConfirm.nSex = 0;
        String strTmp = "20000000";
        // Copies the eight bytes of this fixed constant into sBirth, which needs room for at least
        // eight bytes; nSex is likewise sent as a fixed 0.
        System.arraycopy(strTmp.getBytes(),0, m_wawa.m_rankNetwork.netValue.reqSmsConfirm.sBirth,0, strTmp.length());

        m_wawa.m_rankNetwork.qtNetInfo.nNetStatus = QtNetwork.NET_STATUS_CONNECT;
        // The message is sent only if the connection succeeds, and either failure drops straight
        // back to the game.
        if (!m_wawa.m_rankNetwork.QTNetConnect() || !m_wawa.m_rankNetwork.QTSendMsg(QtNetwork.NET_CMD_RANK_SMS))
            m_wawa.ChangeState(AndDark.GAME_STATUS.GAME);

    }

    public void SetSMSConfirmResult(int result) {
        // The result value is not inspected, so any outcome closes the popup.
        m_wawa.ChangeState(AndDark.GAME_STATUS.GAME);
    }


}
