package com.leo.lu.llrecyclerview;

public final class R {

    public static final class attr {
        public static final int addButtonColorNormal = 2130772242;
        public static final int addButtonColorPressed = 2130772241;
        public static final int addButtonIsHorizontal = 2130772244;
        public static final int addButtonPlusIconColor = 2130772243;
        public static final int icon = 2130772022;
        public static final int plusIconColor = 2130772046;
        public static final int ptr_content = 2130772325;
        public static final int ptr_duration_to_close = 2130772328;
        public static final int ptr_duration_to_close_header = 2130772329;
        public static final int ptr_header = 2130772324;
        public static final int ptr_keep_header_when_refresh = 2130772331;
        public static final int ptr_pull_to_fresh = 2130772330;
        public static final int ptr_ratio_of_header_height_to_refresh = 2130772327;
        public static final int ptr_resistance = 2130772326;
        public static final int ptr_rotate_ani_time = 2130772323;
        public static final int recyclerViewClipToPadding = 2130772248;
        public static final int recyclerViewDefaultSwipeColor = 2130772257;
        public static final int recyclerViewEmptyView = 2130772254;
        public static final int recyclerViewFloatingActionView = 2130772255;
        public static final int recyclerViewPadding = 2130772249;
        public static final int recyclerViewPaddingBottom = 2130772251;
        public static final int recyclerViewPaddingLeft = 2130772252;
        public static final int recyclerViewPaddingRight = 2130772253;
        public static final int recyclerViewPaddingTop = 2130772250;
        public static final int recyclerViewScrollbars = 2130772256;
        public static final int urv_fab_alphaNormal = 2130772233;
        public static final int urv_fab_alphaPressed = 2130772232;
        public static final int urv_fab_colorNormal = 2130772231;
        public static final int urv_fab_colorPressed = 2130772230;
        public static final int urv_fab_size = 2130772234;
    }

    public static final class dimen {
        public static final int expand_size = 2131362030;
        public static final int fab_actions_spacing = 2131362031;
        public static final int fab_icon_size = 2131362032;
        public static final int fab_min_significant_scroll = 2131362033;
        public static final int fab_mini_shadow_size = 2131362034;
        public static final int fab_plus_icon_size = 2131362035;
        public static final int fab_plus_icon_stroke = 2131362036;
        public static final int fab_shadow_offset = 2131362037;
        public static final int fab_shadow_radius = 2131362038;
        public static final int fab_shadow_size = 2131362039;
        public static final int fab_size_mini = 2131362040;
        public static final int fab_size_normal = 2131362041;
        public static final int fab_stroke_width = 2131362042;
        public static final int header_padding = 2131362045;
        public static final int item_margin = 2131362056;
    }

    public static final class drawable {
        public static final int buildings = 2130837589;
        public static final int ptr_rotate_arrow = 2130837795;
        public static final int sky = 2130837799;
        public static final int sun = 2130837801;
        public static final int urv_floating_action_button_fab_bg_mini = 2130837804;
        public static final int urv_floating_action_button_fab_bg_normal = 2130837805;
    }

    public static final class id {
        public static final int bottom_progress_bar = 2131689640;
        public static final int defaultFloatingActionButton = 2131689712;
        public static final int emptyview = 2131689714;
        public static final int fab_expand_menu_button = 2131689476;
        public static final int floatingActionViewStub = 2131689713;
        public static final int horizontal = 2131689549;
        public static final int ll_recycler_view = 2131689711;
        public static final int mini = 2131689542;
        public static final int none = 2131689503;
        public static final int normal = 2131689505;
        public static final int noshadow = 2131689543;
        public static final int ptr_classic_header_rotate_view = 2131689644;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131689643;
        public static final int ptr_classic_header_rotate_view_header_text = 2131689641;
        public static final int ptr_classic_header_rotate_view_header_title = 2131689642;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131689645;
        public static final int store_house_ptr_frame = 2131689710;
        public static final int ultimate_list = 2131689701;
        public static final int vertical = 2131689550;
    }

    public static final class layout {
        public static final int bottom_progressbar = 2130968612;
        public static final int cube_ptr_classic_default_header = 2130968613;
        public static final int cube_ptr_simple_loading = 2130968614;
        public static final int horizontal_recycler_view = 2130968639;
        public static final int ll_recycler_view_layout = 2130968643;
        public static final int vertical_recycler_view = 2130968711;
    }

    public static final class string {
        public static final int cube_ptr_hours_ago = 2131296277;
        public static final int cube_ptr_last_update = 2131296278;
        public static final int cube_ptr_minutes_ago = 2131296279;
        public static final int cube_ptr_pull_down = 2131296280;
        public static final int cube_ptr_pull_down_to_refresh = 2131296281;
        public static final int cube_ptr_refresh_complete = 2131296282;
        public static final int cube_ptr_refreshing = 2131296283;
        public static final int cube_ptr_release_to_refresh = 2131296284;
        public static final int cube_ptr_seconds_ago = 2131296285;
    }

    public static final class styleable {
        public static final int AddFloatingActionButton_plusIconColor = 0;
        public static final int FloatActionButton_icon = 0;
        public static final int FloatActionButton_urv_fab_alphaNormal = 4;
        public static final int FloatActionButton_urv_fab_alphaPressed = 3;
        public static final int FloatActionButton_urv_fab_colorNormal = 2;
        public static final int FloatActionButton_urv_fab_colorPressed = 1;
        public static final int FloatActionButton_urv_fab_size = 5;
        public static final int FloatingActionsMenu_addButtonColorNormal = 1;
        public static final int FloatingActionsMenu_addButtonColorPressed = 0;
        public static final int FloatingActionsMenu_addButtonIsHorizontal = 3;
        public static final int FloatingActionsMenu_addButtonPlusIconColor = 2;
        public static final int LLRecyclerView_recyclerViewClipToPadding = 0;
        public static final int LLRecyclerView_recyclerViewDefaultSwipeColor = 9;
        public static final int LLRecyclerView_recyclerViewEmptyView = 6;
        public static final int LLRecyclerView_recyclerViewFloatingActionView = 7;
        public static final int LLRecyclerView_recyclerViewPadding = 1;
        public static final int LLRecyclerView_recyclerViewPaddingBottom = 3;
        public static final int LLRecyclerView_recyclerViewPaddingLeft = 4;
        public static final int LLRecyclerView_recyclerViewPaddingRight = 5;
        public static final int LLRecyclerView_recyclerViewPaddingTop = 2;
        public static final int LLRecyclerView_recyclerViewScrollbars = 8;
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int[] AddFloatingActionButton = {R.attr.plusIconColor};
        public static final int[] FloatActionButton = {R.attr.icon, R.attr.urv_fab_colorPressed, R.attr.urv_fab_colorNormal, R.attr.urv_fab_alphaPressed, R.attr.urv_fab_alphaNormal, R.attr.urv_fab_size};
        public static final int[] FloatingActionsMenu = {R.attr.addButtonColorPressed, R.attr.addButtonColorNormal, R.attr.addButtonPlusIconColor, R.attr.addButtonIsHorizontal};
        public static final int[] LLRecyclerView = {R.attr.recyclerViewClipToPadding, R.attr.recyclerViewPadding, R.attr.recyclerViewPaddingTop, R.attr.recyclerViewPaddingBottom, R.attr.recyclerViewPaddingLeft, R.attr.recyclerViewPaddingRight, R.attr.recyclerViewEmptyView, R.attr.recyclerViewFloatingActionView, R.attr.recyclerViewScrollbars, R.attr.recyclerViewDefaultSwipeColor};
        public static final int[] PtrClassicHeader = {R.attr.ptr_rotate_ani_time};
        public static final int[] PtrFrameLayout = {R.attr.ptr_header, R.attr.ptr_content, R.attr.ptr_resistance, R.attr.ptr_ratio_of_header_height_to_refresh, R.attr.ptr_duration_to_close, R.attr.ptr_duration_to_close_header, R.attr.ptr_pull_to_fresh, R.attr.ptr_keep_header_when_refresh};
    }
}
