/*
 * Runs executeArm with ArmID on a bound ArmInterface service and turns its return code into a
 * message for the user. runService binds once and keeps the connection in armCon. When the service
 * connects, executeArm runs and onArmResult picks the message and moves the game to GAME state.
 * The binding is then released. A result other than 1 sets AndDark.DRM_ERROR and shows an exit
 * dialog with that message.
 */
package com.jalsara.AndDarkfree1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lgt.arm.ArmInterface;

public class NetOzstore{
	AndDark m_ics;
	/**
	 * Becomes true when runService starts a bind; releaseService clears it.
	 */
	private boolean 			bInterface 					= false;
	/**
	 * True from onServiceConnected until releaseService or onServiceDisconnected clears it.
	 */
	private boolean 			bConnect 						= false;
	String 		ArmID;
	private ArmInterface 	armInterface;
	private String 		resMsg;
	
	class ArmInterfaceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			// A proxy is created only when none is held; onServiceDisconnected sets it back to
			// null.
			if (armInterface == null)
				armInterface = ArmInterface.Stub.asInterface(boundService);
			
			bConnect = true;
			try {
				int res = armInterface.executeArm(ArmID);
				onArmResult(res);
			} catch (Exception e) {
				e.printStackTrace();
				releaseService();
				resMsg = " 사용권한을 확인할 수 없습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요";
				return;
			}
			// Unbinding after a completed check sets armCon to null, so the next runService call
			// binds again and runs a new check.
			releaseService();
		}
		
		public void onServiceDisconnected(ComponentName name) {
			bConnect = false;
			armInterface = null;
		}
	}
	private ArmInterfaceConnection 	armCon;
	
	public NetOzstore(AndDark act) {
		m_ics = act;
		ArmID = AndDark.ARMID;
	}

	/**
	 * While armCon is non-null, a bind is already in progress, so repeated calls do not bind
	 * twice. Returns true whenever no exception is thrown, whether or not a new bind was started.
	 */
	public boolean runService() {
		try {
			bInterface = true;
			if (armCon == null) {
				armCon = new ArmInterfaceConnection();
				m_ics.bindService(new Intent(ArmInterface.class.getName()).setPackage("com.lgt.arm"),armCon, Context.BIND_AUTO_CREATE);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			releaseService();
			resMsg = "연동 프로그램이 설치되어 있지 않습니다. OZ스토어의 업데이트 메뉴에서 ARM Service를 다시 설치해 주세요";
			return false;
		}
	}
	
	/**
	 * When armCon is already null, this only clears bInterface.
	 */
	private void releaseService() {
		if (armCon != null) {
			m_ics.unbindService(armCon);
			armCon = null;
			bConnect = false;
		}
				
		this.bInterface = false;
	}

	/**
	 * Only 1 counts as success. Every other code, listed or not, gets a message, and an unknown
	 * value falls to the default text.
	 */
	public void onArmResult(int res) {
		  switch(res) {
		   case -268435452:
			  resMsg = " 사용권한을 확인할 수 없습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요(4)";
		    break;
		   case -268435444:
			  resMsg = " 사용권한 확인 시간을 초과하였습니다.다시 시도해주세요(C)";
		    break;
		   case -268435443:
			   resMsg = "어플리케이션의 사용권한이 등록되지 않았습니다. 고객센터(019114)로 문의하세요(D)";
		    break;
		   case -268435442:
			   resMsg = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요 (E)";
		    break;
		   case -268435447:
			   resMsg = "구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요(9)";
		    break;
		   case -268435446:
			   resMsg = "OZ 스토어 사용권한이 등록되지 않았습니다. 가입 후 이용해주세요(A)";
		    break;
		   case -268435448:
			   resMsg = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.(8)";
		    break;
		   case 1:
		    // ARM 는 서비스 연동 성공시 1을 return 
			   resMsg = "라이센스 발급이 성공하였습니다(1)";
		    break;
		   case -268435439:
			   resMsg = "단말의 사용권한을 확인할 수 없습니다.(11)";
		    break;
		   case -268435438:
			   resMsg = "어플리케이션의 사용권한을 확인할 수 없습니다. 고객센터(019114)로\t문의하세요(12)";
		    break;
		   case -268435437:
			   resMsg = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi 또는 3G로 설정하시고 잠시 후 다시 시도해주세요(13)";
		    break;
		   case -268435436:
			   resMsg = "사용권한을 확인할 수 없습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요(14)";
		    break;
		   default:
			   resMsg = "예상치 못한 오류입니다. 다시 시도해 주세요.";
		    break;
		  }	
		
		// The state changes to GAME before the result is checked, so a failure first changes the
		// state and then shows the exit dialog.
		m_ics.ChangeState(AndDark.GAME_STATUS.GAME);
		
		if(res != 1) {
			// This static flag is only ever set here, never cleared.
			AndDark.DRM_ERROR = true;
			m_ics.ExitDialog(resMsg);
		}
	}
}
