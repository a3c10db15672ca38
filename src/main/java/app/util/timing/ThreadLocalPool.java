/*
 * DEFAULT_FLAG is 0 and is set when the class is first initialized.
 */
package app.util.timing;

public abstract class ThreadLocalPool {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        new ThreadLocal();
        new ThreadLocal();
        new ThreadLocal();
        new ThreadLocal();
    }
}
