/*
 * Shows one web page in a QMUIWebView under a top bar whose back button closes the activity. The
 * URL and title come from the intent extras "url" and "title". A progress bar is shown when a page
 * starts, advanced by the chrome client's 0–100 progress, and hidden when the page finishes.
 */
package com.welrorio.fanxian.app.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrorio.fanxian.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

public class WebViewActivity extends AppCompatActivity {

    private QMUITopBar topBar;
    private QMUIWebView webView;
    private QMUIProgressBar progressBar;

    /**
     * Stays empty when the intent has no "url" extra.
     */
    private String webUrl="";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_web);
        topBar = findViewById(R.id.topBar);
        topBar.setBackgroundColor(getResources().getColor((R.color.white)));
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black, R.id.icon_back)
                .setOnClickListener((View v) -> finish());
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        // JavaScript and file access are both enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true); // 支持js
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBlockNetworkImage(true);

        if (getIntent().hasExtra("url")) {
            webUrl = getIntent().getStringExtra("url");
        }

        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            // The title is set only when the extra is present; otherwise the top bar has no title.
            topBar.setTitle(title);
        }

        webView.loadUrl(webUrl);

        //加载进度条监听
        //核心：重写 WebViewClient，可覆盖 WebViewClient 里面的某些方法，如页面的 load 等，这里复写 onPageStarted 和 onPageFinished 来控制进度条显示。
        webView.setWebViewClient(new QMUIWebViewClient(false, false) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // INVISIBLE, unlike GONE, keeps the bar's layout space, so the page does not shift
            // when loading ends.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
                // Network images were held back while the page loaded; they load now.
                view.getSettings().setBlockNetworkImage(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the activity is destroyed.
        webView.destroy();
    }
}
