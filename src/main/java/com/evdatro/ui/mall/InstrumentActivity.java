/*
 * Builds the instrument section of the mall from one request. On create, activityType 0 fetches
 * AppmedicalDivice.do, and parseResponseData splits the reply into three product grids and a top
 * banner carousel. The banner entries, their page views and the dot row are built in the same
 * order, so one index taken modulo the banner count addresses all three. A Handler loop advances
 * the carousel until onDestroy clears its messages. Clicks on grid items and on banners open
 * ProductDetailActivity with the product id.
 */
package com.evdatro.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.InstrumentAdapter;
import com.evdatro.adapter.ViewPagerAdapter;
import com.evdatro.entity.Instrument;
import com.evdatro.entity.InstrumentRow;
import com.evdatro.entity.ProductItem;
import com.evdatro.entity.ProductList;
import com.evdatro.entity.ViewPagerInfo;
import com.evdatro.impl.InstrumentParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.mall.detail.ProductDetailActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商城->仪器设备
 *
 */
public class InstrumentActivity extends TemplateActivity implements
        View.OnClickListener {

    private Context context;

    private Instrument instrument = new Instrument();
    private List<InstrumentRow> medicaldvice = new ArrayList<InstrumentRow>();

    // 检查设备
    private MyGridView gvEquipment;
    private InstrumentAdapter EquipmentAdapter;
    private List<ProductItem> EquipmentList = new ArrayList<ProductItem>();

    // 家用设备
    private MyGridView gvHome;
    private InstrumentAdapter HomeAdapter;
    private List<ProductItem> HomeList = new ArrayList<ProductItem>();

    // 康复器材
    private MyGridView gvRecovery;
    private InstrumentAdapter RecoveryAdapter;
    private List<ProductItem> RecoveryList = new ArrayList<ProductItem>();

    private List<ProductList> TopList = new ArrayList<ProductList>();

    private MessageParameter mp;

    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private TextView mIntroTv;
    private ArrayList<View> items = new ArrayList<View>();
    private ArrayList<ViewPagerInfo> list = new ArrayList<ViewPagerInfo>();
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Each message moves the pager one item forward and posts itself again 5000 ms later, so one
     * initial message keeps the carousel turning. The item index keeps growing, and the page code
     * reduces it modulo the banner count.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_instrument);
        context = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clearing all pending messages ends the self-reposting loop, which would otherwise keep
        // calling mViewPager after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        backActivity((ImageView) findViewById(R.id.ivBack));
        setText((TextView) findViewById(R.id.tvTitle), R.string.mall_instrument_title);
        searchActivity((LinearLayout) findViewById(R.id.rlSearch), "mall");
        setTranslucentStatus();

        findViewById(R.id.rlCheck).setOnClickListener(this);
        findViewById(R.id.rlHome).setOnClickListener(this);
        findViewById(R.id.rlTreatment).setOnClickListener(this);
        findViewById(R.id.shopp).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIntroTv = (TextView) findViewById(R.id.tv_intro);
        mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);

        gvEquipment = (MyGridView) findViewById(R.id.gvEquipment);
        gvHome = (MyGridView) findViewById(R.id.gvHome);
        gvRecovery = (MyGridView) findViewById(R.id.gvRecovery);

        gvEquipment.setOnItemClickListener(new EquipmentItemClick());
        gvHome.setOnItemClickListener(new HomeItemClick());
        gvRecovery.setOnItemClickListener(new RecoveryItemClick());
    }


    private void initData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new InstrumentParser());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopp: // 购物车
                // When the stored user id is reported empty, the login screen opens instead of the
                // cart.
                if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startIntentClass(ShoppingcarActivity.class);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if (mp.activityType == 0) {
            instrument = (Instrument) mp.messageInfo;
            medicaldvice = instrument.getMedicaldvice();
            TopList = instrument.getTop();

            // Requires at least three category entries: index 0 feeds the check-equipment grid, 1
            // the home grid and 2 the recovery grid.
            EquipmentList = medicaldvice.get(0).getRow1();
            HomeList = medicaldvice.get(1).getRow1();
            RecoveryList = medicaldvice.get(2).getRow1();

            // Fresh adapters are built over the newly assigned lists, because these list fields
            // are replaced rather than refilled.
            EquipmentAdapter = new InstrumentAdapter(context, EquipmentList);
            gvEquipment.setAdapter(EquipmentAdapter);

            HomeAdapter = new InstrumentAdapter(context, HomeList);
            gvHome.setAdapter(HomeAdapter);

            RecoveryAdapter = new InstrumentAdapter(context, RecoveryList);
            gvRecovery.setAdapter(RecoveryAdapter);

            // Banner entries are appended in TopList order, so banner index i matches TopList
            // index i when onPageSelected looks up the product id.
            for (ProductList product : TopList) {
                list.add(new ViewPagerInfo(product.getImage(), ""));
            }

            // 初始化ViewPager
            initViewPage();
        }
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        if (mp.activityType == 0) {
            // Only type 0 has a URL, a relative path with no parameters; every other type gives
            // null.
            return "AppmedicalDivice.do";
        }
        return null;
    }

    class EquipmentItemClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Bundle bundle = new Bundle();
            // The list field is read at click time, so the lookup uses the list assigned by the
            // latest response.
            bundle.putString("id", EquipmentList.get(position).getId());
            startIntentBundleClass(bundle, ProductDetailActivity.class);
        }
    }

    class HomeItemClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", HomeList.get(position).getId());
            startIntentBundleClass(bundle, ProductDetailActivity.class);
        }
    }

    class RecoveryItemClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", RecoveryList.get(position).getId());
            startIntentBundleClass(bundle, ProductDetailActivity.class);
        }
    }

    // --------------滚动条-------------//
    private void initViewPage() {
        // The page views and the dots must exist before the adapter is set and before
        // updateIntroAndDot runs, because both index them by the current page.
        initAllItems();
        initDots();
        /** 绑定ViewPager的事件监听器 */
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                updateIntroAndDot();
                // The click listener is bound again on the selected page's image every time a page
                // is selected, and it captures that position. With 3 banners, position 4 maps to
                // banner 1 for both the view and the product id.
                items.get(position % items.size()).findViewById(R.id.viewPagerChange).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", TopList.get(position % items.size()).getId());
                        startIntentBundleClass(bundle, ProductDetailActivity.class);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.setOnPageChangeListener(pageListener);

        /** 调用框架Adapter显示 */
        mViewPagerAdapter = new ViewPagerAdapter(context, list, items);
        mViewPager.setAdapter(mViewPagerAdapter);
        // This call is made by hand so that the page shown first gets its click listener and its
        // dot state without waiting for a page change.
        pageListener.onPageSelected(mViewPager.getCurrentItem());

        // The first advance comes after 3000 ms; after that, the handler repeats every 5000 ms.
        mHandler.sendEmptyMessageDelayed(0, 3000);
        updateIntroAndDot();
    }

    /**
     * 初始化界面
     */
    private void initAllItems() {
        for (int i = 0; i < list.size(); i++) {
            items.add(initPagerItem(i));
        }
    }

    private View initPagerItem(int i) {
        // The view is inflated without a parent. The image loader then fills its viewPagerChange
        // image, which is the same view that gets the click listener in onPageSelected.
        View v = getLayoutInflater().inflate(R.layout.viewpager_header, null);
        ImageView imageView1 = (ImageView) v.findViewById(R.id.viewPagerChange);
        imageLoader.displayImage(list.get(i).getPicUrl(), imageView1, options);
        return v;
    }

    private void initDots() {
        for (int i = 0; i < list.size(); i++) {
            View view = new View(this);
            // Each dot is 10 by 10 pixels, and every dot after the first sits 5 pixels from its
            // left neighbour.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {
                params.leftMargin = 5;
            }
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(view);
        }
    }

    private void updateIntroAndDot() {
        // Needs at least one banner, because the pager index is reduced modulo list.size(). With
        // item 7 and 3 banners, index 1 is used, so dot 1 is enabled and dots 0 and 2 are
        // disabled.
        int currentPage = mViewPager.getCurrentItem() % list.size();
        mIntroTv.setText(list.get(currentPage).getIntro());
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setEnabled(i == currentPage);
        }
    }
}
