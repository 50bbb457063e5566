// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), not served by any registry reachable here: the
// callbacks FinalHttp.download() calls, all on the main thread. They do nothing until overridden.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the whole length of the file, current how much of it is on disk (both counting a resumed part). */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
