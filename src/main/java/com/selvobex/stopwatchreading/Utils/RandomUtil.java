/*
 * Gives inclusive random integers: for min 3 and max 5, nextInt(3) yields 0 to 2, so results run
 * from 3 to 5.
 */
package com.selvobex.stopwatchreading.Utils;

import java.util.Random;

/**
 * 描述:随机数工具
 */
public class RandomUtil {

    private static final Random random = new Random();

    /**
     * 返回 min 到 max 之间的随机整数，两端都包含
     */
    public static int getRandomNum(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
