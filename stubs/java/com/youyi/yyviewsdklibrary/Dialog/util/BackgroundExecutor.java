// 替身：代替 com.youyi.yyviewsdklibrary 的 BackgroundExecutor（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yyviewsdklibrary.Dialog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行：任务交给静态的缓存线程池，在后台线程运行
 */
public class BackgroundExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
