/* Stand-in for the SDK proxy library com.myapp.sdkproxy, which no registry serves. */
package com.myapp.sdkproxy;

import android.app.Application;

/** The proxy's Application: loads the app info and starts the client it names. */
public class ProxyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkProxy.attach(this);
    }
}
