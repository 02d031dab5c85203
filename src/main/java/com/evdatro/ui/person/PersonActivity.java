/*
 * Builds the personal-center screen: a set of menu entries that open other screens and a grid of
 * suggested products. onCreate wires the views, then initData sends one request tagged
 * activityType 0. prepareURL turns it into an AppGessYourLikeProduct.do query for the stored user
 * id, and parseResponseData puts the returned list into the grid. Tapping a grid cell opens the
 * product detail for the item at that position.
 */
package com.evdatro.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.PersonAdapter;
import com.evdatro.entity.PersonLike;
import com.evdatro.impl.PersonLikeParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.healthservice.drugmanage.FeedbackActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.person.mysecurities.MySecuritiesActivity;
import com.evdatro.ui.person.personmanagement.PersonManagementActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PersonActivity extends TemplateActivity implements android.view.View.OnClickListener
{
	private Context context;
	private PersonAdapter adapter;
	private MyGridView gvLike;
	/**
	 * Replaced, not filled in place, by parseResponseData. The adapter and the click handler both
	 * use the new list, so grid positions index straight into it.
	 */
	private List<PersonLike> PersonLikeList = new ArrayList<PersonLike>();
	private MessageParameter mp;
	/**
	 * Fixed at page 0 with 4 rows. Nothing here changes them, so the grid asks for a single page
	 * of four suggestions.
	 */
	private int page = 0;
	private int rows = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_person);
		context = this;
		initView();
		initData();
	}
	
	private void initView()
	{	
		this.setText((TextView) findViewById(R.id.tvTitle), R.string.person_title);
		this.backActivity(findViewById(R.id.ivBack));
		setTranslucentStatus();
		findViewById(R.id.rlManagement).setOnClickListener(this);
		findViewById(R.id.rlInterests).setOnClickListener(this);
		findViewById(R.id.rlAbout).setOnClickListener(this);
		findViewById(R.id.llMySecurities).setOnClickListener(this);
		findViewById(R.id.llHealthcoin).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.person_integral_layout).setOnClickListener(this);
		gvLike = (MyGridView) findViewById(R.id.gvLike);
		gvLike.setOnItemClickListener(new LikeItemClick());
	}
	
	private void initData()
	{
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new PersonLikeParser());
	}
	
	/**
	 * Only reachable after a response, because the grid has no adapter, and so no cells, until
	 * parseResponseData sets one.
	 */
	class LikeItemClick implements AdapterView.OnItemClickListener
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			Bundle bundle = new Bundle();
			// Passes the product id under the key "id"; it is the only value this bundle gives the
			// detail screen.
			bundle.putString("id", PersonLikeList.get(position).getId());
			startIntentBundleClass(bundle, ProductDetailActivity.class);
		}
    	
    }
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.rlManagement:
			// Entries that need an account share one rule: when the check on the stored user id
			// returns true, the login screen opens instead. Management, coupons, the health-coin
			// mall, help and interests are gated this way. The points list and the about screen
			// open without the check.
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
			{
				startIntentClass(LoginActivity.class);
			}
			else
			{
				startIntentClass(PersonManagementActivity.class);
			}
			break;
		case R.id.llMySecurities:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
			{
				startIntentClass(LoginActivity.class);
			}
			else
			{
				startIntentClass(MySecuritiesActivity.class);
			}
    		break;
    	case R.id.person_integral_layout:
    		startIntentClass(HealthyCurrencyListActivity.class);
    		break;
		case R.id.llHealthcoin://健康币商城
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
			{
				startIntentClass(LoginActivity.class);
			}
			else
			{
				startIntentClass(HealthcoinMallActivity.class);
			}
			break;
		case R.id.help://帮助与反馈
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
			{
				startIntentClass(LoginActivity.class);
			}
			else
			{
				startIntentActionClass("person", FeedbackActivity.class);
			}
			break;
		case R.id.rlInterests://兴趣
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id"))
			{
				startIntentClass(LoginActivity.class);
			}
			else
			{
				startIntentClass(InterestsActivity.class);
			}
			break;
		case R.id.rlAbout://关于
			startIntentClass(AboutActivity.class);
			break;
		}
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException 
	{
		if (mp.activityType == 0)
		{
			// The cast is unchecked, so a wrong element type would surface only when the adapter
			// or the click handler reads an item.
			PersonLikeList = (List<PersonLike>) mp.messageInfo;
			adapter = new PersonAdapter(context, PersonLikeList);
			gvLike.setAdapter(adapter);
		}
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception 
	{  
		String urlString = null;
		if (mp.activityType == 0)//猜你喜欢
		{
			// Built without any login check, because initData sends this request unconditionally
			// from onCreate.
			urlString = "AppGessYourLikeProduct.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + 
					"&page=" + page + "&rows=" + rows;
		}
		return urlString;
	}
	
}
