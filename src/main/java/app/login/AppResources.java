package app.login;

/**
 * The app's resources under the names that the later screens use.
 */
public final class AppResources {
    public static final class color {
        public static final int gold = R.color.gold;
        public static final int accent_gold = R.color.accent_gold;
    }

    public static final class string {
        public static final int learn_more = R.string.learn_more;
    }
}
