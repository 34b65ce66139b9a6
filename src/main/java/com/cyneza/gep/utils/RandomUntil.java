package com.cyneza.gep.utils;

import java.util.Random;

/**
 * Random indexes.
 */
public class RandomUntil {

    /**
     * A random int from 0 to max, both included; 0 when max is below 1.
     */
    public static int getNum(int max) {
        if (max < 1) {
            return 0;
        }
        return new Random().nextInt(max + 1);
    }
}
