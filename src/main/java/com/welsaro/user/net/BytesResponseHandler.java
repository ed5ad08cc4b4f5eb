/*
 * Turns a raw byte response into NetCallback calls. On success the body is decoded to text, logged
 * and parsed as JSON, and its "code" field picks the result callback, with onRequestFinish called
 * first. Failures are handed to ServerRequest.handleFailure with the body as a string.
 */
package com.welsaro.user.net;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.uitl.LogUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class BytesResponseHandler extends AsyncHttpResponseHandler {
	final NetCallback callback;
	final String url;
	final UrlType urlType;
	final Object tag;
	BytesResponseHandler( final String url,
			final NetCallback callback, UrlType urlType,Object tag) {
		this.url = url;
		this.callback = callback;
		this.urlType=urlType;
		this.tag=tag;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		
		LogUtil.logInfo("ServerRequest", " onSuccess" + " url = " + url
				+ "\n,statusCode = " + statusCode + ",responseString = \n "
				+ new String(binaryData));
		
		if (callback != null) {
			callback.onRequestFinish(urlType, tag);
		}
		try {
			JSONObject rootJson;
			// Decoding uses the platform default charset; a body that is not a JSON object throws
			// here and lands in the catch below.
			rootJson = new JSONObject(new String(binaryData));
			// optInt yields 0 when "code" is absent, so such replies reach onRequestSuccess with
			// code 0 rather than onJsonSuccess.
			int code = rootJson.optInt("code");
			String message = rootJson.optString("message");
			if (code == 100000) {
				if (callback != null) {

					
					callback.onJsonSuccess(urlType, message, rootJson, tag);
				}
			} else {
				if (callback != null) {
				callback.onRequestSuccess(urlType, code, message, tag);
			}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Parse errors are reported through onRequestSuccess as code 404 with a fixed
			// server-error message, not through onRequestError.
			if (callback != null) {
				callback.onRequestSuccess(urlType, 404, "服务器内部错误,请联系客服！", tag);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] binaryData, Throwable error) {
		// A null body is passed on as null instead of being decoded.
		ServerRequest.handleFailure(urlType,callback, tag, url, statusCode, headers,
				binaryData == null ? null : new String(binaryData), error);
	}
}
