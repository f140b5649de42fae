/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap): its client listener type.
 */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
	public interface OnClientListener {
		Boolean onItemQueryComplete();
		void onItemPurchaseComplete();
		void onWholeQuery(ItemAuth[] items);
		void onItemUseQuery(ItemUse item);
		void onItemAuthInfo(ItemAuthInfo itemAuth);
		void onDlgError();
		void onDlgPurchaseCancel();
		void onError(int errorCode, int errorSubCode);
		void onJuminNumberDlgCancel();
	}
}
