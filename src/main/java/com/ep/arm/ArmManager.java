/*
 * Checks a license through a remote ARM service reached over Android binder IPC and reports the
 * outcome to a shared listener. ARM_Plugin_ExecuteARM confirms the service package is installed
 * and starts binding, and the system later calls ArmConnection.onServiceConnected, which runs
 * getLicenseStatus. That method makes a blocking executeArm call, maps its code to a message,
 * stores resCode, resMsg and netState, fires onArmResult, then unbinds.
 */
package com.ep.arm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.ep.arm.plugin.ITArmService;

public class ArmManager {

	private static final String TAG = "ArmManger";

	public ArmConnection armCon;
	public ITArmService service;
	public int resCode;
	/**
	 * Set to 1 after the service connects, 2 when binding fails, and 3 when the service package is
	 * absent.
	 */
	public int netState;
	public String resMsg;
	/**
	 * True during a run; while it is set, further calls return false without a callback.
	 */
	public boolean bSevice;
	private String AID;
	private Context ctx;

	/**
	 * Static, so setArmListener on any instance replaces it for all instances; set it before a
	 * run, since every reported outcome calls it.
	 */
	protected static ArmListener mArmListener;

	public ArmManager(Context ctx) {
		Log.d(TAG, toString() + " Create");
		this.ctx = ctx;
	}

	public boolean ARM_Plugin_ExecuteARM(String AppID) {

		Log.d(TAG, toString() + " ARMPlugin ConnectService - bSevice [" + bSevice + "]");

		try {
			if (bSevice)
				return false;
			bSevice = true;

			if (armCon == null) {
				armCon = new ArmConnection();
				AID = AppID;
				// 檢查ARM服務是否存在手機中
				ARMServiceCheck();
				// ARM服務不存在手機中，則回報結果
				if (netState == 3) {
					mArmListener.onArmResult();
					return false;
				}
				Intent armIntent = new Intent(ITArmService.class.getName());
				// setPackage makes the intent explicit, which bindService requires on Android 5.0
				// and later.
				armIntent.setPackage("com.ep.arm");
				boolean res = ctx.bindService(armIntent, armCon, Context.BIND_AUTO_CREATE);
				Log.d(TAG, toString() + " bindService [" + res + "], AID [" + AID + "]");
				if (res) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when binding fails or throws, or when armCon was already set; reports netState 2
		// with the (14) message.
		DisconnectService();
		resMsg = "尚未安裝Whoopy 專用軟體。請於安裝後重新執行。(14)";
		netState = 2;
		mArmListener.onArmResult();
		return false;
	}

	private void DisconnectService() {
		Log.d(TAG, toString() + " ARMPlugin DisconnectService");
		if (armCon != null) {
			ctx.unbindService(armCon);
			armCon = null;
			service = null;
		}
		bSevice = false;
		Log.d(TAG, toString() + " Destroy");
	}

	private void getLicenseStatus(String AID) {

		// Stays -1 if executeArm throws, and resMsg is then left unchanged.
		resCode = -1;

		try {
			resCode = service.executeArm(AID);

			// Example: -268435448 logs as f0000008; every code's low byte matches its message
			// suffix.
			switch (resCode) {
			case -268435448:
				resMsg = "因系統一時故障，故無法確認License。請於稍後重新嘗試。(08)";
				break;
			case -268435447:
				resMsg = "目前無法確認產品購買紀錄，詳情請輿客服中心聯絡。(09)";
				break;
			case -268435446:
				resMsg = "尚未於Whoopy註冊之手機。請註冊後使用。(0A)";
				break;
			case -268435443:
				resMsg = "無法確認產品資訊。詳情請輿客服中心聯絡。(0D)";
				break;
			case -268435442:
				resMsg = "因系統一時故障，故無法確認License。請於稍後重新嘗試。(0E)";
				break;
			case -268435439:
				resMsg = "無法確認手機資訊。詳情請輿客服中心聯絡。(11)";
				break;
			case -268435438:
				resMsg = "無法確認產品資訊。詳情請輿客服中心聯絡。(12)";
				break;
			case -268435436:
				resMsg = "尚未安裝Whoopy 專用軟體。請於安裝後重新執行。(14)";
				break;
			// 正常狀況
			case 1:
				resMsg = null;
				break;
			// 其它未定義回傳值歸類於系統一時故障
			default:
				// Unknown codes, such as 5, become the (08) failure.
				resCode = -268435448;
				resMsg = "因系統一時故障，故無法確認License。請於稍後重新嘗試。(08)";
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(TAG, toString() + " checkLicense Result [" + Integer.toHexString(resCode) + "]");

		// The listener runs before unbinding, so bSevice is still true and a rerun started inside
		// onArmResult returns false.
		mArmListener.onArmResult();

		DisconnectService();
	}

	private void ARMServiceCheck() {
		PackageManager packageManager = ctx.getPackageManager();
		try {
			packageManager.getApplicationInfo("com.ep.arm", 0);
			Log.d(TAG, toString() + " [TAIWAN]Whoopy ARM is found");
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, toString() + " [TAIWAN]Whoopy ARM is not found");
			resMsg = "尚未安裝Whoopy 專用軟體。請於安裝後重新執行。(14)";
			netState = 3;
		}
	}

	private class ArmConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			Log.d(TAG, toString() + " onServiceConnected");
			if (service == null) {
				service = ITArmService.Stub.asInterface(boundService);
			}
			netState = 1;

			// 取得License狀態
			getLicenseStatus(AID);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, toString() + " onServiceDisconnected");
		}
	}

	public void setArmListener(ArmListener l) {
		mArmListener = l;
	}

}
