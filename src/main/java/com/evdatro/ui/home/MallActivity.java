/*
 * Shows the online mall home screen: one request fills a banner pager and three tile grids, and
 * tapping a tile or banner opens the product detail screen with that item's shop id. onCreate
 * binds the views, builds the hotline popup and then starts the request. The request path is
 * initData, then prepareURL picks the URL, then parseResponseData receives the parsed Mall. The
 * click handlers read the lists that parseResponseData stores, so a tile only resolves to an item
 * once a response has arrived. The activity's onClick handles the category shortcuts, the cart,
 * and the hotline popup with its two buttons.
 */
package com.evdatro.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.MallAdapter;
import com.evdatro.adapter.NewsAdapter;
import com.evdatro.entity.Mall;
import com.evdatro.entity.MallList;
import com.evdatro.entity.Services;
import com.evdatro.impl.MallParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.InstrumentActivity;
import com.evdatro.ui.mall.ProductActivity;
import com.evdatro.ui.mall.SecuritiesActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.search.SearchActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.LoopViewPager;
import com.evdatro.view.MedicaInstrumentsView;
import com.evdatro.view.NutritionProductView;
import com.evdatro.view.SpecialRecommendationView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 在线商城
 */
public class MallActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private MessageParameter mp;
	private NewsAdapter newsAdapter;
	private Mall mall;
	/**
	 * Category lists replaced on each type 1 response; each tile click handler indexes into one of
	 * these by image position.
	 */
	private List<MallList> medical = new ArrayList<MallList>();
	private List<MallList> scroll = new ArrayList<MallList>();
	private List<MallList> tebie = new ArrayList<MallList>();
	private List<MallList> baojian = new ArrayList<MallList>();
	private List<MallList> top = new ArrayList<MallList>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MallAdapter InstrumentsAdapter;
	private List<Services> activityList = new ArrayList<Services>();
	/**
	 * Created in initTelephonePopupWindow, which onCreate runs before any click can reach onClick,
	 * so the dismiss and show calls have an instance to act on.
	 */
	private PopupWindow PopTelephone;
	private View TelephoneView;
	private DisplayImageOptions options;
	private LoopViewPager loopViewPager;
	private SpecialRecommendationView gvTebie;
	private NutritionProductView gvProduct;
	private MedicaInstrumentsView gvInstruments;
	private ArrayList<String> imageUris;
	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		context = this;
		// initView comes before initData because parseResponseData writes into gvTebie, gvProduct,
		// gvInstruments, loopViewPager and mScrollView, which initView looks up.
		initView();
		initTelephonePopupWindow();
		initData();
	}

	/**
	 * 初始化注册组件
	 */
	private void initView() {
		searchActivity(((LinearLayout) findViewById(R.id.rlSearch)), "mall");// 搜索控件
		backActivity(findViewById(R.id.ivBack));// 返回Activity
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		findViewById(R.id.llProduct).setOnClickListener(this);
		findViewById(R.id.llInstrument).setOnClickListener(this);
		findViewById(R.id.llSecurities).setOnClickListener(this);
		findViewById(R.id.llTelephone).setOnClickListener(this);
		findViewById(R.id.shopp).setOnClickListener(this);

		loopViewPager = (LoopViewPager) findViewById(R.id.pager);
		// 特别推荐
		gvTebie = (SpecialRecommendationView) findViewById(R.id.gvTebie);
		// image1 to image4 map to indexes 0 to 3 of tebie, so tapping image3 opens the detail for
		// tebie.get(2); tebie must hold an entry for every image that can be tapped, or get throws
		// IndexOutOfBoundsException.
		gvTebie.setListener(new SpecialRecommendationView.Click() {

			@Override
			public void clickbtm(View v) {
				switch (v.getId()) {
				case R.id.image1:
					OnTeItemClick(tebie.get(0).getShopItemId());
					break;
				case R.id.image2:
					OnTeItemClick(tebie.get(1).getShopItemId());
					break;
				case R.id.image3:
					OnTeItemClick(tebie.get(2).getShopItemId());
					break;
				case R.id.image4:
					OnTeItemClick(tebie.get(3).getShopItemId());
					break;
				}
			}
		});
		// 营养保健
		gvProduct = (NutritionProductView) findViewById(R.id.gvProduct);
		// Same mapping for eight images over baojian: image1 to image8 read indexes 0 to 7.
		gvProduct.setListener(new NutritionProductView.NutritionClick() {

			@Override
			public void nutritionClickbtm(View v) {
				switch (v.getId()) {
				case R.id.image1:
					OnTeItemClick(baojian.get(0).getShopItemId());
					break;
				case R.id.image2:
					OnTeItemClick(baojian.get(1).getShopItemId());
					break;
				case R.id.image3:
					OnTeItemClick(baojian.get(2).getShopItemId());
					break;
				case R.id.image4:
					OnTeItemClick(baojian.get(3).getShopItemId());
					break;
				case R.id.image5:
					OnTeItemClick(baojian.get(4).getShopItemId());
					break;
				case R.id.image6:
					OnTeItemClick(baojian.get(5).getShopItemId());
					break;
				case R.id.image7:
					OnTeItemClick(baojian.get(6).getShopItemId());
					break;
				case R.id.image8:
					OnTeItemClick(baojian.get(7).getShopItemId());
					break;
				}
			}
		});
		// 医疗器械
		gvInstruments = (MedicaInstrumentsView) findViewById(R.id.gvInstruments);
		// Same mapping for six images over medical: image1 to image6 read indexes 0 to 5.
		gvInstruments.setListener(new MedicaInstrumentsView.MedicaInstrumentsClick() {

			@Override
			public void MedicaInstrumentsClickbtm(View v) {
				switch (v.getId()) {
				case R.id.image1:
					OnTeItemClick(medical.get(0).getShopItemId());
					break;
				case R.id.image2:
					OnTeItemClick(medical.get(1).getShopItemId());
					break;
				case R.id.image3:
					OnTeItemClick(medical.get(2).getShopItemId());
					break;
				case R.id.image4:
					OnTeItemClick(medical.get(3).getShopItemId());
					break;
				case R.id.image5:
					OnTeItemClick(medical.get(4).getShopItemId());
					break;
				case R.id.image6:
					OnTeItemClick(medical.get(5).getShopItemId());
					break;
				}

			}
		});
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The shared ImageLoader is configured here, before any response can create MyAdapter,
		// whose pages call ImageLoader.getInstance().displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

	}

	/**
	 * activityType 1 is the only value prepareURL maps to a URL and the only branch
	 * parseResponseData handles.
	 */
	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new MallParser());
	}

	/**
	 * List-row variant of the tile handler: the row position indexes medical directly and its shop
	 * item id is passed under "id".
	 */
	class OnInstrumentsItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			bundle.putString("id", medical.get(position).getShopItemId());
			startIntentBundleClass(bundle, ProductDetailActivity.class);
		}
	}

	/**
	 * All tile handlers funnel here so the detail screen always gets the id under the same "id"
	 * key.
	 */
	private void OnTeItemClick(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		startIntentBundleClass(bundle, ProductDetailActivity.class);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlSearch:
			startIntentClass(SearchActivity.class);
			break;
		// btnCancle and btnSure sit inside the popup layout; initTelephonePopupWindow registers
		// this activity as their listener, so their clicks arrive here.
		case R.id.btnCancle:
			PopTelephone.dismiss();
			break;
		case R.id.btnSure:
			PopTelephone.dismiss();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call. The popup is dismissed first so it is gone on return.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:0000-00000000"));
			startActivity(intent);
			break;
		case R.id.shopp:
			// If judgeEmptySharedPreferences reports the "user"/"id" preference, the login screen
			// opens instead of the cart.
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context,
					"user", "id")) {
				startActivity(new Intent(context, LoginActivity.class));
			} else {
				startIntentClass(ShoppingcarActivity.class);
			}
			break;
		case R.id.llProduct:
			startIntentClass(ProductActivity.class);
			break;
		case R.id.llInstrument:
			startIntentClass(InstrumentActivity.class);
			break;
		case R.id.llSecurities:
			startIntentClass(SecuritiesActivity.class);
			break;
		case R.id.llTelephone:
			// The hotline shortcut toggles the popup, centred on the window.
			if (PopTelephone.isShowing()) {
				PopTelephone.dismiss();
			} else {
				PopTelephone.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Any other activityType is ignored here. The cast assumes MallParser put a Mall into
		// messageInfo.
		if (mp.activityType == 1) {
			mall = new Mall();
			mall = (Mall) mp.messageInfo;
			top=mall.getTop();
			tebie = mall.getTuijian();
			baojian = mall.getBaojian();
			medical = mall.getMedical();
			scroll = mall.getScroll();
			gvTebie.initView(tebie);
			gvProduct.initView(baojian);
			gvInstruments.initView(medical);
			// URLs are added in the order of mall.getTop(), so pager position i shows top item i;
			// the banner click handler relies on this to look up the same entry's shop id.
			imageUris = new ArrayList<String>();
			if (mall.getTop().size() > 0) {
				for (MallList mallList : mall.getTop()) {
					imageUris.add(mallList.getImage());
				}
			}
			// A new adapter is set on every response, so the pager is rebuilt from this response's
			// banners. With an empty top list the adapter reports zero pages.
			loopViewPager.setAdapter(new MyAdapter(getApplicationContext(),
					imageUris));
			loopViewPager.setBoundaryCaching(true);
			// 滚动到顶部
			mScrollView.smoothScrollTo(0, 0);
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// On error the server's message, expected to be a String in messageInfo, is shown as a
		// toast after the base handling.
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		// With no data in the response, a fixed weak-network toast is shown after the base
		// handling.
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试！");

	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Only type 1 has a URL; any other type returns null.
		if (mp.activityType == 1)
			return "AppShopHomeAdvertisement.do";// 在线商城页面广告图推荐
		else
			return null;
	}

	private void initTelephonePopupWindow() {
		TelephoneView = LayoutInflater.from(context).inflate(
				R.layout.pop_telephone, null);
		// The final true makes the popup focusable, so it takes key and touch focus while showing.
		PopTelephone = new PopupWindow(TelephoneView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it; the transparent color keeps the layout's own look.
		PopTelephone.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		PopTelephone.setOutsideTouchable(true);
		TelephoneView.findViewById(R.id.btnCancle).setOnClickListener(this);
		TelephoneView.findViewById(R.id.btnSure).setOnClickListener(this);
	}

	/**
	 * Banner pager adapter: each page is a freshly inflated view holding one image URL, and the
	 * view itself is the key returned to the pager.
	 */
	private class MyAdapter extends PagerAdapter {

		private ArrayList<String> mAdList = new ArrayList<String>();
		private Context mContext;
		private ArrayList<View> mAdView = new ArrayList<View>();
		private DisplayImageOptions mOptions;

		public MyAdapter(Context context, ArrayList<String> bannerList) {
			mContext = context;
			mAdList = bannerList;
			mOptions = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.build();
		}

		@Override
		public int getCount() {
			return mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// The position indexes both mAdList and mall.getTop(), which hold the same items in
			// the same order.
			String imageUrl = mAdList.get(position);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.viewpager_header, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.viewPagerChange);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reads mall at tap time; a banner whose item has no shop id ignores taps.
					if (mall.getTop().get(position).getShopItemId() != null) {
						Bundle bundle = new Bundle();
						bundle.putString("id", mall.getTop().get(position).getShopItemId());
						startIntentBundleClass(bundle, ProductDetailActivity.class);
					}
				}
			});
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					mOptions);
			// mAdView tracks live pages: added here, removed in destroyItem, so it holds only
			// pages currently in the container.
			mAdView.add(view);
			container.addView(view);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			mAdView.remove(object);
		}
	}
}
