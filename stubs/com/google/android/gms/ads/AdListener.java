// Stand-in for Google Mobile Ads' AdListener: an ad service, not rebuilt here; the callbacks the
// screens override (some under ProGuard's names), none of which is ever fired.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void I() {
    }

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
