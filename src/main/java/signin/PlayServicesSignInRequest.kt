/*
 * Holds a Context and an e_2 built on a main-looper Handler, which SignInContentLambda reads when
 * it launches HiddenActivity; executor, completionCallback and cancellationSignal start null and
 * are left for callers to set.
 */
package signin

import Q.h_2
import W.c_2
import X.e_2
import android.content.Context
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class PlayServicesSignInRequest(context: Context) : c_2() {
    val context: Context
    val resultHandler: e_2
    var executor: Executor? = null
    var completionCallback: h_2? = null
    var cancellationSignal: CancellationSignal? = null

    init {
        this.context = context
        resultHandler = e_2(this, Handler(Looper.getMainLooper()), 2)
    }
}
