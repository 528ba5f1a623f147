/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the response body as
 * text, or writes a download to a file. Requests go as URL-encoded forms, multipart uploads, JSON
 * bodies, or GETs with extra headers; each private worker builds its own client via
 * createTrustAllClient when none is passed, sets timeouts on it, adds the caller's headers,
 * executes, and decodes a 200 body with the given charset. A non-200 status yields "", and a
 * caught exception yields errorText, so callers can tell the two apart. POST responses copy any
 * Set-Cookie header into the shared DLApplication.sessionCookie. The two client factories differ
 * only in the trust store given to TrustAllSocketFactory: an empty one, which falls back to the
 * system CAs, or one holding a single bundled certificate.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * Static, and overwritten by each new HttpHelper; createCertificateClient reads it, so an
     * instance must be constructed before that factory is called.
     */
    private static Context appContext = null;

    /**
     * Returned when a request throws, in contrast to "" for a non-200 status.
     */
    public final String errorText = "GET_RESPONSE_TEXT_ERROR";

    /**
     * Compared case-sensitively with header names, so a response header spelled in other case is
     * not picked up as the session cookie.
     */
    public final String cookieHeaderName = "Set-Cookie";

    public HttpHelper(Context context) {
        appContext = context;
    }

    /**
     * PostMethod发送请求
     */
    private String postForm(DefaultHttpClient client, String url, List<NameValuePair> requestParams, List<NameValuePair> headerParams,
                            String encode) {
        // Unlike postJson and get, this shuts the connection manager down only for a client it
        // creates, so a client passed in stays usable.
        boolean ownClient = client == null;
        if (client == null) {
            client = createTrustAllClient();
        }
        // Stays errorText if anything before the status check throws, since the catch block leaves
        // it unchanged.
        String jsonText = errorText;
        HttpPost httpRequest = new HttpPost(url);
        // Set on the client's own params, so a caller-supplied client keeps these 15 s timeouts
        // after the call.
        client.getParams().setParameter("http.connection.timeout", 15000);
        client.getParams().setParameter("http.socket.timeout", 15000);

        try {
            HttpEntity formEntity = new UrlEncodedFormEntity(requestParams, encode);
            httpRequest.setEntity(formEntity);

            // Headers are appended with addHeader, so a name given twice is sent twice.
            if (headerParams != null && headerParams.size() > 0) {
                for (int i = 0; i < headerParams.size(); i++) {
                    NameValuePair param = headerParams.get(i);
                    httpRequest.addHeader(param.getName(), param.getValue());
                }
            }

            HttpResponse httpResponse = client.execute(httpRequest);
            // Each Set-Cookie header overwrites DLApplication.sessionCookie, so when several arrive
            // only the last is kept.
            for (Header header : httpResponse.getAllHeaders()) {
                if (cookieHeaderName.equals(header.getName())) {
                    DLApplication.sessionCookie = header.getValue();
                }
            }
            // 请求结束，返回值
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // Only status 200 counts as success; for example a 404 or a 201 both come back as
                // "".
                jsonText = EntityUtils.toString(httpResponse.getEntity(), encode);
            } else {
                jsonText = "";
            }
        } catch (Exception e) {

        } finally {
            if (ownClient) {
                client.getConnectionManager().shutdown();
            }
        }
        return jsonText;
    }

    /**
     * PostMethod发送请求
     */
    private String postMultipart(DefaultHttpClient client, String url, List<NameValuePair> requestParams, List<NameValuePair> headerParams,
                                 Map<String, File> files, String encode) {
        // requestParams must be non-null in both branches below: it is iterated for multipart and
        // wrapped for the form case.
        boolean ownClient = client == null;
        if (client == null) {
            client = createTrustAllClient();
        }
        String jsonText = errorText;
        HttpPost httpRequest = new HttpPost(url);
        client.getParams().setParameter("http.connection.timeout", 15000);
        client.getParams().setParameter("http.socket.timeout", 15000);

        try {
            // A null or empty file map sends a plain URL-encoded form instead, the same body
            // postForm would build.
            if (files != null && files.size() > 0) {
                MultipartEntity entity = new MultipartEntity();
                for (String key : files.keySet()) {
                    org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(files.get(key));
                    entity.addPart(key, fileBody);
                }
                // Form fields travel as text parts in the request charset alongside the files,
                // each file part named by its map key.
                for (NameValuePair nameValuePair : requestParams) {
                    org.apache.http.entity.mime.content.StringBody sb = new org.apache.http.entity.mime.content.StringBody(nameValuePair.getValue(),
                            Charset.forName(encode));
                    entity.addPart(nameValuePair.getName(), sb);
                }
                httpRequest.setEntity(entity);
            } else {
                HttpEntity formEntity = new UrlEncodedFormEntity(requestParams, encode);
                httpRequest.setEntity(formEntity);
            }

            if (headerParams != null && headerParams.size() > 0) {
                for (int i = 0; i < headerParams.size(); i++) {
                    NameValuePair param = headerParams.get(i);
                    httpRequest.addHeader(param.getName(), param.getValue());
                }
            }

            HttpResponse httpResponse = client.execute(httpRequest);
            for (Header header : httpResponse.getAllHeaders()) {
                if (cookieHeaderName.equals(header.getName())) {
                    DLApplication.sessionCookie = header.getValue();
                }
            }
            // 请求结束，返回值
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonText = EntityUtils.toString(httpResponse.getEntity(), encode);
            } else {
                jsonText = "";
            }
        } catch (Exception e) {
            // The exception is logged and jsonText keeps errorText.
            Log.i("HttpHelper error>>", e.getMessage() + "");
            e.printStackTrace();
        } finally {
            if (ownClient) {
                client.getConnectionManager().shutdown();
            }
        }
        return jsonText;
    }

    /**
     * PostMethod发送请求
     */
    private String postJson(DefaultHttpClient client, String url, Object requestObj, List<NameValuePair> headerParams, String encode) {
        // This worker always shuts the connection manager down in finally, including for a
        // caller's client.
        if (client == null) {
            client = createTrustAllClient();
        }
        String jsonText = errorText;
        HttpPost httpRequest = new HttpPost(url);
        client.getParams().setParameter("http.connection.timeout", 15000);
        client.getParams().setParameter("http.socket.timeout", 15000);

        try {
            // The excluded names are dropped from every object serialized with this filter, since
            // it is not bound to a class.
            SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
            filter.getExcludes().add("id");
            filter.getExcludes().add("resistance");
            filter.getExcludes().add("createTime");
            filter.getExcludes().add("weekEvaluate");
            filter.getExcludes().add("uploadStatus");
            filter.getExcludes().add("avgDuration");

            // The request object is serialized with fastjson and the JSON text encoded with the
            // given charset.
            StringEntity stringEntity = new StringEntity(JSON.toJSONString(requestObj, filter), encode);
            httpRequest.setEntity(stringEntity);
            // Added before the caller's headers; a caller's own content-type is appended as a
            // second header, not a replacement.
            httpRequest.addHeader( "content-type", "application/json;charset=UTF-8");

            if (headerParams != null && headerParams.size() > 0) {
                for (int i = 0; i < headerParams.size(); i++) {
                    NameValuePair param = headerParams.get(i);
                    httpRequest.addHeader(param.getName(), param.getValue());
                }
            }

            HttpResponse httpResponse = client.execute(httpRequest);
            for (Header header : httpResponse.getAllHeaders()) {
                if (cookieHeaderName.equals(header.getName())) {
                    DLApplication.sessionCookie = header.getValue();
                }
            }
            // 请求结束，返回值
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonText = EntityUtils.toString(httpResponse.getEntity(), encode);
            } else {
                jsonText = "";
            }
        } catch (Exception e) {
            Log.i("HttpHelper error>>", e.getMessage() + "");
            // Resets to errorText so a failure after jsonText was set still reports as an error.
            jsonText = errorText;
        } finally {
            client.getConnectionManager().shutdown();
        }
        return jsonText;
    }

    public String post(String url, List<NameValuePair> postData, List<NameValuePair> headerParams, String encode) {
        // Always uses utf-8 for the form and the response, whatever encode is given, and always
        // creates and shuts down its own client.
        return this.postForm(null, url, postData, headerParams, "utf-8");
    }

    public String post(DefaultHttpClient client, String url, List<NameValuePair> postData) {
        return this.postForm(client, url, postData, null, "utf-8");
    }

    public String post(String url, List<NameValuePair> postData) {
        // Delegates through the four-argument overload, so this also builds a fresh client per
        // call.
        return this.post(url, postData, null, "utf-8");
    }

    public String post(String url, List<NameValuePair> postData, List<NameValuePair> headerParams) {
        return this.post(url, postData, headerParams, "utf-8");
    }

    public String postJson(String url, Object requestObj, List<NameValuePair> headerParams) {
        return this.postJson(null, url, requestObj, headerParams, "utf-8");
    }

    public String postMultipart(String url, List<NameValuePair> postData, List<NameValuePair> headerParams, Map<String, File> files) {
        return this.postMultipart(null, url, postData, headerParams, files, "utf-8");
    }

    /**
     * get
     */
    private String get(DefaultHttpClient client, String url, List<NameValuePair> headerParams, String encode) {
        if (client == null) {
            client = createTrustAllClient();
        }
        // Starts null but is always assigned: body, "", or errorText.
        String jsonText = null;
        HttpGet httpGet = new HttpGet(url);
        // A shorter 5 s connect timeout than POST, with the same 15 s read timeout.
        client.getParams().setParameter("http.connection.timeout", 5000);
        client.getParams().setParameter("http.socket.timeout", 15000);
        try {
            if (headerParams != null && headerParams.size() > 0) {
                for (int i = 0; i < headerParams.size(); i++) {
                    NameValuePair param = headerParams.get(i);
                    httpGet.addHeader(param.getName(), param.getValue());
                }
            }
            HttpResponse httpResponse = client.execute(httpGet);
            // 请求结束，返回值
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonText = EntityUtils.toString(httpResponse.getEntity(), encode);
            } else {
                jsonText = "";
            }
        } catch (Exception e) {
            // Any failure, including an unreachable host, returns errorText.
            jsonText = errorText;
        } finally {
            // Runs even for a client the caller passed in, so that client's connection manager is
            // shut down after this call.
            client.getConnectionManager().shutdown();
        }
        return jsonText;
    }

    /**
     * Sends each non-null public field of obj as a request header named after the field; for
     * example a public field token holding "abc" becomes the header token: abc.
     */
    private String getWithFields(DefaultHttpClient client, String url, Object obj, String encode) {
        if (client == null) {
            client = createTrustAllClient();
        }
        String jsonText = "";
        HttpGet httpGet = new HttpGet(url);
        client.getParams().setParameter("http.connection.timeout", 5000);
        client.getParams().setParameter("http.socket.timeout", 15000);
        try {
            if (obj != null) {
                Class<? extends Object> objClass = obj.getClass();
                // getFields returns only public fields, inherited ones included; private fields
                // are never sent.
                Field[] fields = objClass.getFields();
                for (Field field : fields) {
                    Log.d(field.getName(), field.isAccessible() + "");
                    if (field.get(obj) != null) {
                        httpGet.addHeader(field.getName(), String.valueOf(field.get(obj)));
                    }
                }
            }
            // Unlike get, a non-200 status leaves the initial "" and the connection manager is not
            // shut down here.
            HttpResponse httpResponse = client.execute(httpGet);
            // 请求结束，返回值
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                jsonText = EntityUtils.toString(httpResponse.getEntity(), encode);
            }
        } catch (Exception e) {
            jsonText = errorText;
        }
        return jsonText;
    }

    public static int downloadFile(DefaultHttpClient client, String url, String filePath) {
        // Result is 1 only when a 200 response was fully copied to the file, 0 otherwise.
        int result = 0;
        boolean ownClient = client == null;
        if (client == null) {
            client = createTrustAllClient();
        }

        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // The file is opened, and truncated, before the request, so a failed or non-200
            // download leaves an empty or partial file at filePath.
            fos = new FileOutputStream(filePath);
            HttpGet httpGet = new HttpGet(url);
            client.getParams().setParameter("http.connection.timeout", 5000);
            client.getParams().setParameter("http.socket.timeout", 15000);
            HttpResponse httpResponse = client.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                is = httpResponse.getEntity().getContent();
                // Copies the body in 5 KB chunks until read returns -1.
                byte buf[] = new byte[1024 * 5];
                int read_size;
                while ((read_size = is.read(buf)) != -1) {
                    fos.write(buf, 0, read_size);
                }
                fos.flush();
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only a client created here is shut down; a caller's client stays open.
            if (ownClient) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    public String get(String url, List<NameValuePair> headerParams, String encode) {
        return this.get(null, url, headerParams, encode);
    }

    public String get(DefaultHttpClient client, String url, List<NameValuePair> headerParams) {
        return this.get(client, url, headerParams, "utf-8");
    }

    public String get(String url, List<NameValuePair> headerParams) {
        return this.get(null, url, headerParams, "utf-8");
    }

    public String get(DefaultHttpClient client, String url) {
        return this.get(client, url, null, "utf-8");
    }

    /**
     * The second argument is passed as the charset name used to decode the response body.
     */
    public String get(String url, String fields) {
        return this.get(url, null, fields);
    }

    public String get(String url) {
        return this.get(url, null, "utf-8");
    }

    /**
     * Falls back to a default DefaultHttpClient, with the same timeouts but the stock scheme
     * registry, if building the TLS setup throws.
     */
    public static DefaultHttpClient createTrustAllClient() {
        DefaultHttpClient httpClient = null;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so TrustAllSocketFactory uses the system's
            // trusted CAs.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
            // Host names are checked against the server certificate with the browser-compatible
            // rules, which accept a wildcard matching a single level.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

            // 注册http与https
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe connection manager lets one client serve concurrent requests.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
            httpClient = new DefaultHttpClient(ccm, httpParams);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient(httpParams);
        }
        return httpClient;
    }

    /**
     * Trusts only the certificate read from the app's assets, because the key store passed to the
     * socket factory holds just that one entry.
     */
    public static DefaultHttpClient createCertificateClient() {
        DefaultHttpClient httpClient = null;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        try {
            // If appContext is still null, the resulting NullPointerException is caught below and
            // the plain fallback client is returned.
            AssetManager assetManager = appContext.getAssets();
            InputStream certin = assetManager.open("1_www.12sporting.com_bundle.crt");
            Certificate ca;
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ca = cf.generateCertificate(certin);
            } finally {
                certin.close();
            }
            // Create a KeyStore containing our trusted CAs
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null, null);
            // With one entry the store's size is 1, so the socket factory builds its trust
            // managers from this store instead of the system CAs.
            keyStore.setCertificateEntry("trust", ca);

            SSLSocketFactory sf = new TrustAllSocketFactory(keyStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

            // 注册http与https
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
            httpClient = new DefaultHttpClient(ccm, httpParams);
        } catch (Exception e) {
            // Any failure here, from a missing asset to a bad certificate, yields a client without
            // the bundled certificate.
            httpClient = new DefaultHttpClient(httpParams);
        }
        return httpClient;
    }

    /**
     * Keeps its own SSLContext, initialized from the given trust store, and creates sockets from
     * it instead of the parent's context; the parent constructor still receives the same store.
     */
    public static class TrustAllSocketFactory extends SSLSocketFactory {

        /**
         * Initialized before the constructor body runs; getInstance can throw
         * NoSuchAlgorithmException, which the constructor declares.
         */
        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            super(truststore);

            // An empty trust store falls back to the system's trusted CAs
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore != null && truststore.size() > 0 ? truststore : null);

            // No key managers are given, so no client certificate is presented during the
            // handshake.
            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already-connected socket, as HttpClient does for connections
            // through a proxy.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // The verifier throws an SSLException when the certificate does not match host,
            // aborting the connection.
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from this factory's context; HttpClient connects it
            // afterwards.
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
