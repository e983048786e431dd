/*
 * Where the game's server is. LocalizedText sets url per language; the setting nro.server.url
 * (a system property) takes its place when given, which is how a run or a test points the client
 * at the stand-in server on 127.0.0.1.
 */
package game;

public final class ServerConfig {
    /** Name of the setting that overrides url, e.g. -Dnro.server.url=ws://127.0.0.1:40123/ */
    public static final String URL_SETTING = "nro.server.url";

    /** The server address chosen for the current language. */
    public static String url;

    /** The address to connect to: the setting when it is given, else url. */
    public static String serverUrl() {
        return System.getProperty(URL_SETTING, url);
    }
}
