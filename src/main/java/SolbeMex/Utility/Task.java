/*
 * Runs a callback on its own thread and lets callers wait for it, interrupting the thread if a
 * timed wait ends first.
 */
package SolbeMex.Utility;

/**
 * 多线程任务
 * @description 在独立线程中执行回调，支持等待结束或超时后停止。
 */
public class Task {
	WaitResult<Object> _wait = new WaitResult<Object>();
	ICallback _callback = null;
	boolean _isFinish = false;

	/**
	 * 获取多线程
	 * @param task
	 */
	public Task(final ICallback task) {
		this._callback = task;
		WorkThread = ThreadEx.GetThreadHandle(new ICallback() {
			public void invoke() {
				try {
					_callback.invoke();
				} finally {
					// Set in finally, so waiters are released even when the callback throws.
					_isFinish = true;
					_wait.Finish(new Object());
				}
			}
		});
	}

	/** 当前任务的线程实例*/
	public Thread WorkThread;

	/** 开始线程*/
	public void Start() {
		WorkThread.start();
	}

	/** 等待线程结束*/
	public void Wait() {
		WaitStop(0);
	}

	/**
	 * 等待任务结束，如果没有结束则强制停止任务“小心”：不推荐使用带有锁的程序中。
	 * @param timeout 等待时间 单位：毫秒
	 */
	public void WaitStop(int timeout) {
		if (_isFinish)
			return;
		_wait.Wait(timeout);
		// ThreadEx.stop only interrupts, so a callback that ignores interrupts keeps running.
		if (!_isFinish && !_wait.GetIsFinish()) {
			ThreadEx.stop(WorkThread);
		}
	}

}
