/*
 * A single shared key object for CreationExtras lookups, matched by identity because it does not
 * override equals.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationKeyHolder implements CreationExtras.Key {
    public static final CreationKeyHolder INSTANCE = new CreationKeyHolder();
}
