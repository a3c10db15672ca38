/*
 * A single shared JsonNull object, reachable through instance.
 */
package json;

public final class JsonNull extends U1.d_2 {
    public static final JsonNull instance = new JsonNull();
}
