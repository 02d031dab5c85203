/*
 * Shows search results for a keyword in two modes: an overview page (type 0) that fetches every
 * kind of result at once, and six category tabs (types 1 to 6) that page through one kind each in
 * a pull-to-refresh list. Each request is a fresh MessageParameter whose activityType picks the
 * path in prepareURL and the branch in parseResponseData. The tab state in type, the page counter
 * and the six result lists are shared between the click handlers and those callbacks. The overview
 * has to load first, because category URLs take their diseaseId from the first disease held in
 * seachAll. Overview responses refill all six lists and bind them to the grids, while category
 * responses append a page to one list and rebind the pull list; a category response for a tab no
 * longer selected is dropped.
 */
package com.evdatro.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.SearchDiagnosisAdapter;
import com.evdatro.adapter.SearchInformationAdapter;
import com.evdatro.adapter.SearchPathogenyAdapter;
import com.evdatro.adapter.SearchPreventionAdapter;
import com.evdatro.adapter.SearchSymptomAdapter;
import com.evdatro.adapter.SearchTreatmentAdapter;
import com.evdatro.entity.SeachAll;
import com.evdatro.entity.SearchByItemResults;
import com.evdatro.entity.SearchYfItemResults;
import com.evdatro.entity.SearchYsItemResults;
import com.evdatro.entity.SearchZdItemResults;
import com.evdatro.entity.SearchZlItemResults;
import com.evdatro.entity.SearchZzItemResults;
import com.evdatro.impl.SeachAllParser;
import com.evdatro.impl.SearchByResultsParser;
import com.evdatro.impl.SearchYfResultsParser;
import com.evdatro.impl.SearchYsResultsParser;
import com.evdatro.impl.SearchZdResultsParser;
import com.evdatro.impl.SearchZlResultsParser;
import com.evdatro.impl.SearchZzResultsParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;
import com.evdatro.view.MyGridView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own click listener for the search-confirm view, the tab containers and the category
 * buttons on the overview page; several ids lead to the same tab, so onClick groups them in shared
 * cases.
 */
public class SearchResultsActivity extends TemplateActivity implements
        View.OnClickListener {


    private EditText etSearch;

    // 返回请求
    private MessageParameter mp;
    /**
     * Disease detail fields on the overview page, filled only from the first entry of the
     * overview's disease list; when that list is null or empty they keep the text they already
     * showed.
     */
    private TextView titleText, contentText, departmentText, positionText,
            symptomText, ConcurrentDiseaseText, checkText,
            therapeuticMethodText, relatedDrugsText, infectiousText;

    // 表示页码
    private int page = 0;

    // 每页条数
    private int rows = 10;

    // 关键字
    private String keyword = "";

    /**
     * The activity itself, kept for toasts and for constructing the adapters.
     */
    private Context context;
    /**
     * Tab labels; on each switch the selected tab's label is painted opaque red (0xffff0000) and
     * every other label grey (0xff999999).
     */
    private TextView allText, ProfileText, tvHealth, tvDoctor, tvMerchandise,
            llPreventionText, llDiagnosisText;
    /**
     * Tab containers; each shares a click case with a button on the overview page that opens the
     * same category.
     */
    private LinearLayout llAll, llProfile, llHealth, llDoctor, llMerchandise;

    // 分类
    private int type = 0;
    /**
     * Holds the overview page; it is visible while type is 0, and lvSearch takes its place for
     * types 1 to 6.
     */
    private ScrollView all;
    /**
     * Overview grids, one per category: llHealthList shows bingyin, llDoctorList zhengzhuang,
     * llMerchandiseList zhiliao, llDietList yinshi, llRecommendList yufang and llHotSearchList
     * zhenduan. They have no header row, so their listeners use the tapped position unchanged.
     */
    private MyGridView llHealthList, llDoctorList, llMerchandiseList, llRecommendList,
            llDietList, llHotSearchList;
    /**
     * Pull-to-refresh list for the selected category; its positions are offset by one header row,
     * which SearchItemClick subtracts.
     */
    private AbPullListView lvSearch;

    /**
     * Starts as an empty instance and is replaced by each overview response; every category URL
     * reads the first disease's id from it.
     */
    private SeachAll seachAll = new SeachAll();

    /**
     * Result lists, one per category, each filled both by the overview response and by pages of
     * its own category; these same list objects are handed to the grid and list adapters.
     */
    private List<SearchZlItemResults> zhiliao = new ArrayList<SearchZlItemResults>();
    private List<SearchYfItemResults> yufang = new ArrayList<SearchYfItemResults>();
    private List<SearchByItemResults> bingyin = new ArrayList<SearchByItemResults>();
    private List<SearchYsItemResults> yinshi = new ArrayList<SearchYsItemResults>();
    private List<SearchZzItemResults> zhengzhuang = new ArrayList<SearchZzItemResults>();
    private List<SearchZdItemResults> zhenduan = new ArrayList<SearchZdItemResults>();
    /**
     * Adapters are rebuilt on every response rather than notified, so each field holds the adapter
     * from the latest bind of its kind.
     */
    private SearchPathogenyAdapter searchPathogenyAdapter;
    private SearchInformationAdapter searchInformationAdapter;
    private SearchSymptomAdapter searchSymptomAdapter;
    private SearchTreatmentAdapter searchTreatmentAdapter;
    private SearchPreventionAdapter searchPreventionAdapter;
    private SearchDiagnosisAdapter searchDiagnosisAdapter;

    /**
     * The keyword is read before initView, which shows it as the title, and before initAll, whose
     * URL encodes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_search_searchdetail);
        context = this;
        keyword = getIntent().getStringExtra("keyword");
        initView();
        initAll();
    }

    private void initView() {
        setTranslucentStatus();
        backActivity(findViewById(R.id.ivBack));
        visibility(findViewById(R.id.tvTitle));
        setText((TextView) findViewById(R.id.tvTitle), keyword);
        // tvCancel confirms a new search from etSearch; see its case in onClick.
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.llProfile_button).setOnClickListener(this);
        findViewById(R.id.ll_health_button).setOnClickListener(this);
        findViewById(R.id.ll_doctor_button).setOnClickListener(this);
        findViewById(R.id.ll_merchandise_button).setOnClickListener(this);
        findViewById(R.id.ll_prevention).setOnClickListener(this);
        findViewById(R.id.ll_diagnosis).setOnClickListener(this);
        findViewById(R.id.ll_hot_search_button).setOnClickListener(this);
        findViewById(R.id.ll_recommend_button).setOnClickListener(this);
        findViewById(R.id.ll_hot_search_button).setOnClickListener(this);
        findViewById(R.id.ll_prevention).setOnClickListener(this);
        findViewById(R.id.ll_diagnosis).setOnClickListener(this);
        findViewById(R.id.ll_diet_button).setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.tvSearch);
        all = (ScrollView) findViewById(R.id.all);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        llProfile = (LinearLayout) findViewById(R.id.llProfile);
        llHealth = (LinearLayout) findViewById(R.id.llHealth);
        llDoctor = (LinearLayout) findViewById(R.id.llDoctor);
        llMerchandise = (LinearLayout) findViewById(R.id.llMerchandise);

        llHealthList = (MyGridView) findViewById(R.id.ll_health_list);
        llDoctorList = (MyGridView) findViewById(R.id.ll_doctor_list);
        llMerchandiseList = (MyGridView) findViewById(R.id.ll_merchandise_list);
        llDietList = (MyGridView) findViewById(R.id.ll_diet_list);
        llRecommendList = (MyGridView) findViewById(R.id.ll_recommend_list);
        llHotSearchList = (MyGridView) findViewById(R.id.ll_hot_search_list);

        allText = (TextView) findViewById(R.id.all_text);
        ProfileText = (TextView) findViewById(R.id.Profile_text);
        tvHealth = (TextView) findViewById(R.id.tvHealth);
        tvDoctor = (TextView) findViewById(R.id.tvDoctor);
        tvMerchandise = (TextView) findViewById(R.id.tvMerchandise);
        titleText = (TextView) findViewById(R.id.title);
        contentText = (TextView) findViewById(R.id.content_text);
        departmentText = (TextView) findViewById(R.id.department);
        positionText = (TextView) findViewById(R.id.position);
        symptomText = (TextView) findViewById(R.id.symptom);
        ConcurrentDiseaseText = (TextView) findViewById(R.id.Concurrent_disease);
        checkText = (TextView) findViewById(R.id.check);
        therapeuticMethodText = (TextView) findViewById(R.id.therapeutic_method);
        relatedDrugsText = (TextView) findViewById(R.id.related_drugs);
        infectiousText = (TextView) findViewById(R.id.infectious);
        llPreventionText = (TextView) findViewById(R.id.prevention_text);
        llDiagnosisText = (TextView) findViewById(R.id.diagnosis_text);
        // Each grid listener indexes straight into the list bound to that grid and opens the
        // shared detail screen with that item's title and content.
        llHealthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                b.putString("content", bingyin.get(position).getTbbyContent());
                b.putString("title", bingyin.get(position).getTbbyTitle());
                startIntentBundleClass(b, IntelligenceEatHealthDetialActivity.class);
            }
        });
        llDoctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                b.putString("content", zhengzhuang.get(position)
                        .getTbzzContent());
                b.putString("title", zhengzhuang.get(position).getTbzzTitle());
                startIntentBundleClass(b, IntelligenceEatHealthDetialActivity.class);
            }
        });
        llMerchandiseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                b.putString("content", zhiliao.get(position).getTbzlContent());
                b.putString("title", zhiliao.get(position).getTbzlTitle());
                startIntentBundleClass(b, IntelligenceEatHealthDetialActivity.class);
            }
        });
        llDietList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                b.putString("content", yinshi.get(position).getTbysContent());
                b.putString("title", yinshi.get(position).getTbysTitle());
                startIntentBundleClass(b, IntelligenceEatHealthDetialActivity.class);
            }
        });
        llRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                b.putString("content", yufang.get(position).getTbyfContent());
                b.putString("title", yufang.get(position).getTbyfTitle());
                startIntentBundleClass(b, IntelligenceEatHealthDetialActivity.class);
            }
        });
        llHotSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                b.putString("content", zhenduan.get(position).getTbzdContent());
                b.putString("title", zhenduan.get(position).getTbzdTitle());
                startIntentBundleClass(b, IntelligenceEatHealthDetialActivity.class);
            }
        });
        // Both gestures are enabled; the listener picks the parser by the current type, so neither
        // gesture sends a request while type is 0.
        lvSearch = (AbPullListView) findViewById(R.id.lvSearch);
        lvSearch.setPullRefreshEnable(true);
        lvSearch.setPullLoadEnable(true);
        lvSearch.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh empties every list and restarts at page 0, so the response's addAll
                // leaves only the fresh first page.
                clearList();
                page = 0;
                mp = new MessageParameter();
                mp.activityType = type;
                switch (type) {
                    case 1:
                        processThread(mp, new SearchByResultsParser());
                        break;
                    case 2:
                        processThread(mp, new SearchYsResultsParser());
                        break;
                    case 3:
                        processThread(mp, new SearchZzResultsParser());
                        break;
                    case 4:
                        processThread(mp, new SearchZlResultsParser());
                        break;
                    case 5:
                        processThread(mp, new SearchYfResultsParser());
                        break;
                    case 6:
                        processThread(mp, new SearchZdResultsParser());
                        break;
                }

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request because prepareURL reads the page field,
                // not a value stored in mp. For example, after page 0 with 10 rows this asks for
                // page 1 and the response appends up to 10 more items; a failed request steps page
                // back in parseErrorData or parseNullData.
                page++;
                mp = new MessageParameter();
                mp.activityType = type;
                switch (type) {
                    case 1:
                        processThread(mp, new SearchByResultsParser());
                        break;
                    case 2:
                        processThread(mp, new SearchYsResultsParser());
                        break;
                    case 3:
                        processThread(mp, new SearchZzResultsParser());
                        break;
                    case 4:
                        processThread(mp, new SearchZlResultsParser());
                        break;
                    case 5:
                        processThread(mp, new SearchYfResultsParser());
                        break;
                    case 6:
                        processThread(mp, new SearchZdResultsParser());
                        break;
                }

            }

        });

        // Category list taps go through SearchItemClick, which reads the current type to choose
        // the list.
        lvSearch.setOnItemClickListener(new SearchItemClick());
        llAll.setOnClickListener(this);
        llProfile.setOnClickListener(this);
        llHealth.setOnClickListener(this);
        llDoctor.setOnClickListener(this);
        llMerchandise.setOnClickListener(this);
    }

    /**
     * Requests the overview as activityType 0 with the current keyword and page; the
     * SeachAllParser result is handled by the type-0 branch of parseResponseData.
     */
    private void initAll() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new SeachAllParser());
    }

    /**
     * Requests the current page for the selected category. Callers clear the lists and reset page
     * first, so the appended response starts a fresh list; types outside 1 to 6 send nothing.
     */
    private void initData() {
        mp = new MessageParameter();
        mp.activityType = type;
        switch (type) {
            case 1:
                processThread(mp, new SearchByResultsParser());
                break;
            case 2:
                processThread(mp, new SearchYsResultsParser());
                break;
            case 3:
                processThread(mp, new SearchZzResultsParser());
                break;
            case 4:
                processThread(mp, new SearchZlResultsParser());
                break;
            case 5:
                processThread(mp, new SearchYfResultsParser());
                break;
            case 6:
                processThread(mp, new SearchZdResultsParser());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // An empty search box only shows a toast and keeps the current keyword and
                // results.
                if (getEditText(etSearch).equals("")) {
                    ToastSingle.showToast(context, "请输入搜索内容");
                }
                else {
                    // The trimmed box text becomes the keyword that prepareURL encodes into the
                    // overview query.
                    keyword = etSearch.getText().toString().trim();
                    // 新关键字回到综合页，重新请求概况
                    onClick(llAll);
                }
                break;
            // Returning to the overview fetches it again rather than reusing the lists, since any
            // category switch cleared all six lists handed to the grid adapters.
            case R.id.ll_all:
                all.setVisibility(View.VISIBLE);
                lvSearch.setVisibility(View.GONE);
                allText.setTextColor(0xffff0000);
                ProfileText.setTextColor(0xff999999);
                tvHealth.setTextColor(0xff999999);
                tvDoctor.setTextColor(0xff999999);
                tvMerchandise.setTextColor(0xff999999);
                llPreventionText.setTextColor(0xff999999);
                llDiagnosisText.setTextColor(0xff999999);
                // Setting type to 0 also makes any category response still in flight be dropped in
                // parseResponseData, because its activityType no longer matches.
                type = 0;
                page = 0;
                initAll();
                break;
            // Each category case repeats the same steps with its own type: hide the overview, show
            // the list, recolor the labels, reset page, clear every list and fetch page 0.
            case R.id.llProfile:
            case R.id.ll_health_button:
                all.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                allText.setTextColor(0xff999999);
                ProfileText.setTextColor(0xffff0000);
                tvHealth.setTextColor(0xff999999);
                tvDoctor.setTextColor(0xff999999);
                tvMerchandise.setTextColor(0xff999999);
                llPreventionText.setTextColor(0xff999999);
                llDiagnosisText.setTextColor(0xff999999);
                type = 1;
                page = 0;
                // Clearing before initData matters because category responses append; otherwise
                // the items the overview put in this list would sit ahead of page 0.
                clearList();
                initData();
                break;
            case R.id.llHealth:
            case R.id.ll_diet_button:
                all.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                allText.setTextColor(0xff999999);
                ProfileText.setTextColor(0xff999999);
                tvHealth.setTextColor(0xffff0000);
                tvDoctor.setTextColor(0xff999999);
                tvMerchandise.setTextColor(0xff999999);
                llPreventionText.setTextColor(0xff999999);
                llDiagnosisText.setTextColor(0xff999999);
                type = 2;
                page = 0;
                clearList();
                initData();
                break;
            case R.id.llDoctor:
            case R.id.ll_doctor_button:
                all.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                allText.setTextColor(0xff999999);
                ProfileText.setTextColor(0xff999999);
                tvHealth.setTextColor(0xff999999);
                tvDoctor.setTextColor(0xffff0000);
                tvMerchandise.setTextColor(0xff999999);
                llPreventionText.setTextColor(0xff999999);
                llDiagnosisText.setTextColor(0xff999999);
                type = 3;
                page = 0;
                clearList();
                initData();
                break;
            case R.id.llMerchandise:
            case R.id.ll_merchandise_button:
                all.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                allText.setTextColor(0xff999999);
                ProfileText.setTextColor(0xff999999);
                tvHealth.setTextColor(0xff999999);
                tvDoctor.setTextColor(0xff999999);
                tvMerchandise.setTextColor(0xffff0000);
                llPreventionText.setTextColor(0xff999999);
                llDiagnosisText.setTextColor(0xff999999);
                type = 4;
                page = 0;
                clearList();
                initData();
                break;
            case R.id.ll_recommend_button:
            case R.id.ll_prevention:
                all.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                allText.setTextColor(0xff999999);
                ProfileText.setTextColor(0xff999999);
                tvHealth.setTextColor(0xff999999);
                tvDoctor.setTextColor(0xff999999);
                tvMerchandise.setTextColor(0xff999999);
                llPreventionText.setTextColor(0xffff0000);
                llDiagnosisText.setTextColor(0xff999999);
                type = 5;
                page = 0;
                clearList();
                initData();
                break;
            case R.id.ll_hot_search_button:
            case R.id.ll_diagnosis:
                all.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                allText.setTextColor(0xff999999);
                ProfileText.setTextColor(0xff999999);
                tvHealth.setTextColor(0xff999999);
                tvDoctor.setTextColor(0xff999999);
                tvMerchandise.setTextColor(0xff999999);
                llPreventionText.setTextColor(0xff999999);
                llDiagnosisText.setTextColor(0xffff0000);
                type = 6;
                page = 0;
                clearList();
                initData();
                break;
        }
    }

    /**
     * Empties all six lists regardless of type; the overview branch, every tab switch and every
     * refresh rely on it so that the following addAll starts from nothing.
     */
    private void clearList() {
        zhiliao.clear();
        yufang.clear();
        bingyin.clear();
        yinshi.clear();
        zhengzhuang.clear();
        zhenduan.clear();
    }

    /**
     * Opens the detail screen for a tapped row of the category list, choosing the list by the
     * current type.
     */
    class SearchItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String content = "";
            String title = "";
            // position includes the pull-to-refresh header row
            switch (type) {
                case 1:
                    // For example, the first data row arrives as position 1 and reads index 0.
                    content = bingyin.get(position - 1).getTbbyContent();
                    title = bingyin.get(position - 1).getTbbyTitle();
                    break;
                case 2:
                    content = yinshi.get(position - 1).getTbysContent();
                    title = yinshi.get(position - 1).getTbysTitle();
                    break;
                case 3:
                    content = zhengzhuang.get(position - 1).getTbzzContent();
                    title = zhengzhuang.get(position - 1).getTbzzTitle();
                    break;
                case 4:
                    content = zhiliao.get(position - 1).getTbzlContent();
                    title = zhiliao.get(position - 1).getTbzlTitle();
                    break;
                case 5:
                    content = yufang.get(position - 1).getTbyfContent();
                    title = yufang.get(position - 1).getTbyfTitle();
                    break;
                case 6:
                    content = zhenduan.get(position - 1).getTbzdContent();
                    title = zhenduan.get(position - 1).getTbzdTitle();
                    break;
            }
            // When type matches no case, such as 0, the detail screen still opens, with an empty
            // title and content.
            Bundle b = new Bundle();
            b.putString("content", content);
            b.putString("title", title);
            startIntentBundleClass(b, IntelligenceEatHealthDetialActivity.class);
        }
    }

    /**
     * The casts from messageInfo to parameterized lists are unchecked; each branch assumes the
     * parser chosen for that activityType produced a list of the matching item class.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        // The parameter mp shadows the field, so each test reads the activityType of the request
        // that produced this response. The overview branch comes before the staleness check, so an
        // overview response is always applied and refills all six lists whatever tab is selected.
        if (mp.activityType == 0) {
            clearList();
            // Kept for prepareURL, which takes diseaseId from its first disease for every category
            // request, even when this response has no disease list.
            seachAll = (SeachAll) mp.messageInfo;
            if (seachAll.getDisease() != null
                    && seachAll.getDisease().size() > 0) {
                titleText.setText(seachAll.getDisease().get(0).getTbdName());
                contentText.setText(seachAll.getDisease().get(0).getTbdDetail());
                departmentText.setText(seachAll.getDisease().get(0).getTbdDept());
                positionText.setText(seachAll.getDisease().get(0)
                        .getTbdPosition());
                symptomText
                        .setText(seachAll.getDisease().get(0).getTbdSymptom());
                ConcurrentDiseaseText.setText(seachAll.getDisease().get(0)
                        .getTbdNeopathy());
                checkText
                        .setText(seachAll.getDisease().get(0).getTbdInspect());
                therapeuticMethodText.setText(seachAll.getDisease().get(0)
                        .getTbdTreat());
                relatedDrugsText.setText(seachAll.getDisease().get(0)
                        .getTbdPharmacy());
                infectiousText.setText(seachAll.getDisease().get(0)
                        .getTbdPrevent());
            }
            // A null list is skipped, which leaves that category empty after the clearList above.
            if (seachAll.getZhiliao() != null) {
                zhiliao.addAll(seachAll.getZhiliao());
            }
            if (seachAll.getBingyin() != null) {
                bingyin.addAll(seachAll.getBingyin());
            }
            if (seachAll.getYinshi() != null) {
                yinshi.addAll(seachAll.getYinshi());
            }
            if (seachAll.getYufang() != null) {
                yufang.addAll(seachAll.getYufang());
            }
            if (seachAll.getZhenduan() != null) {
                zhenduan.addAll(seachAll.getZhenduan());
            }
            if (seachAll.getZhengzhuang() != null) {
                zhengzhuang.addAll(seachAll.getZhengzhuang());
            }
            // All six adapters are rebuilt over the refilled lists and rebound, and the scroll
            // view returns to the top so a new keyword's overview starts at its first field.
            searchDiagnosisAdapter = new SearchDiagnosisAdapter(context,
                    zhenduan);
            searchInformationAdapter = new SearchInformationAdapter(context,
                    yinshi);
            searchPathogenyAdapter = new SearchPathogenyAdapter(context,
                    bingyin);
            searchSymptomAdapter = new SearchSymptomAdapter(context, zhengzhuang);
            searchTreatmentAdapter = new SearchTreatmentAdapter(context,
                    zhiliao);
            searchPreventionAdapter = new SearchPreventionAdapter(context,
                    yufang);
            llHealthList.setAdapter(searchPathogenyAdapter);
            llDoctorList.setAdapter(searchSymptomAdapter);
            llMerchandiseList.setAdapter(searchTreatmentAdapter);
            llDietList.setAdapter(searchInformationAdapter);
            llRecommendList.setAdapter(searchPreventionAdapter);
            llHotSearchList.setAdapter(searchDiagnosisAdapter);
            all.smoothScrollTo(0, 0);
        }
        else if (mp.activityType != type) {
            // A category response for a tab that is no longer selected is dropped.
            return;
        }
        else if (mp.activityType == 1) {
            // A null result appends nothing, but the list is still rebound and both pull states
            // are ended.
            if (mp.messageInfo != null) {
                bingyin.addAll((List<SearchByItemResults>) mp.messageInfo);
            }
            searchPathogenyAdapter = new SearchPathogenyAdapter(context,
                    bingyin);
            // A new adapter over the whole accumulated list is set after each page, so the list
            // view is rebound rather than notified.
            lvSearch.setAdapter(searchPathogenyAdapter);
            // Both states are stopped because the response does not record whether refresh,
            // load-more or a tab switch started it.
            lvSearch.stopRefresh();
            lvSearch.stopLoadMore();
        }
        else if (mp.activityType == 2) {
            // Types 2 to 6 repeat the type 1 steps, each with its own list and adapter.
            if (mp.messageInfo != null) {
                yinshi.addAll((List<SearchYsItemResults>) mp.messageInfo);
            }
            searchInformationAdapter = new SearchInformationAdapter(context,
                    yinshi);
            lvSearch.setAdapter(searchInformationAdapter);
            lvSearch.stopRefresh();
            lvSearch.stopLoadMore();
        }
        else if (mp.activityType == 3) {
            if (mp.messageInfo != null) {
                zhengzhuang.addAll((List<SearchZzItemResults>) mp.messageInfo);
            }
            searchSymptomAdapter = new SearchSymptomAdapter(context, zhengzhuang);
            lvSearch.setAdapter(searchSymptomAdapter);
            lvSearch.stopRefresh();
            lvSearch.stopLoadMore();
        }
        else if (mp.activityType == 4) {
            if (mp.messageInfo != null) {
                zhiliao.addAll((List<SearchZlItemResults>) mp.messageInfo);
            }
            searchTreatmentAdapter = new SearchTreatmentAdapter(context,
                    zhiliao);
            lvSearch.setAdapter(searchTreatmentAdapter);
            lvSearch.stopRefresh();
            lvSearch.stopLoadMore();
        }
        else if (mp.activityType == 5) {
            if (mp.messageInfo != null) {
                yufang.addAll((List<SearchYfItemResults>) mp.messageInfo);
            }
            searchPreventionAdapter = new SearchPreventionAdapter(context,
                    yufang);
            lvSearch.setAdapter(searchPreventionAdapter);
            lvSearch.stopRefresh();
            lvSearch.stopLoadMore();
        }
        else if (mp.activityType == 6) {
            if (mp.messageInfo != null) {
                zhenduan.addAll((List<SearchZdItemResults>) mp.messageInfo);
            }
            searchDiagnosisAdapter = new SearchDiagnosisAdapter(context,
                    zhenduan);
            lvSearch.setAdapter(searchDiagnosisAdapter);
            lvSearch.stopRefresh();
            lvSearch.stopLoadMore();
        }
    }

    /**
     * Shows the failure text carried in messageInfo, which this cast requires to be a String.
     */
    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        ToastSingle.showToast(context, (String) mp.messageInfo);
        // Stepping back keeps the next load-more on the page that failed: a failed request for
        // page 2 leaves page at 1, and the next load-more asks for 2 again. Page 0 stays 0.
        if (page > 0) {
            page--;
        }
        // Both pull states are stopped because the failed request may have come from either
        // gesture or from a tab switch.
        lvSearch.stopRefresh();
        lvSearch.stopLoadMore();
    }

    @Override
    protected void parseNullData(MessageParameter mp) {
        super.parseNullData(mp);
        ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
        if (page > 0) {
            page--;
        }
        lvSearch.stopRefresh();
        lvSearch.stopLoadMore();
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        // Only the overview query carries the keyword, URL-encoded as UTF-8; for example page 0,
        // 10 rows and keyword "a b" give AppSearchIndex.do?page=0&rows=10&keyword=a+b.
        if (mp.activityType == 0) {
            return "AppSearchIndex.do?page=" + page + "&rows=" + rows
                    + "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
        }
        else if (mp.activityType == 1) {
            // Category queries filter by diseaseId instead of the keyword, so they need the last
            // overview response to have held at least one disease.
            return "AppSearchBinYin.do?page=" + page + "&rows=" + rows
                    + "&diseaseId=" + seachAll.getDisease().get(0).getTbdId();
        }
        else if (mp.activityType == 2) {
            return "AppSearchYinShi.do?page=" + page + "&rows=" + rows
                    + "&diseaseId=" + seachAll.getDisease().get(0).getTbdId();
        }
        else if (mp.activityType == 3) {
            return "AppSearchZhengZhuang.do?page=" + page + "&rows=" + rows
                    + "&diseaseId=" + seachAll.getDisease().get(0).getTbdId();
        }
        else if (mp.activityType == 4) {
            return "AppSearchZhiLiao.do?page=" + page + "&rows=" + rows
                    + "&diseaseId=" + seachAll.getDisease().get(0).getTbdId();
        }
        else if (mp.activityType == 5) {
            return "AppSearchYuFang.do?page=" + page + "&rows=" + rows
                    + "&diseaseId=" + seachAll.getDisease().get(0).getTbdId();
        }
        else if (mp.activityType == 6) {
            return "AppSearchZhengDuan.do?page=" + page + "&rows=" + rows
                    + "&diseaseId=" + seachAll.getDisease().get(0).getTbdId();
        }
        // Any other activityType yields no path.
        return null;
    }

}
