// Replacement for the platform SDK's page viewer: shows the page named by the "ad_url" extra.
package com.beldaza;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProtocolWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("orientation")) {
            setRequestedOrientation(getIntent().getIntExtra("orientation", 0));
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("ad_url"));
    }
}
