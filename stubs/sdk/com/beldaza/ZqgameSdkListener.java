// Replacement for the platform SDK's listener interface.
package com.beldaza;

public interface ZqgameSdkListener {
    void onResult(String msg);

    void onInitComplete(String msg);

    void onLoginResult(String msg);

    void onLogoutResult(String msg);

    void onPayResult(String msg);

    void onChangeAccountResult(String msg);

    void onExitAppResult();
}
