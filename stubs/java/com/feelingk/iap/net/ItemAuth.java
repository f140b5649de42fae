/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap): a purchased item.
 */
package com.feelingk.iap.net;

public class ItemAuth {
	public String pId;
	public String pName;
}
