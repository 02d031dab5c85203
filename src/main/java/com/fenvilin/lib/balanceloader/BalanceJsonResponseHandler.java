/*
 * Turns an HTTP reply from the balance service into a typed bean. Any non-200 status throws
 * SocketException; otherwise the body is read fully, parsed as JSON, and the string under p.datas
 * is decoded with Gson into the class given to the constructor.
 */
package com.fenvilin.lib.balanceloader;

import android.content.Context;
import android.util.Log;

import com.fenvilin.lib.http.bean.BaseResponse;
import com.fenvilin.lib.http.handler.JsonResponseHandler;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class BalanceJsonResponseHandler<T extends BaseResponse> extends JsonResponseHandler<T>
{

	public BalanceJsonResponseHandler(Context context, Class<T> clazz)
	{
		super(context, clazz);
	}

	@Override
	public T handleResponse(HttpResponse response) throws Exception
	{
		String ret = "";
		System.out.println(response);
		// A null response yields null rather than an exception.
		if (response != null)
		{
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				throw new SocketException("Status Code : " + response.getStatusLine().getStatusCode());
			}

			InputStream is = response.getEntity().getContent();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        byte[] temp = new byte[8192];
	        int size = 0;
	        // Reads in 8192-byte chunks until read returns -1, so bodies of any length are
	        // collected whole.
	        while ((size = is.read(temp, 0, temp.length)) != -1)
	        {
	        	baos.write(temp, 0, size);
	        }

	        ret = baos.toString();
	        Log.d("test", ret +"");
			JSONObject jsonObject = new JSONObject(ret);
			// The payload sits two levels down: the top object's "p" object, then its "datas"
			// string, which defaults to empty when absent.
			jsonObject = jsonObject.optJSONObject("p");
			String jsonString = jsonObject.optString("datas", "");
			T t = null;

	        if (getDataClass() != null && jsonString != null)
	        {
	        	t = new Gson().fromJson(jsonString, getDataClass());
	        }
			
	        baos.close();
	        is.close();
	        
	        return t;
		}

		return null;
	}
}
