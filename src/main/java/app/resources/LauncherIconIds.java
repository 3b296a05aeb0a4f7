package app.resources;

/**
 * Prefix 0x7F0F differs from DrawableIds' 0x7F08, so ids never collide.
 */
public final class LauncherIconIds {

    public static final int ic_app_notif;

    public static final int ic_launcher =
            2131689473;

    public static final int ic_launcher_round =
            2131689476;

    static {
        ic_app_notif = 2131689472;
    }

}
