/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap): a consumed item.
 */
package com.feelingk.iap.net;

public class ItemUse {
	public String pId;
	public String pName;
	public int pCount;
}
