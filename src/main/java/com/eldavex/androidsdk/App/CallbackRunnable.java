/*
 * Adapts an ICallback to Runnable, so Post(ICallback) can route it through Post(Runnable).
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.ICallback;

class CallbackRunnable implements Runnable
{

	private final ICallback callback;

	CallbackRunnable(ICallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.invoke();
	}
}
