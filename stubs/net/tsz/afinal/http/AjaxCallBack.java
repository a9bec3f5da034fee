// Stand-in for the afinal library's callback (not served): the results of a FinalHttp call, on the main looper.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    /** Progress; called only when the total size is known (count > 0). */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
