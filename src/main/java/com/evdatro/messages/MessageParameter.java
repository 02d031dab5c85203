/*
 * Plain holder that bundles the values passed along with one message: string parameters, an
 * activity type, an Android Message, error text, a view and extra info.
 */
package com.evdatro.messages;

import android.os.Message;
import android.view.View;

import java.util.Map;

public final class MessageParameter
{
    public Map<String,String> stringParams;
    public int activityType = 0;
    public Message message = new Message();
    public String errorInfo = "";
    public View view;
    public Object messageInfo = null;

    public MessageParameter(){}
}
