package com.calnoza.light.model;

import java.util.List;

/**
 * One page of a list and the total count of the whole list.
 */
public class PagerResult<T> {
    private int total;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
