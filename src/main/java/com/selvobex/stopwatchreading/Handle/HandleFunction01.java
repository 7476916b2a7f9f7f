/*
 * Static helpers that start screens and outside apps through intents, draw a view into a bitmap,
 * and format a millisecond duration as clock text. The feedback dialog's confirm path calls
 * sendMail, which copies the support address to the clipboard and then opens a mail app with a
 * subject and body built from device details. loadBitmapFromView relies on layoutView to size the
 * view against the screen width held by the application before it draws.
 */
package com.selvobex.stopwatchreading.Handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.selvobex.stopwatchreading.R;
import com.selvobex.stopwatchreading.StopWatchReadApplication;
import com.selvobex.stopwatchreading.Utils.PhoneUtil;
import com.selvobex.stopwatchreading.WebViewActivity;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * 描述:功能类
 */
public class HandleFunction01 {

    public static void feedback(Context context) {
        // Confirming goes on to sendMail. The cancel listener does nothing, so dismissing only
        // closes the dialog.
        YYSDK.getInstance().showSure(context, "联系我们", "我们的邮箱：support@feedback.example", "取消", "现在去发邮件", true, true,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        HandleFunction01.sendMail(context);
                    }
                },
                new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private static void sendMail(Context context) {
        try {
            // The clipboard copy comes before the intent, so the address is kept even when no app
            // can take the mail and the catch shows a warning.
            StopWatchReadApplication.getInstance().CopyToClipboard("support@feedback.example");
            ToastUtil.success("邮箱地址复制成功！");
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String dt = "【手机品牌】" + PhoneUtil.getModel() + "\n" + "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" + StopWatchReadApplication.getContext().getString(R.string.qsn);
            // ACTION_SENDTO with a mailto URI limits the targets to apps that handle mail.
            data.setData(Uri.parse("mailto:support@feedback.example"));
// 邮件主题
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + PhoneUtil.getBrand());
// 邮件内容
            data.putExtra(Intent.EXTRA_TEXT, dt);
            // NEW_TASK lets the mail app start even when the given context is not an Activity.
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(data);
        } catch (Exception e) {
            ToastUtil.warning("出错了");
            e.printStackTrace();
        }
    }

    /**
     * Wraps the resource text in 《 》 marks. The mail subject is this wrapped app name followed by
     * the phone brand.
     */
    private static String getString(int rid) {
        return "《" + StopWatchReadApplication.getContext().getString(rid) + "》";
    }



    /**
     * Passes title and url as extras to WebViewActivity. No NEW_TASK flag is added, so the context
     * must be an Activity for startActivity to succeed.
     */
    public static void Jump_web(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void go_new(Context context) {
        // When YYPerUtils.isXiaoMi() is true, the store is searched by app name; otherwise the
        // store details page for this package is opened. Either way, a missing store app lands in
        // the catch and shows a toast.
        if (YYPerUtils.isXiaoMi()) {
            try {
                Intent searchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + context.getString(R.string.app_name)));
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(searchIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }
        } else {
            try {
                Intent detailsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(detailsIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }
        }
    }
    public static <T> void Jump_Common(Context context, Class<T> cs) {
        Intent intent = new Intent(context, cs);
        // NEW_TASK is added only here, because starting an activity from a non-Activity context
        // requires it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //将视图绘制成位图
    public static Bitmap loadBitmapFromView(View view) {
        // The view is laid out first so getWidth and getHeight are set even for a view that was
        // never attached. Bitmap.createBitmap throws if either is 0.
        layoutView(view);
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.TRANSPARENT);
        view.layout(0, 0, width, height);
        //绘制新图像
        view.draw(c);
        return bitmap;
    }

    /**
     * 按屏幕宽度测量视图，高度最多10000，再按测量结果布局
     */
    private static void layoutView(View view) {
        // Width is fixed to the stored screen width, while height may grow to fit the content up
        // to 10000 px, so a taller view is cut at 10000.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(StopWatchReadApplication.mWidth, View.MeasureSpec.EXACTLY);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        int screenHeight = StopWatchReadApplication.mHeight;
        // A first layout at screen size gives the view bounds before it is measured. The final
        // layout then applies the measured size.
        view.layout(0, 0, StopWatchReadApplication.mWidth, screenHeight);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
    }

    /**
     * 根据路径解码bitmap
     * @param path 路径
     * @return bitmap数据
     */
    public static  Bitmap convertBitmapTo(String path){
        // BitmapFactory.decodeFile returns null when the path cannot be read or decoded, so
        // callers get null rather than an exception.
        return BitmapFactory.decodeFile(path);
    }

    public static  void openUrlInBrowser(Context context, String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // If no app can open the URL, nothing happens and no message is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public  static StringBuilder[] getTimeFormat(long time) {
        // Example: 3725450 ms gives t=3725, s=5, m=2, h=1 and hundredths ll=45, so times[0] is
        // "01:02:05" and times[1] is "45". Hours do not wrap at 24 and are zero-padded only below
        // 10.
        long t = time / 1000;
        int s = (int) (t % 60);
        int m = (int) (t / 60) % 60;
        int h = (int) (t / 3600);
        int ll = (int) ((time / 10) % 100);
        StringBuilder t1 = new StringBuilder();
        StringBuilder ms = new StringBuilder();
        StringBuilder[] times = new StringBuilder[]{t1, ms};
        if (h < 10) {
            t1.append('0');
            t1.append(String.valueOf(h));
        } else {
            t1.append(String.valueOf(h));
        }
        t1.append(':');
        if (m < 10) {
            t1.append('0');
            t1.append(String.valueOf(m));
        } else {
            t1.append(String.valueOf(m));
        }
        t1.append(':');
        if (s < 10) {
            t1.append('0');
            t1.append(String.valueOf(s));
        } else {
            t1.append(String.valueOf(s));
        }
        if (ll < 10) {
            ms.append('0');
            ms.append(ll);
        } else {
            ms.append(ll);
        }
        return times;
    }


}
