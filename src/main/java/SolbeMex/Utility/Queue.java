/*
 * Synchronized FIFO over a LinkedList; remove returns null when empty, so a queued null cannot be
 * told apart from an empty queue.
 */
package SolbeMex.Utility;

import java.util.LinkedList;

/**
 * 线程安全的先进先出队列；空队列 remove 返回 null
 */
public class Queue<T> {
    private final LinkedList<T> _list = new LinkedList<T>();

    public synchronized void add(T item) {
        _list.addLast(item);
    }

    public synchronized T remove() {
        return _list.isEmpty() ? null : _list.removeFirst();
    }

    public synchronized int size() {
        return _list.size();
    }
}
