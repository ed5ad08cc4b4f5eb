/*
 * Shows msg as a long toast using App.Context; App.Notice routes it through Post to the UI thread.
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.ICallback;

import android.widget.Toast;

class ToastCallback implements ICallback
{

	private final String msg;

	ToastCallback(String msg)
	{
		this.msg = msg;
	}

	@Override
	public void invoke()
	{
		Toast.makeText(App.Context, msg, Toast.LENGTH_LONG).show();
	}
}
