// 替身：代替 com.youyi.yyhttplibrary 的 AppInfoBean（该库不在任何仓库中），本应用只把它当作字段类型。
package com.youyi.yyhttplibrary.Bean;

/**
 * 应用信息（本应用不读写任何字段）
 */
public class AppInfoBean {
}
