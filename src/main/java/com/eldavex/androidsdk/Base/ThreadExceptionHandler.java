/*
 * Handles uncaught thread exceptions by logging them through CLLog, passing them to TH.Throw and
 * posting a user notice through App.Notice.
 */
package com.eldavex.androidsdk.Base;

import SolbeMex.Utility.TH;

import android.annotation.SuppressLint;

import com.eldavex.androidsdk.App.App;
import com.eldavex.androidsdk.Module.CLLog;

@SuppressLint("NewApi")
public class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	
	private Thread.UncaughtExceptionHandler handler=null;
    
    public ThreadExceptionHandler()
    { 
    	// Records whichever default handler is installed when this object is built.
    	handler=Thread.getDefaultUncaughtExceptionHandler();
    }
    
    private Throwable _lastEx = null;
	public void uncaughtException(Thread t, Throwable e) {
		// This is an identity comparison: the same Throwable object reported twice in a row is
		// handled once, while a different exception of the same kind is still handled.
		if (_lastEx != e) {
			_lastEx = e;
			CLLog.Error("------------未处理的异常-----------", e);
			TH.Throw(e);
			App.Notice("发生未处理异常:" + e.getMessage());
		}
	}
}
