// Stand-in for afinal's FinalHttp (net.tsz.afinal), not served by any registry reachable here: only the file
// download the app calls; the work is in HttpHandler.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {

    public HttpHandler download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        return new HttpHandler(url, target, isResume, callBack);
    }
}
