/*
 * Reports in-app purchase outcomes and the KafManager start-up result for the AndDark activity
 * given to the constructor. Listener callbacks call m_native.charge with true or false. InitKaf
 * either moves the game to GAME state or shows an exit dialog whose message depends on the result
 * code.
 */
package com.jalsara.AndDarkfree1;

import android.util.Log;

import com.ixterix.GeneralException;
import com.ixterix.KafManager;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

public class NetOllehstore{ 
	AndDark m_ics;
	String AppID ;
	
	public NetOllehstore(AndDark act) {
		m_ics = act;
	
	}
	
	/**
	 * AppID stays null until this copies AndDark.AID, so call it before AppID is read.
	 */
	void initKT(){
		AppID = AndDark.AID;
	}
	//KT구매 처리
	OnInAppListener mInAppListener = new OnInAppListener() {

		@Override
		public void OnError(String errorCode, String errorMsg) { //구매 결과가 실패
			m_ics.m_native.charge(false); //충전 실패
			m_ics.ExitDialog(errorMsg); //메세지 출력
		}

		@Override
		public void OnResultAPI(String resultCode, Response response) {
		}

		@Override
		public void OnResultFileURL(String resultCode, String fileUrl) {

		}

		@Override
		public void OnResultOLDAPI(String resultCode, String result) {

		}

		@Override
		public void OnResultPurchase(String itemCode) { //구매 결과가 성공 일때
			m_ics.m_native.charge(true); //충전 성공
		}
		
	};
	
	public void Purchase_KT(String item_id){
	}
	
	public int InitKaf()
	{
		// Starting at -1 means that any caught exception from Initialize leaves a non-zero result.
		// That leads to the generic message and the exit dialog.
		int result = -1;
		KafManager kafManager = KafManager.getInstance();
		final int copyRight = 1;
		
		try {
			result = kafManager.Initialize(m_ics.getApplicationContext(), copyRight);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (GeneralException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Log.i("InitKaf", "result:"+result);
		// 0 means KAF initialized successfully; negative values are KAF error codes
		if (result != 0) {
			String errString = "오류가 발생하였습니다. 잠시 후, 다시 실행하세요.";
			// Only -2, -3, -4 and -6 get their own message. Every other non-zero code, including
			// -1 and -5, keeps the generic one.
			switch (result) {
			case -2:
				errString = "USIM을 장착후 프로그램을 실행해 주세요.";
    			break;
    		case -3:
    			errString = "불법복제된 어플리케이션입니다.";
    			break;
    		case -4:
    			errString = "KAF 라이브러리가 설치되지 않았습니다.";
    			break;
    		case -6:
    			errString = "ARM 연동에 실패하였습니다.";
    			break;
    		}
			m_ics.ExitDialog(errString);
		}
		else
		{
			m_ics.ChangeState(AndDark.GAME_STATUS.GAME);
		}
		return result;
	}
	
}
