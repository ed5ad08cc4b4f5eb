package SolbeMex.Utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多线程增强类
 * 
 * @description 使用工具方式调用线程，增强了异常捕获和接口。
 */
@SuppressWarnings("unchecked")
public class ThreadEx {
	/**
	 * A cached pool reuses idle threads and creates new ones on demand without an upper bound.
	 */
	private final static ExecutorService _pool = Executors.newCachedThreadPool();
	public final static Event<Exception> ThreadExceptionEvent = new Event<Exception>();
	/**
	 * 直接获取带参数的线程实例
	 * 
	 * @param <T> 参数类型
	 * @param action 回调方法
	 * @param arg 参数
	 */
	public static <T> Thread GetThreadHandle(final IAction<T> action,
			final T arg) {
		return new Thread(new Runnable() {
			public void run() {
				Invoke(action, arg);
			}
		});
	}

	/**
	 * 获取线程实例
	 * 
	 * @param callback 回调方法
	 * @return 线程对象
	 */
	public static Thread GetThreadHandle(final ICallback callback) {
		Thread th = new Thread(new Runnable() {
			public void run() {
				Invoke(callback);
			}
		});
		// Only CallBack instances get a name of the form "target.method"; other callbacks keep the
		// default thread name.
		if(callback instanceof CallBack && callback!=null){
			CallBack cb=(CallBack)callback;
			String m = cb.GetForm().toString()+"."+cb.GetMethodName();
			th.setName(m);
		}
		return th;
	}
	
	/**
	 * 获取线程实例
	 * 
	 * @param callback 回调方法
	 * @param threadName 指定线程名称
	 * @return 线程对象
	 */
	public static Thread GetThreadHandle(final ICallback callback,String threadName) {
		Thread th = GetThreadHandle(callback);
		// Overrides any name set from a CallBack.
		th.setName(threadName);
		return th;
	}

	/**
	 * 执行线程，避免异常，并约定异常处理。
	 * 
	 * @param <T> 参数类型
	 * @param action 回调方法
	 * @param arg 参数
	 */
	static <T> void Invoke(IAction<T> action, T arg) {
		try {
			action.invoke(arg);
		} catch (Exception e) {
			String msg=Thread.currentThread().getName();
			RuntimeExceptionEx.GetStackTraceString(e);
			try
			{
				// Handler failures are swallowed so that the original exception is still rethrown
				// below.
				OnThreadExceptionEvent(e);
			}
			catch(Throwable te)
			{
			}
			// Rethrows with the thread name as message prefix; the exception ends the thread, or
			// the pool task when run through ThreadPoolCall.
			throw new RuntimeExceptionEx(msg + "\u7ebf\u7a0b\u8c03\u7528\u51fa\u9519", e);
		}
	}

	/**
	 * 执行线程，避免异常，并约定异常处理。
	 * 
	 * @param callback 回调方法
	 */
	static void Invoke(ICallback callback) {
		try {
			callback.invoke();
		} catch (Exception e) {
			String msg=Thread.currentThread().getName();
			RuntimeExceptionEx.GetStackTraceString(e);
			try
			{
				OnThreadExceptionEvent(e);
			}
			catch(Throwable te)
			{
			}
			throw new RuntimeExceptionEx(msg + "\u7ebf\u7a0b\u8c03\u7528\u51fa\u9519", e);
		}
	}
	
	private static void OnThreadExceptionEvent(Exception e)
	{
		// Fires only when at least one handler is registered.
		if(ThreadExceptionEvent.getHandleCount()>0){
			ThreadExceptionEvent.Trigger(null, e);
		}
	}

	/**
	 * 调用委托方法异步执行，确保异常不会影响主框架。
	 * 
	 * @param <T> 参数类型
	 * @param action 回调方法
	 * @param arg 参数
	 */
	public static <T> void ThreadCall(final IAction<T> action, final T arg) {
		new Thread(new Runnable() {
			public void run() {
				Invoke(action, arg);
			}
		}).start();
	}

	/**
	 * 调用委托方法异步执行，确保异常不会影响主框架。并约定异常处理。
	 * 
	 * @param callback 回调方法
	 */
	public static void ThreadCall(final ICallback callback) {
		new Thread(new Runnable() {
			public void run() {
				Invoke(callback);
			}
		}).start();
	}

	/**
	 * 调用委托方法使用线程池异步执行，确保异常不会影响主框架。并约定异常处理。
	 * 
	 * @param callback 回调方法
	 */
	public static void ThreadPoolCall(final ICallback callback) {
		_pool.execute(new Runnable() {
			public void run() {
				Invoke(callback);
			}
		});
	}

	/**
	 * 等待线程加入执行
	 * 
	 * @param t 线程
	 * @param millis 等待时间
	 */
	public static void join(Thread t, int millis) {
		try {
			// millis of 0 or less waits with no limit; an interrupt ends the wait without an
			// error and keeps the thread's interrupt flag set.
			if (millis > 0)
				t.join(millis);
			else
				t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 线程等待，时间为10毫秒
	 */
	public static void sleep() {
		sleep(10);
	}

	/**
	 * 线程等待
	 * 
	 * @param millis 等待时间（毫秒）
	 */
	public static void sleep(int millis) {
		// 0 returns at once; any sleep failure, such as a negative value, is swallowed; an
		// interrupt ends the sleep and keeps the thread's interrupt flag set.
		if (millis == 0)
			return;
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Throwable r) {
		}
	}

	/**
	 * 停止线程
	 * 
	 * @param t 线程实例
	 */
	public static void stop(Thread t) {
		if (t != null) {
			try {
				t.interrupt();
			} catch (Exception e) {
				RuntimeExceptionEx.GetStackTraceString(e);
			}
		}
	}
	/**
	 * 停止线程
	 * @param t 线程实例
	 * @param toObject  线程锁
	 */
	public static void stop(Thread t, Object toObject) {
		try {
			// Waiters are woken only if the caller holds toObject's monitor; otherwise the
			// exception is swallowed and only the interrupt takes effect.
			toObject.notifyAll();
		} catch (Exception e) {
		}
		if (t != null) {
			try {
				t.interrupt();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 等待线程结束后强制停止
	 * @param t 线程对象
	 * @param millis 等待时间
	 */
	public static void waitStop(Thread t, int millis) {
		if (t != null && !t.isAlive())return;
		// Sleeps the full millis even if the thread ends sooner.
		sleep(millis);
		if (t != null && t.isAlive()) {
			t.interrupt();
		}
	}

	/**
	 * 等待线程结束后强制停止，小心锁的存在，可以直接使用对象锁进行等待。
	 * @param t 线程对象
	 * @param o 锁
	 * @param millis 等待时间
	 */
	public static void waitStop(Thread t, Object o, int millis) {
		try {
			synchronized (o) {
				o.notifyAll();
			}
		} catch (Exception e) {
		}
		waitStop(t, millis);
	}

}
