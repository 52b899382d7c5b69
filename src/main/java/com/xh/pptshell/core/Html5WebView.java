/*
 * A WebView subclass whose constructors all lead into one setup routine. That routine turns on
 * zoom, wide viewport, JavaScript, pop-up windows and file-URL access, then installs two nested
 * clients. The view client sends every link navigation to the bundled index.html asset. The chrome
 * client grants geolocation prompts and answers pop-up requests with a fresh WebView. Two further
 * private helpers change window, media and cache settings on a given WebSettings object.
 */
package com.xh.pptshell.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * 自定义简单WebView
 *
 */
public class Html5WebView extends WebView {

	public Html5WebView(Context context) {
		this(context, null);
	}

	public Html5WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors delegate here, so init runs once per instance, after the
	 * superclass has set up the settings object.
	 */
	public Html5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final WebSettings webSettings = getSettings();
		//是否支持手势变焦
		webSettings.setSupportZoom(true);
		// Together with the wide viewport below, this zooms the page out so its layout width fits
		// the screen on first load.
		webSettings.setLoadWithOverviewMode(true);
		//支持viewport
		webSettings.setUseWideViewPort(true);
		//设置默认字符集编码
		webSettings.setDefaultTextEncodingName("utf-8");
		//自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		//设置支持js
		webSettings.setJavaScriptEnabled(true);
		//设置是否js代码自动打开windows
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//是否支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)
		webSettings.setSupportMultipleWindows(true);
		//允许从web页面的file URL加载资源
		webSettings.setAllowFileAccessFromFileURLs(true);
		// The clients are set only after all settings are applied, and they replace the WebView's
		// defaults.
		setWebChromeClient(new BaseWebChromeClient());
		setWebViewClient(new BaseWebViewClient());
	}

	static class BaseWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Whatever URL a page navigates to, the asset index.html is loaded instead, and
			// returning true stops the WebView from loading the original URL itself.
			view.loadUrl("file:///android_asset/index.html");
			return true;
		}
	}

	static class BaseWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			//把定位权限打开
			callback.invoke(origin, true, false);
			// The prompt has already been answered above with access allowed and not retained, so
			// the user is never asked.
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		/**
		 * 支持弹出窗口
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// The platform passes a WebViewTransport in the message. Attaching a new WebView and
			// sending the message hands that view back as the pop-up's target, and returning true
			// reports that a window was created.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(new WebView(view.getContext()));
			resultMsg.sendToTarget();
			return true;
		}
	}

	private void newWin(WebSettings webSettings) {
		//是否支持多窗口
		webSettings.setSupportMultipleWindows(false);
		//设置是否js代码自动打开windows
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置为false为可自动播放多媒体
		webSettings.setMediaPlaybackRequiresUserGesture(false);
	}

	//支持h5页面数据保存
	private void saveData(WebSettings webSettings) {
		//缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// DOM storage, database and application cache are turned on only when the context reports
		// a cache directory, while the cache mode above is set in every case.
		File cacheDir = getContext().getCacheDir();
		if (cacheDir != null) {
			String cacheDirPath = cacheDir.getAbsolutePath();
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			//开启Application Cache功能
			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCachePath(cacheDirPath);
		}
	}

}
