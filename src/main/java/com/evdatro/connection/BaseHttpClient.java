/*
 * Sends a request through Connection.requestData and turns the reply into a MessageType code on
 * mp.message.what. It stores either the parsed object or the server's msg text in mp.messageInfo.
 * The same mp is attached to mp.message.obj and returned, so callers read outcome and payload from
 * one object.
 */
package com.evdatro.connection;

import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.messages.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpClient {
    /**
     * 远程调用服务简易方法
     *@param mp 消息参数实体类
     *@param jsonParser 字符串转对象的实现类
     */
    public static MessageParameter callYlService(MessageParameter mp, String url, JsonObjectParser jsonParser) throws JSONException {
        String result;
        System.out.println("url---->" + url);
        try {
            result = Connection.requestData(url, mp.stringParams);
            System.out.println("结果---->" + result);
            // Default code, kept when requestData returns null.
            mp.message.what = MessageType.MESSAGE_NO_DATA;//服务器无返回
            if (result != null) {
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    // A reply without a "success" key throws JSONException and is reported as
                    // MESSAGE_NOT_JSON_OBJECT.
                    if (jsonObject.getBoolean("success")) {

                        mp.messageInfo = jsonParser.parse(jsonObject);

                        mp.message.what = MessageType.MESSAGE_OK; //请求成功
                    } else {
                        // A reply with success false but no msg key also lands in the
                        // JSONException branch below.
                        mp.messageInfo = jsonObject.getString("msg");
                        mp.message.what = MessageType.MESSAGE_ERROR; // 服务器返回的错误信息
                    }
                } catch (JSONException e) {
                    mp.message.what = MessageType.MESSAGE_NOT_JSON_OBJECT; // Json解析异常
                }
            }else {
                mp.errorInfo = "服务器连接异常";
            }
            mp.message.obj = mp;
        } catch (Exception e) {
            mp.message.what = MessageType.MESSAGE_NETWORK_FAIL; //连接失败
            mp.message.obj = mp;
        }
        return mp;
    }
}
