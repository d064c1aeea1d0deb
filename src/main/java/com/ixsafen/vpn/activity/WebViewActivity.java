/*
 * Loads the URL from the "news_url" extra into the layout's WebView.
 */
package com.ixsafen.vpn.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsafen.vpn.R;

/**
 * Shows the page named by the "news_url" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        // When the extra is absent, getStringExtra returns null, and that null goes straight to
        // loadUrl.
        webView.loadUrl(getIntent().getStringExtra("news_url"));
    }
}
