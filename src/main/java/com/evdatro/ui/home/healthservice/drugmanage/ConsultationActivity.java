/*
 * Shows the user's question-and-answer thread for the question id from the intent and lets the
 * user post a new message to it. Three requests share prepareURL and parseResponseData, chosen by
 * activityType: 0 loads the thread, 1 posts the typed text and 2 looks up the user's nurse, whose
 * id becomes doctorId. They are chained: every load (0) is followed by a lookup (2), and every
 * reply to a post (1) starts a reload (0), which also clears the input box. doctorId starts empty,
 * so a post sent before lookup 2 has answered carries an empty doctorId.
 */
package com.evdatro.ui.home.healthservice.drugmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ConsultationAdapter;
import com.evdatro.entity.Consultation;
import com.evdatro.entity.LinkMan;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ConsultationParser;
import com.evdatro.impl.LinkManParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * 我的咨询
 */
public class ConsultationActivity extends TemplateActivity implements View.OnClickListener {
	private MessageParameter mp ;
	private Context context;
	
	private int page = 0;
	/**
	 * page never changes, so only the first page of up to 100 entries is ever requested.
	 */
	private int rows = 100;
	
	private ConsultationAdapter adapter;
	
	private ListView lvConsultation;
	private EditText etContent;
	
	private List<Consultation> list = new ArrayList<Consultation>();
	
	private String id;
	/**
	 * Starts empty and is filled only by the type 2 reply.
	 */
	private String doctorId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_drugmanage_consultation);
		
		context = this;
		id = getIntent().getStringExtra("id");
		
		initView();
		initData();
	}
	
	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView)findViewById(R.id.tvTitle), R.string.home_healthservice_drugmanage_consultation_title);
		
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		
		findViewById(R.id.btnUp).setOnClickListener(this);
		
		lvConsultation = (ListView)findViewById(R.id.lvConsultation);
		etContent = (EditText)findViewById(R.id.etContent);
	}
	
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new ConsultationParser());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUp:
			// Empty input stops here with a toast, and no request is made.
			if(getEditText(etContent).equals("")){
				ToastSingle.showToast(context, "请输入要您的提问");
			}else{
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp, new BooleanParser());
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType == 0){
			// Clears the input after every load, including the first one and the reload that
			// follows a post.
			etContent.setText("");
			// The list is replaced by the reply, and a new adapter is set only when it is not
			// null.
			list = (List<Consultation>) mp.messageInfo;
			if(list != null){
				adapter = new ConsultationAdapter(context, list);
				lvConsultation.setAdapter(adapter);
			}
			
			MessageParameter mp1 = new MessageParameter();
			mp1.activityType = 2;
			processThread(mp1, new LinkManParser() , false);
			
		}else if(mp.activityType == 1){
			MessageParameter mp1 = new MessageParameter();
			mp1.activityType = 0;
			// Reloads the thread after a post so that the new message shows and the input is
			// cleared.
			processThread(mp1, new ConsultationParser() , false);
		}else if(mp.activityType == 2){
			doctorId = ((LinkMan) mp.messageInfo).getId();
		}
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType == 0){
			url = 	"srvquestionslist.do" +
			"?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") +
			"&page=" + page + 
			"&rows=" + rows + 
			"&questionId=" + id; 
		}else if(mp.activityType == 1){
			// The literal %20 in the pattern puts an already URL-encoded space between date and
			// time, because addtime does not go through URLEncoder.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
			url = 	"askquestions.do" +
			"?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") +
			"&doctorId=" + doctorId + 
			"&questionId=" + id + 
			"&content=" + URLEncoder.encode(getEditText(etContent), "UTF-8") + "" + 
			"&image=" + 
			"&addtime=" + sdf.format(new Date());
		}else if(mp.activityType == 2){
			url = 	"queryMyNurserWithUserId.do" +
			"?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
		}
		return url;
	}
}
