/*
 * Builds the Retrofit interface for the Lorberix API on an OkHttp client. getService wires in four
 * things: an endpoint looked up per request, a JSON:API converter, an interceptor that adds the
 * bearer token, and a log level taken from the debug flag. It then asks Retrofit for a proxy of
 * Lorberix. Because the endpoint and the token are read as each call goes out, one service object
 * keeps working after login or an endpoint change. The log level and client settings are fixed
 * when getService runs.
 */
package nl.lorberix.api;

import com.squareup.okhttp.OkHttpClient;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import nl.lorberix.api.tools.JsonAPIConverter;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Builds the Retrofit service for LorberixFactory.endpoint, read on every request. The system
 * property "lorberix.endpoint", when set, points the app at another server (such as the stand-in
 * in stubs/).
 */
class LorberixRetrofit {

	/**
	 * Each call builds a fresh client and adapter. LorberixFactory.ignoreSSL and isDebug are read
	 * only at this point, so changing them later needs a new service.
	 */
	Lorberix getService() {
		OkHttpClient client = new OkHttpClient();
		if (LorberixFactory.ignoreSSL) {
			trustAll(client);
		}
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(new Endpoint() {
					@Override
					public String getUrl() {
						// The system property wins when it is set; otherwise the factory's current
						// endpoint is used.
						return System.getProperty("lorberix.endpoint", LorberixFactory.endpoint);
					}

					@Override
					public String getName() {
						return "lorberix";
					}
				})
				.setClient(new OkClient(client))
				.setConverter(new JsonAPIConverter())
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						// The token is read on every request, so it is sent as soon as login sets it.
						if (LorberixFactory.auth != null && LorberixFactory.auth.token != null) {
							request.addHeader("Authorization", "Bearer " + LorberixFactory.auth.token);
						}
					}
				})
				.setLogLevel(LorberixFactory.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
				.build();
		return restAdapter.create(Lorberix.class);
	}

	static void trustAll(OkHttpClient client) {
		try {
			TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} };
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustManagers, null);
			client.setSslSocketFactory(context.getSocketFactory());
			client.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
