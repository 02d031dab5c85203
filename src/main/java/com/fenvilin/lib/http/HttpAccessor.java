/*
 * Sends GET, URL-encoded form POST and multipart POST requests whose parameters come from the
 * fields of a plain object, all through one lazily built Apache HttpClient shared by every
 * instance. Each request method first flattens the params object with makeParams into name/value
 * entries and Header entries. It then puts the headers on the request and the values into the
 * query string or body, executes the request, and hands the response to the handler. For a
 * non-empty url the handler sees onPrepare, then handleResponse, or onException if building,
 * sending or handling throws, and finally onResult with the result, which is null after a failure.
 * checkNetworkState is a separate static helper that reports whether mobile or Wi-Fi connectivity
 * is up or coming up.
 */
package com.fenvilin.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fenvilin.lib.http.annotation.HttpParam;
import com.fenvilin.lib.http.handler.IResponseHandler;
import com.fenvilin.lib.model.Model;

import java.io.File;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpAccessor {
    /**
     * Used in getHttpClient both as the per-route limit and as the total pool limit.
     */
    public static final int DEFAULT_MAX_CONNECTIONS = 10;
    /**
     * Milliseconds, used alike for the wait for a pooled connection, the connect timeout and the
     * read timeout.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 15 * 1000;
    public static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;

    /**
     * Static, so every HttpAccessor shares one client and one connection pool; it is read and
     * written only inside getHttpClient under the class lock.
     */
    private static HttpClient mHttpClient;

    /**
     * Returns null without calling the handler when url is null or empty; otherwise the result is
     * whatever handleResponse produced, also passed to onResult.
     */
    public <T> T get(String url, Object params, IResponseHandler<T> handler) {
        if (url == null || url.length() == 0) {
            return null;
        }

        handler.onPrepare();

        // Stays null if anything up to and including handleResponse throws, and that null reaches
        // both onResult and the caller.
        T result = null;
        HttpGet httpGet = new HttpGet();
        try {
            StringBuilder sbUrl = new StringBuilder();
            List<NameObjectParam> objectParams = makeParams(params);
            logUrl(url,objectParams);
            for (NameObjectParam objectParam : objectParams) {
                // makeParams sets header only for entries whose object is a Header (a Header
                // field, a Header list item or an @HttpParam header field), so this cast holds.
                if (objectParam.header) {
                    // Host replaces any existing Host header so only one is sent; other names are
                    // appended, so two entries with the same name send two headers.
                    if (((Header) objectParam.object).getName().equals("Host")) {
                        httpGet.setHeader((Header) objectParam.object);
                    } else {
                        httpGet.addHeader((Header) objectParam.object);
                    }
                } else {
                    // Every pair gets a leading '&', and the first one is swapped for '?' below.
                    // For example, a=1 and b=2 give "&a=1&b=2", which becomes "?a=1&b=2".
                    // Names and values are URL-encoded as UTF-8, so "&", "=", "+", "#" and "%"
                    // in a value arrive as given.
                    sbUrl.append('&').append(URLEncoder.encode(objectParam.name, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(objectParam.object), "UTF-8"));
                }
            }
            // The guard matters because replace on an empty builder would insert a lone '?',
            // leaving a trailing '?' on a request with no parameters.
            if (sbUrl.length() > 0) {
                sbUrl.replace(0, 1, "?");
            }

            // Rebuilding through the multi-argument URI constructor quotes illegal characters, so
            // "a b" in the path or query becomes "a%20b" instead of failing. Passing null as the
            // fragment drops any "#..." part. The encoded parameters are added after that, so they
            // are not quoted a second time.
            URL strUrl = new URL(url);
            URI uri = new URI(strUrl.getProtocol(),
                    strUrl.getUserInfo(), strUrl.getHost(), strUrl.getPort(),
                    strUrl.getPath(), strUrl.getQuery(), null);
            httpGet.setURI(new URI(uri + sbUrl.toString()));

            // The handler must read the body inside handleResponse, because the finally block
            // aborts the request right after.
            HttpResponse response = this.getHttpClient().execute(httpGet);
            result = handler.handleResponse(response);
        } catch (Exception e) {
            // Failures in URL parsing, encoding, I/O and handleResponse itself all end here
            // instead of reaching the caller.
            handler.onException(e);
        } finally {
            // Runs after success and failure alike, releasing this request's connection whether or
            // not its body was fully consumed.
            httpGet.abort();
        }

        handler.onResult(result);
        return result;
    }

    private void logUrl(String url, List<NameObjectParam> objectParams) {
        // Skips all string building unless DEBUG logging is enabled for the tag.
        if (!Log.isLoggable("Test", Log.DEBUG)) {
            return;
        }
        String requestUrl=url+ "?";
        for (NameObjectParam objectParam : objectParams) {
            requestUrl+=objectParam.name+"="+String.valueOf(objectParam.object)+"&";
            Log.d("Test","param:"+objectParam.name+"|value:"+String.valueOf(objectParam.object));
        }
        // Cuts the last character, which is the trailing '&', or the lone '?' when there are no
        // entries, so an empty list logs the bare url.
        Log.d("Test","requestUrl:"+ requestUrl.substring(0,requestUrl.length()-1));
    }

    /**
     * Sends a URL-encoded form body; equivalent to the four-argument post with file false.
     */
    @SuppressWarnings("unchecked")
    public <T> T post(String url, Object params, IResponseHandler<T> handler) {
        return post(url, params, handler, false);
    }

    /**
     * With file true the body is multipart, File values becoming file parts and all other values
     * UTF-8 text parts; otherwise a UTF-8 form body. The empty-url rule and the handler call order
     * are as in get.
     */
    @SuppressWarnings("unchecked")
    public <T> T post(String url, Object params,
                      IResponseHandler<T> handler, boolean file) {
        if (url == null || url.length() == 0) {
            return null;
        }

        handler.onPrepare();

        T result = null;
        HttpPost httpPost = new HttpPost();

        try {
            List<NameObjectParam> objectParams = makeParams(params);

            logUrl(url,objectParams);

            HttpEntity httpEntity = null;
            if (file) {
                MultipartEntity multipartEntity = new MultipartEntity();

                for (NameObjectParam objectParam : objectParams) {
                    if (objectParam.header) {
                        Header header = (Header) objectParam.object;
                        if (header.getName().equals("Host")) {
                            httpPost.setHeader((Header) objectParam.object);
                        } else {
                            httpPost.addHeader((Header) objectParam.object);
                        }
                    } else {
                        // Here a File becomes a real file part, whereas the form branch would send
                        // only String.valueOf of it, its path.
                        if (objectParam.object instanceof File) {
                            multipartEntity.addPart(objectParam.name,
                                    new FileBody((File) objectParam.object));
                        } else {
                            multipartEntity.addPart(objectParam.name,
                                    new StringBody(String.valueOf(objectParam.object), Charset.forName("UTF-8")));
                        }
                    }
                }
                httpEntity = multipartEntity;
            } else {
                List<NameValuePair> stringObjectParams = new ArrayList<NameValuePair>();
                for (NameObjectParam objectParam : objectParams) {
                    if (objectParam.header) {
                        // Form mode also accepts a non-Header object marked as a header, sending
                        // its string form as a header named after the entry.
                        if (objectParam.object instanceof Header) {
                            Header header = (Header) objectParam.object;
                            if (header.getName().equals("Host")) {
                                httpPost.setHeader((Header) objectParam.object);
                            } else {
                                httpPost.addHeader((Header) objectParam.object);
                            }
                        } else {
                            httpPost.addHeader(objectParam.name,
                                    String.valueOf(objectParam.object));
                        }
                    } else {
                        // Dates already arrive as yyyy-MM-dd strings from NameObjectParam;
                        // everything else goes through String.valueOf, so Boolean true sends
                        // "true".
                        stringObjectParams.add(new BasicNameValuePair(
                                objectParam.name, String
                                .valueOf(objectParam.object)));
                    }
                }
                httpEntity = new UrlEncodedFormEntity(stringObjectParams,
                        "UTF-8");
            }
            httpPost.setEntity(httpEntity);

            // Unlike get, the url is not requoted first, so a space or other illegal character
            // makes URI throw, and the failure goes to onException.
            httpPost.setURI(new URI(url));

            HttpResponse response = this.getHttpClient().execute(httpPost);
            result = handler.handleResponse(response);
        } catch (Exception e) {
            handler.onException(e);
        } finally {
            // Aborted whether or not the request succeeded, as in get.
            httpPost.abort();
        }

        handler.onResult(result);
        return result;
    }

    /**
     * Always multipart, built with CustomMultipartEntity around the given listener, with the same
     * header, part and handler rules as post with file true. Only the parameters are logged, not a
     * full request URL.
     */
    @SuppressWarnings("unchecked")
    public <T> T postFile(String url, Object params,
                          IResponseHandler<T> handler,CustomMultipartEntity.ProgressListener listener) {
        if (url == null || url.length() == 0) {
            return null;
        }

        handler.onPrepare();

        T result = null;
        HttpPost httpPost = new HttpPost();

        try {
            List<NameObjectParam> objectParams = makeParams(params);

            for (NameObjectParam objectParam : objectParams) {
                if (Log.isLoggable("Test", Log.DEBUG)) {
                    Log.d("Test","param:"+objectParam.name+"|value:"+String.valueOf(objectParam.object));
                }
            }


            // Declared as MultipartEntity but built as CustomMultipartEntity, which is the class
            // that receives the listener.
            MultipartEntity multipartEntity = new CustomMultipartEntity(listener);

            for (NameObjectParam objectParam : objectParams) {
                if (objectParam.header) {
                    Header header = (Header) objectParam.object;
                    if (header.getName().equals("Host")) {
                        httpPost.setHeader((Header) objectParam.object);
                    } else {
                        httpPost.addHeader((Header) objectParam.object);
                    }
                } else {
                    if (objectParam.object instanceof File) {
                        multipartEntity.addPart(objectParam.name,
                                new FileBody((File) objectParam.object));
                    } else {
                        multipartEntity.addPart(objectParam.name,
                                new StringBody(String.valueOf(objectParam.object), Charset.forName("UTF-8")));
                    }
                }
            }
            httpPost.setEntity(multipartEntity);

            httpPost.setURI(new URI(url));

            HttpResponse response = this.getHttpClient().execute(httpPost);
            result = handler.handleResponse(response);
        } catch (SocketTimeoutException e){
            handler.onException(e);
        } catch (Exception e) {
            handler.onException(e);
        } finally {
            httpPost.abort();
        }

        handler.onResult(result);
        return result;
    }


    /**
     * Created lazily once and shared by every instance through the static field. Locking the class
     * ensures concurrent first calls, from any instances, build only one client.
     */
    protected HttpClient getHttpClient() {
        synchronized (HttpAccessor.class) {
        if (mHttpClient == null) {
            HttpParams params = new BasicHttpParams();

            // Default connection and socket timeout of 15 * 1000 milliseconds.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // This value limits how long execute waits for a free pooled connection; the connect
            // and read timeouts below reuse it.
            ConnManagerParams.setTimeout(params, DEFAULT_SOCKET_TIMEOUT);
            // With both limits at 10, requests to one host can take the whole pool, and an
            // eleventh concurrent request waits for a free connection.
            ConnManagerParams.setMaxConnectionsPerRoute(params,
                    new ConnPerRouteBean(DEFAULT_MAX_CONNECTIONS));
            ConnManagerParams.setMaxTotalConnections(params,
                    DEFAULT_MAX_CONNECTIONS);
            HttpConnectionParams.setConnectionTimeout(params,
                    DEFAULT_SOCKET_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, DEFAULT_SOCKET_TIMEOUT);
            // Disables Nagle's algorithm so small requests are written without buffering delay.
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpConnectionParams.setSocketBufferSize(params,
                    DEFAULT_SOCKET_BUFFER_SIZE);

            // Register standard protocols.
            SchemeRegistry schReg = new SchemeRegistry();
            // Only http on 80 and https on 443 are registered, so a url with any other scheme
            // fails in execute and reaches onException.
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // A thread-safe manager is required because the single client is used from every
            // thread that calls any instance.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);

            mHttpClient = new DefaultHttpClient(conMgr, params);
        }
        return mHttpClient;
        }
    }

    /**
     * One flattened entry: a name and value, or, with header set, a Header object. A Date value is
     * stored as a yyyy-MM-dd string in the default time zone, so the time of day is dropped.
     */
    private class NameObjectParam {
        NameObjectParam(String name, Object object, boolean header) {
            this.name = name;
            if (object instanceof Date) {
                Date date = ((Date) object);
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                this.object = df.format(date);
            } else {
                this.object = object;
            }
            this.header = header;
        }

        String name;
        Object object;
        boolean header;
    }

    /**
     * Gathers the declared fields of the class, then of each superclass up to Object, so subclass
     * fields come first. getDeclaredFields also returns static fields, so they are flattened like
     * instance fields.
     */
    private final List<Field> getFields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            list.add(field);
        }

        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {
            list.addAll(getFields(superClass));
        }

        return list;
    }

    private final List<NameObjectParam> makeParams(Object object)
            throws Exception {
        return makeParams(object, "");
    }

    /**
     * Flattens non-null fields into parameters. A Model field recurses with the prefix "name.", so
     * a field user holding id 5 gives "user.id". An Iterable gives "name[i]", or "name[i]." for
     * Model items. Header values become header entries with an empty name. A field's @HttpParam
     * name replaces the field name; with header set, the value is sent as a header of that name.
     */
    private final List<NameObjectParam> makeParams(Object object,
                                                   String namePrefix) throws Exception {
        List<NameObjectParam> result = new ArrayList<HttpAccessor.NameObjectParam>();

        // A null params object, or a null Model reached through recursion, contributes no entries.
        if (object == null) {
            return result;
        }

        List<Field> fields = getFields(object.getClass());
        for (Field field : fields) {

            // Lets private fields be read through reflection.
            field.setAccessible(true);
            // Null fields are skipped entirely, so they send nothing rather than the text "null".
            if (field.get(object) == null) {
                continue;
            }

            String paramName = field.getName();
            HttpParam httpParam = field.getAnnotation(HttpParam.class);
            // An @HttpParam whose name is empty keeps the field's own name.
            if (httpParam != null && httpParam.name().length() > 0) {
                paramName = httpParam.name();
            }
            // The branch is chosen by the declared field type, not the runtime value, so a field
            // declared as Object that holds a Model is sent as its String.valueOf instead of being
            // expanded.
            if (Model.class.isAssignableFrom(field.getType())) {
                Model model = (Model) field.get(object);
                result.addAll(makeParams(model, namePrefix + paramName + '.'));
            } else if (Iterable.class.isAssignableFrom(field.getType())) {
                Iterable<?> iterable = (Iterable<?>) field.get(object);
                int index = 0;
                for (Object item : iterable) {
                    if (item instanceof Model) {
                        result.addAll(makeParams(item, namePrefix + paramName
                                + '[' + index + ']' + '.'));
                    } else if (item instanceof Header) {
                        result.add(new NameObjectParam("", item, true));
                    } else {
                        result.add(new NameObjectParam(namePrefix + paramName
                                + '[' + index + ']', item, false));
                    }
                    index++;
                }
            } else {
                // A Header value is sent as that header whatever its @HttpParam settings are.
                if (field.get(object) instanceof Header) {
                    result.add(new NameObjectParam("", field.get(object), true));
                } else if (httpParam != null && httpParam.header()) {
                    // Header-flagged fields ignore namePrefix, so a nested header keeps the bare
                    // paramName as both entry name and header name.
                    result.add(new NameObjectParam(paramName, new BasicHeader(paramName,
                            String.valueOf(field.get(object))), true));
                } else {
                    result.add(new NameObjectParam(namePrefix + paramName,
                            field.get(object), false));
                }
            }
        }
        return result;
    }

    /**
     * Only the mobile and Wi-Fi lookups are consulted, so connectivity over any other network type
     * is not counted.
     */
    public static boolean checkNetworkState(Context context) throws Exception {
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null mobile info is treated as DISCONNECTED.
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState()
                : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.State wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        if (mobile.equals(NetworkInfo.State.CONNECTED) || mobile.equals(NetworkInfo.State.CONNECTING)
                || wifi.equals(NetworkInfo.State.CONNECTED)
                || wifi.equals(NetworkInfo.State.CONNECTING)) {
            return true;
        } else {
            return false;
        }
    }

}
