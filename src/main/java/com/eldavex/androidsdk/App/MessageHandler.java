/*
 * Runs the Runnables that App.Post queues, on the Looper thread that created this handler; other
 * messages are ignored.
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.TH;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler
{

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			if (msg.obj != null && msg.obj instanceof Runnable)
			{
				((Runnable) msg.obj).run();
			}

		} catch (Throwable ex)
		{
			RuntimeExceptionEx.GetStackTraceString(ex);
			try
			{
				// Anything TH.Throw itself throws is discarded, so later messages are still
				// handled.
				TH.Throw(ex);
			} catch (Throwable e)
			{
			}
		}
	}
}
