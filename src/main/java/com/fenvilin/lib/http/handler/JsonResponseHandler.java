/*
 * Reads a 200 response body fully into a string, logs it, and parses it with Gson into the
 * handler's class, a BaseResponse subtype. A result whose message is non-empty, and every
 * exception, is shown as a short toast. Each toast is posted through the inherited main-looper
 * Handler, so these callbacks may run on any thread. Network-type exceptions show the network
 * error string, and all others show the system error string.
 */
package com.fenvilin.lib.http.handler;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fenvilin.lib.R;
import com.fenvilin.lib.http.bean.BaseResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class JsonResponseHandler<T extends BaseResponse> extends ResponseHandler<T> {

    public JsonResponseHandler(Context context, Class<T>  dataClass) {
        super(context, dataClass);
    }

    @Override
    public void onResult(T result) {
        if (result != null) {
            final BaseResponse baseResponse = result;
            // A null or empty message shows no toast. The final local lets the posted Runnable
            // read the message later.
            if (baseResponse.getMessage() != null
                    && baseResponse.getMessage().length() > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onException(Exception e) {
        super.onException(e);
        int msgId = R.string.err_system;
        // Example: a read timeout raises SocketTimeoutException, which is an
        // InterruptedIOException, so err_network is shown.
        if (e instanceof SocketException
                || e instanceof InterruptedIOException
                || e instanceof UnknownHostException
                || e instanceof UnknownServiceException) {
            msgId = R.string.err_network;
        }
        final int toastMsgId = msgId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, toastMsgId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public T handleResponse(HttpResponse response) throws Exception {
        if (response != null) {
            // Unlike the file handler, 206 is rejected here. The SocketException thrown for a bad
            // status is one that onException maps to the network message.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new SocketException("Status Code : "
                        + response.getStatusLine().getStatusCode());
            }

            InputStream is;
            ByteArrayOutputStream baos;
            byte[] temp = new byte[8192];
            int size;
            String result;

            is = response.getEntity().getContent();

            baos = new ByteArrayOutputStream();
            while (true) {
                size = is.read(temp, 0, temp.length);
                if (size == -1) {
                    break;
                }

                baos.write(temp, 0, size);
            }

            // ByteArrayOutputStream.toString decodes with the platform default charset.
            result = baos.toString();
            Log.d("HTTP response", result);
            T data = null;
            // An empty body, or a null data class, returns null rather than throwing. Malformed
            // JSON throws from Gson instead.
            if (getDataClass() != null && result != null && result.length() > 0) {
                data = new Gson().fromJson(result, getDataClass());
            }

            baos.close();
            is.close();
            return data;
        } else {
            return null;
        }
    }
}
