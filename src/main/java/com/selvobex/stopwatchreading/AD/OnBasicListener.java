/*
 * Single-method callback carrying a boolean state and an error-info string.
 */
package com.selvobex.stopwatchreading.AD;

public interface OnBasicListener {
    void result(boolean mState, String errorInfo);
}
