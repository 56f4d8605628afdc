/*
 * Sends one POST through Volley and reports the outcome to a listener. The setters store a flag,
 * form parameters and whether to show a dialog, and byPost reads them when it queues a
 * StringRequest. Either the body or the error is passed back together with the same flag. All
 * instances share one queue, created on first use from the application context, and image loads
 * use that queue too.
 */
package com.talvonex.hry.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次网络请求：参数以表单提交，结果在主线程交给 NetAccessListener
 */
public class NetAccess {
    private static RequestQueue sQueue;//应用唯一的请求队列
    private final Context mContext;
    /**
     * Given back unchanged to the listener, so one listener can tell several requests apart by it.
     */
    private String mFlag;
    private Map<String, String> mParams = new HashMap<>();
    private boolean mShowDialog;

    public interface NetAccessListener {
        void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag);
    }

    public NetAccess(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that two first callers cannot each create a queue, and built on the
     * application context so the queue keeps no activity alive.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public NetAccess setFlag(String flag) {
        mFlag = flag;
        return this;
    }

    public NetAccess setParams(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        mShowDialog = showDialog;
        return this;
    }

    public void byPost(String url, NetAccessListener listener) {
        // The dialog is shown before the request is queued and is dismissed in both callbacks, so
        // it closes on success and on failure alike.
        ProgressDialog dialog = mShowDialog ? ProgressDialog.show(mContext, null, "加载中...") : null;
        getQueue(mContext).add(new StringRequest(Request.Method.POST, url, response -> {
            if (dialog != null) dialog.dismiss();
            listener.onAccessComplete(true, response, null, mFlag);
        }, error -> {
            if (dialog != null) dialog.dismiss();
            listener.onAccessComplete(false, null, error, mFlag);
        }) {
            // Overrides getParams so that Volley sends the map as the form body of the POST.
            @Override
            protected Map<String, String> getParams() {
                return mParams;
            }
        });
    }
}
