package SolbeMex.Utility;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 线程安全的列表
 */
public class ListEx<T> extends CopyOnWriteArrayList<T> {
}
