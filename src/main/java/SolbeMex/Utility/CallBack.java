/*
 * Binds a target object to a method name; invoke looks up a zero-parameter method of that name in
 * the target's class or a superclass through Event.findMethod and calls it reflectively.
 */
package SolbeMex.Utility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按名称绑定对象的无参方法，作为ICallback调用
 */
public class CallBack implements ICallback {
    private final Object _target;
    private final String _methodName;

    public CallBack(Object target, String methodName) {
        _target = target;
        _methodName = methodName;
    }

    public Object GetForm() {
        return _target;
    }

    public String GetMethodName() {
        return _methodName;
    }

    @Override
    public void invoke() {
        // The lookup runs on every invoke rather than at construction, so a missing method
        // surfaces only when the callback fires.
        Method m = Event.findMethod(_target.getClass(), _methodName, 0);
        if (m == null)
            throw new RuntimeExceptionEx("method not found: " + _target.getClass().getName() + "." + _methodName);
        try {
            m.invoke(_target);
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the target method are unwrapped from
            // InvocationTargetException, so callers see the original cause.
            throw RuntimeExceptionEx.Create(e.getCause());
        } catch (IllegalAccessException e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }
}
