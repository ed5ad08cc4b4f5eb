package com.eldavex.androidsdk.Net;

import SolbeMex.Utility.Console;

/**
 * 网络调试输出
 */
public class _DebugEx {
	public static void Trace(String tag, String msg) {
		Console.d(tag, msg);
	}
}
