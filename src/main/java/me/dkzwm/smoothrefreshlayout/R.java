package me.dkzwm.smoothrefreshlayout;

public final class R {

    public static final class attr {
        public static final int matProg_barColor = 2130772314;
        public static final int matProg_barSpinCycleTime = 2130772318;
        public static final int matProg_barWidth = 2130772321;
        public static final int matProg_circleRadius = 2130772319;
        public static final int matProg_fillRadius = 2130772320;
        public static final int matProg_linearProgress = 2130772322;
        public static final int matProg_progressIndeterminate = 2130772313;
        public static final int matProg_rimColor = 2130772315;
        public static final int matProg_rimWidth = 2130772316;
        public static final int matProg_spinSpeed = 2130772317;
        public static final int sr_can_move_the_max_ratio_of_footer_height = 2130772373;
        public static final int sr_can_move_the_max_ratio_of_header_height = 2130772372;
        public static final int sr_can_move_the_max_ratio_of_refresh_height = 2130772371;
        public static final int sr_content = 2130772361;
        public static final int sr_duration_of_back_to_footer_height = 2130772379;
        public static final int sr_duration_of_back_to_header_height = 2130772378;
        public static final int sr_duration_of_back_to_refresh_height = 2130772377;
        public static final int sr_duration_to_close_of_footer = 2130772376;
        public static final int sr_duration_to_close_of_header = 2130772375;
        public static final int sr_duration_to_close_of_refresh = 2130772374;
        public static final int sr_enable_keep_refresh_view = 2130772381;
        public static final int sr_enable_over_scroll = 2130772382;
        public static final int sr_enable_pin_content = 2130772383;
        public static final int sr_enable_pull_to_refresh = 2130772380;
        public static final int sr_enable_two_level_pull_to_refresh = 2130772386;
        public static final int sr_layout_gravity = 2130772384;
        public static final int sr_mode = 2130772385;
        public static final int sr_offset_ratio_to_keep_footer_while_Loading = 2130772370;
        public static final int sr_offset_ratio_to_keep_header_while_Loading = 2130772369;
        public static final int sr_offset_ratio_to_keep_refresh_while_Loading = 2130772368;
        public static final int sr_ratio_of_footer_height_to_refresh = 2130772367;
        public static final int sr_ratio_of_header_height_to_refresh = 2130772366;
        public static final int sr_ratio_of_refresh_height_to_refresh = 2130772365;
        public static final int sr_resistance = 2130772362;
        public static final int sr_resistance_of_pull_down = 2130772364;
        public static final int sr_resistance_of_pull_up = 2130772363;
        public static final int sr_style = 2130772247;
    }

    public static final class dimen {
        public static final int sr_classic_footer_default_height = 2131362094;
        public static final int sr_classic_header_default_height = 2131362095;
    }

    public static final class drawable {
        public static final int rotate_arrow_down = 2130837796;
        public static final int rotate_arrow_up = 2130837797;
    }

    public static final class id {
        public static final int both = 2131689563;
        public static final int bottom = 2131689526;
        public static final int center = 2131689527;
        public static final int center_horizontal = 2131689528;
        public static final int center_vertical = 2131689529;
        public static final int clip_horizontal = 2131689538;
        public static final int clip_vertical = 2131689539;
        public static final int end = 2131689530;
        public static final int fill = 2131689540;
        public static final int fill_horizontal = 2131689541;
        public static final int fill_vertical = 2131689531;
        public static final int left = 2131689532;
        public static final int linearLayout_footer_text_container = 2131689861;
        public static final int linearLayout_header_text_container = 2131689866;
        public static final int load_more = 2131689564;
        public static final int none = 2131689503;
        public static final int over_scroll = 2131689565;
        public static final int progressBar_footer = 2131689865;
        public static final int progressBar_header = 2131689870;
        public static final int refresh = 2131689566;
        public static final int right = 2131689533;
        public static final int start = 2131689534;
        public static final int style_default = 2131689547;
        public static final int style_scale = 2131689548;
        public static final int textView_footer_last_update = 2131689863;
        public static final int textView_footer_title = 2131689862;
        public static final int textView_header_last_update = 2131689868;
        public static final int textView_header_title = 2131689867;
        public static final int top = 2131689535;
        public static final int view_footer_rotate = 2131689864;
        public static final int view_header_rotate = 2131689869;
    }

    public static final class layout {
        public static final int sr_classic_footer = 2130968707;
        public static final int sr_classic_header = 2130968708;
    }

    public static final class string {
        public static final int app_name = 2131296318;
        public static final int default_progressbar = 2131296338;
        public static final int sr_hours_ago = 2131296286;
        public static final int sr_last_update = 2131296287;
        public static final int sr_load_complete = 2131296288;
        public static final int sr_load_failed = 2131296289;
        public static final int sr_loading = 2131296290;
        public static final int sr_minutes_ago = 2131296291;
        public static final int sr_pull_down = 2131296292;
        public static final int sr_pull_down_to_refresh = 2131296293;
        public static final int sr_pull_up = 2131296294;
        public static final int sr_pull_up_to_load = 2131296295;
        public static final int sr_refresh_complete = 2131296296;
        public static final int sr_refresh_failed = 2131296297;
        public static final int sr_refreshing = 2131296298;
        public static final int sr_release_to_load = 2131296299;
        public static final int sr_release_to_refresh = 2131296300;
        public static final int sr_seconds_ago = 2131296301;
    }

    public static final class styleable {
        public static final int[] IRefreshView = {R.attr.sr_style};
        public static final int IRefreshView_sr_style = 0;
        public static final int[] ProgressWheel = {R.attr.matProg_progressIndeterminate, R.attr.matProg_barColor, R.attr.matProg_rimColor, R.attr.matProg_rimWidth, R.attr.matProg_spinSpeed, R.attr.matProg_barSpinCycleTime, R.attr.matProg_circleRadius, R.attr.matProg_fillRadius, R.attr.matProg_barWidth, R.attr.matProg_linearProgress};
        public static final int ProgressWheel_matProg_barColor = 1;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
        public static final int ProgressWheel_matProg_barWidth = 8;
        public static final int ProgressWheel_matProg_circleRadius = 6;
        public static final int ProgressWheel_matProg_fillRadius = 7;
        public static final int ProgressWheel_matProg_linearProgress = 9;
        public static final int ProgressWheel_matProg_progressIndeterminate = 0;
        public static final int ProgressWheel_matProg_rimColor = 2;
        public static final int ProgressWheel_matProg_rimWidth = 3;
        public static final int ProgressWheel_matProg_spinSpeed = 4;
        public static final int[] SmoothRefreshLayout = {R.attr.sr_content, R.attr.sr_resistance, R.attr.sr_resistance_of_pull_up, R.attr.sr_resistance_of_pull_down, R.attr.sr_ratio_of_refresh_height_to_refresh, R.attr.sr_ratio_of_header_height_to_refresh, R.attr.sr_ratio_of_footer_height_to_refresh, R.attr.sr_offset_ratio_to_keep_refresh_while_Loading, R.attr.sr_offset_ratio_to_keep_header_while_Loading, R.attr.sr_offset_ratio_to_keep_footer_while_Loading, R.attr.sr_can_move_the_max_ratio_of_refresh_height, R.attr.sr_can_move_the_max_ratio_of_header_height, R.attr.sr_can_move_the_max_ratio_of_footer_height, R.attr.sr_duration_to_close_of_refresh, R.attr.sr_duration_to_close_of_header, R.attr.sr_duration_to_close_of_footer, R.attr.sr_duration_of_back_to_refresh_height, R.attr.sr_duration_of_back_to_header_height, R.attr.sr_duration_of_back_to_footer_height, R.attr.sr_enable_pull_to_refresh, R.attr.sr_enable_keep_refresh_view, R.attr.sr_enable_over_scroll, R.attr.sr_enable_pin_content, R.attr.sr_layout_gravity, R.attr.sr_mode, R.attr.sr_enable_two_level_pull_to_refresh};
        public static final int SmoothRefreshLayout_sr_can_move_the_max_ratio_of_footer_height = 12;
        public static final int SmoothRefreshLayout_sr_can_move_the_max_ratio_of_header_height = 11;
        public static final int SmoothRefreshLayout_sr_can_move_the_max_ratio_of_refresh_height = 10;
        public static final int SmoothRefreshLayout_sr_content = 0;
        public static final int SmoothRefreshLayout_sr_duration_of_back_to_footer_height = 18;
        public static final int SmoothRefreshLayout_sr_duration_of_back_to_header_height = 17;
        public static final int SmoothRefreshLayout_sr_duration_of_back_to_refresh_height = 16;
        public static final int SmoothRefreshLayout_sr_duration_to_close_of_footer = 15;
        public static final int SmoothRefreshLayout_sr_duration_to_close_of_header = 14;
        public static final int SmoothRefreshLayout_sr_duration_to_close_of_refresh = 13;
        public static final int SmoothRefreshLayout_sr_enable_keep_refresh_view = 20;
        public static final int SmoothRefreshLayout_sr_enable_over_scroll = 21;
        public static final int SmoothRefreshLayout_sr_enable_pin_content = 22;
        public static final int SmoothRefreshLayout_sr_enable_pull_to_refresh = 19;
        public static final int SmoothRefreshLayout_sr_enable_two_level_pull_to_refresh = 25;
        public static final int SmoothRefreshLayout_sr_layout_gravity = 23;
        public static final int SmoothRefreshLayout_sr_mode = 24;
        public static final int SmoothRefreshLayout_sr_offset_ratio_to_keep_footer_while_Loading = 9;
        public static final int SmoothRefreshLayout_sr_offset_ratio_to_keep_header_while_Loading = 8;
        public static final int SmoothRefreshLayout_sr_offset_ratio_to_keep_refresh_while_Loading = 7;
        public static final int SmoothRefreshLayout_sr_ratio_of_footer_height_to_refresh = 6;
        public static final int SmoothRefreshLayout_sr_ratio_of_header_height_to_refresh = 5;
        public static final int SmoothRefreshLayout_sr_ratio_of_refresh_height_to_refresh = 4;
        public static final int SmoothRefreshLayout_sr_resistance = 1;
        public static final int SmoothRefreshLayout_sr_resistance_of_pull_down = 3;
        public static final int SmoothRefreshLayout_sr_resistance_of_pull_up = 2;
    }
}
