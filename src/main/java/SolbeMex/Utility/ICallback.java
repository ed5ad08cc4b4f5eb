/*
 * Zero-argument callback, implemented reflectively by CallBack.
 */
package SolbeMex.Utility;

/**
 * 无参数回调
 */
public interface ICallback {
    void invoke();
}
