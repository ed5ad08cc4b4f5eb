/*
 * Wraps an ICallback for Post(ICallback, int) when the delay is zero; the handler still queues it.
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.ICallback;

class ImmediateCallbackRunnable implements Runnable
{

	private final ICallback callback;

	ImmediateCallbackRunnable(ICallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.invoke();
	}
}
