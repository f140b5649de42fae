/*
 * Links the AndDark activity to T store services. It sets up the in-app purchase library with a
 * listener whose callbacks report purchase results to native code and show toasts. It also runs a
 * license check by binding to an ARM service. runService starts the bind, and the license result
 * arrives later in ArmServiceConnection, which either moves the game to AUTH or ends in an exit
 * dialog. The fields armCon and service are shared by runService, releaseService and the
 * connection callbacks, and are cleared together on release.
 */
package com.jalsara.AndDarkfree1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.skt.arm.aidl.IArmService;

public class NetTstore
{
	AndDark m_ics;

	private IArmService service;
	String PID = "";
	String AppID;

	String   BP_IP   = null;
	int BP_Port = 0;
	private ArmServiceConnection armCon;

	/**
	 * AppID starts from the static AndDark.AID here; initService can replace it later, and
	 * onServiceConnected sends whatever value is current.
	 */
	public NetTstore(AndDark ics)
	{
			Log.i("Yang", "NetTstore AppID = "+AndDark.AID);		
			m_ics = ics;
			AppID = AndDark.AID;
			Log.i("Yang", "NetTstore AppID = "+AppID);
	}
	
    public void initService(String AID)
    {
        // IAPLib 셋팅
        IAPLibSetting setting = new IAPLibSetting();
		
		// The passed AID overwrites the field, so the later license check uses this value too.
		AppID = AID;
		setting.AppID    = AppID;        
        setting.BP_IP    = null;	// 인앱결제 서버의 IP 주소 입력, 실 서버 작업 시 입력
        setting.BP_Port  = 0;	// 인앱결제 서버의 포트번호 입력, 실 서버 작업 시 입력
        setting.ClientListener = mClientListener;
        // 라이브러리 초기화
 		Log.i("Yang", "initService AppID = "+AppID);
       
        // The listener below goes in with the settings, so every purchase callback reaches
        // mClientListener.
        m_ics.IAPLibInit(setting);
        
    }
    
    // 인앱결제 아이템 팝업 생성
    public void popupDlg(String item_code)
    {
        m_ics.popPurchaseDlg(item_code);
    }
    
    public void ShowToast(Context context, String message)
    {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() 
    {
        public Boolean onItemQueryComplete() 
        {
            Boolean bReturn = true;

            return bReturn;
        }
        
        // 상품 구매 이후 아이템 발급 시점에 호출
        public void onItemPurchaseComplete() 
        {
        	// Tells the native side that the purchase succeeded; onError sends the false
        	// counterpart.
        	m_ics.m_native.charge(true);
        }
        
        // 아이템 구매내역 전체 조회 열람 부분
        public void onWholeQuery(ItemAuth[] items) 
        {
            String strOut = "";
            // An empty array leaves strOut empty, so the toast shows no text.
            for(int i=0, n=items.length; i<n; i++)
            {
                strOut += items[i].pId + " : " + items[i].pName + "\n";
            }
            
            ShowToast(m_ics.getApplicationContext(), strOut);
        }
        
        // 아이템 소비 (전체 조회 열람 사용 아이템 반환 : 소모성 결제만 해당) 부분
        public void onItemUseQuery(ItemUse item) 
        {
            String strOut = "";
            
            strOut += item.pId + " : " + item.pName + " : " + item.pCount;
            
            ShowToast(m_ics.getApplicationContext(), strOut);
        }

        @Override
        public void onItemAuthInfo(ItemAuthInfo itemAuth) 
        {
            String strOut = "";
            
            // 만기일 정보를 받고 있음
            strOut += PID + " : " + itemAuth.pCount + " : " + new String(itemAuth.pExpireDate);
            
            ShowToast(m_ics.getApplicationContext(), strOut);

            if (itemAuth.pToken != null) {
                Log.i("Sample", "token received");
            }
        }

        @Override
        public void onDlgError() 
        {
        	
        }
        
        @Override
        public void onDlgPurchaseCancel() 
        {
        	
        }
        
        
        @Override
        public void onError(int errorCode, int errorSubCode) 
        {
            // The switch has only a default branch, so every error code and sub code reports
            // charge(false) in the same way.
            switch (errorCode)
            {
                default:
               	 m_ics.m_native.charge(false);
                   break;
            }
        }

        @Override
        public void onJuminNumberDlgCancel() 
        {
            
        }
        
    };

    // 바인딩 성공 시 0, 실패 시 -6 반환
    public int runService()
	{
		try {
			
			// If a connection already exists, no new bind happens; control falls through to the
			// release and the -6 result, which also unbinds the existing connection.
			if (armCon == null) 
			{
				armCon = new ArmServiceConnection();
				// setPackage makes the intent explicit, which recent Android versions require for
				// bindService.
				Intent intent = new Intent(IArmService.class.getName());
				intent.setPackage("com.skt.arm");
				boolean conRes = m_ics.bindService(intent, armCon, Context.BIND_AUTO_CREATE);

				// A 0 only means the bind was accepted; the license result comes later through
				// onServiceConnected.
				if (conRes) { return 0; }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when the bind is refused or throws; clearing armCon lets a later runService try
		// again.
		releaseService();
		return -6;
	}

	/**
	 * Does nothing when armCon is null, so calling it twice in a row is harmless.
	 */
	private void releaseService() 
	{
		if (armCon != null) 
		{
			m_ics.unbindService(armCon);
			armCon = null;
			service = null;
		}
	}

    class ArmServiceConnection implements ServiceConnection
	{
		public void onServiceConnected(ComponentName name, IBinder boundService)
		{
			// An existing proxy is kept, and a new one is wrapped only after a disconnect has
			// cleared it.
			if (service == null) 
			{
				service = IArmService.Stub.asInterface(boundService);
			}

			String tmpMsg = "";

			try 
			{
				Log.i("Yang", "onServiceConnected AppID = "+AppID);
			    // A remote call; any exception from it skips the result switch and goes to the
			    // catch below.
			    int res = service.executeArm(AppID);
				
				switch (res) 
				{
 				case 1:             //설치 정상
					m_ics.ChangeState(AndDark.GAME_STATUS.AUTH);
					// This is the only path that unbinds without showing the exit dialog, because
					// it returns before the final lines.
					releaseService();	
					return;
				case -268435439: //0xF0000011.                    
					tmpMsg = "핸드폰 번호를 확인할 수 없습\ufffd.\nUSIM 장착여부 확인 및 USIM 잠금이 된 경우 해제를 해주시기 바랍니다.";
					break;
				case -268435448://0xf0000008.
					tmpMsg = "일시적인 장애로 라이센스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(08)";
					break;
				case -268435437://0xf0000013.
					// 비행기 모드 상태이거나 핸드폰의 데이터 설정이 꺼져 있을 경우.

					tmpMsg = "핸드폰에서 데이터 통신(3G, WIFI)이 되고 있지 않습니다.\n핸드폰의 데이터 통신 설정부분을 확인 후 재 실행을 해 주십시요.(13)";
					break;

				case -268435436: //0xF0000014.
					tmpMsg = "TStore 전용 프로그램이 설치되어 있지 않습니다.\nTStore 전용 프로그램을 설치하신 후 재 실행을 해 주십시요.(14)";
					break;

				case -268435443: //0xf000000D.
					tmpMsg = "어플리케이션의 라이센스 정보 확인이 불가능합니다.\n자세한 사항은 고객센터로 문의 바랍니다.(0D)";
					break;

				case -268435444://0xf000000C.
					tmpMsg = "일시적인 장애로 라이센스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(0C)";
					break;

				case -268435452: //0xF0000004.
					tmpMsg = "일시적인 장애로 라이센스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(04)";
					break;
					
				case -268435442: //0xF000000E.
					tmpMsg = "일시적인 장애로 라이센스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(0E)";
					break;

				case -268435447: // 구매 내역 오류.
					tmpMsg = "상품 구매내역 확인에 실패하였습니다.\n자세한 사항은 고객센터로 문의 바랍니다.(09)";
					break;

				case -268435446: //0xF000000A.
					tmpMsg = "TStore에 미가입된 단말입니다.\n가입후 이용을 해주시기 바랍니다.(0A)";
					break;
					
				case -268435438: //0xf0000012.
					tmpMsg = "어플리케이션의 라이센스 정보 확인이 불가능합니다.\n자세한 사항은 고객센터로 문의 바랍니다.(12)";
					break;

				default:
					tmpMsg = "서비스 실행에 실패하였습니다."; // 알 수 없는 에러
					break;
				}
				
				// Every result that reaches here is a failure, since case 1 returns early, so
				// DRM_ERROR is always set on this path.
				m_ics.ChangeState(AndDark.GAME_STATUS.GAME);
				if(res != 1)
				{
					AndDark.DRM_ERROR = true;
				}
				releaseService();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				tmpMsg = "\ufffd\uc495\ud26c\ufffd\ufffd\ufffd\u317d\ubefe\ufffd\ufffd\ufffd\u317d\ub663\ufffd\uc10f\ufffd\ufffd\ub4ec\ub572\ufffd\ufffd";
			}

			// After the release above this call finds armCon null; it only takes effect on the
			// exception path, which skipped that release.
			releaseService();
			// Every path except case 1 ends here with the chosen message, including the exception
			// path, which never calls ChangeState.
			m_ics.ExitDialog(tmpMsg);	
		}
		
		public void onServiceDisconnected(ComponentName name) 
		{
			// Only the proxy is cleared. armCon stays set, so runService will not rebind until
			// releaseService runs.
			service = null;
		}
	}
}
