/*
 * Performs one blocking HTTP exchange per call with HttpURLConnection and returns a Response
 * holding the status code and body. postRequest writes the query as the request body, while
 * getRequest appends it to the URL after "?". The body is read only on status 200, with lines
 * joined without their line breaks, and a timeout is marked by status -100, which BaseTask and
 * HttpTask report as a socket timeout. Empty arguments throw IllegalArgumentException; other
 * failures are printed and leave the Response as far as it got.
 */
package com.quavilor.song.children.j.a;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 请求Http数据
 *
 */
public final class HttpClient implements Transport {
 	
	private boolean closed = false;

	public HttpClient() {
	}	

	public static Transport postRequest(String base, String query)
	{
		Log.v("NetAccess", "postToGetResponse");
		// Both URL and query must be non-empty, so a POST without parameters is refused rather
		// than sent with an empty body.
		if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(query))
		{
			Response response = Response.create();
			
			HttpURLConnection con = null;
			BufferedReader reader = null;
			OutputStream os = null;
			try
			{
				URL u = new URL(base);
				con = (HttpURLConnection) u.openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);
				Log.v("NetAccess", "set do output true");

				// Content-Length is the byte count of the query in the platform default charset;
				// for the ASCII text that buildQuery produces it equals the character count, so
				// "a=1&b=2" gives 7.
				byte[] bytes = query.getBytes();
				con.addRequestProperty("Content-Length", bytes.length + "");
				Log.v("NetAccess", "before getOutputStream");
				os = con.getOutputStream();
				Log.v("NetAccess", "after getOutputStream");
				os.write(bytes);

				// The status is stored only once the response code is read, so a failure while
				// connecting or writing leaves statusCode at -1 from Response.create.
				int status = con.getResponseCode();
				response.statusCode = status;

				Log.v("NetAccess", "get response code " + status);
				if (status == HttpURLConnection.HTTP_OK)
				{
					InputStream is = con.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				}
				// reader stays null for any non-200 status, so body is left empty.
				if (reader != null)
				{
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						response.body.append(line);
					}
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (SocketTimeoutException e)
			{
				response.statusCode =-100;
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally
			{
				if (reader != null)
				{
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null)
				{
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (con != null)
				{
					con.disconnect();
				}
			}

			return response;
		}
		else
		{
			throw new IllegalArgumentException("can not use empty path or parameter to request!");
		}
	}

	public Transport getRequest(String base, String query)  {
		Log.v("NetAccess", "getToGetResponse");
		if (!TextUtils.isEmpty(base))
		{
			Response response = Response.create();

			HttpURLConnection con = null;
			BufferedReader reader = null;
			try
			{
				URL u = null;
				// A null or empty query requests the bare URL, so no trailing "?" is added.
				if(TextUtils.isEmpty(query)){
					u = new URL(base);
				}else{
					u = new URL(base + "?" + query);
				}
				Log.v("NetAccess", "access " + base +"?"+ query);
				con = (HttpURLConnection) u.openConnection();
				con.setRequestMethod("GET");
				con.setConnectTimeout(5000);
				con.setReadTimeout(6000);

				int status = con.getResponseCode();
				response.statusCode = status;

				Log.v("NetAccess", "get response code " + status);
				if (status == HttpURLConnection.HTTP_OK)
				{
					InputStream is = con.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						response.body.append(line);
					}
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				response.statusCode = -100;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally
			{
				if (reader != null)
				{
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (con != null)
				{
					con.disconnect();
				}
			}

			return response;
		}
		else
		{
			throw new IllegalArgumentException("can not use empty path to request!");
		}
	}



}
