// 替身：代替 com.youyi.yyviewsdklibrary 的 OnConfirmListener（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * 对话框确认按钮的回调
 */
public interface OnConfirmListener {
    void onConfirm();
}
