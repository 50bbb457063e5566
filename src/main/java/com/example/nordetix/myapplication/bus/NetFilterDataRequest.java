/*
 * Fetches a page of filter entries from a remote JSON endpoint. requestInfo builds a request body
 * containing the caller's minId and posts it through DoPost on a new background thread. It then
 * maps the reply text into a Result and hands that to the callback on the same thread, so the
 * callback runs off the main thread.
 */
package com.example.nordetix.myapplication.bus;

import android.content.Context;
import android.util.Log;

import com.example.nordetix.myapplication.bean.NetDataStruct.FilterNode;
import com.nordetix.layoutlib.utils.FileUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetFilterDataRequest {
    private RequestCallback requestCallback;
    private String requestURL;
    public final String BASE="https://wallpaper-api.example/StickerWeb/";

    private Context context;
    public NetFilterDataRequest(Context context,RequestCallback requestCallback) {
        // The request URL is fixed at construction, so every request from this instance goes to
        // the same endpoint.
        requestURL=BASE+"/3d/"+"wallpaper.do";
        this.context=context;
        this.requestCallback = requestCallback;
    }

    /**
     * Returns at once, and the callback is invoked later from the worker thread, only if one was
     * supplied. Each call starts its own thread, so results from overlapping calls can arrive in
     * any order.
     */
    public void requestInfo(final int minId ) {
        new Thread(){
            @Override
            public void run() {
                JSONObject jsonObject=createRequestJson(minId);
                DoPost doPost=new DoPost();
                String ret=doPost.doPost(requestURL,jsonObject.toString());
                Log.e("NetFilter","request==== ret=: "+ret);
                Result result=FileUtil.jsonToBean(ret, Result.class);
                if (requestCallback!=null){
                    requestCallback.onResult(result);
                }
            }
        }.start();
    }


    /**
     * The body always holds the same appId, type and count values; only minId changes between
     * calls. A JSONException is only printed, and the object is returned as built so far.
     */
    private JSONObject createRequestJson(int minId) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("appId",101);
            jsonObject.put("type",101);
            jsonObject.put("minId",minId);
            jsonObject.put("count",48);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public class DoPost {
        private static final int REQUEST_TIMEOUT = 10 * 1000;
        private static final int SO_TIMEOUT = 10 * 1000;

        /**
         * Returns the response body as a string only for HTTP status 200; any other status, or an
         * IOException, gives null. Both the connect timeout and the socket read timeout are 10
         * seconds.
         */
        public String doPost(String url, String content) {
            String result = null;
            HttpPost post = new HttpPost(url);
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT,
                    REQUEST_TIMEOUT);
            client.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
            // The JSON text is sent as raw bytes, with a header that marks it as JSON.
            post.setEntity(new ByteArrayEntity(content.getBytes()));
            post.addHeader("Content-Type", "application/json;charset=UTF-8");
            try {
                HttpResponse httpResponse = client.execute(post);
                Log.e("DoPost", "getStatusCode: "+httpResponse.getStatusLine().getStatusCode());
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    System.out.println("result1:" + result);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Callers implement this; onResult runs on the worker thread started by requestInfo.
     */
    public interface RequestCallback{
        void  onResult(Result result);
    }

    /**
     * Holds the parsed reply. getCategoryList returns the list field under a different name.
     */
    public static class  Result{


        int mess;
        public int stat;
        ArrayList<FilterNode> list;
        int minId;

        public ArrayList<FilterNode> getCategoryList() {
            return list;
        }

        public int getStat() {
            return stat;
        }

        public int getMinId() {
            return minId;
        }
    }
}
