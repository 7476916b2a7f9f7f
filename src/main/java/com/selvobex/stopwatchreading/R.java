package com.selvobex.stopwatchreading;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int classfiy_list = 2130903040;

        private array() {
        }
    }

    public static final class layout {
        public static final int activity_chess_clock = 2131492931;
        public static final int activity_main = 2131492934;
        public static final int activity_tools_set = 2131492935;
        public static final int activity_webview = 2131492936;
        public static final int ad_reward_tt = 2131492938;
        public static final int ad_splash_tt = 2131492939;
        public static final int dialog_xy_agreement = 2131492975;
        public static final int full_screen = 2131492976;
        public static final int history_look = 2131492977;
        public static final int item_live_danmu = 2131492978;
        public static final int look_common = 2131492987;
        public static final int look_vedio = 2131492988;
        public static final int playvideo = 2131493047;
        public static final int set_dialog01 = 2131493054;
        public static final int setmain = 2131493055;
        public static final int stopwatch_common = 2131493057;
        public static final int stopwatch_photo = 2131493058;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int bianhua01 = 2131230837;
        public static final int bianhua02 = 2131230838;
        public static final int bianhua03 = 2131230839;
        public static final int border01 = 2131230841;
        public static final int border02 = 2131230842;
        public static final int border03 = 2131230843;
        public static final int border04 = 2131230844;
        public static final int border05 = 2131230845;
        public static final int chess_clock = 2131230854;
        public static final int common = 2131230884;
        public static final int delete = 2131230892;
        public static final int full = 2131230902;
        public static final int fullscreen = 2131230903;
        public static final int ic_launcher_background = 2131230915;
        public static final int ic_launcher_foreground = 2131230916;
        public static final int oval01 = 2131230972;
        public static final int over_record = 2131230973;
        public static final int photo = 2131230974;
        public static final int photo_stopwatch = 2131230975;
        public static final int set = 2131230976;
        public static final int set_server = 2131230980;
        public static final int share = 2131230984;
        public static final int start_record = 2131230986;
        public static final int stop_record = 2131230987;

        private drawable() {
        }
    }

    public static final class styleable {
        public static final int MyDanmuView_maxItem = 0;
        public static final int[] MyDanmuView = {2130969246};

        private styleable() {
        }
    }

    public static final class color {
        public static final int black = 2131099716;
        public static final int colorAccent = 2131099730;
        public static final int colorPrimary = 2131099732;
        public static final int colorPrimaryDark = 2131099733;
        public static final int photo01 = 2131099894;
        public static final int photo02 = 2131099895;
        public static final int photo03 = 2131099896;
        public static final int purple_200 = 2131099905;
        public static final int purple_500 = 2131099906;
        public static final int purple_700 = 2131099907;
        public static final int teal_200 = 2131099925;
        public static final int teal_700 = 2131099926;
        public static final int transparent = 2131099935;
        public static final int white = 2131099947;

        private color() {
        }
    }

    public static final class anim {
        public static final int slide_in_left = 2130772040;
        public static final int slide_in_right = 2130772041;
        public static final int slide_out_left = 2130772042;
        public static final int slide_out_right = 2130772043;

        private anim() {
        }
    }

    public static final class attr {
        public static final int maxItem = 2130969246;

        private attr() {
        }
    }

    public static final class id {
        public static final int Set_img1 = 2131296273;
        public static final int Set_img2 = 2131296274;
        public static final int Set_t1 = 2131296275;
        public static final int causeTxt = 2131296399;
        public static final int chessclock_countime01 = 2131296416;
        public static final int chessclock_countime02 = 2131296417;
        public static final int chessclock_op01 = 2131296418;
        public static final int chessclock_op02 = 2131296419;
        public static final int chessclock_re01 = 2131296420;
        public static final int chessclock_re02 = 2131296421;
        public static final int chessclock_reset = 2131296422;
        public static final int chessclock_set = 2131296423;
        public static final int chessclock_start = 2131296424;
        public static final int chessclock_time01 = 2131296425;
        public static final int chessclock_time02 = 2131296426;
        public static final int chessclock_titlebar = 2131296427;
        public static final int choose_date_lin01 = 2131296433;
        public static final int choose_date_lin02 = 2131296434;
        public static final int common_line01 = 2131296475;
        public static final int common_record = 2131296476;
        public static final int common_scrollView1 = 2131296477;
        public static final int common_start = 2131296478;
        public static final int common_stop = 2131296479;
        public static final int common_time01 = 2131296480;
        public static final int common_time02 = 2131296481;
        public static final int common_title_bar = 2131296482;
        public static final int drawer_view = 2131296533;
        public static final int full = 2131296570;
        public static final int full_t1 = 2131296572;
        public static final int full_t2 = 2131296573;
        public static final int h_all = 2131296587;
        public static final int h_cancel = 2131296588;
        public static final int h_cancel02 = 2131296589;
        public static final int h_delete = 2131296590;
        public static final int h_down = 2131296591;
        public static final int h_lin1 = 2131296592;
        public static final int h_list = 2131296593;
        public static final int h_relative01 = 2131296594;
        public static final int h_title_bar = 2131296595;
        public static final int home_tips = 2131296600;
        public static final int id_content = 2131296612;
        public static final int id_title_bar = 2131296639;
        public static final int indicator = 2131296659;
        public static final int l_common_edit = 2131296676;
        public static final int l_common_editimg = 2131296677;
        public static final int l_common_img = 2131296678;
        public static final int l_common_record = 2131296679;
        public static final int l_common_share = 2131296680;
        public static final int l_common_title_bar = 2131296681;
        public static final int l_video_look_index = 2131296682;
        public static final int l_video_look_lin01 = 2131296683;
        public static final int l_video_look_record = 2131296684;
        public static final int l_video_look_show = 2131296685;
        public static final int l_video_look_titlebar = 2131296686;
        public static final int main_drawer_layout = 2131296709;
        public static final int main_fullscreen = 2131296710;
        public static final int main_list = 2131296711;
        public static final int main_millSecond = 2131296712;
        public static final int main_time = 2131296713;
        public static final int main_titlebar = 2131296714;
        public static final int msg = 2131296751;
        public static final int myda = 2131296776;
        public static final int pause = 2131296815;
        public static final int record = 2131296833;
        public static final int record_control = 2131296834;
        public static final int record_surfaceView = 2131296835;
        public static final int reward = 2131296848;
        public static final int set_b1 = 2131296884;
        public static final int set_image = 2131296885;
        public static final int set_items = 2131296886;
        public static final int set_login = 2131296887;
        public static final int setmain_delete = 2131296888;
        public static final int setmain_istext = 2131296889;
        public static final int setmain_titlebar = 2131296890;
        public static final int splash_container = 2131296913;
        public static final int start_dialog01_check01 = 2131296928;
        public static final int stop_re01 = 2131296933;
        public static final int t1_hours = 2131296939;
        public static final int t1_minutes = 2131296940;
        public static final int t1_seconds = 2131296941;
        public static final int t2_hours = 2131296942;
        public static final int t2_minutes = 2131296943;
        public static final int t2_seconds = 2131296944;
        public static final int textView10 = 2131296970;
        public static final int time = 2131296980;
        public static final int tools_isall = 2131296999;
        public static final int tools_titlebar = 2131297000;
        public static final int tv_cancel = 2131297030;
        public static final int tv_sure = 2131297046;
        public static final int tv_title = 2131297048;
        public static final int video_look_index = 2131297061;
        public static final int video_look_record = 2131297062;
        public static final int video_look_show = 2131297063;
        public static final int video_look_titlebar = 2131297064;
        public static final int video_title_bar = 2131297065;
        public static final int webView = 2131297078;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
        public static final int icon = 2131623938;
        public static final int icon02 = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820571;
        public static final int bbh = 2131820573;
        public static final int qsn = 2131820681;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_StopwatchReading = 2131886570;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;
        public static final int file_paths = 2132017154;

        private xml() {
        }
    }
}
