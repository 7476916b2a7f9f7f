// 替身：代替 com.youyi.yyviewsdklibrary 的 OnInputConfirmListener（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * 输入框对话框确认时的回调，带回输入的文字
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
