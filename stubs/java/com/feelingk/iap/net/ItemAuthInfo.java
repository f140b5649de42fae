/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap): an item's licence details.
 */
package com.feelingk.iap.net;

public class ItemAuthInfo {
	public int pCount;
	public byte[] pExpireDate;
	public String pToken;
}
