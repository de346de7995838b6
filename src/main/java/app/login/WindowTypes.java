package app.login;

import java.util.List;

/**
 * The queries that WindowQueryFactory makes: the default one, a window of positions, a list of uris.
 */
public final class WindowTypes {
    private WindowTypes() {}

    public static class Default {
    }

    public static class Window {
        public final int start;
        public final int end;

        public Window(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class UriQuery {
        public final List<Uri2> uris;

        public UriQuery(List<Uri2> uris) {
            this.uris = uris;
        }
    }
}
