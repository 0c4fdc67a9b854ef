/*
 * Handles sign-in tasks. refreshSession fetches the current session with the stored access token
 * and reports the outcome to a LoadCallback, showing a network message or restarting login on
 * failure. buildAuthorizationRequest builds the AppAuth authorization request for a policy type,
 * choosing the endpoints from that type.
 */
package com.privomex.xivley.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.api.ApiError;
import com.privomex.xivley.api.RequestInfo;
import com.privomex.xivley.callback.LoadCallback;
import com.privomex.xivley.constants.AppConstants;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.DialogManager;
import com.privomex.xivley.core.model.account.SessionInfo;
import com.privomex.xivley.ui.base.ResponseCallback;
import com.luxproducts.thermostat.R;

import java.net.UnknownHostException;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationServiceConfiguration;

public class LoginHelper {

    /**
     * On success the user id is written to AppSession before onLoaded runs, so the callback
     * already sees the new id. Every failure calls onFailed first. Only an UnknownHostException
     * shows a message and leaves the user where they are; any other failure or API error sends
     * them to login with "isSessionExpired".
     */
    public static void refreshSession(final Activity mContext, final LoadCallback loadCallback) {

        ApiClient.getInstance().fetchSession(AppSession.getInstance().getAccessToken(), new ResponseCallback() {

            @Override
            public void onSuccess(Object object) {
                // The cast assumes a successful fetchSession delivers a SessionInfo.
                SessionInfo response = (SessionInfo) object;

                AppSession.getInstance().setUserId(response.getUserId());
                loadCallback.onLoaded();

            }

            @Override
            public void onFailure(RequestInfo requestInfo, Throwable e, String errorDetails) {

                loadCallback.onFailed();

                if (e instanceof UnknownHostException) {
                    DialogManager.getInstance().showMessage((Context) mContext, mContext.getString(R.string.network_connection_issue));
                } else {
                    LocationUtils.startLogin(mContext, "isSessionExpired");
                }
            }

            @Override
            public void onError(ApiError apiError) {
                loadCallback.onFailed();
                LocationUtils.startLogin(mContext, "isSessionExpired");
            }
        });

    }

    /**
     * Attempts to build an AuthorizationRequest, this constructs the auth server Url and passes it to
     * AppAuth library to login with appropriate b2c policy.
     *
     * @param policyType policy type used to look up the b2c policy name
     * @return the authorization request for the given policy
     */
    public static AuthorizationRequest buildAuthorizationRequest(Integer policyType) {

        String policyName = PolicyNames.getPolicyName(policyType);

        // The policy name sits inside the path. LOGOUT_POLICY selects the logout path and any
        // other type the authorize path. policyType must be non-null because equals is called on
        // it.
        String authorizationServiceURL = "https://login.example/te/tenant.example/" + policyName + "/oauth2/v2.0/"
                + (policyType.equals(AppConstants.LOGOUT_POLICY) ? "logout" : "authorize");

        String tokenServiceURL = "https://login.example/te/tenant.example/" + policyName + "/oauth2/v2.0/token";

        // The token endpoint uses the token path except for type 4, which reuses the authorization
        // URL in its place.
        AuthorizationServiceConfiguration serviceConfig = new AuthorizationServiceConfiguration(
                Uri.parse(authorizationServiceURL),
                Uri.parse(policyType.intValue() != 4 ? tokenServiceURL : authorizationServiceURL));

        // Requests an authorization code. The offline_access scope is the OpenID Connect scope
        // that asks for a refresh token.
        return new AuthorizationRequest.Builder(
                serviceConfig,
                "YOUR_CLIENT_ID",
                "code",
                Uri.parse("exampleapp://redirect.example/path"))
                .setScopes(
                        "openid",
                        "email",
                        "profile",
                        "offline_access",
                        "https://tenant.example/mobile/read_write",
                        "https://tenant.example/mobile/user_impersonation")
                .build();
    }
}
