/*
 * Shows the page named by the "url" extra in a JavaScript-enabled WebView and keeps every followed
 * link inside that view.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page in the app: the page of the "url" extra (the wedding partner page of the Me tab, the
 * share page of the helper tab), links opening in the same view.
 */
public class SharedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_act);
		setBack(this);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
