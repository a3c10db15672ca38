package app.home

/** One-shot effects of the home screen: Message and StartNativeVpn, and the stop of the native VPN. */
sealed interface HomeEffect {
    object StopNativeVpn : HomeEffect
}
