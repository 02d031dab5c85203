/*
 * Builds the home screen: a looping banner, a hot-products block, a medical block, a news grid,
 * shortcut buttons and a hotline popup. onCreate sets up the views and the popup, then sends the
 * home request (activityType 1). When that response arrives, parseResponseData fills the banner
 * and product blocks and only then sends the news request (activityType 2), so the two requests
 * run one after the other. prepareURL and parseResponseData both branch on the same activityType.
 * The lists HotList, TopList, Medical and activityList are shared with the click handlers, which
 * index them by position, so each list must stay in the same order as its view.
 */
package com.evdatro.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.HomeAdapter;
import com.evdatro.adapter.NewsAdapter;
import com.evdatro.entity.MallList;
import com.evdatro.entity.SeachHome;
import com.evdatro.entity.Services;
import com.evdatro.impl.SeachHomeParser;
import com.evdatro.impl.ServicesParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.search.SearchActivity;
import com.evdatro.util.MainApplication;
import com.evdatro.util.ScreenUtil;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.LoopViewPager;
import com.evdatro.view.MedicaInstrumentsView;
import com.evdatro.view.MyGridView;
import com.evdatro.view.SpecialRecommendationView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zxing.android.CaptureActivity;
import com.zxing.android.view.PushLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description: 主页面
 */
public class HomeActivity extends TemplateActivity implements View.OnClickListener{
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * Holds the parsed type-1 result whose lists are copied into TopList, HotList and Medical.
	 */
	private SeachHome seachHome;
	
	/**
	 * 电话号码
	 */
	private View TelephoneView;
	/**
	 * Built once in initTelephonePopupWindow before any click can arrive; onClick shows, hides and
	 * dismisses it.
	 */
	private PopupWindow PopTelephone;

	
	/**
	 * 热门
	 */
	private	MyGridView gvHot;
	private HomeAdapter HotAdapter;
	/**
	 * Replaced by the parsed hot products on each home response; the three hot-product views and
	 * OnHotItemClick read it by position.
	 */
	private List<MallList> HotList = new ArrayList<MallList>();
	/**
	 * Banner entries; MyAdapter page n reads TopList entry n, so its order must match imageUris.
	 */
	private List<MallList> TopList = new ArrayList<MallList>();
	/**
	 * Backs the apparatus block; its click handler reads entries 0 to 3.
	 */
	private List<MallList>Medical=new ArrayList<MallList>();
	/**
	 * gvTebie is shown only when there are exactly 4 hot products; apparatus always shows the
	 * Medical list.
	 */
	private SpecialRecommendationView gvTebie,apparatus;
	private MedicaInstrumentsView gvInstruments;
	/**
	 * 控件
	 */
	private LoopViewPager  loopViewPager ;
	
	/**
	 * 实时热点
	 */
	private int page=0;
	/**
	 * page and rows go into the news query; page is reset to 0 before each news request, so the
	 * request asks for page 0 with 8 rows.
	 */
	private  int rows=8;
	private MyGridView gvRealtime;
	private NewsAdapter newsAdapter;		
	private List<Services> activityList=new ArrayList<Services>();
	/**
	 * Rebuilt from TopList images, in TopList order, on each home response.
	 */
	private ArrayList<String> imageUris;
	//消息类
	private MessageParameter mp;
	
	 
	private PushLayout pushLayout;
    private View navBar,lineNavBar;  
    private int alphaMax=180,alphaMin=0;  
    /**
     * Backgrounds of the navigation bar and its divider line, faded by the slide listener; they
     * start fully transparent.
     */
    private Drawable bgNavBarDrawable,bglineNavBarDrawable;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView calls findViewById, and initView must run before
		// initData so the views exist when the response is parsed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		context=this;
		initView();
		initTelephonePopupWindow();
		initData();
		//屏幕点
		SharedPreferenceUtil.setSharedPreferences(context, "user", "screenwidth", ScreenUtil.getScreenWidth(context)+"");
		initUmeng();

	}
   /**
    * Allows update checks on any network and asks for incremental patches before starting the
    * check.
    */
   private void initUmeng(){
	   UmengUpdateAgent.setUpdateOnlyWifi(false);
	   UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.update(this); 
   }
	private void initView(){
		pushLayout=(PushLayout) findViewById(R.id.pushLayout);
		// Only onSlide has a body: it sets both bar backgrounds' alpha to the slide value i, so
		// the bar turns opaque as the content moves. Drawable alpha runs from 0 to 255.
		pushLayout.setOnTouchEventMoveListenre(new PushLayout.OnTouchEventMoveListenre() {
			
			@Override
			public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
				
			}
			
			@Override
			public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {
				
			}
			
			@Override
			public void onSlide(int i) {
		               int alpha=alphaMax-i;  
		               int alphaReverse=alphaMin+i;  
		               bgNavBarDrawable.setAlpha(i);  
		               bglineNavBarDrawable.setAlpha(i);  
			}
		});
		 navBar=(View) findViewById(R.id.nav_bar);
		 lineNavBar=(View) findViewById(R.id.line_nav_bar);  
        bgNavBarDrawable=navBar.getBackground();  
        bglineNavBarDrawable=lineNavBar.getBackground();
        
        // Alpha 0 makes the bar start invisible, matching the unscrolled position.
        bgNavBarDrawable.setAlpha(0);  
        bglineNavBarDrawable.setAlpha(0); 
		
		findViewById(R.id.saoyisao).setOnClickListener(this);
		findViewById(R.id.llNutrition).setOnClickListener(this);
		findViewById(R.id.rlHot).setOnClickListener(this);
		findViewById(R.id.llHealth_hotline).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.rlSearch).setOnClickListener(this);
		findViewById(R.id.llCheck).setOnClickListener(this);
		findViewById(R.id.llChinesemedicine).setOnClickListener(this);
		findViewById(R.id.llDoctor).setOnClickListener(this);
		  
		
		loopViewPager =(LoopViewPager ) findViewById(R.id.pager);
		gvHot = (MyGridView) findViewById(R.id.gvHot);
		
		gvRealtime = (MyGridView) findViewById(R.id.gvRealtime);
		newsAdapter = new NewsAdapter(context, activityList);
		gvRealtime.setAdapter(newsAdapter);
		
		gvHot.setOnItemClickListener(new OnHotItemClick());
		gvRealtime.setOnItemClickListener(new OnRealtimeItemClick());
		
		gvTebie=(SpecialRecommendationView) findViewById(R.id.gvTebie);
		// Maps the four image ids to HotList at the same index; for example, tapping image3 opens
		// the detail page for HotList.get(2).
		gvTebie.setListener(new SpecialRecommendationView.Click() {
			public void clickbtm(View v) {
				switch (v.getId()) {
				case R.id.image1:
					OnTeItemClick(HotList.get(0).getShopItemId());
					break;
				case R.id.image2:
					OnTeItemClick(HotList.get(1).getShopItemId());					
					break;
				case R.id.image3:
					OnTeItemClick(HotList.get(2).getShopItemId());					
					break;
				case R.id.image4:
					OnTeItemClick(HotList.get(3).getShopItemId());					
					break;
				default:
					break;
				}
			}
		});
		
		gvInstruments=(MedicaInstrumentsView) findViewById(R.id.gvInstruments);
		// Six-item variant of the same mapping: image1 to image6 open HotList entries 0 to 5.
		gvInstruments.setListener(new MedicaInstrumentsView.MedicaInstrumentsClick() {
			public void MedicaInstrumentsClickbtm(View v) {
				switch (v.getId()) {
				case R.id.image1:
					OnTeItemClick(HotList.get(0).getShopItemId());
					break;
				case R.id.image2:
					OnTeItemClick(HotList.get(1).getShopItemId());					
					break;
				case R.id.image3:
					OnTeItemClick(HotList.get(2).getShopItemId());					
					break;
				case R.id.image4:
					OnTeItemClick(HotList.get(3).getShopItemId());					
					break;
				case R.id.image5:
					OnTeItemClick(HotList.get(4).getShopItemId());					
					break;
				case R.id.image6:
					OnTeItemClick(HotList.get(5).getShopItemId());					
					break;
				
				default:
					break;
				}
			}
		});
		
		apparatus=(SpecialRecommendationView) findViewById(R.id.apparatus);
		// Same four-id mapping, but it reads Medical instead of HotList.
		apparatus.setListener(new SpecialRecommendationView.Click() {
			public void clickbtm(View v) {
				switch (v.getId()) {
				case R.id.image1:
					OnTeItemClick(Medical.get(0).getShopItemId());
					break;
				case R.id.image2:
					OnTeItemClick(Medical.get(1).getShopItemId());					
					break;
				case R.id.image3:
					OnTeItemClick(Medical.get(2).getShopItemId());					
					break;
				case R.id.image4:
					OnTeItemClick(Medical.get(3).getShopItemId());					
					break;
				
				default:
					break;
				}
			}
		});
		
	}
	/**
	 * Opens product detail with the item id under the key "id", the same key the banner and the
	 * hot grid use.
	 */
	private void OnTeItemClick(String id){
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		startIntentBundleClass(bundle, ProductDetailActivity.class);
	}
	
	/**
	 * 获取首页 所有信息
	 */
	private void initData(){
		// A fresh parameter object for each request; type 1 selects the home advertisement path in
		// prepareURL and the SeachHome branch in parseResponseData.
		mp=new MessageParameter();
		mp.activityType=1;
		processThread(mp, new SeachHomeParser());
	}
	
	/**
	 *初始化实时热点
	 */
	private void initNews(){
		// Overwrites mp; type 2 selects the news query and the Services branch.
		mp=new MessageParameter();
		mp.activityType=2;
		processThread(mp, new ServicesParser());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCheck:
			startIntentClass(CheckActivity.class);
			break;
		case R.id.llChinesemedicine:
			startIntentActionClass("",SearchActivity.class);
			break;
		case R.id.llNutrition:			
			startIntentClass(CommunityActivity.class);
			break;
		case R.id.llHealth_hotline:
			// A second tap on the hotline shortcut while the popup is showing closes it instead of
			// opening it again.
			if (PopTelephone.isShowing()) {
				PopTelephone.dismiss();
			}else{
				PopTelephone.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.rlHot:
			startIntentClass(MallActivity.class);
			break;
		case R.id.more:			 
			startIntentClass(RealTimeHotspotMoreActivity.class);
			break;
		case R.id.saoyisao:
			// Opens the scanner with request code 1.
			startIntentForResult(CaptureActivity.class, 1);	
			break;
		case R.id.rlSearch:
			startIntentActionClass("",SearchActivity.class);
			break;
			
		// btnSure and btnCancle are inside the popup view; they reach this switch because
		// initTelephonePopupWindow registers the activity as their listener. ACTION_DIAL opens the
		// dialer with the number filled in but does not place the call.
		case R.id.btnSure:
			{
				PopTelephone.dismiss();
				//电话
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+"0000-00000000"));        
			    startActivity(intent);
			}
			break;
		case R.id.llDoctor:
			{  
				 startIntentClass(NewDoctorActivity.class);
			}
			break;
			
		case R.id.btnCancle:
			PopTelephone.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Banner pager adapter: each page inflates the header layout, loads the image URL at its
	 * position and, when tapped, routes by the TopList entry at the same position.
	 */
	private class MyAdapter extends PagerAdapter {
		private Context mContext;

		private DisplayImageOptions mOptions;

		private ArrayList<String> mAdList = new ArrayList<String>();
		private ArrayList<View> mAdView = new ArrayList<View>();

		public MyAdapter(Context context, ArrayList<String> adList) {
			this.mContext = context;
			this.mAdList = adList;
			// Images are scaled exactly and the view is cleared before loading; RGB_565 stores 2
			// bytes per pixel instead of 4.
			mOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
					.resetViewBeforeLoading(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			return mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the page view itself as its key, so checking identity is
			// enough.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final String imageUrl = mAdList.get(position);
			View view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_header, null); 
			 
			final ImageView imageView	=(ImageView) view.findViewById(R.id.viewPagerChange);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A shop item id leads to product detail. With no shop id and neither a
					// category nor an information id, the company profile opens. Any other
					// combination does nothing.
					if (TopList.get(position).getShopItemId()!=null) {
						Bundle bundle = new Bundle();
						bundle.putString("id", TopList.get(position).getShopItemId());
						startIntentBundleClass(bundle, ProductDetailActivity.class);
					}else if(TopList.get(position).getCategoryld()==null&&TopList.get(position).getInformationId()==null){
						//公司简介 无ID
						Bundle bundle = new Bundle();
						bundle.putString("type", "companyProfile");
						startIntentBundleClass(bundle, RealtimeDetailActivity.class); 
					}
				}
			});
			ImageLoader.getInstance().displayImage(imageUrl, imageView, mOptions);
			mAdView.add(view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Keeps mAdView in step with the pages that are attached to the container.
			mAdView.remove(object);
		}
	}

	
	/**
	 * 解析获取的数据
	 */
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType==1) {
			seachHome=new SeachHome();
			seachHome=(SeachHome)mp.messageInfo;
			if (!mp.messageInfo.equals("")) {
				TopList=seachHome.getTop();
				HotList=seachHome.getHotProduct();
				Medical=seachHome.getMedical();
				
				
				// The layout depends on the count: 4 uses gvTebie, 6 uses gvInstruments, and any
				// other count (for example 5 or 0) uses the plain grid with HomeAdapter. Exactly
				// one of the three is visible.
				if (HotList.size()==4) {
					gvInstruments.setVisibility(View.GONE);
					gvTebie.setVisibility(View.VISIBLE);			
					gvHot.setVisibility(View.GONE);
					gvTebie.initView(HotList);
				}else if (HotList.size()==6) {
					gvInstruments.setVisibility(View.VISIBLE);
					gvTebie.setVisibility(View.GONE);			
					gvHot.setVisibility(View.GONE);
					gvInstruments.initView(HotList);
				}
				else {
					gvHot.setVisibility(View.VISIBLE);
					gvInstruments.setVisibility(View.GONE);
					gvTebie.setVisibility(View.GONE);
					HotAdapter = new HomeAdapter(context, HotList);
					gvHot.setAdapter(HotAdapter);
				}
				
				apparatus.initView(Medical);
				
				// A new list on each response, so the banner never keeps URLs from an earlier
				// response.
				imageUris = new ArrayList<String>();
				if (TopList.size()>0) {
					for (MallList mallList : TopList) {
						imageUris.add(mallList.getImage());
					}
				}
				loopViewPager.setAdapter(new MyAdapter(getApplicationContext(), imageUris));
				loopViewPager.setBoundaryCaching(false);
				// Resetting page here means the chained news request always asks for the first
				// page.
				page=0;
				initNews();
			}
		}else if (mp.activityType==2) {
			// clear plus addAll keeps the same list object that newsAdapter was built with, so
			// notifyDataSetChanged shows the new items. Assigning a new list would leave the
			// adapter on the old one.
			activityList.clear();
			activityList.addAll((List<Services>)mp.messageInfo);
			newsAdapter.notifyDataSetChanged();			
			// Returns the scroll position to the top once the news has loaded.
			pushLayout.smoothScrollTo(0, 0); 
		}
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// The error text is the messageInfo of the failed request, cast to String.
		ToastSingle.showToast(context,(String) mp.messageInfo);
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		// The toast says the network is weak and asks the user to try again later.
		ToastSingle.showToast(context,"当前网络较弱，请稍后再试！");
	}
	

	/**
	 * 访问拼接链接
	 * @throws Exception 
	 */
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Stays null for any activityType other than 1 or 2.
		String strUrl=null;
		if (mp.activityType==1) {
			strUrl="AppSeachHomeAdvertisement.do";
		}else if (mp.activityType==2) {
			// Builds a relative path from srcFlag=2, the stored user id, page and rows; with page
			// 0 it ends in "&page=0&rows=8".
			strUrl="queryNews.do?srcFlag=2"+"&creatorId="+SharedPreferenceUtil.getSharedPreferences(context, "user", "id")+"&page="+page+"&rows="+rows;
		}
		return strUrl;
	}

	/**
	 * @Description: 热门商品点击事件
	 */ 
	class OnHotItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Bundle bundle = new Bundle();
			// arg2 is the clicked position, used as an index into HotList.
			bundle.putString("id", HotList.get(arg2).getShopItemId());
			startIntentBundleClass(bundle, ProductDetailActivity.class);
		}

	}
	
	/**
	 * @Description: 实时热点事件
	 */ 
	class OnRealtimeItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Bundle bundle = new Bundle();
			// The news detail gets id, title and type "news"; RealtimeDetailActivity uses the
			// "type" value to tell news apart from the company profile.
			bundle.putString("id", activityList.get(arg2).getId());
			bundle.putString("title", activityList.get(arg2).getTitle());
			bundle.putString("type", "news");
			startIntentBundleClass(bundle, RealtimeDetailActivity.class);	
		}

	}
	
	
	/**
	 * 初始化电话号码对话框
	 */
	private void initTelephonePopupWindow(){
		//创建
		TelephoneView = LayoutInflater.from(context).inflate(R.layout.pop_telephone, null);
		// A focusable popup with a background set and outside touches enabled closes when the user
		// taps outside it.
		PopTelephone=new PopupWindow(TelephoneView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		PopTelephone.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		//点击外面的控件也可以使得PopTelephone窗口消失
		PopTelephone.setOutsideTouchable(true);
		//设置按钮监听器
		TelephoneView.findViewById(R.id.btnCancle).setOnClickListener(this);
		TelephoneView.findViewById(R.id.btnSure).setOnClickListener(this);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	
	/**
	 * 再次点击退出
	 */
	@Override
	public void onBackPressed() {
		// Back does nothing unless exitApp returns true; then the application-wide exit runs and
		// the activity finishes.
		if (exitApp()){
			MainApplication.getInstance().exit();
			finish();
			super.onBackPressed();
		}
	}
}
