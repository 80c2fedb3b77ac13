/*
 * Keeps an in-memory list with the time of its last change and serves an iterator over it only
 * while that change is at most 60 seconds old; each mutating method refreshes the timestamp.
 */
package com.pingan.data;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 对数据进行缓存
 */
public class Cache<T> {
    /**
     * 超时时间
     */
    private static final int MAX_EFFECTIVE_TIME_MILLIS = 60000;
    /**
     * 数据
     */
    private final List<T> datas = new ArrayList<T>();
    /**
     * 数据发生改变的时间
     */
    private long dateChangeTimeMillis;

    /**
     * 批量添加
     */
    public void addAll(List<T> collection) {
        this.datas.addAll(collection);
        onDataChange();
    }

    /**
     * 数据发生改变
     */
    private void onDataChange() {
        this.dateChangeTimeMillis = now();
    }

    private long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 设置数据
     */
    public void setData(List<T> data) {
        this.datas.clear();
        addAll(data);
    }

    public Iterator<T> getData() {
        // Measured on elapsedRealtime: a change at 10000 ms read at 70001 ms gives 60001, so null
        // is returned; at exactly 60000 the iterator is still returned.
        long t = now() - dateChangeTimeMillis;// 距离改变时间
        return t > MAX_EFFECTIVE_TIME_MILLIS ? null : datas.iterator();
    }

    public void clearData() {
        datas.clear();
        onDataChange();
    }

    public void add(T t) {
        this.datas.add(t);
        onDataChange();
    }

    public boolean remove(T t) {
        // The time is stamped even when nothing is removed.
        onDataChange();
        return this.datas.remove(t);
    }
}
