/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap): its settings.
 */
package com.feelingk.iap;

public class IAPLibSetting {
	public String AppID;
	public String BP_IP;
	public int BP_Port;
	public IAPLib.OnClientListener ClientListener;
}
