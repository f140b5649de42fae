/*
 * Stand-in for the T store in-app purchase library's activity (com.feelingk.iap). It keeps the
 * settings given to IAPLibInit and answers each purchase request through their client listener:
 * unpaid (onError) unless a test has called setPurchasePaid(true).
 */
package com.feelingk.iap;

import android.app.Activity;

public class IAPActivity extends Activity {
	public static final int ERROR_PURCHASE_REFUSED = -1;

	private static boolean purchasePaid;
	private IAPLibSetting m_setting;

	public static void setPurchasePaid(boolean paid) {
		purchasePaid = paid;
	}

	public void IAPLibInit(IAPLibSetting setting) {
		m_setting = setting;
	}

	public void popPurchaseDlg(String itemCode) {
		if (purchasePaid) {
			m_setting.ClientListener.onItemPurchaseComplete();
		} else {
			m_setting.ClientListener.onError(ERROR_PURCHASE_REFUSED, 0);
		}
	}
}
