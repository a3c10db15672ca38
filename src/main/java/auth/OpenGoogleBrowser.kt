/*
 * Wraps a URL as a FavoriteButtonContent value; instances compare equal by URL.
 */
package auth

data class OpenGoogleBrowser(val url: String) : FavoriteButtonContent
