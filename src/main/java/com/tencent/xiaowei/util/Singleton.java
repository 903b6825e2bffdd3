/*
 * Double-checked locking: the volatile field is read once into a local without the lock, and only
 * a null read takes the monitor, rereads it and, if still null, calls createInstance() and
 * publishes the result.
 */
package com.tencent.xiaowei.util;

/**
 * Lazily created, process-wide instance: createInstance() runs once, on the first getInstance().
 */
public abstract class Singleton<T> {
    private volatile T mInstance;

    protected abstract T createInstance();

    public final T getInstance() {
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = createInstance();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}
