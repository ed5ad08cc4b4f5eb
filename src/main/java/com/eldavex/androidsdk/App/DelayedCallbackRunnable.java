/*
 * Wraps an ICallback for Post(ICallback, int) when the delay is non-zero; it runs through the
 * handler queue.
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.ICallback;

class DelayedCallbackRunnable implements Runnable
{

	private final ICallback callback;

	DelayedCallbackRunnable(ICallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.invoke();
	}
}
