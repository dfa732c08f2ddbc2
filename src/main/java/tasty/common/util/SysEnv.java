/*
 * Looks up environment variables through System.getenv; each constant reads the variable spelled
 * exactly like itself.
 */
package tasty.common.util;

/**
 * Reads the process environment. Each constant reads the variable of its own name.
 */
public enum SysEnv {
    APP_ENV;

    /**
     * Gives null when the variable is not set.
     */
    public String get() {
        return getString(name());
    }

    public static String getString(String name) {
        return System.getenv(name);
    }
}
