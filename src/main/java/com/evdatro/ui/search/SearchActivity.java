/*
 * Search entry screen: the user picks a category, types a keyword or taps a history entry, and is
 * sent to the result screen for that category. The category lives in searchType, which decides
 * both which history rows initDBHealp loads from the local database and where a search leads. Each
 * search is first written to that database with the current time in milliseconds, and the history
 * list is then reloaded. The Intent action mall hides the category switcher and starts on category
 * 3.
 */
package com.evdatro.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.adapter.SearchAdapter;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Search;
import com.evdatro.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseWidgetActivity implements View.OnClickListener{
	private TextView tvSearch;
	private View view1,view2,view3,view4;
	private Context context;
	private ListView lvSearch;
	private DataBase db;
	/**
	 * Holds the history rows for the current category; initDBHealp replaces it with a new list
	 * read from the database on each reload.
	 */
	private List<Search> searchList = new ArrayList<Search>();
	private EditText etSearch;
	//1：疾病 2：医生，3：保健品，4：医疗器械
	private int searchType = 1;
	/**
	 * The Intent action; every branch on it calls equals on it, so an action must be set when this
	 * activity is started.
	 */
	private String type;
	private SearchAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		//mall：商城搜索
		type = getIntent().getAction();
		db = new DataBase(context);
		DataBase.getDbHelper(context);
		
		initView();
		initDBHealp();
	}
	
	/**
	 * 加载控件
	 */
	private void initView() {
		backActivity((LinearLayout)findViewById(R.id.llBack));
		setTranslucentStatus();
		
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		lvSearch = (ListView) findViewById(R.id.lvSearch);
		etSearch = (EditText) findViewById(R.id.etSearch);
		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		view3 = (View) findViewById(R.id.view3);
		view4 = (View) findViewById(R.id.view4);
		
		// This runs before initDBHealp in onCreate, so the very first history load already uses
		// category 3.
		if(type.equals("mall")){
			searchType = 3;//商城搜索的历史记在保健品下
			findViewById(R.id.switch_card).setVisibility(View.GONE);
		}else{
			findViewById(R.id.switch_card).setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.btnDelete).setOnClickListener(this);
		
		findViewById(R.id.health_products).setOnClickListener(this);
		findViewById(R.id.medical_care_apparatus).setOnClickListener(this);
		findViewById(R.id.doctor).setOnClickListener(this);
		findViewById(R.id.disease).setOnClickListener(this);
		tvSearch.setOnClickListener(this);
	}

	/**
	 * 加载本地数据库中的搜索历史
	 */
	private void initDBHealp() {
		searchList.clear();
		if(type.equals("mall")){
			// In mall mode history is read from category "3", the searchType its searches are
			// stored under.
			searchList = db.findSearch("3");
		}else{
			searchList = db.findSearch(searchType+"");
		}
		// A new adapter is built on every reload, so the ListView is rebound to the list just
		// read.
		adapter = new SearchAdapter(context, searchList);
		lvSearch.setAdapter(adapter);
		// The ListView's height is recomputed from its rows after each change to the list.
		setListViewHeightBasedOnChildren(lvSearch);
		lvSearch.setOnItemClickListener(new SearchItemClick());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Each tab sets searchType, shows its own indicator and hides the other three, then
		// reloads that category's history: health_products 3 with view1, medical_care_apparatus 4
		// with view2, doctor 2 with view3, disease 1 with view4.
		case R.id.health_products:
			searchType = 3;
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			initDBHealp();
			break;
		case R.id.medical_care_apparatus:
			searchType = 4;
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			initDBHealp();
			break;
		case R.id.doctor:
			searchType = 2;
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.GONE);
			initDBHealp();
			break;
		case R.id.disease:
			searchType = 1;
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.VISIBLE);
			initDBHealp();
			break;
		case R.id.tvSearch:
			if(getEditText(etSearch).equals("")){
				ToastSingle.showToast(context, "请输入搜索内容");
			}else{
				
				// The soft keyboard is hidden before the result screen is opened.
				InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				
				// The timestamp is stored as its decimal digits in a string, alongside the keyword
				// and category.
				Long date = System.currentTimeMillis();
				//存储到本地数据库
				db.addSearch(getEditText(etSearch), searchType+"", date+"");
				initDBHealp();
				
				Bundle b = new Bundle();
				// The keyword is read again here; this works because the field is cleared only at
				// the end of this branch.
				b.putString("keyword", getEditText(etSearch));
				b.putInt("typ",searchType);
				// Checks run in this order: mall mode or category 3 or 4 goes to
				// SearchMallActivity, 1 to SearchResultsActivity, 2 to SearchDoctorActivity, so
				// mall mode takes precedence over searchType.
				if(type.equals("mall") || searchType == 3 || searchType ==4){//保健品，医疗器械
					//跳到搜索结果页面
					startIntentBundleClass(b, SearchMallActivity.class);
				}else if(searchType == 1){ //疾病医院
					startIntentBundleClass(b, SearchResultsActivity.class);
				}else if(searchType == 2){	//医生
					startIntentBundleClass(b, SearchDoctorActivity.class);
				}
				// Clearing must stay after every read of the field's text above.
				etSearch.setText("");
			}
			break;
		case R.id.btnDelete:
			// The stored history is deleted and the in-memory list emptied, then the adapter is
			// notified and the list height recomputed.
			db.deleteSearchHistory();
			searchList.clear();
			adapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(lvSearch);
			break;
		}
	}
	/**
	 * Repeats a history entry as a new search: it stores the entry again with a fresh timestamp
	 * and routes by the same rules as tvSearch, but puts no typ value in the Bundle. The clicked
	 * position is used directly as the index into searchList.
	 */
	class SearchItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			Long date = System.currentTimeMillis();
			//存储到本地数据库
			db.addSearch(searchList.get(arg2).getContent(), searchType+"", date+"");
			
			Bundle b = new Bundle();
			b.putString("keyword", searchList.get(arg2).getContent());
			if(type.equals("mall") || searchType == 3 || searchType ==4){//保健品，医疗器械
				//跳到搜索结果页面
				startIntentBundleClass(b, SearchMallActivity.class);
			}else if(searchType == 1){ //疾病医院
				startIntentBundleClass(b, SearchResultsActivity.class);
			}else if(searchType == 2){	//医生
				startIntentBundleClass(b, SearchDoctorActivity.class);
			}
		
		}}
}
