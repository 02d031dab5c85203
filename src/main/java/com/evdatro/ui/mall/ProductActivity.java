/*
 * Shows the mall product screen: a timed image carousel, a product grid, and a drop-down filter
 * panel with three expandable lists. Requests go through the inherited processThread, which hands
 * the same MessageParameter to prepareURL for the address and then to parseResponseData,
 * parseErrorData or parseNullData; activityType links them, with 1 for the home load, 2 for a
 * first page of a filtered list and 3 for the next page. prepareURL reads page, rows and sortId,
 * so these are set before each request. initView must run before initSortPopupWindow, which sizes
 * the popup from the screen width read there.
 */
package com.evdatro.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.ItemAdapter;
import com.evdatro.adapter.ProductAdapter;
import com.evdatro.adapter.ViewPagerAdapter;
import com.evdatro.entity.Product;
import com.evdatro.entity.ProductItem;
import com.evdatro.entity.ProductList;
import com.evdatro.entity.ViewPagerInfo;
import com.evdatro.impl.ProductItemParser;
import com.evdatro.impl.ProductParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**报品
 *
 */
public class ProductActivity extends TemplateActivity implements View.OnClickListener{
	
	private Context context;
	private MessageParameter mp;
	
	private ViewPager mViewPager;
	private TextView mIntroTv;
	private LinearLayout mDotLayout;
	
	private TextView tvSort;
	private AbPullGridView gvProduct;
	/**
	 * Zero-based page index sent in the list URL; reset to 0 on refresh or a new filter, raised by
	 * one on load more.
	 */
	private int page=0;
	private int rows=10;
	/**
	 * Empty means no filter; otherwise the id of the entry picked from one of the three filter
	 * lists.
	 */
	private String sortId="";
	private ProductAdapter adapter;
	/**
	 * Passed to each ProductAdapter; the code changes it in place, then notifies or recreates the
	 * adapter.
	 */
	private List<ProductItem> ProductDetailList= new ArrayList<ProductItem>();
	/**
	 * Carousel entries in the same order as list and items, so one page index selects the same
	 * banner in all three.
	 */
	private List<ProductList> TopList= new ArrayList<ProductList>();
	private Product Product;
	/**
	 * The three filter lists are replaced on each home load, and each item-click listener reads
	 * the id at the tapped position from its list.
	 */
	private List<ProductList> renqun= new ArrayList<ProductList>();//人群
	private List<ProductList> xuqiu= new ArrayList<ProductList>();//需求
	private List<ProductList> chengfen= new ArrayList<ProductList>();//主要成分

	private ItemAdapter renqunAdapter;
	private ItemAdapter xuqiuAdapter;
	private ItemAdapter chengfenAdapter;
	
	private DisplayImageOptions options; 
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ViewPagerAdapter mViewPagerAdapter;
	private ArrayList<View> items = new ArrayList<View>();
	private ArrayList<ViewPagerInfo> list = new ArrayList<ViewPagerInfo>();
	
	private int Screenwidth;
	
	private View SortView;
	private PopupWindow PopSort;
	private ListView lvRenqun;
	private ListView lvXuqiu;
	private ListView lvChengfen;
	private ScrollView mScrollView;
	
    /**
     * Each message moves the carousel one page ahead and posts the next message 5 s later, so one
     * message starts a loop that runs until removeCallbacksAndMessages clears it.
     */
    private Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
        	mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);  
            //发延时消息  
            mHandler.sendEmptyMessageDelayed(0, 5*1000);  
        }  
    };  
	
    /**
     * Names the filter section whose list is open, or "" when none is; initAnim uses it to turn
     * the previous arrow back.
     */
    private String type="";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mall_product);
		
		context = ProductActivity.this;
		
		initView();
		initSortPopupWindow();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Ends the carousel loop so no further messages are posted to this screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initView() {
		backActivity((ImageView)findViewById(R.id.ivBack));
		setText((TextView)findViewById(R.id.tvTitle),R.string.mall_product_title);
		searchActivity((LinearLayout)findViewById(R.id.rlSearch),"mall");
		setTranslucentStatus();
		
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mIntroTv = (TextView) findViewById(R.id.tv_intro);
		mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		
		tvSort=(TextView)findViewById(R.id.tvSort);
		
		gvProduct=(AbPullGridView)findViewById(R.id.gvProduct);
		adapter=new ProductAdapter(context, ProductDetailList);
		gvProduct.setAdapter(adapter);
		// Pull gestures stay off for the home load; a filtered first page (activityType 2) turns
		// them on.
		gvProduct.setPullRefreshEnable(false);
		gvProduct.setPullLoadEnable(false);
		gvProduct.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts the current filter from page 0 with an empty list.
				page=0;
				ProductDetailList.clear();
		        mp=new MessageParameter();
		        mp.activityType=2;
		    	processThread(mp, new ProductItemParser(),false);
			}	
			@Override
			public void onLoadMore() {
				// page is raised before the request because prepareURL reads the field when
				// building the URL.
				page++;
		        mp=new MessageParameter();
		        mp.activityType=3;
		    	processThread(mp, new ProductItemParser(),false);
			}
		});
		
		tvSort.setOnClickListener(this);
		findViewById(R.id.shopp).setOnClickListener(this);
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// The loader is set up here, before initPagerItem calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));	
		
		// Read before initSortPopupWindow uses it; Integer.valueOf throws NumberFormatException if
		// the stored value is not a decimal integer.
		Screenwidth=Integer.valueOf(SharedPreferenceUtil.getSharedPreferences(context, "user", "screenwidth"));
		
	}
	
	private void initData() {
		mp=new MessageParameter();
        mp.activityType=1;
    	// Home load: carousel, first products and the three filter lists.
    	processThread(mp, new ProductParser());
	}
	
	private void initSort() {
		mp=new MessageParameter();
        mp.activityType=2;
    	// Loads the page and sortId currently set by the item-click listeners.
    	processThread(mp, new ProductItemParser());
	}
	
	private void initSortPopupWindow() {
		SortView = LayoutInflater.from(context).inflate(R.layout.pop_sort, null);
		// One third of the screen wide and full height; the transparent background together with
		// outside touch lets a tap outside close the popup.
		PopSort = new PopupWindow(SortView,Screenwidth/3,LinearLayout.LayoutParams.MATCH_PARENT, true);
		PopSort.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		PopSort.setOutsideTouchable(true);
		PopSort.setAnimationStyle(R.style.popWindow_anim_sort);//使用[style/popWindow_anim_sort]资源的动画效果

		SortView.findViewById(R.id.llAll).setOnClickListener(this);
		SortView.findViewById(R.id.llRenqun).setOnClickListener(this);
		SortView.findViewById(R.id.llXuqiu).setOnClickListener(this);
		SortView.findViewById(R.id.llChengfen).setOnClickListener(this);
		
		mScrollView=(ScrollView)SortView.findViewById(R.id.mScrollView);
		
		lvRenqun=(ListView)SortView.findViewById(R.id.lvRenqun);
		lvXuqiu=(ListView)SortView.findViewById(R.id.lvXuqiu);
		lvChengfen=(ListView)SortView.findViewById(R.id.lvChengfen);
		
		lvRenqun.setOnItemClickListener(new RenqunItemClick());
		lvXuqiu.setOnItemClickListener(new XuqiuItemClick());
		lvChengfen.setOnItemClickListener(new ChengfenItemClick());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopp:
			if(SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")){
				startActivity(new Intent(context, LoginActivity.class));
			}else{
				startIntentClass(ShoppingcarActivity.class);
			}
			break;
		case R.id.tvSort:
			// Every list is collapsed when the popup opens, so no section counts as open.
			type="";
			if (PopSort.isShowing()) {
				PopSort.dismiss();
			} else {
				// The panel drops down below the carousel; arrows are reset and all three lists
				// hidden on each opening.
				PopSort.showAsDropDown(mViewPager);
				SortView.findViewById(R.id.ivRenqun).clearAnimation();
				SortView.findViewById(R.id.ivXuqiu).clearAnimation();
				SortView.findViewById(R.id.ivChengfen).clearAnimation();
				
				gone(lvRenqun);
				gone(lvXuqiu);
				gone(lvChengfen);
                gone(tvSort);
                // The sort label is hidden and shown again 200 ms later.
                tvSort.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						visibility(tvSort);
					}
				}, 200);
			}
			break;
		case R.id.llAll:
			// "All" clears the filter and reruns the home load, which rebuilds the grid, carousel
			// and filter lists.
			gvProduct.setPullRefreshEnable(false);
			gvProduct.setPullLoadEnable(false);
			sortId="";
			initData();
			PopSort.dismiss();
			break;
		case R.id.llRenqun:
			// Runs before type changes, so the previously open section's arrow turns back; e.g.
			// with Xuqiu open, tapping Renqun turns ivXuqiu back, then opens Renqun and hides the
			// others.
			initAnim(type);
			type="llRenqun";
			
			// A second tap on the open section collapses it.
			if (lvRenqun.getVisibility()==View.VISIBLE) {
				initRotateAnim2(SortView.findViewById(R.id.ivRenqun));
				gone(lvRenqun);
				type="";
			}else{
				initRotateAnim1(SortView.findViewById(R.id.ivRenqun));
				visibility(lvRenqun);
                setListViewHeightBasedOnChildren(lvRenqun);
				// Brings the panel back to its top after a list is shown.
				mScrollView.smoothScrollTo(0, 0);
				
				gone(lvXuqiu);
				gone(lvChengfen);
			}
			break;
		case R.id.llXuqiu:
			initAnim(type);
			type="llXuqiu";
			if (lvXuqiu.getVisibility()==View.VISIBLE) {
				initRotateAnim2(SortView.findViewById(R.id.ivXuqiu));
				gone(lvXuqiu);
				type="";
			}else{
				initRotateAnim1(SortView.findViewById(R.id.ivXuqiu));
				gone(lvRenqun);

				visibility(lvXuqiu);
                setListViewHeightBasedOnChildren(lvXuqiu);
				mScrollView.smoothScrollTo(0, 0);
				
				gone(lvChengfen);
			}
			break;
		case R.id.llChengfen:
			initAnim(type);
			type="llChengfen";
			if (lvChengfen.getVisibility()==View.VISIBLE) {
				initRotateAnim2(SortView.findViewById(R.id.ivChengfen));
				gone(lvChengfen);
				type="";
			}else{
				initRotateAnim1(SortView.findViewById(R.id.ivChengfen));
				gone(lvRenqun);
				gone(lvXuqiu);
				
                visibility(lvChengfen);
                setListViewHeightBasedOnChildren(lvChengfen);
				mScrollView.smoothScrollTo(0, 0);
			}
			break;
		default:
			break;
		}
	}
	
	private void initAnim(String lastType) {
        // With lastType "" no branch matches and no arrow moves.
        if (lastType.equals("llRenqun")) {
        	initRotateAnim2(SortView.findViewById(R.id.ivRenqun));
        }else if (lastType.equals("llXuqiu")) {
        	initRotateAnim2(SortView.findViewById(R.id.ivXuqiu));
        }else if (lastType.equals("llChengfen")) {
        	initRotateAnim2(SortView.findViewById(R.id.ivChengfen));
        }
	}
	
	private void initRotateAnim1(View v){
		// Turns the arrow from 0 to 180 degrees about its centre in 300 ms; fillAfter keeps it
		// turned after the animation ends.
		RotateAnimation animation = new RotateAnimation(0.0f, 180f,
			    Animation.RELATIVE_TO_SELF, 0.5f,
			    Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setRepeatCount( 0); // 不循环
		animation.setFillAfter(true);
		v.setAnimation(animation);
		animation.startNow();
	}
	
	private void initRotateAnim2(View v){
		// Reverse of initRotateAnim1, turning the arrow from 180 back to 0 degrees.
		RotateAnimation animation = new RotateAnimation(180f, 0.0f,
			    Animation.RELATIVE_TO_SELF, 0.5f,
			    Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setRepeatCount( 0); // 不循环
		animation.setFillAfter(true);
		v.setAnimation(animation);
		animation.startNow();
	}
	
	/**
	 * 商品详情
	 */
	public void initProductDetail(String id) {
		// The detail screen receives the product id under the key "id".
		Bundle bundle = new Bundle();
	    bundle.putString("id",id);
	    startIntentBundleClass(bundle, ProductDetailActivity.class);
	}
	
	class RenqunItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A pick starts a fresh list at page 0 for the chosen entry, then fetches it as
			// activityType 2 and closes the panel.
			ProductDetailList.clear();
			page=0;
			sortId=renqun.get(position).getId();
			initSort();
			PopSort.dismiss();
		}
	}
	
	class XuqiuItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ProductDetailList.clear();
			page=0;
			sortId=xuqiu.get(position).getId();
			initSort();
			PopSort.dismiss();
		}
	}
	
	class ChengfenItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ProductDetailList.clear();
			page=0;
			sortId=chengfen.get(position).getId();
			initSort();
			PopSort.dismiss();
		}
	}

	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==1){
			// The loop, banners, pager views and dots are cleared first, so a repeat home load via
			// "All" neither duplicates banners nor stacks timers.
			mHandler.removeCallbacksAndMessages(null);
			list.clear();
			items.clear();
			mDotLayout.removeAllViews();
			
			Product=new Product();
			Product=(Product)mp.messageInfo;
			// Nothing below runs when the response carried no Product.
			if(Product!=null){
				ProductDetailList.clear();
				ProductDetailList.addAll(Product.getProduct());
				TopList=Product.getTop();
				adapter.notifyDataSetChanged();
				
				renqun=Product.getRenqun();
				renqunAdapter=new ItemAdapter(context, renqun);
				lvRenqun.setAdapter(renqunAdapter);
				
				xuqiu=Product.getXuqiu();
				xuqiuAdapter=new ItemAdapter(context, xuqiu);
				lvXuqiu.setAdapter(xuqiuAdapter);
				
				chengfen=Product.getChengfen();
				chengfenAdapter=new ItemAdapter(context, chengfen);
				lvChengfen.setAdapter(chengfenAdapter);
				
				// One banner per top entry, in TopList order, each with an empty second field.
				for (ProductList top : TopList) {
					list.add(new ViewPagerInfo(top.getImage(),""));
				}
				initViewPage();
				
			}	
		}else if(mp.activityType==2){
			// A filtered list is paged, so refresh and load more are enabled once its first page
			// arrives.
			gvProduct.setPullRefreshEnable(true);
			gvProduct.setPullLoadEnable(true);
			
			ProductDetailList.addAll((List<ProductItem>)mp.messageInfo);
			// The grid gets a new adapter over the refilled list.
			adapter=new ProductAdapter(context, ProductDetailList);
			gvProduct.setAdapter(adapter);
			gvProduct.stopRefresh();
		}else if(mp.activityType==3){
			// Next page is appended to the current list.
			ProductDetailList.addAll((List<ProductItem>)mp.messageInfo);
			adapter.notifyDataSetChanged();
			gvProduct.stopLoadMore();
		}
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) {
		// Shows the returned text, turns off both pull gestures and stops either running
		// indicator.
		super.parseErrorData(mp);
		ToastSingle.showToast(context,(String)mp.messageInfo);
		gvProduct.setPullRefreshEnable(false);
		gvProduct.setPullLoadEnable(false);
		gvProduct.stopRefresh();
		gvProduct.stopLoadMore();
	}
	
	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		// Fixed toast text when a request returns no data; pull gestures end the same way as on
		// error.
		ToastSingle.showToast(context,"\u5f53\u524d\u7f51\u7edc\u8f83\u5f31\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
		gvProduct.setPullRefreshEnable(false);
		gvProduct.setPullLoadEnable(false);
		gvProduct.stopRefresh();
		gvProduct.stopLoadMore();
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if(mp.activityType==1){
			url = "hhshopHome.do";
		}else if(mp.activityType==2 || mp.activityType==3){
			// E.g. page 2, rows 10 and no filter give
			// "AppFindBaoProductList.do?page=2&rows=10&sortId=".
			url = "AppFindBaoProductList.do?page="+page+"&rows="+rows+"&sortId="+sortId;
		}
		// Null for any activityType other than 1, 2 or 3.
		return url;
	}
	
	private void initViewPage(){
    	initAllItems();
    	initDots();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				updateIntroAndDot();
				// The selected position can exceed the banner count, so it is taken modulo
				// items.size(); e.g. position 5 with 3 banners picks view 2 and TopList entry 2,
				// whose image gets a new click listener.
				items.get(position%items.size()).findViewById(R.id.viewPagerChange).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
					    bundle.putString("id",TopList.get(position%items.size()).getId());
						startIntentBundleClass(bundle,ProductDetailActivity.class);	
					}
				});
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPagerAdapter=new ViewPagerAdapter(context,list,items);
		mViewPager.setAdapter(mViewPagerAdapter);
		
		// First advance after 3 s; the handler then repeats every 5 s.
		mHandler.sendEmptyMessageDelayed(0, 1000*3);  
        
		// Shows the intro and dot for the starting page before any swipe.
		updateIntroAndDot();
    }
    
    private void initAllItems(){
        // One pager view per banner, built in list order.
        for (int i = 0; i < list.size(); i++) {
        	items.add(initPagerItem(i));
        }
    }
    private View initPagerItem(int position){
        View view = getLayoutInflater().inflate(R.layout.viewpager_header, null);
        ImageView imageView1 = (ImageView)view.findViewById(R.id.viewPagerChange);    
        imageLoader.displayImage(list.get(position).getPicUrl(), imageView1, options);
        // The banner's index is captured so its click opens the matching TopList product.
        final int index = position;
        imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
			    bundle.putString("id",TopList.get(index).getId());
				startIntentBundleClass(bundle,ProductDetailActivity.class);	
			}
		});
        
        return view;
    }
	
	private void initDots(){
        for (int i = 0; i < list.size(); i++) {
            View view = new View(this);
        	// Dots are 10 by 10 pixels, 5 pixels apart, with no margin before the first.
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {  
                params.leftMargin = 5;
            }  
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(view);
        }
    }
    
    private void updateIntroAndDot(){
    	// 没有轮播图时无需更新
    	if (list.isEmpty()) {
    		return;
    	}
    	// E.g. current item 7 with 3 banners gives page 1: its intro is shown and only dot 1 is
    	// enabled.
    	int currentPage = mViewPager.getCurrentItem() % list.size();
        mIntroTv.setText(list.get(currentPage).getIntro());
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
        	mDotLayout.getChildAt(i).setEnabled(i == currentPage);
        }
    }

}
