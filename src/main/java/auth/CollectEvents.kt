/*
 * Collects the view model's event flow in a composition-scoped coroutine, passing each event to
 * AuthEventCollector.
 */
package auth

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.flow.internal.AuthEventCollector

/**
 * Any key change cancels collection and starts it again.
 */
@Composable private fun CollectEvents(viewModel: AuthViewModel, onDone: () -> Unit, context: Context) { LaunchedEffect(viewModel, onDone, context) { viewModel.eventsFlow.collect(AuthEventCollector(onDone, context, viewModel, 3)) } }
