/*
 * Pairs the object that raised an event with its value; Trigger builds one per call and passes it
 * to every receiver.
 */
package SolbeMex.Utility;

/**
 * 事件参数：触发者与事件值
 */
public class EventArg<T> {
    public Object sender;
    public T e;

    public EventArg(Object sender, T e) {
        this.sender = sender;
        this.e = e;
    }
}
