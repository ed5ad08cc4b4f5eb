/*
 * Single-argument callback; Event uses it as the delegate form of a receiver, called with the
 * EventArg.
 */
package SolbeMex.Utility;

/**
 * 带一个参数的回调
 */
public interface IAction<T> {
    void invoke(T arg);
}
