/*
 * Runs a fixed questionnaire of six single-choice questions and keeps each user's answers on the
 * server. initView builds one RadioGroup per row of questions, in order. Only after that does
 * onCreate start request 0, whose list of option indices parseResponseData applies to the groups
 * by position. The confirm button turns the current choices into the answers string and starts
 * request 1; prepareURL sends that string, and a successful reply closes the screen. questions,
 * groups, the loaded list and the saved string share one index order, so reordering questions or
 * options changes what stored answers mean.
 */
package com.evdatro.ui.home.healthservice.healthrecord;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康调查问卷（电子问卷）：每题单选。答案按用户存在服务器上，打开时读出上次的答案，提交时保存。
 */
public class InvestigationActivity extends TemplateActivity implements
		View.OnClickListener {

	private Context context;
	private MessageParameter mp;
	/** 每题的选项组，顺序同 questions */
	private List<RadioGroup> groups = new ArrayList<RadioGroup>();
	/** 提交的答案：每题所选选项的序号（未答为 -1），逗号分隔 */
	private String answers;
	/** 每行第一项是题目，其后是它的选项 */
	private String[][] questions = {
			{ "1.您的吸烟情况？", "从不吸烟", "已戒烟", "偶尔吸烟", "经常吸烟" },
			{ "2.您的饮酒情况？", "从不饮酒", "偶尔饮酒", "经常饮酒", "每天饮酒" },
			{ "3.您每周锻炼几次？", "几乎不锻炼", "1～2次", "3～5次", "每天" },
			{ "4.您的睡眠情况如何？", "很好", "一般", "较差", "经常失眠" },
			{ "5.您的饮食口味？", "清淡", "适中", "偏咸", "偏油腻" },
			{ "6.您多久做一次体检？", "每年一次", "两三年一次", "很少", "从不" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_investigation);
		context = this;
		initView();
		// 读出上次提交的答案
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new JsonObjectParser() {
			@Override
			public Object parse(JSONObject object) throws JSONException {
				// rows holds a JSON array text of integers, which Gson reads into a List of
				// Integer matched to questions by position.
				return gson.fromJson(object.getString("rows"),
						new TypeToken<List<Integer>>() {}.getType());
			}
		});
	}

	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		((TextView) findViewById(R.id.tvTitle))
				.setText(getText(R.string.home_healthrecord_investigation_title));
		findViewById(R.id.btnSure).setOnClickListener(this);
		LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
		for (String[] question : questions) {
			View item = LayoutInflater.from(context).inflate(R.layout.listitem_investigation,
					llContent, false);
			((TextView) item.findViewById(R.id.txName)).setText(question[0]);
			RadioGroup rg = (RadioGroup) item.findViewById(R.id.rg);
			// Starts at 1 because entry 0 is the question text. Buttons are added in array order,
			// so their child positions follow the option order used in the stored indices.
			for (int i = 1; i < question.length; i++) {
				RadioButton rb = new RadioButton(context);
				rb.setText(question[i]);
				rg.addView(rb);
			}
			groups.add(rg);
			llContent.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			StringBuilder sb = new StringBuilder();
			for (RadioGroup rg : groups) {
				// A comma goes before every entry but the first. If question 1 gets its third
				// option and question 3 its first, the others unanswered, the string is
				// "2,-1,0,-1,-1,-1".
				if (sb.length() > 0) {
					sb.append(",");
				}
				// 未选时 findViewById(-1) 为 null，序号为 -1
				sb.append(rg.indexOfChild(rg.findViewById(rg.getCheckedRadioButtonId())));
			}
			// Kept in a field because prepareURL reads it later to build the save URL.
			answers = sb.toString();
			mp = new MessageParameter();
			mp.activityType = 1;
			processThread(mp, new BooleanParser());
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			List<Integer> list = (List<Integer>) mp.messageInfo;
			for (int i = 0; i < list.size(); i++) {
				// -1：这题上次没有作答
				if (list.get(i) >= 0) {
					RadioGroup rg = groups.get(i);
					// check takes a view id, so the stored index is turned back into the child at
					// that position and that child's id.
					rg.check(rg.getChildAt(list.get(i)).getId());
				}
			}
		} else if (mp.activityType == 1) {
			ToastSingle.showToast(context, "提交成功");
			finish();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Both the load and the save are keyed by the stored user id.
		String userId = SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
		if (mp.activityType == 0) {
			return "appinvestigation.do?userId=" + userId;
		} else if (mp.activityType == 1) {
			return "appsaveinvestigation.do?userId=" + userId + "&answers=" + answers;
		}
		return null;
	}
}
