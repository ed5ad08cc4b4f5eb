/*
 * Holds the version string that SDKInterface.GetVersion returns.
 */
package com.eldavex.androidsdk;

public class SDKVersion {
	public static String Version = "2015.6.14.1011";
}
