/*
 * Shows the partner page in a WebView with JavaScript enabled; the client's override reloads every
 * tapped link in the same WebView and returns true, so no external browser is opened.
 */
package com.mh.hunxiaoer;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HunliHehuorenActivity extends BaseActivity {
	private WebView webView;
	private String videoClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hunlihehuoren);
		webView = (WebView) findViewById(R.id.hunlihehuoren_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://shop.example/app/view/user/partner.jsp");
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
			}
		});
	}

}
