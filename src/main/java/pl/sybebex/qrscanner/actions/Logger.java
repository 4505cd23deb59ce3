/*
 * Static info, debug and warn entry points, each taking a tag, a message and varargs parameters.
 */
package pl.sybebex.qrscanner.actions;

public class Logger {

    public static void info(String tag, String message, Object... params) {
    }

    public static void debug(String tag, String message, Object... params) {
    }

    public static void warn(String tag, String message, Object... params) {
    }
}
