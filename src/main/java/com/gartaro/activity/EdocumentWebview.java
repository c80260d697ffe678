package com.gartaro.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gartaro.R;

/**
 * Shows one e-document in a web view. The "link" extra is the page loaded and the "title" extra
 * is the action bar title; both are set by EdocumentAdapter.
 */
public class EdocumentWebview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edocument_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are read only here. The screen keeps no state of its own between page loads.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.edocument_web);
        // Links are opened inside this view rather than handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page comes straight from the "link" extra, with no change to the string.
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
