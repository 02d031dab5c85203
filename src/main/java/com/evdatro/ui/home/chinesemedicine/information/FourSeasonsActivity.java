/*
 * Shows a four-tab list of information items (tabs 0 to 3), loads it from the server one page at a
 * time, and opens FourSeasonsDetailActivity when an item is tapped. Each tab has its own list and
 * adapter, and the shared list view is switched to the adapter of the selected tab. The fields
 * type and page say which tab and which page the next request asks for. Every request goes through
 * processThread with activityType 0. prepareURL builds the URL from type, page and rows and
 * records type in the message, and parseResponseData uses that record to append the reply to the
 * right list. The error and empty callbacks show a toast, step page back and stop the pull
 * animations.
 */
package com.evdatro.ui.home.chinesemedicine.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.FourSeasonsAdapter;
import com.evdatro.entity.FourSeasons;
import com.evdatro.impl.FourSeasonsParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FourSeasonsActivity extends TemplateActivity implements View.OnClickListener{

    private Context context;
    private AbPullListView lvFourSeasons;
    /**
     * One adapter per tab, each bound once in initView to the list at the same tab index; a tab
     * switch changes which adapter the list view shows instead of rebuilding one.
     */
    private FourSeasonsAdapter SpringAdapter,SummerAdapter,AutumnAdapter,WinterAdapter;
    /**
     * Holds the parameters of the latest request, and each request creates a new instance; the
     * parse callbacks receive their own mp argument, which hides this field inside them.
     */
    private MessageParameter mp;
    /**
     * Backing lists for tabs 0 to 3 in order. Replies are appended to them, so a list is emptied
     * only when a refresh or a tab click clears it.
     */
    private List<FourSeasons> SpringList = new ArrayList<FourSeasons>();
    private List<FourSeasons> SummerList = new ArrayList<FourSeasons>();
    private List<FourSeasons> AutumnList = new ArrayList<FourSeasons>();
    private List<FourSeasons> WinterList = new ArrayList<FourSeasons>();
    private TextView tvSpring,tvSummer,tvAutumn,tvWinter;
    /**
     * Zero-based page index sent with the next request. It is reset to 0 on refresh or tab change,
     * raised by load-more, and lowered again when a request fails.
     */
    private int page = 0;
    /**
     * Page size, sent as the rows parameter.
     */
    private int rows = 10;
    /**
     * Selected tab, 0 to 3, in the same order as the tab views and lists. prepareURL and the item
     * click handler both read it.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chinesemedicine_information_fourseasons);

        context = this;

        // initView creates the adapters and list view that parseResponseData updates, so it runs
        // before initData sends the first request.
        initView();
        initData();
    }

    private void initView() {
        backActivity((LinearLayout)findViewById(R.id.llBack));
        setTranslucentStatus();

        tvSpring = (TextView) findViewById(R.id.tvSpring);
        tvSummer = (TextView) findViewById(R.id.tvSummer);
        tvAutumn = (TextView) findViewById(R.id.tvAutumn);
        tvWinter = (TextView) findViewById(R.id.tvWinter);

        SpringAdapter = new FourSeasonsAdapter(context,SpringList);
        SummerAdapter = new FourSeasonsAdapter(context,SummerList);
        AutumnAdapter = new FourSeasonsAdapter(context,AutumnList);
        WinterAdapter = new FourSeasonsAdapter(context,WinterList);

        lvFourSeasons = (AbPullListView)findViewById(R.id.lvFourSeasons);
        // The tab 0 adapter is shown first, which matches the starting value of type.
        lvFourSeasons.setAdapter(SpringAdapter);
        lvFourSeasons.setPullRefreshEnable(true);
        lvFourSeasons.setPullLoadEnable(true);
        // Pull-down reloads the current tab from page 0; pull-up fetches the next page and appends
        // it.
        lvFourSeasons.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Only the visible tab's list is cleared; the other tabs keep what they have
                // already loaded.
                if(type == 0){
                    SpringList.clear();
                } else if(type == 1){
                    SummerList.clear();
                } else if(type == 2){
                    AutumnList.clear();
                } else if(type == 3){
                    WinterList.clear();
                }

                // page must be reset before the request, because prepareURL reads it when it
                // builds the URL.
                page = 0;
                mp = new MessageParameter();
                mp.activityType = 0;
                processThread(mp, new FourSeasonsParser(), false);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request so the URL asks for the next one. For
                // example, after pages 0 and 1 are shown, page becomes 2 and the URL carries
                // page=2; if that request fails, the error callbacks set page back to 1.
                page++;
                mp = new MessageParameter();
                mp.activityType = 0;
                processThread(mp, new FourSeasonsParser(), false);
            }
        });
        lvFourSeasons.setOnItemClickListener(new FourSeasonsItemClick());

        // All four tab views share onClick, which tells them apart by view id.
        tvSpring.setOnClickListener(this);
        tvSummer.setOnClickListener(this);
        tvAutumn.setOnClickListener(this);
        tvWinter.setOnClickListener(this);
    }

    /**
     * Requests whatever type and page hold at that moment, so callers set both before calling.
     */
    private void initData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new FourSeasonsParser());
    }

    @Override
    public void onClick(View view) {
        // Each case restyles the tabs: the chosen tab gets the drawable ending in 1 and red text,
        // and the other three get the drawable ending in 2 and white text. The case then resets
        // paging and reloads that tab.
        switch (view.getId()){
            case R.id.tvSpring:
                tvSpring.setBackgroundResource(R.drawable.rectangle_red_left1);
                tvSummer.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvAutumn.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvWinter.setBackgroundResource(R.drawable.rectangle_red_right2);

                tvSpring.setTextColor(getResources().getColor(R.color.red));
                tvSummer.setTextColor(getResources().getColor(R.color.white));
                tvAutumn.setTextColor(getResources().getColor(R.color.white));
                tvWinter.setTextColor(getResources().getColor(R.color.white));

                // type and page are set before initData because prepareURL reads them. The list is
                // cleared so the reloaded first page is not added after the old items.
                type = 0;
                page = 0;
                lvFourSeasons.setAdapter(SpringAdapter);
                SpringList.clear();
                initData();
                break;
            case R.id.tvSummer:
                tvSpring.setBackgroundResource(R.drawable.rectangle_red_left2);
                tvSummer.setBackgroundResource(R.drawable.rectangle_red_middle1);
                tvAutumn.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvWinter.setBackgroundResource(R.drawable.rectangle_red_right2);

                tvSpring.setTextColor(getResources().getColor(R.color.white));
                tvSummer.setTextColor(getResources().getColor(R.color.red));
                tvAutumn.setTextColor(getResources().getColor(R.color.white));
                tvWinter.setTextColor(getResources().getColor(R.color.white));

                type = 1;
                page = 0;
                lvFourSeasons.setAdapter(SummerAdapter);
                SummerList.clear();
                initData();
                break;
            case R.id.tvAutumn:
                tvSpring.setBackgroundResource(R.drawable.rectangle_red_left2);
                tvSummer.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvAutumn.setBackgroundResource(R.drawable.rectangle_red_middle1);
                tvWinter.setBackgroundResource(R.drawable.rectangle_red_right2);

                tvSpring.setTextColor(getResources().getColor(R.color.white));
                tvSummer.setTextColor(getResources().getColor(R.color.white));
                tvAutumn.setTextColor(getResources().getColor(R.color.red));
                tvWinter.setTextColor(getResources().getColor(R.color.white));

                type = 2;
                page = 0;
                lvFourSeasons.setAdapter(AutumnAdapter);
                AutumnList.clear();
                initData();
                break;
            case R.id.tvWinter:
                tvSpring.setBackgroundResource(R.drawable.rectangle_red_left2);
                tvSummer.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvAutumn.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvWinter.setBackgroundResource(R.drawable.rectangle_red_right1);

                tvSpring.setTextColor(getResources().getColor(R.color.white));
                tvSummer.setTextColor(getResources().getColor(R.color.white));
                tvAutumn.setTextColor(getResources().getColor(R.color.white));
                tvWinter.setTextColor(getResources().getColor(R.color.red));

                type = 3;
                page = 0;
                lvFourSeasons.setAdapter(WinterAdapter);
                WinterList.clear();
                initData();
                break;
        }
    }

    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if(mp.activityType == 0){
            // 应答放入发出请求时的标签页的列表（arg1 由 prepareURL 记下）
            if(mp.message.arg1 == 0){
                SpringList.addAll((List<FourSeasons>)mp.messageInfo);
                SpringAdapter.notifyDataSetChanged();
            } else if(mp.message.arg1 == 1){
                SummerList.addAll((List<FourSeasons>)mp.messageInfo);
                SummerAdapter.notifyDataSetChanged();
            } else if(mp.message.arg1 == 2){
                AutumnList.addAll((List<FourSeasons>) mp.messageInfo);
                AutumnAdapter.notifyDataSetChanged();
            } else if(mp.message.arg1 == 3){
                WinterList.addAll((List<FourSeasons>)mp.messageInfo);
                WinterAdapter.notifyDataSetChanged();
            }

            // Both indicators are stopped because the callback cannot tell whether a refresh or a
            // load-more started the request.
            lvFourSeasons.stopRefresh();
            lvFourSeasons.stopLoadMore();
        }
    }

    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        // On failure, messageInfo holds the error text as a String; on success the same field
        // carries the list.
        ToastSingle.showToast(context, (String) mp.messageInfo);
        // Undoes the increment from onLoadMore so the next pull-up retries the same page. The
        // guard keeps page at 0 when a first-page request fails.
        if(page > 0){
            page--;
        }
        lvFourSeasons.stopRefresh();
        lvFourSeasons.stopLoadMore();
    }

    @Override
    protected void parseNullData(MessageParameter mp) {
        super.parseNullData(mp);
        // Recovers the same way as parseErrorData, but shows a fixed message.
        ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
        if(page > 0){
            page--;
        }
        lvFourSeasons.stopRefresh();
        lvFourSeasons.stopLoadMore();
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        // The URL stays null for any activityType other than 0.
        String url = null;
        if(mp.activityType == 0){
            // Example: with type 1, page 2 and rows 10, the URL is
            // AppHealthInformationHome.do?page=2&rows=10&type=1 and arg1 becomes 1.
            mp.message.arg1 = type;
            url = "AppHealthInformationHome.do?page=" + page + "&rows=" + rows + "&type=" + type;
        }
        return url;
    }

    /**
     * Opens the detail screen for the tapped item of the current tab.
     */
    class FourSeasonsItemClick implements AdapterView.OnItemClickListener{

        //lv的index是从1开始的，list的index是从0开始的
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String id_str = null;
            // The list is chosen by the current type, which is also the tab whose adapter the list
            // view is showing.
            if(type == 0){
                id_str = SpringList.get(position - 1).getInformationId();
            } else if(type == 1){
                id_str = SummerList.get(position - 1).getInformationId();
            } else if(type == 2){
                id_str = AutumnList.get(position - 1).getInformationId();
            } else if(type == 3){
                id_str = WinterList.get(position - 1).getInformationId();
            }
            Bundle bundle = new Bundle();
            // The informationId is passed under the key "id", which is the key
            // FourSeasonsDetailActivity reads in onCreate.
            bundle.putString("id", id_str);
            startIntentBundleClass(bundle, FourSeasonsDetailActivity.class);
        }
    }
}
