/*
 * Shows a paged, pull-to-refresh list of coupons and hands the tapped one back to the activity
 * that opened it. Every request goes through processThread with a MessageParameter whose
 * activityType is 0 for the first page or a refresh, and 1 for the next page. prepareURL and the
 * parse callbacks branch on that same tag. The page field is state shared across these steps: a
 * refresh resets it, a load-more advances it before its request, and failed or empty load-more
 * results roll it back.
 */
package com.evdatro.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.CouponsAdapter;
import com.evdatro.entity.Securities;
import com.evdatro.impl.SecuritiesParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 优惠券
 *
 */
public class CouponsActivity extends TemplateActivity {

    private Context context;

    /**
     * Zero-based page index that prepareURL reads when it builds the URL; it is not carried in the
     * MessageParameter.
     */
    private int page = 0;
    private int rows = 10;// 条数

    private AbPullListView lvCoupons;
    private CouponsAdapter adapter;
    /**
     * Backing list for the adapter; it is refilled in place with clear and addAll rather than
     * reassigned, and the adapter is then notified.
     */
    private List<Securities> CouponsList = new ArrayList<Securities>();

    private MessageParameter mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_coupons);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        backActivity(findViewById(R.id.llBack));
        setText((TextView) findViewById(R.id.tvTitle), R.string.home_securities_title);
        gone((RelativeLayout) findViewById(R.id.rlSearch));
        setTranslucentStatus();

        lvCoupons = (AbPullListView) findViewById(R.id.lvCoupons);
        adapter = new CouponsAdapter(context, CouponsList);
        lvCoupons.setAdapter(adapter);
        lvCoupons.setPullRefreshEnable(true);
        lvCoupons.setPullLoadEnable(true);
        // 设置监听器
        lvCoupons.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                page = 0;
                mp = new MessageParameter();
                mp.activityType = 0;
                processThread(mp, new SecuritiesParser(), false);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request so that prepareURL sees the new value; from
                // page 0, the request asks for page=1.
                page++;
                mp = new MessageParameter();
                mp.activityType = 1;
                processThread(mp, new SecuritiesParser(), false);
            }
        });

        lvCoupons.setOnItemClickListener(new CouponsItemClick());
    }

    // 网络数据获取
    private void initData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new SecuritiesParser());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        // Type 0 replaces the list and type 1 appends to it; a refresh of 10 coupons followed by
        // one load-more of 10 leaves 20 in the list.
        if (mp.activityType == 0) {
            CouponsList.clear();
            CouponsList.addAll((List<Securities>) mp.messageInfo);
            adapter.notifyDataSetChanged();

            lvCoupons.stopRefresh();
        } else if (mp.activityType == 1) {
            CouponsList.addAll((List<Securities>) mp.messageInfo);
            adapter.notifyDataSetChanged();

            lvCoupons.stopLoadMore();
        }
    }

    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        ToastSingle.showToast(context, (String) mp.messageInfo);

        if (mp.activityType == 0 || mp.activityType == 1) {// 数据错误
            lvCoupons.stopRefresh();
            lvCoupons.stopLoadMore();
        }
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (mp.activityType == 1 && page > 0) {
            page--;
        }
    }

    @Override
    protected void parseNullData(MessageParameter mp) {
        super.parseNullData(mp);
        // Only a load-more past the first page is rolled back here, so after an empty next page
        // the following load-more asks for the same page number again.
        if (mp.activityType == 1 && page > 0) {
            page--;
            lvCoupons.stopLoadMore();
        }
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        if (mp.activityType == 0 || mp.activityType == 1) {
            // With page 2 this gives AppListPreferential.do?page=2&rows=10; any other activityType
            // gives null.
            return "AppListPreferential.do?page=" + page + "&rows=" + rows;
        }
        return null;
    }

    class CouponsItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The clicked position is reduced by one before CouponsList is indexed, so position 1
            // selects the first coupon.
            bundle.putString("count", CouponsList.get(position - 1).getTbpCount());
            bundle.putString("preferenId", CouponsList.get(position - 1).getTbpId());
            intent.putExtras(bundle);
            // The selected coupon's count and id go back as extras "count" and "preferenId" with
            // RESULT_OK, and finishing at once delivers them to the caller.
            CouponsActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
