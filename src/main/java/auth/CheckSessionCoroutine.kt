/*
 * Runs the repository session check, catching and dropping any exception.
 */
package auth

suspend fun AuthViewModel.checkSession() {
    runCatching { repository.checkSession() }
}
