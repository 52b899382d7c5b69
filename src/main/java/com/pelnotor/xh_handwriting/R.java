package com.pelnotor.xh_handwriting;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int is_async = 2130969242;
        public static final int is_can_scale = 2130969243;
        public static final int is_local_mode = 2130969246;

        private attr() {
        }
    }

    public static final class color {
        public static final int arc_prev_color = 2131099693;
        public static final int drag_point_color = 2131100114;
        public static final int drag_point_locked_color = 2131100115;
        public static final int rubber_color = 2131100277;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hw_arc_prev_offset = 2131167479;
        public static final int hw_dp_10 = 2131167480;
        public static final int hw_dp_11 = 2131167481;
        public static final int hw_dp_12 = 2131167482;
        public static final int hw_dp_14 = 2131167483;
        public static final int hw_dp_15 = 2131167484;
        public static final int hw_dp_16 = 2131167485;
        public static final int hw_dp_18 = 2131167486;
        public static final int hw_dp_19 = 2131167487;
        public static final int hw_dp_2 = 2131167488;
        public static final int hw_dp_20 = 2131167489;
        public static final int hw_dp_21 = 2131167490;
        public static final int hw_dp_22 = 2131167491;
        public static final int hw_dp_24 = 2131167492;
        public static final int hw_dp_25 = 2131167493;
        public static final int hw_dp_26 = 2131167494;
        public static final int hw_dp_27 = 2131167495;
        public static final int hw_dp_28 = 2131167496;
        public static final int hw_dp_3 = 2131167497;
        public static final int hw_dp_30 = 2131167498;
        public static final int hw_dp_4 = 2131167499;
        public static final int hw_dp_5 = 2131167500;
        public static final int hw_dp_500 = 2131167501;
        public static final int hw_dp_6 = 2131167502;
        public static final int hw_dp_7 = 2131167503;
        public static final int hw_dp_8 = 2131167504;
        public static final int hw_drag_point_diameter = 2131167505;
        public static final int hw_img_btn_diameter = 2131167506;
        public static final int hw_rubber_diameter = 2131167507;
        public static final int hw_rubber_radius = 2131167508;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cancel_sel_image_selector = 2131231008;
        public static final int drag_point_locked_shape = 2131231164;
        public static final int drag_point_shape = 2131231165;
        public static final int locked_sel_image_selector = 2131231831;
        public static final int rubber_shape = 2131232076;
        public static final int sure_sel_arc_image_selector = 2131232536;
        public static final int sure_sel_image_selector = 2131232537;
        public static final int unlocked_sel_image_selector = 2131232716;

        private drawable() {
        }
    }

    public static final class id {
        public static final int arc_locked_iv = 2131361917;
        public static final int cancel_iv = 2131362112;
        public static final int controller_rl = 2131362326;
        public static final int drag_point_iv = 2131362429;
        public static final int geometry_rl = 2131362641;
        public static final int save_iv = 2131363741;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_drag_point_view = 2131558723;
        public static final int layout_floating_arc_view = 2131558862;
        public static final int layout_floating_shape_view = 2131558865;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int cancel_sel_image_normal = 2131623971;
        public static final int cancel_sel_image_pressed = 2131623972;
        public static final int locked_sel_arc_image_normal = 2131624181;
        public static final int locked_sel_arc_image_pressed = 2131624182;
        public static final int sure_sel_arc_image_normal = 2131624267;
        public static final int sure_sel_arc_image_pressed = 2131624268;
        public static final int sure_sel_image_normal = 2131624269;
        public static final int sure_sel_image_pressed = 2131624270;
        public static final int unlocked_sel_arc_image_normal = 2131624369;
        public static final int unlocked_sel_arc_image_pressed = 2131624370;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755070;

        private string() {
        }
    }

    public static final class style {
        public static final int drag_point_style = 2131821341;

        private style() {
        }
    }

    public static final class styleable {
        public static final int HandWritingView_is_async = 0;
        public static final int HandWritingView_is_can_scale = 1;
        public static final int HandWritingView_is_local_mode = 2;
        public static final int[] HandWritingView = new int[]{2130969242, 2130969243, 2130969246};

        private styleable() {
        }
    }
}
