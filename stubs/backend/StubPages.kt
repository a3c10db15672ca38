// Stands in for the outside pages the app sends the user to: the payment provider's checkout (always
// unpaid: the payment stays pending), Telegram's bot start link (opening it confirms the code, as
// pressing Start in the bot would), Google's consent page (it redirects to the redirect URI with a
// one-time code), and Cloudflare's /cdn-cgi/trace page that the IP checks read.
package stubs.backend

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse

internal object StubPages {
    private fun html(title: String, text: String) = MockResponse()
        .setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody("<!doctype html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>")

    fun checkout(state: StubState, paymentId: String): MockResponse {
        val payment = state.payments[paymentId] ?: return html("Платёж не найден", paymentId).setResponseCode(404)
        return html("Оплата", "Платёж ${payment.id}: ${payment.amountCents / 100} ₽, статус ${payment.status}")
    }

    fun telegramStart(state: StubState, code: String, telegramId: Long?, username: String?): MockResponse {
        val entry = state.confirmTelegram(code, telegramId, username)
        return html("Telegram", "Код ${entry.code}: ${entry.status}")
    }

    /** Consent is given at once; the redirect carries the code and the caller's state. */
    fun googleConsent(state: StubState, startState: String, loginHint: String?): MockResponse {
        val (code, start) = state.googleConsent(startState, loginHint)
        val target = if (start.redirectUri.startsWith("http")) {
            start.redirectUri.toHttpUrl().newBuilder().addQueryParameter("code", code).addQueryParameter("state", start.state).build().toString()
        } else {
            start.redirectUri + (if ('?' in start.redirectUri) "&" else "?") + "code=$code&state=${start.state}"
        }
        return MockResponse().setResponseCode(302).setHeader("Location", target)
    }

    fun trace(ip: String) = MockResponse().setHeader("Content-Type", "text/plain")
        .setBody("fl=stub\nh=127.0.0.1\nip=$ip\nts=${System.currentTimeMillis() / 1000}\nvisit_scheme=https\nuag=okhttp\ncolo=LOCAL\nloc=ZZ\ntls=TLSv1.3\n")
}
