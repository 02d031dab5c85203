/*
 * Shows one shop item, chosen by the "id" intent extra, and lets the user buy it or add it to the
 * cart. onCreate binds the views and queues two requests through the template's processThread:
 * activityType 1 loads the item and 3 loads its comments. A click can queue type 2, which adds one
 * unit to the cart. prepareURL builds each request path from that type, and parseResponseData
 * fills the screen from each parsed reply: name, price, stock, HTML text, Q&A list, and a
 * comma-split image list that feeds the ViewPager and its dots. Scrolling the PullPushLayout fades
 * the two corner-button backgrounds out while the top bar fades in.
 */
package com.evdatro.ui.mall.detail;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.JsonObjectParser;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.QuestionAnwserAdapter;
import com.evdatro.entity.CommodityComment;
import com.evdatro.entity.ProductDetail;
import com.evdatro.entity.QuestionAnwser;
import com.evdatro.entity.Shoppingcar;
import com.evdatro.entity.ViewPagerInfo;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.CommentListParser;
import com.evdatro.impl.ProductDetailParser;
import com.evdatro.impl.QuestionAnwserParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.task.HtmlAnalyzeTask;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.util.UmengShareUtils;
import com.evdatro.view.CommentListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zxing.android.view.PullPushLayout;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends TemplateActivity implements View.OnClickListener{

	/**
	 * Starts as a fresh object until the type-1 reply replaces it. Buy now treats a null or empty
	 * name as "not loaded yet".
	 */
	private  ProductDetail productDetail= new ProductDetail();
	private ImageView goShopping;  //购物车按钮
	private ImageView ivProduct;  //商品大图
	private TextView tvName;  //商品名称
	private TextView tvPrice;  //商品价格
	private TextView tvCount; //商品件数
	private TextView tvProfile; //商品概述
	private TextView tvDepict; //商品详情
	private TextView tvIsSupport; //是否支持7天无理由退货
	private ListView lvQA; //问答列表
	private Button btnNutrition; //营养套餐详情
	/**
	 * Item id from the launching intent. It goes into every request URL and is parsed with
	 * Long.parseLong for HtmlAnalyzeTask, so it must be numeric.
	 */
	private String productIds;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private PopupWindow PopRemind; //温馨提醒窗口
	private View RemindView; //温馨提醒视图
	private Context context;
	private TextView tvRefund; //是否可以7天无理由退货
	private PullPushLayout mLayout;//滑动布局
	private View navBar,lineNavBar, btnBack, btnShare; //顶部导航栏，分隔线，返回按钮，右边按钮
	private Drawable bgBackDrawable,  bgShareDrawable, bgNavBarDrawable, bglineNavBarDrawable; // 四种图标背景
	/**
	 * Alpha values on the 0–255 scale. The corner buttons start at alphaMax and fade from it as
	 * the page slides.
	 */
	private  int alphaMax = 180,  alphaMin = 00; // 透明度最小0-255
	private LinearLayout listView; //评价列表
	private List<CommodityComment> commodity = new ArrayList<CommodityComment>();
	private UmengShareUtils umengShareUtils; //友盟分享
	private String Profilehtml; //HTML 产品概述
	private String Depicthtml;  //HTML 产品详情
	private InputStream is = null; //输入流
	private List<QuestionAnwser> QAlist = new ArrayList<QuestionAnwser>(); //问答列表
	/**
	 * Kept as the string read from preferences and parsed with Integer.valueOf each time an HTML
	 * image is scaled.
	 */
	private String ScreenWidth; //屏幕的宽度
	private QuestionAnwserAdapter adapter; //问答适配器
	private MessageParameter mp;
	private ViewPager pager=null;
	private TextView mIntroTv = null;
	/**
	 * One inflated page per entry of list, at the same index, built by initAllItems.
	 */
	private ArrayList<View> items=new ArrayList<View>();
	private LinearLayout mDotLayout = null;
	/**
	 * One entry per comma-separated image URL of the item, each with an empty intro text.
	 */
	private ArrayList<ViewPagerInfo> list=new ArrayList<ViewPagerInfo>();
	private Shoppingcar product = new Shoppingcar();
	private List<Shoppingcar> productList = new ArrayList<Shoppingcar>(); 
	/**
	 * Set from the type-1 reply and passed to the order screen by buy now.
	 */
	private String totalMoney = ""; // 商品总价
	private String money = ""; // 商品单价
	private String healthicon = "";
	private String totalNum= "1";//商品总数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_product_detail_layout);
		context = this;
		productIds = getIntent().getStringExtra("id");
		// Views are bound before the requests are queued, because each reply writes straight into
		// these fields.
		initView();
		initData();
		initComment();
		initRemindPopupWindow();
	}
	protected HtmlAnalyzeTask mHtmlAnalyze; 
	private void initView() {
		
		mHtmlAnalyze = new HtmlAnalyzeTask(this);
		backActivity(findViewById(R.id.iv_back));
		findViewById(R.id.tvSure).setBackgroundColor(getResources().getColor(R.color.yellow_big));
		findViewById(R.id.rlRemind).setOnClickListener(this);
		findViewById(R.id.llCollection).setOnClickListener(this);
		findViewById(R.id.llShare).setOnClickListener(this);
		findViewById(R.id.tvAddShoppingcar).setOnClickListener(this);
		findViewById(R.id.tvSure).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		pager = (ViewPager)findViewById(R.id.viewPager_product);
		mIntroTv = (TextView)findViewById(R.id.tv_intro);
		mDotLayout = (LinearLayout)findViewById(R.id.dot_layout);
		
		listView = (LinearLayout) findViewById(R.id.listView);
		btnNutrition = (Button) findViewById(R.id.btnNutrition);
		ivProduct = (ImageView) findViewById(R.id.ivProduct);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvCount = (TextView) findViewById(R.id.tvCount);
		tvProfile = (TextView) findViewById(R.id.tvProfile);
		tvDepict = (TextView) findViewById(R.id.tvDepict);
		tvIsSupport = (TextView) findViewById(R.id.tvIsSupport);
		lvQA = (ListView) findViewById(R.id.lvQA);
		btnNutrition = (Button)findViewById(R.id.btnNutrition);
		btnNutrition.setOnClickListener(this);
		// Screen width saved under the "user" preferences. It sizes the images in HTML detail
		// text.
		ScreenWidth = SharedPreferenceUtil.getSharedPreferences(context, "user", "screenwidth");
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		// The shared ImageLoader is initialised with a default configuration on every creation of
		// this screen.
		imageLoader.init(config);
		
		mLayout = (PullPushLayout) findViewById(R.id.layout);
		
		mLayout.setOnTouchEventMoveListenre(new PullPushLayout.OnTouchEventMoveListenre() {

			@Override
			public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
			}
			
			@Override
			public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {
			}
			
			// The layout reports how far it has slid as an alpha. At 60 the buttons get 180-60=120
			// and the bar gets 60; at 200 the buttons get 180-200=-20, clamped to 0, while the bar
			// gets 200 unclamped.
			@Override
			public void onSlide(int alpha) {
				
				int alphaReverse = alphaMax - alpha; // 前两个 180 - 0 ，后两个 0 - 180

				int alphaReverses = alphaMin + alpha;

				if (alphaReverse < 0) {

					alphaReverse = 0;

				}

				bgBackDrawable.setAlpha(alphaReverse);

				bgShareDrawable.setAlpha(alphaReverse);

				bgNavBarDrawable.setAlpha(alpha);

				bglineNavBarDrawable.setAlpha(alpha);

			}
		});
		
		navBar = findViewById(R.id.nav_bar);
		lineNavBar = findViewById(R.id.line_nav_bar);
		btnBack = findViewById(R.id.iv_back);
		btnShare = findViewById(R.id.iv_share);
		
		// The drawables are captured once here; onSlide then changes their alpha in place. The
		// start state is buttons at 180 (half visible) and the bar fully transparent.
		bgBackDrawable = btnBack.getBackground();

		bgBackDrawable.setAlpha(alphaMax);

		bgShareDrawable = btnShare.getBackground();

		bgShareDrawable.setAlpha(alphaMax);

		bgNavBarDrawable = navBar.getBackground();

		bglineNavBarDrawable = lineNavBar.getBackground();

		bgNavBarDrawable.setAlpha(0);

		bglineNavBarDrawable.setAlpha(0);
	}

	/**
	 * 请求产品数据
	 */
	private void initData() {
		mp = new MessageParameter();
		// activityType selects both the URL in prepareURL and the branch in parseResponseData: 1
		// is the item detail.
		mp.activityType = 1;
		
		
		processThread(mp,new ProductDetailParser());
		
	}

	private void initComment() {
		// Each request gets its own MessageParameter; the field only keeps the latest one.
		mp = new MessageParameter();
		mp.activityType = 3;
		processThread(mp,new CommentListParser());
	}
	
	/**
	 * 初始化温馨提醒窗口及透明背景
	 */
	private void initRemindPopupWindow() {
		RemindView = LayoutInflater.from(context).inflate(
				R.layout.pop_remind, null);
		PopRemind = new PopupWindow(RemindView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		PopRemind.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 点击外部关闭
		PopRemind.setOutsideTouchable(true); // 点击外部关闭
		PopRemind.setAnimationStyle(R.style.popWindow_anim_style); // Dialog动画效果
		RemindView.findViewById(R.id.btnClose).setOnClickListener(this);
		tvRefund = (TextView) RemindView.findViewById(R.id.tvRefund);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlRemind:   //温馨提醒
			// One tap opens the reminder at the bottom, the next tap closes it.
			if (PopRemind.isShowing()) {
			PopRemind.dismiss();
			} else {
				PopRemind.showAtLocation(view, Gravity.BOTTOM,0,0);
			}
			break;
		case R.id.tvAddShoppingcar:
			// An empty stored user id means no login, so the user is sent to login instead of the
			// cart request.
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")){
				startIntentClass(LoginActivity.class);
			}else {
				mp = new MessageParameter();
				mp.activityType = 2;
				processThread(mp,new BooleanParser());
			}
			break;
		case R.id.tvSure:  //立即购买
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")){
				startIntentClass(LoginActivity.class);
			}else {
				// The name doubles as the loaded check. Before the type-1 reply arrives, buy now
				// only shows a "try later" toast.
				if(productDetail.getName() != null && !productDetail.getName().equals("")){
					// Builds a one-item order with count "1" and the unit money, which is the cash
					// price, or the coin amount for coin-only items.
					product = new Shoppingcar("",money,"1",productDetail.getType(),
							 productDetail.getImage(), productDetail.getName() , productDetail.getIntegral(),productIds);
					productList.clear();
					productList.add(product);
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", (Serializable)productList);
					// The first image of the detail response is sent; when the image list is
					// empty, the raw image string is sent instead.
					bundle.putString("photo", list.isEmpty() ? productDetail.getImage() : list.get(0).getPicUrl());
					bundle.putString("totalMoney", totalMoney);
					bundle.putString("money", money + "");
					bundle.putString("healthicon", healthicon + "");
					bundle.putString("totalNum", totalNum + "");
					// Request code 0 is checked in onActivityResult to detect an unpaid order.
					startIntentBundleForResult(bundle, OrderSureActivity.class, 0);
				}else {
					ToastSingle.showToast(context, "请稍后再试");
				}
					
			}
			
			break;
		case R.id.llCollection: //点击收藏
			
			break;
		case R.id.iv_share: //点击购物车
			
			// This corner button opens the cart; without a stored user id it opens login instead.
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")){
				startActivity(new Intent(context, LoginActivity.class));
			}else {
				startIntentClass(ShoppingcarActivity.class);
			}
			break;
		case R.id.btnClose:
			PopRemind.dismiss();
			break;
		case R.id.llShare: //点击分享
			// Shares a fixed promotional text through UmengShareUtils.
			umengShareUtils = new UmengShareUtils(this, "自己人商城于12月24号正式开业");
			umengShareUtils.share();
			break;
		case R.id.btnNutrition: //查看-套餐营养描述
			Bundle bundle = new Bundle();
			// Passes the whole loaded ProductDetail, which may still be the empty initial one if
			// the reply has not arrived.
			bundle.putSerializable("info", productDetail);
			startIntentBundleClass(bundle, NutritionDetailActivity.class);
			break;
		default:
			
		}

	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 1) {
			productDetail = (ProductDetail) mp.messageInfo;
			imageLoader.displayImage(productDetail.getImage(), ivProduct, options);
			tvName.setText(productDetail.getName());
			// With price "59" and no integral this shows "￥59". With no price and integral "20" it
			// shows "20健康币". With both set, the two parts are joined with no separator.
			tvPrice.setText((productDetail.getPrice()!=null ?"￥"+productDetail.getPrice() : "") + (productDetail.getIntegral()!= null ? productDetail.getIntegral()+"健康币":""));
			totalMoney = productDetail.getPrice();
			// A coin-only product has no cash price: buy now prices it in coins (its integral).
			money = productDetail.getPrice() != null ? productDetail.getPrice() : productDetail.getIntegral();
			tvCount.setText(productDetail.getTbsiCount() + "件");
			
			Profilehtml = productDetail.getTbsiProfile();
			Depicthtml = productDetail.getTbsiDepict();
			String tbsiqa =productDetail.getTbsiQa();
			
			//图片地址以逗号分隔
			try {
				// Image URLs arrive as one comma-separated string. "a.jpg, b.jpg" gives two
				// trimmed entries. A null image string throws here and is swallowed, leaving the
				// pager empty.
				String[] arrayImage = productDetail.getImage().split("\\,");
				for(int i=0;i<arrayImage.length;i++){
					list.add(new ViewPagerInfo(arrayImage[i].trim(), ""));
				}
				// Built inside the try, so any failure while creating the pages is also silently
				// dropped.
				initPager();
			} catch (Exception e) {
			}
			
			

			// Q&A text arrives as a JSON array string and is only parsed when non-empty.
			if(tbsiqa!= null && !tbsiqa.equals("")){
				initQA(tbsiqa);
			}
			
			// The overview is set as plain text, while the detail HTML goes through
			// HtmlAnalyzeTask keyed by the item id.
			tvProfile.setText(Profilehtml);
			mHtmlAnalyze.getText(Depicthtml, tvDepict, (Long.parseLong(productIds)));
			// The nutrition button is only made visible when the item has at least one nutrition
			// entry.
			if (null == productDetail.getNutrition() || productDetail.getNutrition().size() <= 0) {
				
			}else {
				visibility(btnNutrition);
			}
			
			// Refund "0" means no seven-day refund, and any other value means supported. A null
			// value leaves both texts as laid out.
			if (null != productDetail.getRefund()) {
				if (productDetail.getRefund().equals("0")) {
					tvIsSupport.setText("不支持七天无理由退款");
					tvRefund.setText("不支持七天无理由退款");
					
				}else {
					tvIsSupport.setText("支持七天无理由退款");
					tvRefund.setText("支持七天无理由退款");
				}
			}
		}else if (mp.activityType==2) {
			// Any type-2 reply that reaches this branch shows the added toast.
			ToastSingle.showToast(context, "添加成功");
		}else if (mp.activityType==3) {
			// Comments are appended to commodity, and one CommentListItem view is added to the
			// linear layout for each.
			commodity.addAll((List<CommodityComment>) mp.messageInfo);
			for (CommodityComment commodityComment : commodity) {
				CommentListItem commentListItem = new CommentListItem(context);
				commentListItem.initDate(commodityComment);
				listView.addView(commentListItem);
			}
			
		}
		
	}
	
	private Spanned sp;
	
	/**
	 * Created with the activity, so it runs on the main thread. It puts the background-built sp
	 * into tvDepict when initThread's worker finishes.
	 */
	Handler handler = new Handler(){        
        @Override 
        public void handleMessage(Message msg) { 
        	super.handleMessage(msg);
        	tvDepict.setText(sp);
     } 
	}; 

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType==1){
			// A guest with no stored id is sent as userId 0 for the item request.
			String userId = SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
			if (userId.equals("")) {
				userId = "0";
			}
			url = "AppFindShopItem.do?shopitemId=" + productIds+"&userId="+ userId;
		}else if (mp.activityType==2) {
			String userId = SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
			// Adds exactly one unit of this item to the logged-in user's cart.
			url = "addcartitem.do?userId=" + userId + "&productId=" + productIds+"&count=1";
		}else if (mp.activityType==3) {
			
			// Comments are fetched as one page: page 0 with up to 1000 rows.
			url = "commentlist.do?shopItem=" + productIds + "&page=" + 0 + "&rows=" +1000;
		}
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Any result from the order screen other than RESULT_OK is reported as an unpaid
			// order.
			if (resultCode != RESULT_OK) {
				ToastSingle.showToast(context, "订单未支付");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 初始化ViewPager，包括items的添加，设置适配器，设置滑屏监听
	 */
	private void initPager(){
		// Pages and dots must exist before the adapter and the first updateIntroAndDot call, since
		// both read items, list and the dot children.
		initAllItems();
		
		initDots();
		
		pager.setAdapter(new PagerAdapter(){

 			@Override
			public Object instantiateItem(View container, final int position) {

 				// getCount equals items.size(), so position is always in range and the modulo
 				// leaves it unchanged. The page view itself is returned as the key object.
 				View layout=items.get(position%items.size());

 				pager.addView(layout);

 				return layout;

 			}


 			@Override
			public void destroyItem(View container,int position,Object object){
 				View layout=items.get(position%items.size());

 				pager.removeView(layout);

 			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Matches because instantiateItem returns the page view as its own key.
				return view==object;
			}

			@Override
			public int getCount() {
				return items.size();
			}
			
		});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
                
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				updateIntroAndDot();
			}
		});
		
		// Marks page 0 as current at startup, since onPageSelected only fires on later changes.
		updateIntroAndDot();
	}
	
	/**
	 * 加载QA里面的内容
	 * @param tbsiqa
	 */
	private void initQA(String tbsiqa) {
		try {
			// The bare array text is wrapped as the value of a rows key before parsing: "[...]"
			// becomes {"rows":[...]}. Invalid JSON only prints a stack trace and leaves the list
			// unset.
			JSONObject root = new JSONObject("{\"rows\":" + tbsiqa + "}");
		
			JsonObjectParser jsonParser = new QuestionAnwserParser();
			 QAlist = (List<QuestionAnwser>) jsonParser.parse(root);
			 adapter = new QuestionAnwserAdapter(context, QAlist);
			 lvQA.setAdapter(adapter);
			 setListViewHeightBasedOnChildren(lvQA);
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private  Thread thread;
	/**
	 * Builds a Spanned from HTML on a new thread, downloading each img source. When done, it
	 * messages handler to show the result.
	 */
	private void initThread(final String html){

        thread = new Thread(){ 
            @Override 
                    public void run(){ 
        			
         	   sp =  Html.fromHtml(html,new Html.ImageGetter() { 
                   @Override 
                   public Drawable getDrawable(String source) { 
                           Drawable d = null; 
 						try {  
							is = (InputStream)new URL(source).getContent();   
							d = Drawable.createFromStream(is, "src");  
	                        //按屏幕宽度的300/320等比缩放图片
	                        Double h=(double)d.getIntrinsicHeight()/(double)d.getIntrinsicWidth();
	                        int Height = (int)((Integer.valueOf(ScreenWidth)*300/320) * h);
	                        d.setBounds(0, 0, (Integer.valueOf(ScreenWidth)*300/320), Height);
	                        is.close();
						} catch (Exception e) {
							d = null;
							try {
								is.close();
							} catch (Exception ignored) {
							}
						}  
                           return d; 
                   } 
           },null); 
                    //在主线程中更新数据 
                    handler.sendEmptyMessage(1); 
            } 

       }; 	//子线程启动 
       
       thread.start();
	}
			
	private void initAllItems() {
		for(int i=0;i<list.size();i++){
			// Indexes match list, so page i shows image i.
			items.add(initPagerItem(i));
		}
	}
	
	private View initPagerItem(int position){
    	
        LayoutInflater inflater = getLayoutInflater();
        
        View v=inflater.inflate(R.layout.viewpager_header, null);

        ImageView imageView1 = (ImageView) v.findViewById(R.id.viewPagerChange);
		imageLoader.displayImage(list.get(position).getPicUrl(), imageView1, options);
        
        return v;
    }

	@SuppressLint("NewApi")
	private void initDots() {
		for(int i=0;i<list.size();i++){
			View view = new View(this); //也可以使用ImageView
			// Dots are 10×10 px, with a 5 px gap before every dot after the first.
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(10, 10);
			if(i!=0)
				params.leftMargin=5;
			view.setLayoutParams(params);
			// The selector's look depends on enabled state; updateIntroAndDot enables only the
			// current dot.
			view.setBackgroundResource(R.drawable.selector_dot);
			mDotLayout.addView(view);
		}
	}
	
	/**
	 * 滑屏切换，改变简介和dot指示
	 */
	private void updateIntroAndDot(){
		// Maps the pager position into list; with getCount equal to the list size it is the
		// current item itself.
		int currentPage=pager.getCurrentItem()%list.size();
		mIntroTv.setText(list.get(currentPage).getIntro());
		for(int i=0;i<mDotLayout.getChildCount();i++){
			mDotLayout.getChildAt(i).setEnabled(i==currentPage);
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.e("onDestroy", "handler");
		
		handler.removeCallbacks(thread);
		super.onDestroy();
	}
}
