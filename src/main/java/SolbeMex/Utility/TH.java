/*
 * Publishes throwables to any handler registered on the shared throwEvent, with a null sender.
 */
package SolbeMex.Utility;

/**
 * 全局异常事件处理
 *
 * @description 用于监听未处理的异常
 */
public class TH {
    private static Throwable _lastEx = null;

    /**
     * 抛出异常（同一异常只触发一次）
     *
     * @param e 异常
     */
    public static void Throw(Throwable e) {
        // Compares by identity with the last throwable only, so throwing A, B, A fires three times
        // while A, A fires once.
        if (_lastEx != e) {
            _lastEx = e;
            Throw(e, null);
        }
    }

    public static void Throw(Throwable e, String msg) {
        String title = msg;
        if (title == null) {
            title = e.getMessage();
            if (title == null) {
                title = e.getClass().getName();
            }
        }

        throwEvent.Trigger(null, e);
    }

    public static final Event<Throwable> throwEvent = new Event<Throwable>();

    /**
     * 用于捕获异常事件
     *
     * @return 异常事件
     */
    public static Event<Throwable> getThrowEvent() {
        return throwEvent;
    }
}
