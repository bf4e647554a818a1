package com.torreza.colorpickerview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alphaChannelText = 2130968621;
        public static final int alphaChannelVisible = 2130968622;
        public static final int colorPickerBorderColor = 2130968746;
        public static final int colorPickerSliderColor = 2130968747;
        public static final int showDialogTitle = 2130969103;
        public static final int showSelectedColorInList = 2130969107;
    }

    public static final class array {
        private array() {
        }

        public static final int font_size_array = 2130903040;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int arrow = 2131230815;
        public static final int color_picker_background = 2131230875;
        public static final int i_popup_close = 2131231832;
        public static final int i_popup_tick = 2131231833;
        public static final int icon = 2131232074;
    }

    public static final class id {
        private id() {
        }

        public static final int View01 = 2131296268;
        public static final int View02 = 2131296269;
        public static final int View03 = 2131296270;
        public static final int View04 = 2131296271;
        public static final int View05 = 2131296272;
        public static final int View06 = 2131296273;
        public static final int cancel = 2131296365;
        public static final int color_panel_new = 2131296384;
        public static final int color_panel_old = 2131296385;
        public static final int color_picker_view = 2131296387;
        public static final int dialog_color_picker_extra_layout_landscape = 2131296429;
        public static final int font_14 = 2131296480;
        public static final int font_16 = 2131296481;
        public static final int font_18 = 2131296482;
        public static final int font_20 = 2131296483;
        public static final int font_22 = 2131296484;
        public static final int font_24 = 2131296485;
        public static final int font_26 = 2131296486;
        public static final int font_button_layout = 2131296487;
        public static final int font_size = 2131296489;
        public static final int font_size_layout = 2131296490;
        public static final int layout = 2131296543;
        public static final int preference_preview_color_panel = 2131296686;
        public static final int select = 2131296739;
        public static final int textView1 = 2131296800;
        public static final int title = 2131296807;
        public static final int view1 = 2131296844;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_color_picker = 2131492925;
        public static final int font_size = 2131492931;
        public static final int preference_preview_layout = 2131493013;
        public static final int simple_spinner_dropdown_item = 2131493044;
        public static final int simple_spinner_item = 2131493045;

    }

    public static final class string {
        private string() {
        }

        public static final int font_size_prompt = 2131624080;
        public static final int app_name = 2131623985;
    }

    public static final class style {
        private style() {
        }

        public static final int spinnerDropDownItemStyle = 2131690021;
        public static final int spinnerItemStyle = 2131690022;
        public static final int dialog_color_pciker_view_portrait = 2131690019;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorPickerPreference = {2130969103, 2130969107};
        public static final int[] ColorPickerView = {2130968621, 2130968622,
                2130968746, 2130968747};
        public static final int ColorPickerPreference_showDialogTitle = 0;
        public static final int ColorPickerPreference_showSelectedColorInList = 1;
        public static final int ColorPickerView_alphaChannelText = 0;
        public static final int ColorPickerView_alphaChannelVisible = 1;
        public static final int ColorPickerView_colorPickerBorderColor = 2;
        public static final int ColorPickerView_colorPickerSliderColor = 3;
    }
}
