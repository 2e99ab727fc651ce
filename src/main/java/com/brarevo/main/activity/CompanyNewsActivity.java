/*
 * showPush loads the title and url from DataControl. It runs once at creation and again only when
 * the edit screen returns result 6666; any other result, such as leaving by back, keeps the page
 * as it is.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bratetor.data.DataControl;
import com.brarevo.main.R;

/**
 * The push message: its title over a WebView on its url. The edit button opens
 * UpdatePushHttpActivity, whose result 6666 reloads both.
 */
public class CompanyNewsActivity extends Activity
{
	private DataControl mDataControl = DataControl.getInstance();
	private TextView mTitle;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_news_activity);
		mTitle = (TextView) findViewById(R.id.company_news_title);
		mWebView = (WebView) findViewById(R.id.company_news_webview);
		// A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
		// browser.
		mWebView.setWebViewClient(new WebViewClient());
		showPush();
	}

	private void showPush()
	{
		mTitle.setText(mDataControl.getPushTitle());
		mWebView.loadUrl(mDataControl.getPushUrl());
	}

	public void onClickEdit(View v)
	{
		startActivityForResult(new Intent(this, UpdatePushHttpActivity.class), 0);
	}

	public void onClickBack(View v)
	{
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is not checked; 0 is the only request this screen starts.
		if (resultCode == 6666)
		{
			showPush();
		}
	}
}
