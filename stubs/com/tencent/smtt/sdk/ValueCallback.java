// Stand-in for the X5 web SDK (not served): a value handed back later, as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
