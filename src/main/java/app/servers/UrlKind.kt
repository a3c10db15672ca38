package app.servers

/** The kinds UrlRouter.classify sorts links into. */
enum class UrlKind { Payment, Trusted, Telegram, GoogleOAuth, Blocked }
