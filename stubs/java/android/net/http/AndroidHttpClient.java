/*
 * Replacement for android.net.http.AndroidHttpClient, which android-all (API 35) no longer has:
 * hands every call on to the served Apache HttpClient (httpclient 4.0.1).
 */
package android.net.http;

import java.io.IOException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for the platform class that android-all no longer serves (removed in API 23).
 * Delegates to httpclient's DefaultHttpClient. Test/JVM only; never packaged for a device.
 */
public final class AndroidHttpClient implements HttpClient {
  private final DefaultHttpClient delegate;

  private AndroidHttpClient(String userAgent) {
    // This is left at DefaultHttpClient defaults: redirects are followed, there are no timeouts
    // and it uses a single-connection manager. The platform newInstance instead sets 60-second
    // connection and socket timeouts, turns redirects off and uses a thread-safe connection
    // manager.
    delegate = new DefaultHttpClient();
    if (userAgent != null) HttpProtocolParams.setUserAgent(delegate.getParams(), userAgent);
  }

  public static AndroidHttpClient newInstance(String userAgent) {
    return new AndroidHttpClient(userAgent);
  }

  public void close() { delegate.getConnectionManager().shutdown(); }

  @Override public HttpParams getParams() { return delegate.getParams(); }
  @Override public ClientConnectionManager getConnectionManager() { return delegate.getConnectionManager(); }

  @Override public HttpResponse execute(HttpUriRequest request) throws IOException {
    return delegate.execute(request);
  }
  @Override public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
    return delegate.execute(request, context);
  }
  @Override public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
    return delegate.execute(target, request);
  }
  @Override public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
    return delegate.execute(target, request, context);
  }
  @Override public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler)
      throws IOException, ClientProtocolException {
    return delegate.execute(request, handler);
  }
  @Override public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context)
      throws IOException, ClientProtocolException {
    return delegate.execute(request, handler, context);
  }
  @Override public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler)
      throws IOException, ClientProtocolException {
    return delegate.execute(target, request, handler);
  }
  @Override public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler,
      HttpContext context) throws IOException, ClientProtocolException {
    return delegate.execute(target, request, handler, context);
  }
}
