/*
 * Combines the Lifecycle contract with CoroutineMarker and adds no members of its own.
 */
package app.common

import app.coroutines.CoroutineMarker

interface ManagedLifecycle<R> : Lifecycle<R>, CoroutineMarker
