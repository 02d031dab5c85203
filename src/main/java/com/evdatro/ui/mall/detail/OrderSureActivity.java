package com.evdatro.ui.mall.detail;

import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;

// SHELL: compiles for the foundation; order confirmation is written with the shop issue.
public class OrderSureActivity extends TemplateActivity {

	public void setNo(int no, Double price) {
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

	@Override
	protected void parseResponseData(MessageParameter mp) {
	}
}
