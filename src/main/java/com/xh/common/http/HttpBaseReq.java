/*
 * Builds and sends HTTP requests through an OkHttp-based request proxy from xhcore, each with the
 * same timeout and an optional class id. Every request path builds a fresh proxy, lets the
 * caller's callback see it through onRequestStart, and installs an internal String callback. It
 * then asks OfflineIntercept.isIntercept whether to handle the request, and calls request() only
 * when that returns false. On success the raw response goes to OfflineIntercept.printSuccessFile
 * and GET responses are saved under cacheKey; the bean-based paths also report business error
 * codes to Sentry. Failures are forwarded unchanged to the caller's callback when one is given.
 */
package com.xh.common.http;

import com.google.gson.Gson;
import com.xh.common.base.BaseResBean;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.util.Map;

/**
 * 提供公共网络请求的功能，外部把参数传入这里就可以进行请求了
 */
public class HttpBaseReq {
	/**
	 * 1000 * 30 = 30000, set on every request proxy built in this class.
	 */
	private static final long TIME_OUT = 1000 * 30;// 服务器超时的时间，毫秒
	/**
	 * Shared Gson instance, used only to parse responses into BaseResBean for error reporting.
	 */
	private static Gson gson = new Gson();

	/**
	 * Asynchronous request with no cache key: delegates with exchangeToMainThread true and no JSON
	 * params, so the intercept check and GET saving get a null key, and the request id is
	 * discarded.
	 */
	public static <E, T> void baseHttpRequest(String serverType,
											  HttpRequest.RequestMethod requestMethod, int classId, String url,
											  E bean, Map<String, Object> headMap,
											  final BaseRequestCallBack<T> httpBaseCallBack) {
		// 默认在主线程回调
		baseHttpRequestImp(serverType, requestMethod, classId, url, bean, true,
				headMap, null, httpBaseCallBack, null);
	}


	/**
	 * Same as the overload above, but cacheKey is passed on to OfflineIntercept.isIntercept and
	 * saveGetData.
	 */
	public static <E, T> void baseHttpRequest(String serverType,
                                                 HttpRequest.RequestMethod requestMethod, int classId, String url,
                                                 E bean, Map<String, Object> headMap,
                                                 final BaseRequestCallBack<T> httpBaseCallBack,String cacheKey) {
    // 默认在主线程回调
    baseHttpRequestImp(serverType, requestMethod, classId, url, bean, true,
        headMap, null, httpBaseCallBack, cacheKey);
  }

	/**
	 * Non-async variant that routes to baseHttpSyncRequestImp; it has no cacheKey overload, so GET
	 * saving uses a null key.
	 */
	public static <E, T> void baseHttpSyncRequest(String serverType,
												  HttpRequest.RequestMethod requestMethod, int classId, String url,
												  E bean, Map<String, Object> headMap,
												  final BaseRequestCallBack<T> httpBaseCallBack) {
		// 默认在主线程回调
		baseHttpSyncRequestImp(serverType, requestMethod, classId, url, bean,
				true, headMap, null, httpBaseCallBack, null);
	}

	/**
	 * Returns 0 when OfflineIntercept takes over the request, otherwise the id of the request
	 * started by request(). A classId of -1 leaves the proxy's class id unset.
	 */
	private static <E, T> int baseHttpRequestImp(String serverType,
												 final HttpRequest.RequestMethod requestMethod, int classId, String url,
												 E bean, boolean exchangeToMainThread, final Map<String, Object> headMap,
												 String requestJsonParams, final BaseRequestCallBack<T> httpBaseCallBack, final String cacheKey) {
		final XHRequestOkHttpProxy xhRequestOkHttpProxy = XHRequestProxy
				.createOkHttp();
		xhRequestOkHttpProxy.setTimeout(TIME_OUT);
		if (classId != -1) {
			xhRequestOkHttpProxy.setClassId(classId);
		}
		// onRequestStart runs before server type, method, URL, body and headers are set, so the
		// callback sees the proxy with only its timeout and class id applied.
		if (httpBaseCallBack != null) {
			httpBaseCallBack.onRequestStart(xhRequestOkHttpProxy);
		}
		// The internal callback is typed String, so the proxy hands it the response as text; the
		// caller's typed callback is passed only to printSuccessFile on success and is called
		// directly on failure.
		xhRequestOkHttpProxy
				.setServerType(serverType)
				.setMethod(requestMethod.name())
				.setUrl(url).setBodyData(bean).setExchangeToMainThread(exchangeToMainThread).setHeaders(headMap)
				.setRequestJsonParams(requestJsonParams).setCallback(new BaseRequestCallBack<String>() {
			@Override
			public void successCallBack(String response) {
				OfflineIntercept.printSuccessFile(httpBaseCallBack, response);
				// Only GET responses are saved through OfflineIntercept; other methods skip
				// saving.
				if (requestMethod == HttpRequest.RequestMethod.GET) {
					OfflineIntercept.saveGetData(xhRequestOkHttpProxy, cacheKey, response);
				}

				// Runs after printing and saving, so a response with a business error code is
				// still saved before it is reported.
				reportBusinessError(response, xhRequestOkHttpProxy);
			}

			@Override
			public void failedCallBack(int errorNo, String errorMessage) {
				if (httpBaseCallBack != null) {
					httpBaseCallBack.failedCallBack(errorNo, errorMessage);
				}
			}
		});
		//判断是否要走拦截
		if (OfflineIntercept.isIntercept(xhRequestOkHttpProxy, cacheKey, requestMethod, exchangeToMainThread, httpBaseCallBack)) {
			// When intercepted, request() is never called and 0 is returned in place of a request
			// id.
			return 0;
		}
		return xhRequestOkHttpProxy.request().getId();
	}

	/**
	 * Parses the response as BaseResBean and sends a Sentry ERROR event only for codes 300 to 599;
	 * for example, 200 and 600 return early, while 404 is reported.
	 */
	private static void reportBusinessError(String response, XHRequestOkHttpProxy proxy) {
		// 处理业务方的错误,上报到统一的地方
		try {
			// Malformed JSON throws here, and empty input makes Gson return null so getCode
			// throws; both end in the outer catch, which only prints the stack trace.
			BaseResBean baseResBean = gson.fromJson(response, BaseResBean.class);

			if (baseResBean.getCode() < 300 || baseResBean.getCode() >= 600) {
				return;
			}

			// Falls back to an empty string so that missing JSON params do not appear as the text
			// null in the message.
			String params = "";
			if (proxy.getRequestJsonParams() != null) {
				params = proxy.getRequestJsonParams();
			}
			CPVDUser curUser = null;
			// If reading the current user fails, the exception is printed and the user stays null,
			// so the error is still reported without user fields.
			try {
				curUser = CPVDUserData.getUser(null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (curUser == null) {
				Sentry.captureMessage("httpError " + proxy.getBusinessUrl() + " " + params + " " + proxy.getBodyData() + " " + baseResBean, SentryLevel.ERROR);
			} else {
				if (curUser.getEnvironment() != 1) {//只上报环境为1的用户
					return;
				}

				Sentry.captureMessage("env:" + curUser.getEnvironment() + " userid:" + curUser.getUserId() + " username:" + curUser.getAccountName() + " schoolId:" + curUser.getSchoolId() + " schoolName:" + curUser.getSchoolName() + " httpError " + proxy.getBusinessUrl() + " " + params + " " + proxy.getBodyData() + " " + baseResBean, SentryLevel.ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as baseHttpRequestImp, except that setIsAsync(false) is applied; the intercept
	 * check and the return value rules are the same.
	 */
	private static <E, T> int baseHttpSyncRequestImp(String serverType,
													 final HttpRequest.RequestMethod requestMethod, int classId, String url,
													 E bean, boolean exchangeToMainThread, final Map<String, Object> headMap,
													 String requestJsonParams, final BaseRequestCallBack<T> httpBaseCallBack, final String cacheKey) {
		final XHRequestOkHttpProxy xhRequestOkHttpProxy = XHRequestProxy
				.createOkHttp();
		xhRequestOkHttpProxy.setTimeout(TIME_OUT);
		if (classId != -1) {
			xhRequestOkHttpProxy.setClassId(classId);
		}
		if (httpBaseCallBack != null) {
			httpBaseCallBack.onRequestStart(xhRequestOkHttpProxy);
		}
		xhRequestOkHttpProxy
				.setServerType(serverType).setMethod(requestMethod.name())
				.setUrl(url).setBodyData(bean).setExchangeToMainThread(exchangeToMainThread)
				.setIsAsync(false).setHeaders(headMap)
				.setRequestJsonParams(requestJsonParams).setCallback(new BaseRequestCallBack<String>() {
			@Override
			public void successCallBack(String response) {
				OfflineIntercept.printSuccessFile(httpBaseCallBack, response);

				if (requestMethod == HttpRequest.RequestMethod.GET) {
					OfflineIntercept.saveGetData(xhRequestOkHttpProxy, cacheKey, response);
				}
				reportBusinessError(response, xhRequestOkHttpProxy);

			}

			@Override
			public void failedCallBack(int errorNo, String errorMessage) {
				if (httpBaseCallBack != null) {
					httpBaseCallBack.failedCallBack(errorNo, errorMessage);
				}
			}
		});
		//判断是否要走拦截
		if (OfflineIntercept.isIntercept(xhRequestOkHttpProxy, cacheKey, requestMethod, exchangeToMainThread, httpBaseCallBack)) {
			return 0;
		}
		return xhRequestOkHttpProxy.request().getId();
	}

    /**
     * 用map提交数据的请求
     */
  public static <T> int baseHttpMapRequest(String serverType,
                                           final HttpRequest.RequestMethod requestMethod, int classId, String url,
                                           Map<String, Object> map, boolean exchangeToMainThread,
                                           Map<String, Object> headMap,
                                           final BaseRequestCallBack<T> httpBaseCallBack,final String cacheKey) {
    // Sends the map itself as the body and sets no JSON params; unlike the bean paths, success
    // here does not call reportBusinessError, and the request id (or 0 when intercepted) is
    // returned to the caller.
    final XHRequestOkHttpProxy xhRequestOkHttpProxy = XHRequestProxy
        .createOkHttp();
    xhRequestOkHttpProxy.setTimeout(TIME_OUT);
    if (classId != -1) {
      xhRequestOkHttpProxy.setClassId(classId);
    }
    if (httpBaseCallBack != null) {
      httpBaseCallBack.onRequestStart(xhRequestOkHttpProxy);
    }
    xhRequestOkHttpProxy
        .setServerType(serverType).setMethod(requestMethod.name())
        .setUrl(url).setBodyData(map).setExchangeToMainThread(exchangeToMainThread)
        .setHeaders(headMap).setCallback(new BaseRequestCallBack<String>() {
      @Override
      public void successCallBack(String result) {
        OfflineIntercept.printSuccessFile(httpBaseCallBack, result);
        if (requestMethod == HttpRequest.RequestMethod.GET) {
          OfflineIntercept.saveGetData(xhRequestOkHttpProxy, cacheKey, result);
        }
      }

      @Override
      public void failedCallBack(int errorNo, String errorMessage) {
        if (httpBaseCallBack != null) {
          httpBaseCallBack.failedCallBack(errorNo, errorMessage);
        }
      }
    });
    //判断是否要走拦截
    if (OfflineIntercept.isIntercept(xhRequestOkHttpProxy, cacheKey, requestMethod, exchangeToMainThread, httpBaseCallBack)) {
      return 0;
    }
    return xhRequestOkHttpProxy.request().getId();
  }

  /**
	 * 上报消息到Sentry
	 */
	public static void reportSentry(String msg) {

		// Same user lookup as reportBusinessError: with no user the message is sent without
		// identity fields, and with a user only environment 1 is reported. captureMessage without
		// a level leaves the level to Sentry's default instead of ERROR.
		CPVDUser curUser = null;
		try {
			curUser = CPVDUserData.getUser(null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (curUser == null) {
			Sentry.captureMessage(" msg:" + msg);
		} else {
			if (curUser.getEnvironment() != 1) {//只上报环境为1的用户
				return;
			}

			Sentry.captureMessage("userid:" + curUser.getUserId() + " username:" + curUser.getUsername() + " schoolId:" + curUser.getSchoolId() + " schoolName:" + curUser.getSchoolName() + "  msg:" + msg);
		}
	}
}
