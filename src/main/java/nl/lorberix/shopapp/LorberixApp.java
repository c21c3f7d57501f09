/*
 * At process start, sets LorberixFactory's debug flag and endpoint before calling GetSingleton.
 * EndpointAdapter is initialised first and then chooses the endpoint: Webshoq when isWebshoq says
 * so, SEW otherwise.
 */
package nl.lorberix.shopapp;

import android.app.Application;

import nl.lorberix.api.LorberixFactory;
import nl.lorberix.shopapp.tools.endpoint.EndpointAdapter;

public class LorberixApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		LorberixFactory.isDebug = BuildConfig.DEBUG;
		EndpointAdapter.Init(this);
		if (EndpointAdapter.isWebshoq(this)) {
			LorberixFactory.endpoint = LorberixFactory.ENDPOINT_WEBSHOQ;
		} else {
			LorberixFactory.endpoint = LorberixFactory.ENDPOINT_SEW;
        }

		LorberixFactory.GetSingleton();
	}

}
