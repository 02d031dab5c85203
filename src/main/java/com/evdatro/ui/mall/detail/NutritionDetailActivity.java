/*
 * Shows a product's nutrition details from a ProductDetail passed in the starting Intent. The
 * first knowledge entry gives the title, an HTML description and a list of expandable child rows,
 * and the product's nutrition entries fill a second list. The HTML is parsed on a worker thread,
 * which downloads and scales its images. The result is handed back through a Handler that puts the
 * text into the detail view. Tapping a child row toggles it open or shut, and tapping a nutrition
 * row opens SetmealDetailActivity.
 */
package com.evdatro.ui.mall.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.adapter.NutritionAdapter;
import com.evdatro.adapter.NutritionDetailAdapter;
import com.evdatro.entity.NutritionChildren;
import com.evdatro.entity.NutritionDetail;
import com.evdatro.entity.NutritionKnowledge;
import com.evdatro.entity.ProductDetail;
import com.evdatro.util.SharedPreferenceUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NutritionDetailActivity extends BaseWidgetActivity implements View.OnClickListener {

	private Context context;
	private String Detailhtml;
	private List<NutritionKnowledge> knowledge = new ArrayList<NutritionKnowledge>();
	private List<NutritionChildren> childrenList = new ArrayList<NutritionChildren>();
	private List<NutritionDetail> nutritionList = new ArrayList<NutritionDetail>();
	private TextView tvName, tvDetail;
	private ListView lvChildren, lvNutrition;
	private NutritionDetailAdapter Detailadapter;
	private NutritionAdapter Nutritionadapter;
	private String ScreenWidth;
	private ProductDetail Nutrition;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mall_detail_nutrition);
		context = this;
	    // The Intent must carry a ProductDetail under "info". Only entry 0 of its knowledge list
	    // is used here and in initView.
	    Nutrition = (ProductDetail) getIntent().getSerializableExtra("info");
		knowledge = Nutrition.getKnowledge();
		childrenList = knowledge.get(0).getChildren();
		nutritionList = Nutrition.getNutrition();
		initView();
	}

	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.productdetail_title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		// The width is kept as a string and parsed each time an image is sized, so it must hold
		// digits.
		ScreenWidth = SharedPreferenceUtil.getSharedPreferences(context, "user", "screenwidth");
		tvName = (TextView) findViewById(R.id.tvName);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		lvChildren = (ListView) findViewById(R.id.lvChildren);
		lvNutrition = (ListView) findViewById(R.id.lvNutrition);
		tvName.setText(knowledge.get(0).getTitle());
		Detailhtml = knowledge.get(0).getDetail();
		// Message code 0 is the only code the handler acts on, sending the parsed text to
		// tvDetail.
		initThread(Detailhtml, 0);
		Detailadapter = new NutritionDetailAdapter(context, childrenList);
		lvChildren.setAdapter(Detailadapter);
		// The list is measured only after its adapter is set, so the rows exist when its height is
		// worked out.
		setListViewHeightBasedOnChildren(lvChildren);

		Nutritionadapter = new NutritionAdapter(context, nutritionList);
		lvNutrition.setAdapter(Nutritionadapter);
		setListViewHeightBasedOnChildren(lvNutrition);

		lvChildren.setOnItemClickListener(new ChildrenItemClick());
		lvNutrition.setOnItemClickListener(new NutritionItemClick());
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The worker thread writes this and the handler reads it. The handler reads it only after the
	 * message that follows the write.
	 */
	private Spanned sp;

	/**
	 * The value of what comes back unchanged as the message code.
	 */
	private void initThread(final String html, final int what) {
		new Thread() {
			public void run() {
				sp = Html.fromHtml(html, new Html.ImageGetter() {

					@Override
					public Drawable getDrawable(String source) {
						Drawable dr = null;
						InputStream is = null;
						try {
							is = (InputStream) new URL(source).getContent();
							dr = Drawable.createFromStream(is, "src");
							// scale the image to 300/320 of the screen width, keeping its aspect ratio
							Double scale = (double) dr.getIntrinsicHeight() / (double) dr.getIntrinsicWidth();
							// For example, with a width of 1080 and a 600x400 image, the integer
							// part gives 1080*300/320 = 1012. That times 0.667 gives a height of
							// 674, so the bounds are 1012 by 674.
							int height = (int) (Integer.valueOf(ScreenWidth) * 300 / 320 * scale);
							dr.setBounds(0, 0, Integer.valueOf(ScreenWidth) * 300 / 320, height);
						} catch (Exception e) {
							// Any failure here, including a width that won't parse, yields a null
							// drawable for that image alone.
							return null;
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (Exception ignored) {
								}
							}
						}
						return dr;
					}
				}, null);
				// The message is sent only after fromHtml returns, so sp is complete when the
				// handler reads it.
				handler.sendEmptyMessage(what);
			}

		}.start();
	}

	/**
	 * The handler is built during the activity's construction, so its messages run on that
	 * thread's looper, where views can be updated.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				tvDetail.setText(sp);
			}
		};
	};
	
	class ChildrenItemClick implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (childrenList.get(position).isVisibility()) {
				childrenList.get(position).setVisibility(false);
			}else {
				childrenList.get(position).setVisibility(true);
			}
			// The flag is flipped before the adapter is told which row changed. After that the
			// list is refreshed and measured again, since the row's open state changes the total
			// height.
			Detailadapter.SetGoneOrVISIBLE(position);
			Detailadapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(lvChildren);
		}
	}
	
	class NutritionItemClick implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle b = new Bundle();
			// NutritionDetail implements Serializable, so it goes into the Bundle as is.
			b.putSerializable("setmeal", nutritionList.get(position));
			// The tapped nutrition entry is passed under "setmeal", the key SetmealDetailActivity
			// is started with.
			startIntentBundleClass(b, SetmealDetailActivity.class);
		}
		
	}
	

}
