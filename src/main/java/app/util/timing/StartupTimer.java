/*
 * START_NANOS holds System.nanoTime, read once when the class is initialized; DEFAULT_FLAG is 0.
 */
package app.util.timing;

public abstract class StartupTimer implements Timed.Factory {
    public static final int DEFAULT_FLAG;
    public static final long START_NANOS;

    static {
        DEFAULT_FLAG = 0;
        START_NANOS = System.nanoTime();
    }
}
