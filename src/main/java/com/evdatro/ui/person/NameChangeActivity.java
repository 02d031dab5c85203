/*
 * One screen edits a single profile value, chosen by the "type" extra: 0 for the name, 1 for
 * height, 2 for weight. initView sets the title and keyboard from that type and fills the field
 * with the "name" extra. The save button sends a request whose activityType equals the type.
 * prepareURL turns that activityType into an updateUserInfo.do query. parseResponseData stores the
 * typed text in the "user" preferences under the matching key, then returns RESULT_OK and closes
 * the screen.
 */
package com.evdatro.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;

import org.json.JSONException;

public class NameChangeActivity extends TemplateActivity implements android.view.View.OnClickListener 
{
	private Context context;
	/**
	 * Selects which value is edited, and a missing extra gives 0, the name. Any value other than
	 * 0, 1 or 2 leaves the default title and makes the save button do nothing.
	 */
	private int type;
	private EditText etName;
	private String name;
	/**
	 * Sent only with the name update; the height and weight requests leave it out.
	 */
	private String medicaler;
	private MessageParameter mp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_person_namechange);
		context = this;
		type = getIntent().getIntExtra("type", 0);
		// Whatever the caller passes as "name" prefills the field for every type, including height
		// and weight.
		name = getIntent().getStringExtra("name");
		medicaler = getIntent().getStringExtra("medicaler");
		initView();
	}
	
	private void initView()
	{
		backActivity(findViewById(R.id.llBack));
		etName = (EditText) findViewById(R.id.etName);
		if (type == 0)
		{
			this.setText((TextView) findViewById(R.id.tvTitle), R.string.person_namechange_title);
		}
		else if (type == 1)
		{
			this.setText((TextView) findViewById(R.id.tvTitle), R.string.person_heightchange_title);
			// The phone input type brings up a phone keypad, which also offers symbols such as +
			// and #. The only check before sending is that the field is not empty.
			etName.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		else if (type == 2)
		{
			this.setText((TextView) findViewById(R.id.tvTitle), R.string.person_weightchange_title);
			etName.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		this.setTranslucentStatus();
		findViewById(R.id.tvHold).setOnClickListener(this);
		etName.setText(name);
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.tvHold:
			// Each branch rejects an empty field, as returned by getEditText, with a prompt toast.
			// Otherwise it starts a request tagged with the same number as type, so prepareURL and
			// parseResponseData take the matching branch.
			if (type == 0)
			{
				if (getEditText(etName).equals(""))
				{
					ToastSingle.showToast(context, "请输入用户名");
				}
				else
				{
					mp = new MessageParameter();
					mp.activityType = 0;
					processThread(mp, new BooleanParser());
				}
			}
			else if (type == 1)
			{
				if (getEditText(etName).equals(""))
				{
					ToastSingle.showToast(context, "请输入身高");
				}
				else
				{
					mp = new MessageParameter();
					mp.activityType = 1;
					processThread(mp, new BooleanParser());
				}
			}
			else if (type == 2)
			{
				if (getEditText(etName).equals(""))
				{
					ToastSingle.showToast(context, "请输入体重");
				}
				else
				{
					mp = new MessageParameter();
					mp.activityType = 2;
					processThread(mp, new BooleanParser());
				}
			}
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException 
	{
		// The saved value is read from the field when the response arrives, not when the request
		// was sent. Text edited while the request runs is what gets stored.
		if (mp.activityType == 0)
		{
			SharedPreferenceUtil.setSharedPreferences(context, "user", "name", getEditText(etName));
		}
		else if (mp.activityType == 1)
		{
			SharedPreferenceUtil.setSharedPreferences(context, "user", "height", getEditText(etName));
		}
		else if (mp.activityType == 2)
		{
			SharedPreferenceUtil.setSharedPreferences(context, "user", "weight", getEditText(etName));
		}
		ToastSingle.showToast(context, "修改成功");
		// RESULT_OK tells the calling screen that the value was saved.
		this.setResult(RESULT_OK);
		this.finish();
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception 
	{  
		String urlString = null;
		// The name update resends every other profile field from local preferences. Those values
		// must be current, or stale ones are written back. All values after userId are URL-encoded.
		if (mp.activityType == 0)//修改用户信息
		{
			urlString = "updateUserInfo.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + 
					"&name=" + URLEncoder.encode(getEditText(etName), "UTF-8") + "&sex=" + 
					encodeValue(SharedPreferenceUtil.getSharedPreferences(context, "user", "gender")) + 
					"&medicaler=" + encodeValue(medicaler) + "&birthday=" + 
					encodeValue(SharedPreferenceUtil.getSharedPreferences(context, "user", "birthdate")) + 
					"&height=" + encodeValue(SharedPreferenceUtil.getSharedPreferences(context, "user", "height")) + 
					"&weight=" + encodeValue(SharedPreferenceUtil.getSharedPreferences(context, "user", "weight")) + 
					"&cellphone=" + encodeValue(SharedPreferenceUtil.getSharedPreferences(context, "user", "cellphone")) + 
					"&origin=" + encodeValue(SharedPreferenceUtil.getSharedPreferences(context, "user", "nativeplace")) + 
					"&tbmMarriage=" + encodeValue(SharedPreferenceUtil.getSharedPreferences(context, "user", "marriageStatus"));
		}
		else if (mp.activityType == 1)//修改用户信息
		{
			// Height and weight updates send only userId and the one value. Unlike the name
			// update, they resend none of the other profile fields.
			urlString = "updateUserInfo.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + 
					"&height=" + URLEncoder.encode(getEditText(etName), "UTF-8");
		}
		else if (mp.activityType == 2)//修改用户信息
		{
			urlString = "updateUserInfo.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + 
					"&weight=" + URLEncoder.encode(getEditText(etName), "UTF-8");
		}
		return urlString;
	}

	/**
	 * String.valueOf turns null into the text "null". A null extra or preference value is
	 * therefore sent as that word rather than as an empty value.
	 */
	private String encodeValue(Object value) throws Exception
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
}
