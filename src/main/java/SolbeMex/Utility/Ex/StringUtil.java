/*
 * Base class whose protected constructor allows construction only by subclasses and code in the
 * same package.
 */
package SolbeMex.Utility.Ex;

/**
 * 字符串工具基类（StringEx 的父类）
 */
public class StringUtil {
    protected StringUtil() {
    }
}
