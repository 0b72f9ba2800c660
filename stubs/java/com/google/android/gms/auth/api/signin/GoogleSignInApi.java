package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' GoogleSignInApi, reached as Auth.GoogleSignInApi (no Google
 * service here). There is no signed-in account unless a test sets one with setAccount (a hook no
 * app code calls); every sign-in then succeeds with it, and fails with SIGN_IN_REQUIRED without
 * it. Signing out or revoking access drops the account.
 */
public final class GoogleSignInApi {

    private static final int SIGN_IN_REQUIRED = 4;
    private static GoogleSignInAccount account;

    public GoogleSignInApi() {
    }

    public static void setAccount(GoogleSignInAccount signedInAccount) {
        account = signedInAccount;
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(currentResult());
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return currentResult();
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        account = null;
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        account = null;
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    private static GoogleSignInResult currentResult() {
        return account != null ? new GoogleSignInResult(account, Status.RESULT_SUCCESS)
                : new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED));
    }
}
