/*
 * Fixed tables of menu entries: each Function_en and Set_Enity constant pairs a display label with
 * a drawable resource id set by its constructor and read back by getters, while Set_Notice carries
 * no data and only names cases. Enum constants are single shared instances, so the setters change
 * the label or icon for every reader in the process.
 */
package com.selvobex.stopwatchreading.Enity;

import com.selvobex.stopwatchreading.R;

public class Custom_Enums {

    public enum Function_en {
        Function_en1("普通秒表",R.drawable.common),
        Function_en2("拍照秒表",R.drawable.photo),
        Function_en3("棋钟计时",R.drawable.chess_clock);

        private String t1;
        private int imgs;

        Function_en(String t1, int imgs) {
            this.t1 = t1;
            this.imgs = imgs;
        }

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public int getImgs() {
            return imgs;
        }

        public void setImgs(int imgs) {
            this.imgs = imgs;
        }
    }

    public enum Set_Notice {
        Feedback,
        Version,
        Pri_Poli_Agreen,
        Server,
        Set
    }

    public enum Set_Enity {
        Set_Enity1("问题反馈", com.chu.mylibrary.R.drawable.set_feedback),
        Set_Enity2("检测更新", com.chu.mylibrary.R.drawable.set_update),
        Set_Enity3("隐私政策", com.chu.mylibrary.R.drawable.set_proli),
        Set_Enity4("服务协议", R.drawable.set_server),
        /**
         * These two entries pass 0 where the others pass a drawable id, and Android never assigns
         * 0 as a resource id, so they carry no icon. They are declared before Set_Enity5, so
         * values() and ordinal() put them ahead of it despite the numbering.
         */
        Set_Enity7("个人信息收集清单", 0),
        Set_Enity8("第三方信息共享清单", 0),
        Set_Enity5("设置", com.chu.mylibrary.R.drawable.set_set);

        private String t1;
        private int imgs;

        Set_Enity(String t1, int imgs) {
            this.t1 = t1;
            this.imgs = imgs;
        }

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public int getImgs() {
            return imgs;
        }

        public void setImgs(int imgs) {
            this.imgs = imgs;
        }
    }
}
