/*
 * Empty marker interface that carries Error Prone's @Immutable, so types that implement it are
 * checked for immutability.
 */
package app.annotation;

import com.google.errorprone.annotations.Immutable;

@Immutable
public interface ImmutableMarker {
}
