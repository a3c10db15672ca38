/*
 * Builds three untracked composable lambda singletons once at class load. The first two keys equal
 * the traceEventStart keys in MailIconComposable and LinkAccountsSendIconComposable.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract
class ProfileComposables {

	public static final ComposableLambda mailIconLambda = ComposableLambdaKt.composableLambdaInstance(
		-1309561574,
		false,
		MailIconComposable.INSTANCE
	);

	public static final ComposableLambda sendIconLambda = ComposableLambdaKt.composableLambdaInstance(
		-1115354817,
		false,
		LinkAccountsSendIconComposable.INSTANCE
	);

	public static final ComposableLambda linkedAccountsLambda = ComposableLambdaKt.composableLambdaInstance(
		1010519888,
		false,
		LinkAccountsHintLambda.instance
	);
}
