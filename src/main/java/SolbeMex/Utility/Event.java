/*
 * A multicast event whose receivers are either IAction delegates or a target object plus a method
 * name resolved by reflection. Trigger wraps the sender and value in one EventArg and calls each
 * receiver in insertion order. Receivers live in a CopyOnWriteArrayList, so an add or remove
 * during Trigger does not disturb the iteration in progress, which runs over a snapshot. An
 * exception from any receiver stops the remaining receivers for that Trigger. CallBack also uses
 * findMethod.
 */
package SolbeMex.Utility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件：可添加接收者（委托对象或"对象+方法名"），Trigger时依次调用。
 */
public class Event<T> {
    private final CopyOnWriteArrayList<EventReceiver<T>> _receivers = new CopyOnWriteArrayList<EventReceiver<T>>();

    public void add(EventReceiver<T> receiver) {
        // Null delegates are ignored; adding the same receiver twice makes it run twice per
        // Trigger.
        if (receiver != null)
            _receivers.add(receiver);
    }

    /**
     * 绑定 target 上名为 methodName、参数为 EventArg 的方法
     */
    public void add(Object target, String methodName) {
        // Constructing the receiver resolves a one-parameter method immediately and throws here if
        // none exists.
        _receivers.add(new EventReceiver<T>(target, methodName));
    }

    public void remove(EventReceiver<T> receiver) {
        _receivers.remove(receiver);
    }

    public void remove(Object target, String methodName) {
        for (EventReceiver<T> r : _receivers) {
            // Targets are compared by identity and method names by equals; removing inside the
            // loop is allowed on a copy-on-write list.
            if (r._target == target && methodName.equals(r._methodName))
                _receivers.remove(r);
        }
    }

    public int getHandleCount() {
        return _receivers.size();
    }

    public void Trigger(Object sender, T arg) {
        EventArg<T> ea = new EventArg<T>(sender, arg);
        for (EventReceiver<T> r : _receivers) {
            r.invoke(ea);
        }
    }

    /**
     * Searches the class and then its superclasses for the first declared method with this name
     * and parameter count; parameter types are not checked, so among overloads the one
     * getDeclaredMethods lists first wins.
     */
    static Method findMethod(Class<?> cls, String name, int paramCount) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == paramCount) {
                    // setAccessible allows private and protected handlers to be invoked.
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * 事件接收者
     */
    public static class EventReceiver<T> {
        private final IAction<EventArg<T>> _action;
        private final Object _target;
        private final String _methodName;
        /**
         * Resolved once in the constructor and reused for every invoke.
         */
        private Method _method;

        public EventReceiver(IAction<EventArg<T>> action) {
            _action = action;
            _target = null;
            _methodName = null;
        }

        EventReceiver(Object target, String methodName) {
            _action = null;
            _target = target;
            _methodName = methodName;
            _method = findMethod(target.getClass(), methodName, 1);
            if (_method == null)
                throw new RuntimeExceptionEx("method not found: " + target.getClass().getName() + "." + methodName);
        }

        void invoke(EventArg<T> arg) {
            // A delegate receiver runs directly; otherwise the stored method is called
            // reflectively with the event argument.
            if (_action != null) {
                _action.invoke(arg);
                return;
            }
            try {
                _method.invoke(_target, arg);
            } catch (InvocationTargetException e) {
                // Unwraps the handler's own exception so callers see the original cause.
                throw RuntimeExceptionEx.Create(e.getCause());
            } catch (IllegalAccessException e) {
                throw RuntimeExceptionEx.Create(e);
            }
        }
    }
}
