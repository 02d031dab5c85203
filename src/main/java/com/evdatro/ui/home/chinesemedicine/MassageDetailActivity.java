/*
 * Shows a masseur's profile with a list of comments that is paged and can be added to. onCreate
 * reads the "id" extra and sends two requests: type 0 for the profile and type 1 for the first
 * comment page. Each request uses a fresh MessageParameter whose activityType selects both the URL
 * in prepareURL and the branch in parseResponseData. Type 1 reloads from page 0 and is used by the
 * first load, by pull-to-refresh and after a comment is posted. Type 2 appends the next page, and
 * type 3 posts the text in etComment. The page field feeds the comment URL, and isAdd, set from
 * whether a full page came back, decides whether a tap on the footer loads more.
 */
package com.evdatro.ui.home.chinesemedicine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.MassageDetailAdapter;
import com.evdatro.entity.Massage;
import com.evdatro.entity.MassageComment;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.MassageCommentParser;
import com.evdatro.impl.MassageParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MassageDetailActivity extends TemplateActivity implements
        View.OnClickListener {
    private Context context;
    private String id;
    // 通信
    private MessageParameter mp;
    // 社区详情
    private List<MassageComment> CommunityDetailList = new ArrayList<MassageComment>();
    private MassageDetailAdapter adapter;



    private ScrollView mScrollView;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView lvCommunityDetail;
    private TextView tvName, tvSex, tvPhone, tvType, tvdetail, commentNumber,
            tvzhichen;
    private EditText etComment;
    private ImageView ivHead;
    // 加载图片
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Massage massage = new Massage();
    // 分页
    private int page = 0;
    /**
     * Page size. A response with exactly this many comments is taken to mean that more may follow.
     */
    private int rows = 10;
    // 是否再次加载
    private Boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chinesemedicine_massagedetail);
        context = this;
        id = getIntent().getStringExtra("id");
        initView();
        initData();
        initCommentData();
    }

    private void initView() {
        backActivity((LinearLayout) findViewById(R.id.llBack));
        setText((TextView) findViewById(R.id.tvTitle),
                R.string.home_massage_title);
        gone(findViewById(R.id.rlSearch));
        setTranslucentStatus();
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull-down starts a refresh only when mScrollView, not the inner list, is
                // checked for being able to be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                mp = new MessageParameter();
                mp.activityType = 1;
                processThread(mp, new MassageCommentParser(), false);
                // The header closes 100 ms after the request is sent, not when its response
                // arrives.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        });

        findViewById(R.id.tvComment).setOnClickListener(this);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSex = (TextView) findViewById(R.id.tvsex);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvdetail = (TextView) findViewById(R.id.tvdetail);
        tvzhichen = (TextView) findViewById(R.id.zhicheng);
        etComment = (EditText) findViewById(R.id.etComment);
        commentNumber = (TextView) findViewById(R.id.comment_number);
        lvCommunityDetail = (ListView) findViewById(R.id.lvCommunityDetail);
        //页脚控件
        lvCommunityDetail.addFooterView(View.inflate(this, R.layout.listview_footer, null));
        tvType = (TextView) lvCommunityDetail
                .findViewById(R.id.tvType);
        // Shows the no-more text at first, until a full first page switches it to the load-more
        // prompt.
        tvType.setText("抱歉，没有更多评论了");
        tvType.setOnClickListener(this);
        adapter = new MassageDetailAdapter(context, CommunityDetailList);
        lvCommunityDetail.setAdapter(adapter);
        // Also called after each adapter update in parseResponseData.
        setListViewHeightBasedOnChildren(lvCommunityDetail);
        // 图片加载配置
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    private void initData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new MassageParser());


    }

    // 初始化社区详情评论信息
    private void initCommentData() {
        mp = new MessageParameter();
        mp.activityType = 1;
        processThread(mp, new MassageCommentParser());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvComment:
                // If no user id is stored, the user is sent to login and nothing is posted.
                if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
                    startIntentClass(LoginActivity.class);
                } else {
                    // An empty comment is rejected here. Otherwise type 3 posts it, and prepareURL
                    // reads the text from etComment again when it builds the URL.
                    if (getEditText(etComment).equals("")) {
                        ToastSingle.showToast(context, "内容不能为空");
                    } else {
                        mp = new MessageParameter();
                        mp.activityType = 3;
                        processThread(mp, new BooleanParser());
                    }
                }
                break;
            case R.id.tvType:
                // Works only after a full page. page is incremented before the type 2 request so
                // that prepareURL asks for the next page, for example page 1 after page 0.
                if (isAdd) {
                    page++;
                    lvCommunityDetail.removeFooterView(View.inflate(this, R.layout.listview_footer, null));
                    mp = new MessageParameter();
                    mp.activityType = 2;
                    processThread(mp, new MassageCommentParser());
                } else {
                    ToastSingle.showToast(context, "抱歉，没有更多评论了");
                }
                break;
        }

    }

    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {


        if (mp.activityType == 0) {
            // Each profile field below falls back to a bare label when its getter returns null, so
            // the text "null" never appears.
            massage = (Massage) mp.messageInfo;

            if (null != massage.getName()) {
                tvName.setText(massage.getName());
            } else {
                tvName.setText("");
            }

            if (null != massage.getType()) {
                tvzhichen.setText("健康管理师" + "(" + massage.getType() + ")");
            } else {
                tvzhichen.setText("健康管理师" + "()");
            }

            if (null != massage.getSex()) {
                // Sex arrives as a string. Exactly "false" shows 男, and any other non-null value,
                // "true" included, shows 女.
                if (massage.getSex().equals("false")) {
                    tvSex.setText("性别:" + "男");
                } else {
                    tvSex.setText("性别:" + "女");
                }
            } else {
                tvSex.setText("性别:");
            }

            if (null != massage.getMobile()) {
                tvPhone.setText("电话:" + massage.getMobile());
            } else {
                tvPhone.setText("电话:");
            }

            if (null != massage.getSpeci()) {
                tvdetail.setText("详情介绍:" + massage.getSpeci());
            } else {
                tvdetail.setText("详情介绍:");
            }

            // A non-null reply count shows as 评论(n), and null falls back to a string resource.
            if (null != massage.getReplays()) {
                commentNumber.setText("评论" + "(" + massage.getReplays() + ")");
            } else {
                commentNumber.setText(R.string.home_doctor_doctordetail_ping);
            }

            imageLoader.displayImage(massage.getPhoto(), ivHead, options);


        } else if (mp.activityType == 1) {
            // Type 1 always reloads from page 0, so it replaces the whole list instead of
            // appending.
            CommunityDetailList.clear();
            // Exactly rows comments, for example 10, mean more may exist, so isAdd turns on and
            // the footer becomes a load-more prompt. A shorter page, for example 7, ends paging
            // with the no-more text.
            if (((List<MassageComment>) mp.messageInfo).size() == rows) {
                CommunityDetailList.addAll((List<MassageComment>) mp.messageInfo);
                isAdd = true;
                tvType.setText("点击加载更多评论");
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(lvCommunityDetail);

            } else {
                CommunityDetailList
                        .addAll((List<MassageComment>) mp.messageInfo);
                isAdd = false;
                tvType.setText("抱歉，没有更多评论了");
                // 通知适配器改变以便刷新数据
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(lvCommunityDetail);
            }

        } else if (mp.activityType == 2) {
            // Type 2 appends to the shown comments. A full page leaves isAdd as it was, and a
            // short page switches it off.
            if (((List<MassageComment>) mp.messageInfo).size() == rows) {
                CommunityDetailList.addAll((List<MassageComment>) mp.messageInfo);
                // 通知适配器改变以便刷新数据
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(lvCommunityDetail);
            } else {
                CommunityDetailList
                        .addAll((List<MassageComment>) mp.messageInfo);
                isAdd = false;
                tvType.setText("抱歉，没有更多评论了");
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(lvCommunityDetail);
            }

        } else if (mp.activityType == 3) {
            // After a successful post, comments reload from page 0, the input is cleared and the
            // soft keyboard is hidden.
            if ((Boolean) mp.messageInfo) {
                // 重新刷新评论
                page = 0;
                MessageParameter mp1 = new MessageParameter();
                mp1.activityType = 1;
                processThread(mp1, new MassageCommentParser(), false);
                etComment.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        // Every failure first shows its message as a toast.
        ToastSingle.showToast(context, (String) mp.messageInfo);
        // A failed profile or comment load stops footer paging until a later type 1 response comes
        // back full.
        if (mp.activityType == 0 || mp.activityType == 1 || mp.activityType == 2) {
            isAdd = false;
            tvType.setText("抱歉，没有更多评论了");
        } else if (mp.activityType == 3) {
            if (mp.messageInfo.equals("你已经评价过了")) {
                ToastSingle.showToast(context, (String) mp.messageInfo);
            } else if (mp.messageInfo instanceof Boolean && (Boolean) mp.messageInfo) {
                // 重新刷新评论
                MessageParameter mp1 = new MessageParameter();
                mp1.activityType = 1;
                processThread(mp1, new MassageCommentParser());
            }
        }
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        if (mp.activityType == 0) {
            return "AppFindMedicalMasseur.do?medicalId=" + id;
        } else if (mp.activityType == 1 || mp.activityType == 2) {
            // Types 1 and 2 share this URL and differ only in page. For example, page 2 gives
            // "...&page=2&rows=10".
            return "AppGeneralCommentList.do?type=6&projectId=" + id
                    + "&page=" + page + "&rows=" + rows;
        } else if (mp.activityType == 3) {
            // The comment is URL-encoded as UTF-8 so that spaces and Chinese characters survive in
            // the query string. The user id comes from the same "user" preferences that onClick
            // checks.
            return "AppGeneralCommentSave.do?userId="
                    + SharedPreferenceUtil.getSharedPreferences(context, "user",
                    "id") + "&content="
                    + URLEncoder.encode(getEditText(etComment), "UTF-8")
                    + "&projectId=" + id + "&type=6";
        }
        return null;
    }

}
