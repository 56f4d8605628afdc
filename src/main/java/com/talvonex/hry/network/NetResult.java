/*
 * Turns a finished request into true or false and shows a toast when the answer is false. A
 * transport failure gives a fixed network message. Otherwise the JSON body's code field decides
 * the answer, and the body's msg is what the toast shows.
 */
package com.talvonex.hry.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.utils.T;

public class NetResult {
    /**
     * @return 服务器返回 code 为 1 时为 true；否则提示网络错误或服务器的 msg
     */
    public static boolean isSuccess(Context context, boolean isSuccess, String result, VolleyError error) {
        if (!isSuccess) {
            T.showMessage(context, "网络连接失败，请稍后再试");
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(result);
        // getIntValue reads a missing code as 0, which counts as a failure just like any value
        // other than 1.
        if (jsonObject.getIntValue("code") != 1) {
            T.showMessage(context, jsonObject.getString("msg"));
            return false;
        }
        return true;
    }
}
