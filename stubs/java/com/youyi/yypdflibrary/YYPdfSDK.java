// 替身：代替 com.youyi.yypdflibrary 的 YYPdfSDK（该库不在任何仓库中），只含本应用调用的成员。
package com.youyi.yypdflibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图片合成 PDF：每张图片一页，页面大小等于图片大小（点），图片以 JPEG（DCTDecode）铺满整页
 */
public class YYPdfSDK {

    private static final YYPdfSDK INSTANCE = new YYPdfSDK();

    public static YYPdfSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 在调用线程上同步生成 PDF，成功回调文件绝对路径，失败回调错误信息
     */
    public void imagesToPdf(List<String> imagePaths, File out, OnPdfListener listener) {
        try {
            writePdf(imagePaths, out);
        } catch (Exception e) {
            e.printStackTrace();
            listener.result(false, e.toString());
            return;
        }
        listener.result(true, out.getAbsolutePath());
    }

    /**
     * 对象编号：1 目录，2 页面树，第 i 页依次占 3+3i（页）、4+3i（内容流）、5+3i（图片）
     */
    private void writePdf(List<String> imagePaths, File out) throws IOException {
        int n = imagePaths.size();
        List<Long> offsets = new ArrayList<>();
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
            Writer w = new Writer(os);
            w.bytes(new byte[]{'%', 'P', 'D', 'F', '-', '1', '.', '4', '\n', '%', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3, '\n'});

            offsets.add(w.pos);
            w.text("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");

            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < n; i++) {
                kids.append(3 + 3 * i).append(" 0 R ");
            }
            offsets.add(w.pos);
            w.text("2 0 obj\n<< /Type /Pages /Kids [ " + kids + "] /Count " + n + " >>\nendobj\n");

            for (int i = 0; i < n; i++) {
                String path = imagePaths.get(i);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    throw new IOException("无法读取图片：" + path);
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                bitmap.recycle();
                byte[] data = jpeg.toByteArray();

                int pageObj = 3 + 3 * i;
                offsets.add(w.pos);
                w.text(pageObj + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
                        + " /Resources << /XObject << /Im1 " + (pageObj + 2) + " 0 R >> >>"
                        + " /Contents " + (pageObj + 1) + " 0 R >>\nendobj\n");

                byte[] content = ("q " + width + " 0 0 " + height + " 0 0 cm /Im1 Do Q").getBytes(StandardCharsets.ISO_8859_1);
                offsets.add(w.pos);
                w.text((pageObj + 1) + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
                w.bytes(content);
                w.text("\nendstream\nendobj\n");

                offsets.add(w.pos);
                w.text((pageObj + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + data.length + " >>\nstream\n");
                w.bytes(data);
                w.text("\nendstream\nendobj\n");
            }

            long xref = w.pos;
            StringBuilder sb = new StringBuilder();
            sb.append("xref\n0 ").append(offsets.size() + 1).append("\n");
            sb.append("0000000000 65535 f \n");
            for (long offset : offsets) {
                sb.append(String.format(Locale.US, "%010d 00000 n \n", offset));
            }
            sb.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\n");
            sb.append("startxref\n").append(xref).append("\n%%EOF\n");
            w.text(sb.toString());
        }
    }

    /**
     * 记着已写字节数的输出，用来算 xref 偏移
     */
    private static class Writer {
        private final OutputStream os;
        long pos;

        Writer(OutputStream os) {
            this.os = os;
        }

        void bytes(byte[] b) throws IOException {
            os.write(b);
            pos += b.length;
        }

        void text(String s) throws IOException {
            bytes(s.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /**
     * 合成结果回调
     */
    public interface OnPdfListener {
        void result(boolean success, String msg);
    }
}
