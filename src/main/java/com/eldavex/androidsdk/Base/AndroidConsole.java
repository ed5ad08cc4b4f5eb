/*
 * Routes console output to Android's debug log, using the level as the log tag.
 */
package com.eldavex.androidsdk.Base;

import SolbeMex.Utility.Console;

import android.util.Log;

public class AndroidConsole  implements Console.IConsolePrint{
	public void print(String level,Object msg)
	{
		Log.d(level,String.valueOf(msg));
	}
}
