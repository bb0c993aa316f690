/*
 * Holds the backend base address, which is read once at class load, and derives its port from it.
 */
package app.settings;

/**
 * The one setting that says where the backend is: every ApiUrls class builds its templates on HOST.
 * System property "app.server" overrides it; by default it points at the stub server on this machine
 * (stubs/server/StubServer), which listens on the port named here.
 */
public final class ApiHost {

    public static final String HOST = System.getProperty("app.server", "http://127.0.0.1:18080");

    private ApiHost() {
    }

    /** The port of HOST (80 when it names none). */
    public static int port() {
        int colon = HOST.lastIndexOf(':');
        // The colon must lie after "//", since otherwise it is the scheme's colon. Any path after
        // the port is cut off, so a host ending in ":8080/api" gives 8080.
        String tail = colon > HOST.indexOf("//") ? HOST.substring(colon + 1).replaceAll("/.*", "") : "";
        // A tail that is not numeric makes parseInt throw NumberFormatException.
        return tail.isEmpty() ? 80 : Integer.parseInt(tail);
    }
}
