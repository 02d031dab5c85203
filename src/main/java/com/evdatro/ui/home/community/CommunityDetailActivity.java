/*
 * Displays one community topic with its paged comment list, and lets the user post a comment,
 * toggle a like or delete the topic. Each request puts an activityType on a fresh
 * MessageParameter: 0 topic, 1 first comment page, 2 next page, 3 save comment, 4 praise, 5
 * delete. prepareURL builds the endpoint for that type, and parseResponseData and parseErrorData
 * branch on the same value. page, rows and isAdd drive paging through the footer, and
 * CommunityDetailList backs the adapter. onCreate asks for the topic and then for the first
 * comment page.
 */
package com.evdatro.ui.home.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.adapter.CommunityDetailAdapter;
import com.evdatro.entity.CommunityComment;
import com.evdatro.entity.CommunityDetail;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.CommunityCommentParser;
import com.evdatro.impl.CommunityDetailParser;
import com.evdatro.impl.MsgParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.CircleImageView;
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

public class CommunityDetailActivity extends TemplateActivity implements View.OnClickListener {

	private Context context;

	private MessageParameter mp;

	private ScrollView mScrollView;

	private PtrClassicFrameLayout mPtrFrame;

	private String id;

	private TextView tvName, tvSex, tvDate, tvRead, tvGood, tvReplayCount,
			tvDetail, tvType;

	private EditText etComment;

	private CircleImageView ivHead;

	private ImageView ivCommunity;

	private DisplayImageOptions options;

	private CommunityDetailAdapter adapter;

	private ListView lvCommunityDetail;

	/**
	 * page is the zero-based page index sent to the server. rows is both the page size and the
	 * count that marks a full page.
	 */
	private int page = 0, rows = 10;

	/**
	 * This list backs the adapter. A type-1 response replaces its contents and a type-2 response
	 * appends to them.
	 */
	private List<CommunityComment> CommunityDetailList = new ArrayList<CommunityComment>();

	private CommunityDetail communityDetail = new CommunityDetail();

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Set true only when the last page came back with exactly rows items. It gates the "load more"
	 * click on tvType.
	 */
	private Boolean isAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_community_communitydetail);
		context = this;
		id = getIntent().getStringExtra("id");
		initView();
		initData();
		initCommentData();
	}

	private void initView() {
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.home_community_title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();

		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pulling down starts a refresh only when mScrollView cannot scroll any further
				// up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mScrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to page 0 makes the URL ask for the first page, and the type-1
				// response then replaces the list.
				page = 0;
				mp = new MessageParameter();
				mp.activityType = 1;
				processThread(mp, new CommunityCommentParser(), false);
				// The header is closed after 100 ms, whether or not the comment response has
				// arrived by then.
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPtrFrame.refreshComplete();
					}
				}, 100);
			}
		});

		findViewById(R.id.tvComment).setOnClickListener(this);
		findViewById(R.id.llPraise).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);

		tvName = (TextView) findViewById(R.id.tvName);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvRead = (TextView) findViewById(R.id.tvRead);
		tvGood = (TextView) findViewById(R.id.tvGood);
		tvReplayCount = (TextView) findViewById(R.id.tvReplayCount);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		ivHead = (CircleImageView) findViewById(R.id.ivHead);
		ivCommunity = (ImageView) findViewById(R.id.ivCommunity);
		etComment = (EditText) findViewById(R.id.etComment);
		lvCommunityDetail = (ListView) findViewById(R.id.lvCommunityDetail);
		// The footer is added before setAdapter, so tvType can be found inside the list view.
		lvCommunityDetail.addFooterView(View.inflate(this,
				R.layout.listview_footer, null));
		tvType = (TextView) lvCommunityDetail.findViewById(R.id.tvType);
		tvType.setText("抱歉，没有更多评论了");
		tvType.setOnClickListener(this);
		adapter = new CommunityDetailAdapter(context, CommunityDetailList); // 适配器
		lvCommunityDetail.setAdapter(adapter); // 适配器
		// This runs again after every change to the comment list below, so the list's height keeps
		// up with its rows inside the ScrollView.
		setListViewHeightBasedOnChildren(lvCommunityDetail);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));// ImageLoader初始化
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new CommunityDetailParser());
	}

	private void initCommentData() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new CommunityCommentParser());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvComment:
			// An empty stored user id sends the user to LoginActivity instead of posting.
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context,
					"user", "id")) {
				startIntentClass(LoginActivity.class);
			} else {
				// A blank comment is rejected before any request is made. prepareURL reads the
				// text from etComment again to build the query.
				if (getEditText(etComment).equals("")) {
					ToastSingle.showToast(context, "内容不能为空");
				} else {
					mp = new MessageParameter();
					mp.activityType = 3;
					processThread(mp, new BooleanParser());
				}
			}
			break;
		case R.id.llPraise:
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context,
					"user", "id")) {
				startIntentClass(LoginActivity.class);
			} else {
				mp = new MessageParameter();
				mp.activityType = 4;
				processThread(mp, new MsgParser());
			}
			break;
		// No login check is made here. The type-0 branch shows this button only when the topic's
		// user id equals the stored id.
		case R.id.delete:
            mp = new MessageParameter();
            mp.activityType = 5;
            processThread(mp, new MsgParser());
			break;
		case R.id.tvType:
			if (isAdd) {
				// page goes up before the request so the shared list URL asks for the next page.
				// For example, after page 0 the click requests page 1.
				page++;
				lvCommunityDetail.removeFooterView(View.inflate(this,
						R.layout.listview_footer, null));
				mp = new MessageParameter();
				mp.activityType = 2;
				processThread(mp, new CommunityCommentParser());
			} else {
				ToastSingle.showToast(context, "抱歉，没有更多评论了");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			communityDetail = (CommunityDetail) mp.messageInfo;
			tvName.setText(communityDetail.getName());
			// An empty sex field is shown as "女".
			if (communityDetail.getSex().equals("")) {
				tvSex.setText("女");
			} else {
				tvSex.setText(communityDetail.getSex());
			}
			// The delete control is visible only to a logged-in user whose stored id matches the
			// topic's author id.
			if (!SharedPreferenceUtil.judgeEmptySharedPreferences(context,
					"user", "id")) {
				if (communityDetail.getUserId().equals(
						SharedPreferenceUtil.getSharedPreferences(context,
								"user", "id"))) {
					findViewById(R.id.delete).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.delete).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.delete).setVisibility(View.GONE);
			}
			tvDate.setText(communityDetail.getAddtime());
			tvRead.setText(communityDetail.getRead());
			tvGood.setText(communityDetail.getGood());
			tvReplayCount.setText(communityDetail.getReplycount());
			tvDetail.setText(communityDetail.getDetail());
			imageLoader.displayImage(communityDetail.getPhoto(), ivHead,
					options);
			if (communityDetail.getImage() == null
					|| communityDetail.getImage().equals("")) {
				ivCommunity.setVisibility(View.GONE);
			} else {
				ivCommunity.setVisibility(View.VISIBLE);
				imageLoader.displayImage(communityDetail.getImage(),
						ivCommunity, options);
			}
			// The view returns to the top after the content has been filled in.
			mScrollView.smoothScrollTo(0, 0);
		} else if (mp.activityType == 1) {
			CommunityDetailList.clear();
			// A full page means more comments may exist. With rows 10, a reply of 10 items sets
			// isAdd and shows "load more", while 7 items clears isAdd and shows "no more".
			if (((List<CommunityComment>) mp.messageInfo).size() == rows) {
				CommunityDetailList
						.addAll((List<CommunityComment>) mp.messageInfo);
				isAdd = true;
				tvType.setText("点击加载更多评论");
				adapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lvCommunityDetail);
			} else {
				CommunityDetailList
						.addAll((List<CommunityComment>) mp.messageInfo);
				isAdd = false;
				tvType.setText("抱歉，没有更多评论了");
				adapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lvCommunityDetail);
			}
		} else if (mp.activityType == 2) {
			// A type-2 page is appended. Only a short page turns off further loading.
			if (((List<CommunityComment>) mp.messageInfo).size() == rows) {
				CommunityDetailList
						.addAll((List<CommunityComment>) mp.messageInfo);
				adapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lvCommunityDetail);
			} else {
				CommunityDetailList
						.addAll((List<CommunityComment>) mp.messageInfo);
				isAdd = false;
				tvType.setText("抱歉，没有更多评论了");
				adapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lvCommunityDetail);
			}
		} else if (mp.activityType == 3) {
			// After a successful save, the first page is reloaded from page 0, the input is
			// cleared and the keyboard is hidden.
			if ((Boolean) mp.messageInfo) {
				page = 0;
				MessageParameter mp1 = new MessageParameter();
				mp1.activityType = 1;
				processThread(mp1, new CommunityCommentParser(), false);
				etComment.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
			}
		} else if (mp.activityType == 4) {
			ToastSingle.showToast(context, (String) mp.messageInfo);
			// The displayed count is parsed, and the server message decides the direction. For
			// example, 5 becomes 6 on the thank-you message and 4 on any other message.
			int num = Integer.valueOf(getTextView(tvGood));
			System.out.println("messageInfo="+mp.messageInfo);
			if (((String) mp.messageInfo).equals("谢谢您给予点赞")) {
				tvGood.setText(num + 1 + "");
			} else {
				tvGood.setText(num - 1 + "");
			}
		} else if(mp.activityType == 5){
		    finish();
        }
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
		// A failed topic or comment fetch turns off "load more" and sets the footer to its "no
		// more" text.
		if (mp.activityType == 0 || mp.activityType == 1
				|| mp.activityType == 2) {
			isAdd = false;
			tvType.setText("抱歉，没有更多评论了");
		} else if (mp.activityType == 3) {
			// A failed save reloads the comments only when messageInfo is the Boolean true.
			if (mp.messageInfo instanceof Boolean && (Boolean) mp.messageInfo) {
				MessageParameter mp1 = new MessageParameter();
				mp1.activityType = 1;
				processThread(mp1, new CommunityCommentParser());
			}
		} else if (mp.activityType == 4) {
			int num = Integer.valueOf(getTextView(tvGood));
			// A praise error that carries the cancel message still lowers the count by one.
			if ("您已取消点赞".equals(mp.messageInfo)) {
				tvGood.setText(num - 1 + "");
			}
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			return "AppFindTopic.do?topicId=" + id;
		} else if (mp.activityType == 1 || mp.activityType == 2) {
			// Types 1 and 2 share this URL, and only page tells them apart. For example, page 1
			// with rows 10 fetches the second page of ten comments.
			return "AppGeneralCommentList.do?type=1&projectId=" + id
					+ "&page=" + page + "&rows=" + rows;
		} else if (mp.activityType == 3) {
			// The comment is URL-encoded as UTF-8 so that spaces and Chinese characters survive in
			// the query. The image parameter is sent empty.
			return "AppGeneralCommentSave.do?type=1&projectId=" + id
					+ "&content="
					+ URLEncoder.encode(getEditText(etComment), "UTF-8")
					+ "&image=&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id");
		} else if (mp.activityType == 4) {
			return "AppPraiseManneger.do?projectType=9&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context,
							"user", "id") + "&projectId=" + id;
		} else if (mp.activityType == 5) {
            // The delete request sends the stored user id together with the topic id.
            return "AppDeleteTopic.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context,
                    "user", "id") + "&id=" + id;
        }
		// Any other type produces no URL.
		return null;
	}

}
