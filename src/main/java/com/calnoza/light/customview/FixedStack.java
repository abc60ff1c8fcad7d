/*
 * A Stack that ignores pushes once it holds maxSize items. With the default of 0 every push is
 * dropped, yet push still returns the item.
 */
package com.calnoza.light.customview;

import java.util.Stack;

public class FixedStack<T> extends Stack<T> {
    int maxSize = 0;

    @Override
    public T push(T t) {
        return (maxSize > size()) ? super.push(t) : t;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
