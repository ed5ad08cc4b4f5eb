package SolbeMex.Utility;

/**
 * 等待结果线程锁
 */
public class WaitResult<T>{
	/**
	 * 结果
	 */
    public T Result;
    
    private volatile boolean _isFinish = false;
    
    private Thread _waitThread = null;
    
    private Object _lockObject = new Object();
    
    /**
     * 完成当前等待操作
     * @param result 返回的结果
     */
    public void Finish(T result){
    	Result = result;
    	_isFinish = true;
    	// Result and _isFinish are set before the notify, so a Wait that starts later sees the
    	// flag and returns at once, and GetIsFinish reports true even when nobody waits.
    	synchronized(_lockObject){
    		_lockObject.notifyAll();
    	}
    }
    
    /**
     * 获取当前是否已经完成等待
     * @return 获取当前是否已经完成等待
     */
    public boolean GetIsFinish(){
    	return _isFinish;
    }
    
    /**
     * 等待直到其他程序向本对象发出完成信号
     */
	public void Wait(){
		_waitThread = Thread.currentThread();
		try{
	    	synchronized(_lockObject){
	    		// Any exception from wait, including interruption, is rethrown wrapped in
	    		// RuntimeExceptionEx.
	    		if (!_isFinish) _lockObject.wait();
	    	}
    	}catch(Exception ex){
    		throw new RuntimeExceptionEx(ex);
    	}
    }

	/**
	 * 等待直到其他程序向本对象发出完成信号或指定时间过去
	 * @param timeout 等待超时时间
	 */
	public void Wait(long timeout){
		_waitThread = Thread.currentThread();
		try{
	    	synchronized(_lockObject){
	    		// Returns after timeout milliseconds even if Finish was never called, so check
	    		// GetIsFinish to tell the cases apart. A timeout of 0 waits without limit.
	    		if (!_isFinish) _lockObject.wait(timeout);
	    	}
    	}catch(Exception ex){
    		throw new RuntimeExceptionEx(ex);
    	}
    }
}
