package auth

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

// Passes the Google sign-in redirect to the view model once per URL.
@Composable private fun GoogleAuthIntentHandler(intent: Intent?, viewModel: AuthViewModel, handledUrl: MutableState<String>) { LaunchedEffect(intent?.data) { val data = intent?.data ?: return@LaunchedEffect; val raw = data.toString(); if (handledUrl.value == raw || data.scheme != "sampleshield" || data.host != "auth" || !(data.path ?: "").endsWith("/google")) return@LaunchedEffect; handledUrl.value = raw; viewModel.handleGoogleCallback(data) } }
