// Plain stand-in for the ad service's listener: empty callbacks for the screens to override.
// c() is the one the screens treat as the ad's close.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
