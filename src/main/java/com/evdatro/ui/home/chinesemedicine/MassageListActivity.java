/*
 * Shows a list of masseurs with pull-to-refresh and load-more, and returns the tapped one to the
 * caller. Every request uses activityType 0 with MassageListParser. The first load and pull-down
 * use page 0, while load-more increments page before sending. requestPages records the page each
 * request was sent with, so the response handler clears the list only for page-0 answers and
 * appends all others. A tap on a row finishes the screen with RESULT_OK and the row's name and
 * medicalId as extras.
 */
package com.evdatro.ui.home.chinesemedicine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.MassageAdapter;
import com.evdatro.entity.MassageList;
import com.evdatro.impl.MassageListParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.view.AbOnListViewListener;
import com.evdatro.view.AbPullListView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MassageListActivity extends TemplateActivity {
    private Context context;

    // 通信
    private MessageParameter mp;
    // 按摩列表
    private List<MassageList> MassageList = new ArrayList<MassageList>();
    private MassageAdapter massageAdapter;
    private AbPullListView lvMassage;
    // 分页
    private int page = 0;
    private int rows = 10;
    // 每个请求发出时的页码
    private final Map<MessageParameter, Integer> requestPages = new IdentityHashMap<MessageParameter, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chinesemedicine_massagelist);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        backActivity((LinearLayout) findViewById(R.id.llBack));
        setText((TextView) findViewById(R.id.tvTitle),
                R.string.home_massagelist_title);
        gone(findViewById(R.id.rlSearch));
        setTranslucentStatus();
        lvMassage = (AbPullListView) findViewById(R.id.lvMassage);
        massageAdapter = new MassageAdapter(context, MassageList);
        lvMassage.setAdapter(massageAdapter);
        lvMassage.setPullRefreshEnable(true);
        lvMassage.setPullLoadEnable(true);
        lvMassage.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 0, so its response replaces the list.
                page = 0;
                mp = new MessageParameter();
                mp.activityType = 0;
                requestPages.put(mp, page);
                processThread(mp, new MassageListParser(), false);
            }

            @Override
            public void onLoadMore() {
                // Load-more advances page first, for example from 0 to 1, so the URL asks for the
                // next page and the response is appended.
                page++;
                mp = new MessageParameter();
                mp.activityType = 0;
                requestPages.put(mp, page);
                processThread(mp, new MassageListParser(), false);
            }
        });
        lvMassage.setOnItemClickListener(new MassageItemClick());


    }

    private void initData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        requestPages.put(mp, page);
        processThread(mp, new MassageListParser());
    }

    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if (mp.activityType == 0) {
            // 第一页的数据替换原有列表
            Integer requestPage = requestPages.remove(mp);
            // Falls back to the current page when no entry is found. For example, a load-more sent
            // at page 1 still appends if a refresh has since reset page to 0, while the refresh's
            // page-0 answer clears the list.
            if ((requestPage != null ? requestPage : page) == 0) {
                MassageList.clear();
            }
            MassageList.addAll((List<MassageList>) mp.messageInfo);
            massageAdapter.notifyDataSetChanged();
            // 刷新和加载更多共用此类型：两者都复原，才能再次下拉或加载下一页
            lvMassage.stopRefresh();
            lvMassage.stopLoadMore();
        }
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        if (mp.activityType == 0) {

            return "AppMasseurList.do?page=" + page + "&rows=" + rows;
        }
        return null;
    }

    // 条目点击事件
    class MassageItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent=new Intent();
            // Positions are shifted by one, so position 1 maps to MassageList index 0.
            intent.putExtra("name",
                    MassageList.get(position - 1).getName());
            intent.putExtra("id",
                    MassageList.get(position - 1).getMedicalId());
            // The caller gets name and id in onActivityResult with RESULT_OK, and then this screen
            // closes.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


}
