package android.support.v7.appcompat;

/** The appcompat library's resource ids. */
public final class R {
    /**
     * Compiled-in string resource IDs. Callers embed these values, so each one must equal the ID that
     * the packaged resources use for the same name.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 0x7f0b0001;
        public static final int abc_action_bar_up_description = 0x7f0b0002;
        public static final int abc_action_menu_overflow_description = 0x7f0b0003;
        /**
         * This constant holds the lowest ID, 0x7f0b0000. The declaration order does not follow ID
         * order.
         */
        public static final int abc_action_mode_done = 0x7f0b0000;
        public static final int abc_activity_chooser_view_see_all = 0x7f0b000a;
        public static final int abc_activitychooserview_choose_application = 0x7f0b0009;
        public static final int abc_searchview_description_clear = 0x7f0b0006;
        public static final int abc_searchview_description_query = 0x7f0b0005;
        public static final int abc_searchview_description_search = 0x7f0b0004;
        public static final int abc_searchview_description_submit = 0x7f0b0007;
        public static final int abc_searchview_description_voice = 0x7f0b0008;
        public static final int abc_shareactionprovider_share_with = 0x7f0b000c;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0b000b;
    }
}
