/*
 * Logs each throwable raised through the TH throw event as an error; App.Init registers it.
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.EventArg;
import SolbeMex.Utility.IAction;

import com.eldavex.androidsdk.Module.CLLog;

class UnhandledExceptionAction implements IAction<EventArg<Throwable>>
{

	@Override
	public void invoke(EventArg<Throwable> arg)
	{
		CLLog.Error("未捕获异常", arg.e);
	}
}
