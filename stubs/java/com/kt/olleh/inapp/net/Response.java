/*
 * Stand-in for the KT in-app purchase library (com.kt.olleh.inapp): an API response.
 */
package com.kt.olleh.inapp.net;

public class Response {
}
