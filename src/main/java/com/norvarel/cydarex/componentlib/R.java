package com.norvarel.cydarex.componentlib;

public final class R {

    public static final class attr {

        public static final int border_color = 2130903104;
        public static final int border_width = 2130903106;
        public static final int errorResourceId = 2130903204;
        public static final int imageResourceId = 2130903277;
        public static final int isCrossFade = 2130903285;
        public static final int isGif = 2130903286;
        public static final int placeHolderResourceId = 2130903427;
        public static final int progressbar_color = 2130903435;
        public static final int progressrim_color = 2130903436;
    }

    public static final class layout {

        public static final int fragment_base = 2131361881;
    }

    public static final class id {

        public static final int fragment_base_tip = 2131230890;

        public static final int glide_tag_id = 2131230912;
    }

    public static final class mipmap {

        public static final int img_loading_default = 2131427411;
    }

    public static final class string {

        public static final int app_name = 2131558432;
    }

    public static final class styleable {

        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_color_in = 1;
        public static final int CircleImageView_border_width = 2;
        public static final int CircleImageView_border_width_in = 3;
        public static final int NetworkImageView_errorResourceId = 0;
        public static final int NetworkImageView_imageResourceId = 1;
        public static final int NetworkImageView_isCircle = 2;
        public static final int NetworkImageView_isCrossFade = 3;
        public static final int NetworkImageView_isGif = 4;
        public static final int NetworkImageView_placeHolderResourceId = 5;
        public static final int NetworkImageView_showDefaultImage = 6;
        public static final int RoundProgressView_progressbar_color = 0;
        public static final int RoundProgressView_progressrim_color = 1;

        public static final int[] CircleImageView = {R.attr.border_color, 2130903105, R.attr.border_width, 2130903107};

        public static final int[] NetworkImageView = {R.attr.errorResourceId, R.attr.imageResourceId, 2130903284, R.attr.isCrossFade, R.attr.isGif, R.attr.placeHolderResourceId, 2130903473};

        public static final int[] RoundProgressView = {R.attr.progressbar_color, R.attr.progressrim_color};
    }
}
