/*
 * Keeps named integer counters in the application's stored int data, and also rebuilds a string
 * list from text in List.toString() form. Each counter helper first reads the current value and
 * then writes a new one.
 */
package com.selvobex.stopwatchreading.Handle;

import com.selvobex.stopwatchreading.StopWatchReadApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:处理数据
 */
public class HandleData {

    /**
     * 获取次数并且全局统计
     */
    public static int count(String countName) {
        // Returns the value from before the increment: a stored 3 becomes 4 and 3 is returned. If
        // the write throws, 0 is returned instead.
        int count = StopWatchReadApplication.getInstance().getIntData(countName);
        try {
            StopWatchReadApplication.getInstance().setIntgData(countName, count + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return count;
    }

    /**
     * 在已存次数上加 n 并保存
     */
    public static void add(String name, int n) {
        int count = StopWatchReadApplication.getInstance().getIntData(name);
        StopWatchReadApplication.getInstance().setIntgData(name, count + n);
    }

    /**
     * 已存次数减 1 并保存，返回减后的值
     */
    public static int subtract(String name) {
        // Nothing stops the count going below zero: a stored 0 becomes -1, and -1 is returned.
        int count = StopWatchReadApplication.getInstance().getIntData(name) - 1;
        StopWatchReadApplication.getInstance().setIntgData(name, count);
        return count;
    }

    /**
     * List.toString() 的逆过程："[a, b]" 还原成 a、b 两项，"[]" 得到空列表
     */
    public static List<String> stringtoList(String str) {
        List<String> list = new ArrayList<>();
        // 去掉首尾的方括号，再按 ", " 拆开
        String body = str.substring(1, str.length() - 1);
        if (body.isEmpty()) {
            return list;
        }
        // An element whose own text held ", " comes back as several items, so the round trip is
        // exact only for elements without that separator.
        for (String item : body.split(", ")) {
            list.add(item);
        }
        return list;
    }
}
