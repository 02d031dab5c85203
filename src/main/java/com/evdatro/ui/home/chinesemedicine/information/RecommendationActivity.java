/*
 * Lists recommended foods in four category tabs (0 to 3), each with its own list and adapter,
 * fetched page by page and opened in RecommendationDetailActivity when tapped. type selects the
 * tab and page selects the page for the next request. prepareURL turns them, together with rows,
 * into the request URL and stores type in the message, so parseResponseData appends the reply to
 * the list of the tab that asked for it. Tab clicks and pull-to-refresh clear the current tab and
 * restart from page 0, pull-up loads the next page, and failures show a toast and step page back.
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
import com.evdatro.adapter.RecommendationAdapter;
import com.evdatro.entity.Recommendation;
import com.evdatro.impl.RecommendationParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecommendationActivity extends TemplateActivity implements View.OnClickListener{

    private Context context;
    private AbPullListView lvRecommendation;
    /**
     * Four adapters, one per tab, each tied in initView to the list at the same tab index; the
     * list view is switched between them.
     */
    private RecommendationAdapter VegetablesAdater,FruitsAdater,MeatAdater,CropAdater;
    /**
     * Parameters of the latest request, replaced each time a request is sent. The callbacks
     * receive the message as their own argument instead.
     */
    private MessageParameter mp;
    /**
     * Data for tabs 0 to 3. New pages are added to the end, and a list is emptied only by a
     * refresh or a tab click.
     */
    private List<Recommendation> VegetablesList = new ArrayList<Recommendation>();
    private List<Recommendation> FruitsList = new ArrayList<Recommendation>();
    private List<Recommendation> MeatList = new ArrayList<Recommendation>();
    private List<Recommendation> CropList = new ArrayList<Recommendation>();
    private TextView tvVegetables,tvFruits,tvMeat,tvCrop;
    /**
     * Zero-based index of the page to ask for next.
     */
    private int page = 0;
    /**
     * Number of items per page, sent as rows.
     */
    private int rows = 10;
    /**
     * Current tab; all code in this class keeps it within 0 to 3.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chinesemedicine_information_recommendation);

        context = this;

        // initView creates the adapters and list view that the response handler updates, so it
        // comes before the first request.
        initView();
        initData();
    }

    private void initView() {
        backActivity((LinearLayout)findViewById(R.id.llBack));
        setTranslucentStatus();

        tvVegetables = (TextView) findViewById(R.id.tvVegetables);
        tvFruits = (TextView) findViewById(R.id.tvFruits);
        tvMeat = (TextView) findViewById(R.id.tvMeat);
        tvCrop = (TextView) findViewById(R.id.tvCrop);

        VegetablesAdater = new RecommendationAdapter(context,VegetablesList);
        FruitsAdater = new RecommendationAdapter(context,FruitsList);
        MeatAdater = new RecommendationAdapter(context,MeatList);
        CropAdater = new RecommendationAdapter(context,CropList);

        lvRecommendation = (AbPullListView)findViewById(R.id.lvRecommendation);
        // Tab 0 is shown first, which matches the starting value of type.
        lvRecommendation.setAdapter(VegetablesAdater);
        lvRecommendation.setPullRefreshEnable(true);
        lvRecommendation.setPullLoadEnable(true);
        lvRecommendation.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // page goes back to the first page before the request, because prepareURL reads
                // page when it builds the URL.
                page = 0;
                // Only the visible tab's list is emptied.
                if(type == 0){
                    VegetablesList.clear();
                } else if(type == 1){
                    FruitsList.clear();
                } else if(type == 2){
                    MeatList.clear();
                } else if(type == 3){
                    CropList.clear();
                }
                mp = new MessageParameter();
                mp.activityType = 0;
                processThread(mp, new RecommendationParser(), false);
            }

            @Override
            public void onLoadMore() {
                // The next page number is set before the request. For example, if pages 0 to 2 are
                // loaded, page becomes 3 and the URL carries page=3.
                page++;
                mp = new MessageParameter();
                mp.activityType = 0;
                processThread(mp, new RecommendationParser(), false);
            }
        });
        lvRecommendation.setOnItemClickListener(new RecommendationItemClick());

        // The four tab views share one click handler keyed on view id.
        tvVegetables.setOnClickListener(this);
        tvFruits.setOnClickListener(this);
        tvMeat.setOnClickListener(this);
        tvCrop.setOnClickListener(this);
    }

    /**
     * Sends a request for the current type and page, so callers set both beforehand.
     */
    private void initData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new RecommendationParser());
    }

    @Override
    public void onClick(View view) {
        // Each case marks its tab as selected (drawable ending in 1, red text) and the others as
        // unselected (drawable ending in 2, white text), then resets paging and reloads that tab.
        switch (view.getId()){
            case R.id.tvVegetables:
                tvVegetables.setBackgroundResource(R.drawable.rectangle_red_left1);
                tvFruits.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvMeat.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvCrop.setBackgroundResource(R.drawable.rectangle_red_right2);

                tvVegetables.setTextColor(getResources().getColor(R.color.red));
                tvFruits.setTextColor(getResources().getColor(R.color.white));
                tvMeat.setTextColor(getResources().getColor(R.color.white));
                tvCrop.setTextColor(getResources().getColor(R.color.white));

                // type must change before initData because the URL is built from it. Clearing the
                // list keeps the reloaded first page from being added after the old items.
                type = 0;
                page = 0;
                lvRecommendation.setAdapter(VegetablesAdater);
                VegetablesList.clear();
                initData();
                break;
            case R.id.tvFruits:
                tvVegetables.setBackgroundResource(R.drawable.rectangle_red_left2);
                tvFruits.setBackgroundResource(R.drawable.rectangle_red_middle1);
                tvMeat.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvCrop.setBackgroundResource(R.drawable.rectangle_red_right2);

                tvVegetables.setTextColor(getResources().getColor(R.color.white));
                tvFruits.setTextColor(getResources().getColor(R.color.red));
                tvMeat.setTextColor(getResources().getColor(R.color.white));
                tvCrop.setTextColor(getResources().getColor(R.color.white));

                type = 1;
                page = 0;
                lvRecommendation.setAdapter(FruitsAdater);
                FruitsList.clear();
                initData();
                break;
            case R.id.tvMeat:
                tvVegetables.setBackgroundResource(R.drawable.rectangle_red_left2);
                tvFruits.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvMeat.setBackgroundResource(R.drawable.rectangle_red_middle1);
                tvCrop.setBackgroundResource(R.drawable.rectangle_red_right2);

                tvVegetables.setTextColor(getResources().getColor(R.color.white));
                tvFruits.setTextColor(getResources().getColor(R.color.white));
                tvMeat.setTextColor(getResources().getColor(R.color.red));
                tvCrop.setTextColor(getResources().getColor(R.color.white));

                type = 2;
                page = 0;
                lvRecommendation.setAdapter(MeatAdater);
                MeatList.clear();
                initData();
                break;
            case R.id.tvCrop:
                tvVegetables.setBackgroundResource(R.drawable.rectangle_red_left2);
                tvFruits.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvMeat.setBackgroundResource(R.drawable.rectangle_red_middle2);
                tvCrop.setBackgroundResource(R.drawable.rectangle_red_right1);

                tvVegetables.setTextColor(getResources().getColor(R.color.white));
                tvFruits.setTextColor(getResources().getColor(R.color.white));
                tvMeat.setTextColor(getResources().getColor(R.color.white));
                tvCrop.setTextColor(getResources().getColor(R.color.red));

                type = 3;
                page = 0;
                lvRecommendation.setAdapter(CropAdater);
                CropList.clear();
                initData();
                break;
        }
    }

    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if(mp.activityType == 0){
            // 应答放入发出请求时的标签页的列表（arg1 由 prepareURL 记下）
            if(mp.message.arg1 == 0){
                // The cast relies on messageInfo holding a list of Recommendation produced by
                // RecommendationParser.
                VegetablesList.addAll((List<Recommendation>)mp.messageInfo);
                VegetablesAdater.notifyDataSetChanged();
            } else if(mp.message.arg1 == 1){
                FruitsList.addAll((List<Recommendation>)mp.messageInfo);
                FruitsAdater.notifyDataSetChanged();
            } else if(mp.message.arg1 == 2){
                MeatList.addAll((List<Recommendation>)mp.messageInfo);
                MeatAdater.notifyDataSetChanged();
            } else if(mp.message.arg1 == 3){
                CropList.addAll((List<Recommendation>)mp.messageInfo);
                CropAdater.notifyDataSetChanged();
            }

            // Both the refresh and the load-more indicators are ended, because the reply does not
            // say which one started the request.
            lvRecommendation.stopRefresh();
            lvRecommendation.stopLoadMore();
        }
    }

    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        // On failure, messageInfo carries the error text instead of a list.
        ToastSingle.showToast(context, (String) mp.messageInfo);
        // Gives back the page taken by onLoadMore so the next pull-up asks for it again; for
        // example, a failed page 3 returns page to 2. At page 0 nothing changes.
        if(page > 0){
            page--;
        }
        lvRecommendation.stopRefresh();
        lvRecommendation.stopLoadMore();
    }

    @Override
    protected void parseNullData(MessageParameter mp) {
        super.parseNullData(mp);
        // Handled like an error, but with a fixed message.
        ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
        if(page > 0){
            page--;
        }
        lvRecommendation.stopRefresh();
        lvRecommendation.stopLoadMore();
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        String url = null;
        if(mp.activityType == 0){
            // Example: type 2 and page 0 give AppHealthFoodList.do?page=0&rows=10&type=2, and arg1
            // becomes 2.
            mp.message.arg1 = type;
            url = "AppHealthFoodList.do?page=" + page + "&rows=" + rows + "&type=" + type;
        }
        return url;
    }

    /**
     * Opens the detail screen for the tapped food in the current tab.
     */
    class RecommendationItemClick implements AdapterView.OnItemClickListener{

        //lv的index是从1开始的，list的index是从0开始的
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String id_str = null;
            // Uses type to pick the list of the tab whose adapter is on screen.
            if(type == 0){
                id_str = VegetablesList.get(position - 1).getFoodId();
            } else if(type == 1){
                id_str = FruitsList.get(position - 1).getFoodId();
            } else if(type == 2){
                id_str = MeatList.get(position - 1).getFoodId();
            } else if(type == 3){
                id_str = CropList.get(position - 1).getFoodId();
            }
            Bundle bundle = new Bundle();
            // The food id is passed to the detail screen under the key "id".
            bundle.putString("id", id_str);
            startIntentBundleClass(bundle, RecommendationDetailActivity.class);
        }
    }
}
