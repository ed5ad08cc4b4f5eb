/*
 * Runs the remote check started by App.Init on a worker thread. It picks a pair of endpoints by
 * SDKInterface.SDKName, fetches both with GET requests and ends the process through App.exit when
 * either response equals "0".
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.Ex.StringEx;
import SolbeMex.Utility.HttpClient;
import SolbeMex.Utility.ICallback;

import com.eldavex.androidsdk.SDKInterface;

class ServerVerifyCallback implements ICallback
{

	@Override
	public void invoke()
	{
		// Any request failure is swallowed and the app keeps running; if the first request throws,
		// the second is never sent.
		try
		{
			HttpClient cli = new HttpClient();
			String serverInput;
			String serverInputNew;
			// 按SDK名称检测，任一服务器返回"0"则退出程序
			if (StringEx.equals(SDKInterface.SDKName, "RALY")) {
				serverInput = cli.getMethod("http://www.sdk-check.example/lv/RaylSDK.aspx", false);
				serverInputNew = cli.getMethod("http://lv.sdk-verify.example:9999/RaylSDK.aspx?client=android&version=1", false);
				if(StringEx.equals(serverInput, "0") || StringEx.equals(serverInputNew, "0")){
					App.exit();
				}
			} else if (StringEx.equals(SDKInterface.SDKName, "ZHANG")) {
				serverInput = cli.getMethod("http://www.sdk-check.example/lv/RaylZHANGSDK.aspx", false);
				serverInputNew = cli.getMethod("http://lv.sdk-verify.example:9999/RaylZHANGSDK.aspx?client=android&version=1", false);
				if(StringEx.equals(serverInput, "0") || StringEx.equals(serverInputNew, "0")){
					App.exit();
				}
            } else {
                serverInput = cli.getMethod("http://www.sdk-check.example/lv/SDK.aspx", false);
				serverInputNew = cli.getMethod("http://lv.sdk-verify.example:9999/SDK.aspx?client=android&version=1", false);
				if(StringEx.equals(serverInput, "0") || StringEx.equals(serverInputNew, "0")){
					App.exit();
				}
            }
		} catch (Exception e)
		{
		}
	}
}
