/*
 * Sends one HTTP request through the HttpClientManager's client in the background and records the
 * outcome on the request parameters. URL, entity, headers and method type are read from the first
 * parameters object, and the stored cookie and custom headers are attached before the call runs. A
 * 200 gives the body text; any other status or any thrown exception gives a NetException; demo
 * mode skips the network.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PostAsyncTask uses HttpPost method to send data to server, or HttpGet for a GET request
 *
 */
class PostAsyncTask extends AbstractASyncTask
{

	/**
	 * @param connectionManager
	 * @param mNetParams
	 */
	protected PostAsyncTask(ConnectionManager connectionManager,
			RequestParamameters mNetParams)
	{
		super(
				connectionManager, mNetParams);
	}

	@Override
	protected RequestParamameters doInBackground2(
			final RequestParamameters... mNetParamsArray)
	{
		HttpResponse httpResponse = null;
		int resCode = 0;
		String strURL = mNetParamsArray[0].getUrl();
		HttpEntity requestEntity =
			mNetParamsArray[0].getHttpEntity();
		StringBuffer response =
			new StringBuffer();
		HashMap<String, String[]> setHeaderValues =
			mNetParamsArray[0].getSetHeadervalues();

		// In demo mode, set globally by the cache manager or for this request alone, a plain new
		// Object is stored as the response and nothing is sent.
		if (cacheManager != null
				&& (cacheManager.getExecutionMode() == ExecutionMode.DEMO || mNetParamsArray[0].isOneTimeDemoMode()))
		{
			mNetParamsArray[0].setResponse(new Object());
			return mNetParamsArray[0];
		}
		else if (httpClientManager == null)
		{
			mNetParamsArray[0].setResponse(
				new NetException(
						-1, -7));
			return mNetParamsArray[0];
		}
		Object result;
		try
		{

			// A GET request is sent the same way, without a body.
			HttpRequestBase request = mNetParamsArray[0].getMethodType() == MethodType.GET
				? new HttpGet(strURL) : new HttpPost(
						strURL);
			if (httpClientManager.getCookie() != null)
			{
				request.addHeader(
						"Cookie", httpClientManager.getCookie());

			}

			if (setHeaderValues != null)
			{

				if (setHeaderValues.keySet() != null)
				{
					// Each array element becomes its own header under the same name, so Accept
					// mapped to ["a","b"] adds two Accept headers; a null array adds the name with
					// a null value.
					for (String key : setHeaderValues.keySet())
					{
						if (key != null)
						{
							String[] value =
								setHeaderValues.get(key);
							if (value != null)
							{
								for (int k = 0; k < value.length; k++)
								{
									request.addHeader(
											key, value[k]);
								}
							}
							else
							{
								request.addHeader(
										key, null);
							}
						}
					}
				}
			}
			if (requestEntity != null)
				((HttpPost) request).setEntity(requestEntity);
			// With no client, httpResponse stays null, and the next check reports that as
			// NetException(-1, -7), the same code used for a missing manager.
			if (httpClientManager.getHttpClient() != null)
			{
				httpResponse =
					httpClientManager.getHttpClient().execute(
							request, getHttpContext());
			}
			if (httpResponse == null)
			{

				result =
					new NetException(
							-1, -7);
				mNetParamsArray[0].setResponse(result);
				return mNetParamsArray[0];
			}
			int httpCode =
				httpResponse.getStatusLine().getStatusCode();

			if (httpCode != HttpURLConnection.HTTP_OK)
			{
				Exception exception =
					null;
				HttpEntity httpEntity =
					httpResponse.getEntity();
				if (httpEntity != null)
				{
					BufferedReader bufferedReader =
						new BufferedReader(
								new InputStreamReader(
										httpEntity.getContent()));
					try
					{
						String strLine = null;
						while ((strLine =
								bufferedReader.readLine()) != null)
						{
							response.append(strLine);
						}
					}
					finally
					{
						bufferedReader.close();
					}
					String strResponse =
						response.toString();
					
					// For a JSON error body, the httpStatus, resource and requestId keys are
					// dropped and the rest is spread over lines: {"code":5,"msg":"x"} becomes
					// \n{\n"code":5,\n"msg":"x"\n}, where \n is a line break.
					try {
						JSONObject obj = new JSONObject(strResponse);
						obj.remove("httpStatus");
						obj.remove("resource");
						obj.remove("requestId");
						String msg = obj.toString();
						exception = new Exception(msg.replaceAll("\\{", "\n\\{\n").replaceAll("\\,", "\\,\n").replaceAll("\\}", "\n\\}"));
					} catch (JSONException e) {
						// not JSON; the raw response is used below
					}
					
					// A body that isn't JSON is kept word for word; with no entity at all the
					// exception stays null and only the status code is passed on.
					if (exception == null)
						exception = new Exception(strResponse);
				}

				result =
						NetException.createNetException(
								httpResponse.getStatusLine().getStatusCode(),
								exception);

			}
			else
			{
				HttpEntity httpEntity =
					httpResponse.getEntity();
				Header encodingHeader =
					httpEntity.getContentEncoding();
				InputStream inputStream =
					null;
				// The body is unzipped only when Content-Encoding is gzip, in any letter case; any
				// other encoding is read as it is.
				if ((encodingHeader != null)
						&& (encodingHeader.getValue().equalsIgnoreCase(
								"gzip")))
				{
					inputStream =
						new GZIPInputStream(
								httpEntity.getContent());
				}
				else
				{
					inputStream =
							httpEntity.getContent();
				}
				if (httpEntity != null)
				{
					BufferedReader bufferedReader =
						new BufferedReader(
								new InputStreamReader(
										inputStream));
					try
					{
						String strLine = null;
						// readLine drops line endings, so a body with the two lines "a" and "b" is
						// returned as "ab".
						while ((strLine =
								bufferedReader.readLine()) != null)
						{
							response.append(strLine);
						}
					}
					finally
					{
						bufferedReader.close();
					}
				}
				result =
						response.toString();
				
			}
		}

		catch (Exception Ex)
		{
			// resCode is never changed from 0, so thrown failures such as timeouts or a bad gzip
			// stream reach createNetException with status 0.
			result = NetException.createNetException(
					resCode, Ex);

		}
		mNetParamsArray[0].setResponse(result);
		return mNetParamsArray[0];
	}
}
