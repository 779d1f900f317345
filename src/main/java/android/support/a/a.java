package android.support.a;

/**
 * These constants must equal the resource identifiers the app's resources were built with. If one
 * of them changes, lookups of that resource go wrong.
 */
public final class a {
    /**
     * These are view ids. Java inlines static final int constants into the classes that use them,
     * so a changed value only reaches callers that are recompiled.
     */
    public static final class a_2 {
        public static final int action_container = 2131165199;
        public static final int action_divider = 2131165201;
        public static final int action_image = 2131165202;
        public static final int action_text = 2131165208;
        public static final int actions = 2131165209;
        public static final int async = 2131165215;
        public static final int blocking = 2131165217;
        public static final int chronometer = 2131165229;
        public static final int forever = 2131165250;
        public static final int icon = 2131165259;
        public static final int icon_group = 2131165260;
        public static final int info = 2131165264;
        public static final int italic = 2131165265;
        public static final int line1 = 2131165289;
        public static final int line3 = 2131165290;
        public static final int normal = 2131165310;
        public static final int notification_background = 2131165311;
        public static final int notification_main_column = 2131165312;
        public static final int notification_main_column_container = 2131165313;
        public static final int right_icon = 2131165320;
        public static final int right_side = 2131165321;
        public static final int tag_transition_group = 2131165377;
        public static final int text = 2131165378;
        public static final int text2 = 2131165379;
        public static final int time = 2131165382;
        public static final int title = 2131165383;
    }

    /**
     * Each int[] lists the attribute ids of one styleable. Each name_x constant is an index into
     * the array it belongs to, so reordering an array means renumbering its index constants.
     */
    public static final class b {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamily = new int[]{2130837622, 2130837623, 2130837624, 2130837625, 2130837626, 2130837627};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The index constants follow the order of this array, not the order of their names:
         * android_fontWeight is 1 and android_fontStyle is 2.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837620, 2130837628, 2130837629};
    }
}
