/*
 * Shows one set meal from the NutritionDetail passed in the "setmeal" extra. onCreate reads the
 * extra, then initView sets up the back button, title and status bar and fills the name, effect,
 * target group and HTML knowledge text. No request is made, and the click, request and reply hooks
 * are left empty.
 */
package com.evdatro.ui.mall.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.NutritionDetail;
import com.evdatro.messages.MessageParameter;

import org.json.JSONException;

/*
 * 套餐详情
 * */
public class SetmealDetailActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private NutritionDetail nutrition;
	private TextView tvName;
	private TextView tvPeople;
	private TextView tvUse;
	private TextView tvKnowledge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_detail_setmeal);
		context = this;
		// The extra must be present: initView calls its getters directly.
		nutrition = (NutritionDetail)getIntent().getSerializableExtra("setmeal");
		System.out.println("nutrition="+nutrition);
		initView();
		
	}
	
	private void initView() {
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.mall_detail_setmeal_title);
		gone(findViewById(R.id.rlSearch));
		setTranslucentStatus();
		tvName = (TextView) findViewById(R.id.tvName);
		tvPeople = (TextView) findViewById(R.id.tvPeople);
		tvKnowledge = (TextView) findViewById(R.id.tvKnowledge);
		tvUse = (TextView) findViewById(R.id.tvUse);
		tvName.setText("套餐名称:" + nutrition.getNntitle());
		tvUse.setText(nutrition.getNneffect());
		tvPeople.setText(nutrition.getNnpepol());
		// The knowledge field is HTML, rendered with Html.fromHtml and no image getter.
		tvKnowledge.setText(Html.fromHtml(nutrition.getNnknowledge()));
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Returns no URL; every value shown comes from the intent extra.
		return null;
	}

}
