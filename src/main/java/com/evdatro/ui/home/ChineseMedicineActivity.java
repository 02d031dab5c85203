/*
 * Builds a traditional Chinese medicine page that loads five data sets when it opens and shows one
 * of them at a time in a single ListView. Each load is a processThread call whose activityType (0,
 * 3, 4, 5 or 6) tells prepareURL which endpoint to use and tells parseResponseData which list to
 * append to. Tab views in the list header swap the adapter and record the section in type, and the
 * item click handler branches on type. Adapters wrap the same list objects that the responses
 * fill, so an adapter built after its data arrives still shows it, and one not built yet skips the
 * refresh.
 */
package com.evdatro.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ChineseMedicineAddessAdapter;
import com.evdatro.adapter.HealthProductAdapter;
import com.evdatro.adapter.HealthserviceAdapter;
import com.evdatro.adapter.InformationAdapter;
import com.evdatro.adapter.MassageAdapter;
import com.evdatro.entity.ChinaMedicalData;
import com.evdatro.entity.HealthProduct;
import com.evdatro.entity.Healthservice;
import com.evdatro.entity.MassageList;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ChinaMedicalDataParser;
import com.evdatro.impl.HealthProductParser;
import com.evdatro.impl.HealthserviceParser;
import com.evdatro.impl.MassageListParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.home.chinesemedicine.MassageDetailActivity;
import com.evdatro.ui.home.chinesemedicine.information.FourSeasonsActivity;
import com.evdatro.ui.home.chinesemedicine.information.RecommendationActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChineseMedicineActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	private MessageParameter mp;
	private ListView lvChineseMedicine;
	private ChineseMedicineAddessAdapter chineseMedicineAddessAdapter;
	private List<HealthProduct> HealthProductList = new ArrayList<HealthProduct>();
	private List<ChinaMedicalData> ChinaMedicalDataList = new ArrayList<ChinaMedicalData>();
	private InformationAdapter informationAdapter;
	private HealthProductAdapter healthProductAdapter;
	private HealthserviceAdapter healthserviceAdapter;
	private MassageAdapter massageAdapter;
	/**
	 * Fixed entries for the Information section; with the header at position 0 they appear at
	 * positions 1 and 2, which the item click maps to two screens.
	 */
	private String[] Information = { "四季养生", "饮食推荐" };
	private List<Healthservice> HealthserviceList = new ArrayList<Healthservice>();
	private List<MassageList> MassageList = new ArrayList<MassageList>();
	/**
	 * page and rows are never changed here, so every list request asks for page 0 with 10 rows.
	 */
	private int page = 0;
	private int rows = 10;
	/**
	 * Set by each tab click and read by the item click handler; "Project" and "Address" items open
	 * nothing.
	 */
	private String type = "Project";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_chinesemedicine);
		context = this;
		initView();
		initData();
		// The requests are fired one after another. Each call gets its own new MessageParameter,
		// so reassigning the mp field does not change a request already sent, and the callbacks
		// read their own parameter.
		initHealthProduct();
		initChinaMedicalData();
		initHealthservice();
		initMassage();
	}

	private void initView() {
		backActivity((LinearLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.home_chinesemedicine_title);
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setTranslucentStatus();

		lvChineseMedicine = (ListView) findViewById(R.id.lvChineseMedicine);
		// The header holds the tab views and shifts every data row down by one position, which the
		// item click handler corrects with arg2 - 1.
		lvChineseMedicine.addHeaderView(View.inflate(this,
				R.layout.listview_action_chinese, null));
		chineseMedicineAddessAdapter = new ChineseMedicineAddessAdapter(
				context, ChinaMedicalDataList);
		lvChineseMedicine.setAdapter(chineseMedicineAddessAdapter);
		// The tab views are inside the inflated header, so they are looked up through the list
		// view rather than the activity.
		lvChineseMedicine.findViewById(R.id.lladdress2).setOnClickListener(this);
		lvChineseMedicine.findViewById(R.id.llArticles2).setOnClickListener(this);
		lvChineseMedicine.findViewById(R.id.llInformation2).setOnClickListener(this);
		lvChineseMedicine.findViewById(R.id.llHerbal2).setOnClickListener(this);
		lvChineseMedicine.findViewById(R.id.llMassage2).setOnClickListener(this);
		lvChineseMedicine.findViewById(R.id.llProject2).setOnClickListener(this);
		
		lvChineseMedicine.setOnItemClickListener(new ChineseMedicineItemClick());
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 4;
		processThread(mp, new BooleanParser());
	}

	private void initChinaMedicalData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new ChinaMedicalDataParser());
	}

	private void initHealthProduct() {
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp, new HealthProductParser());
	}
	private void initHealthservice() {
		mp = new MessageParameter();
		mp.activityType = 5;
		processThread(mp, new HealthserviceParser());
	}

	private void initMassage() {
		mp = new MessageParameter();
		mp.activityType = 6;
		processThread(mp, new MassageListParser());
	}

	@Override
	public void onClick(View v) {
		// 切换栏目：换上该栏目的列表，条目点击按 type 处理
		switch (v.getId()) {
		case R.id.lladdress2:
			// Reuses the address adapter created in initView. The other tabs build a new adapter
			// around the same backing list on each click.
			lvChineseMedicine.setAdapter(chineseMedicineAddessAdapter);
			type = "Address";
			break;
		case R.id.llArticles2:
			healthProductAdapter = new HealthProductAdapter(context, HealthProductList);
			lvChineseMedicine.setAdapter(healthProductAdapter);
			type = "Articles";
			break;
		case R.id.llInformation2:
			informationAdapter = new InformationAdapter(context, Information);
			lvChineseMedicine.setAdapter(informationAdapter);
			type = "Information";
			break;
		case R.id.llMassage2:
			massageAdapter = new MassageAdapter(context, MassageList);
			lvChineseMedicine.setAdapter(massageAdapter);
			type = "Massage";
			break;
		case R.id.llProject2:
			healthserviceAdapter = new HealthserviceAdapter(context, HealthserviceList);
			lvChineseMedicine.setAdapter(healthserviceAdapter);
			type = "Project";
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// Appends to the list the address adapter already wraps, so notifyDataSetChanged is
			// enough to show the rows.
			ChinaMedicalDataList.addAll((List<ChinaMedicalData>) mp.messageInfo);
			chineseMedicineAddessAdapter.notifyDataSetChanged();
		} else if (mp.activityType == 3) {
			HealthProductList.addAll((List<HealthProduct>) mp.messageInfo);
			// This adapter exists only after its tab is clicked. Until then the list is still
			// filled, and the adapter built later shows the data.
			if (healthProductAdapter != null) {
				healthProductAdapter.notifyDataSetChanged();
			}
		} else if (mp.activityType == 4) {

		} else if (mp.activityType == 5) {
			HealthserviceList.addAll((List<Healthservice>) mp.messageInfo);
			if (healthserviceAdapter != null) {
				healthserviceAdapter.notifyDataSetChanged();
			}
		} else if (mp.activityType == 6) {
			MassageList.addAll((List<MassageList>) mp.messageInfo);
			if (massageAdapter != null) {
				massageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// Error payloads are shown as text, so messageInfo must be a String for every failing
		// type.
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			return "AppChinaHealthclubList.do?page=" + page + "&rows=" + rows;
		} else if (mp.activityType == 3) {
			return "AppHealthProductList.do?page=" + page + "&rows=" + rows;
		} else if (mp.activityType == 4) {
			return "AppChinaMedicalTop.do";
		} else if (mp.activityType == 5) {
			return "AppListHealthservice.do?page=" + page + "&rows=" + rows;
		} else if (mp.activityType == 6) {
			return "AppMasseurList.do?page=" + page + "&rows=" + rows;
		}
		return null;
	}

	class ChineseMedicineItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Taps on the header row are ignored. Data rows start at position 1, so for example
			// position 3 in Articles opens HealthProductList.get(2).
			if (arg2 < lvChineseMedicine.getHeaderViewsCount()) {
				return;
			}
			Bundle bundle = new Bundle();
			if (type.equals("Address") || type.equals("Project")) {
			} else if (type.equals("Articles")) {
				// When this preference check returns true, the login screen opens instead of the
				// product detail, and no product id is passed.
				if (SharedPreferenceUtil.judgeEmptySharedPreferences(context,
						"user", "id")) {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					bundle.putString("id", HealthProductList.get(arg2 - 1).getProductId());
					startIntentBundleClass(bundle, ProductDetailActivity.class);
				}
			} else if (type.equals("Information")) {
				// Positions here count from the header, so 1 is the first Information entry and 2
				// the second; any other position does nothing.
				if(arg2==1){
					startIntentClass(FourSeasonsActivity.class);
				}else if(arg2==2){
					startIntentClass(RecommendationActivity.class);
				}
			} else if (type.equals("Herbal")) {
			} else if (type.equals("Massage")) {
				// Passes the masseur's medical id to the detail screen, using the same minus-one
				// header offset.
				bundle.putString("id", MassageList.get(arg2 - 1).getMedicalId());
				startIntentBundleClass(bundle, MassageDetailActivity.class);
			}
		}
	}

}
