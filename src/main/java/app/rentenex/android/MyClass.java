package app.rentenex.android;

/**
 * The current Unix time in whole seconds, as the app stores and sends it.
 */
public class MyClass {

    public static long getTimeNowSecondLong() {
        return System.currentTimeMillis() / 1000L;
    }
}
