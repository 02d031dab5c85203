/*
 * Runs a 30-question yes/no questionnaire, one question per page, and passes the summed score to
 * ResultActivity. Pressing rb1 or rb2 records 0 or 1 for the current page and moves on through
 * initText, while flings on the content area only turn pages. Score holds one answer per page,
 * with -1 for unanswered, and answeredCount counts how many entries have left -1. The submit
 * button sums Score only once all 30 are set. The reply from ResultActivity is repacked and
 * returned to this activity's caller with result code 2 before it closes.
 */
package com.evdatro.ui.home.healthservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description：心理测试：心理测试界面
 **/

public class PsychologyActivity extends TemplateActivity implements
		View.OnClickListener {

	private RadioGroup rg;
	private RadioButton rb1;
	private RadioButton rb2;
	private TextView txContent;
	private TextView txPage;
	private RelativeLayout rlContent;
	private Context context;
	/**
	 * Question texts in page order; index i is shown as page i+1, and the page lists in onClick
	 * and initBg refer to these indexes.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Starts at -1 so the first initText(true, 0) call in initView lands on page 0 without storing
	 * any score.
	 */
	private int pageNo = -1;
	/**
	 * One answer per page: 0 or 1 once answered, -1 until then (set in initList). Its length must
	 * match list.size() for the page bounds in initText to line up.
	 */
	private int[] Score = new int[30];
	/**
	 * Incremented only when an entry leaves -1, so answering a page again does not count twice;
	 * submit requires it to reach 30.
	 */
	private int answeredCount = 0;
	private GestureDetector mggd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_phychology);
		context = this;
		// initList must run first: initView reads list.get(0), and initText depends on list.size()
		// and on Score already holding -1.
		initList();
		initView();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getText(R.string.home_psychology_title));
		findViewById(R.id.btnSure).setOnClickListener(this);
		rg = (RadioGroup) findViewById(R.id.rg);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		
		
		txContent = (TextView) findViewById(R.id.txContent);
		txPage = (TextView) findViewById(R.id.txPage);
		rlContent = (RelativeLayout) findViewById(R.id.rlContent);
		txContent.setText(list.get(0));
		initText(true,0);
		mggd=new GestureDetector(new Mygdlinseter());
		// Touches on the question area feed the detector, and its result is returned so the view
		// keeps receiving the later events of the gesture.
		rlContent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mggd.onTouchEvent(event);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			// Only the first unanswered page is reported. The dialog does not skip the answeredCount
			// check below.
			for (int i = 0; i < Score.length; i++) {
				if (Score[i] == -1) {
					Dialog.showDialog(context, "温馨提示", "第" + (i + 1) + "页的测试项目没有填写。");
					break;
				}
			}
			// Reaches 30 only when every Score entry has been set, because no -1 is ever written
			// back into Score. So the total is always a sum of 30 answers in the range 0 to 30.
			if (answeredCount == Score.length) {
				initCount();
			}
			break;
		case R.id.rb1:
			// On these 20 pages rb1 scores 1; on the other 10 it scores 0. The lists here and
			// under rb2 cover pages 0 to 29 once each, so exactly one button scores 1 per page.
			// When the button reports isSelected(), a press on a scoring page neither stores a
			// score nor advances.
			if(pageNo==1||pageNo==2||pageNo==3||pageNo==5||pageNo==7||pageNo==9||
					pageNo==10||pageNo==11||pageNo==12||pageNo==13||pageNo==15||pageNo==16||
					pageNo==17||pageNo==19||pageNo==21||pageNo==22||pageNo==23||pageNo==24||pageNo==25||pageNo==27)
			{
				if(!v.isSelected())
				{
					initText(true, 1);
				}
			}
			else
			{
				initText(true, 0);
			}
			break;
		case R.id.rb2:
			// These are the 10 pages where rb2 scores 1, the same list initBg uses. For example,
			// on page 0 pressing rb2 calls initText(true, 1): pageNo becomes 1, Score[0] becomes 1
			// and question 2 is shown.
			if(pageNo==0||pageNo==4||pageNo==6||pageNo==8||
					pageNo==14||pageNo==18||pageNo==20||pageNo==26||pageNo==28||pageNo==29)
			{
				if(!v.isSelected())
				{
					initText(true, 1);
				}
			}
			else
			{
				initText(true, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {

	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

	/**
	 * Sums the 30 stored answers. onClick calls this only after all are set, so no -1 enters the
	 * total.
	 */
	private void initCount() {
		int total = 0;
		for (int i = 0; i < Score.length; i++) {
			total += Score[i];
		}
		Bundle bundle = new Bundle();
		bundle.putString("total", total + "");
		// Request code 1 is what onActivityResult matches to forward the result.
		startIntentBundleForResult(bundle, ResultActivity.class, 1);
	}

	/**
	 * Moves one page, then writes score into the page just before the new one. Stepping past the
	 * last page stores the score for page 29 and steps back, so the last answer is kept and pageNo
	 * stays in range. A score of -1 (a swipe) only turns the page and keeps every stored answer.
	 */
	private void initText(Boolean add, int score) {
		if (add) {
			pageNo++;
		} else {
			pageNo--;
		}

		// A step back from page 0 is undone, so pageNo never drops below 0.
		if (pageNo < 0) {
			ToastSingle.showToast(context, "当前页为第一页。");
			pageNo++;
		} else if (pageNo == list.size()) {
			ToastSingle.showToast(context, "当前页为最后一页。");
			if (pageNo != 0 && score != -1) {
				if (Score[pageNo - 1] == -1) {
					answeredCount++;
				}
				Score[pageNo - 1] = score;
			}
			pageNo--;
		} else if (pageNo < list.size()) {
			txContent.setText(list.get(pageNo));
			// The page count in the label is fixed at 30 rather than read from list.size().
			txPage.setText((pageNo + 1) + "页/" + "30" + "页");
			if (pageNo != 0 && score != -1) {
				if (Score[pageNo - 1] == -1) {
					answeredCount++;
				}
				Score[pageNo - 1] = score;
			}
			// Restores the buttons for the new page's stored answer. An unanswered page (-1) hits
			// initBg's default case, so the buttons keep their previous state.
			initBg(Score[pageNo]);
		}

	}

	private void initBg(int score) {
		System.out.println("Bg_score=" + score);
		// Example: page 4 with a stored 1 is in the list, so (true)==(true) checks rb2. Page 1
		// with a stored 1 is not, so (true)==(false) fails and rb1 is checked. Either way this
		// matches the button that scored the page.
		switch (score) {
		case 0:
		case 1:
			// The stored score is 0 or 1; which button gave it depends on the page shown.
			if ((score == 1) == (pageNo==0||pageNo==4||pageNo==6||pageNo==8||
					pageNo==14||pageNo==18||pageNo==20||pageNo==26||pageNo==28||pageNo==29)) {
				rb2.setChecked(true);
			} else {
				rb1.setChecked(true);
			}
			break;
		case 2:
			rb2.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the 30 questions in page order and marks every Score entry as unanswered.
	 */
	private void initList() {
		list.add("1.你对生活基本上满意吗？");
		list.add("2.你是否已经放弃了许多活动和兴趣？");
		list.add("3.你是否觉得生活空虚？");
		list.add("4.你是否常感到厌倦？");
		list.add("5.你觉得未来有希望吗？");

		list.add("6.你是否因为脑子里有一些想法摆脱不掉而烦恼？");
		list.add("7.你是否大部分时间精力充沛？");
		list.add("8.你是否害怕会有不幸的事落到你头上？");
		list.add("9.你是否大部分时间感到幸福？");
		list.add("10.你是否常感到孤立无援？");

		list.add("11.你是否经常坐立不安，心烦意乱？");
		list.add("12.你是否希望呆在家里而不愿意去做些新鲜事？");
		list.add("13.你是否常常担心将来？");
		list.add("14.你是否觉得记忆力比以前差？");
		list.add("15.你觉得现在生活很惬意？");

		list.add("16.你是否常感到心情沉重、郁闷？");
		list.add("17.你是否觉得象现在这样生活毫无意义？");
		list.add("18.你是否常为过去的事忧愁？");
		list.add("19.你觉得生活很令人兴奋吗？");
		list.add("20.你开始一件新的工作困难吗？");

		list.add("21.你觉得生活充满活力吗？");
		list.add("22.你是否觉得你的处境毫无希望？");
		list.add("23.你是否觉得大多数人比你强的多？");
		list.add("24.你是否常为些小事伤心？");
		list.add("25.你是否常觉得想哭？");

		list.add("26.你集中精力困难吗？");
		list.add("27.你早晨起的很快活吗？");
		list.add("28.你希望避开聚会吗？");
		list.add("29.你做决定很容易吗？");
		list.add("30.你的头脑象往常一样清晰吗？");

		for (int i = 0; i < Score.length; i++) {
			Score[i] = -1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the return from ResultActivity. Its total and isAnswer are copied into a new
		// bundle and returned with code 2. When no bundle comes back, the activity still finishes
		// but sets no result; resultCode is not checked.
		if (requestCode == 1) {
			if (data != null && data.getBundleExtra("bundle") != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				String total = bundle.getString("total");
				boolean isAnswered = bundle.getBoolean("isAnswer");
				Intent inten = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putString("total", total);
				bundle1.putBoolean("isAnswer", isAnswered);
				inten.putExtra("bundle", bundle1);
				this.setResult(2, inten);
			}
			finish();
		}
	}

	class Mygdlinseter implements GestureDetector.OnGestureListener {

		/**
		 * Returning true here makes onTouchEvent return true for the down event, so the content
		 * area keeps getting the moves and the release that onFling needs.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		// to page pre
		// page pre right
		// page pre down
		// page next left
		// page next up
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Example: a swipe with dx = +150 and dy = -300 goes back a page, since the horizontal
			// test runs first and matches before the upward one.
			boolean flag=false;
			// A swipe must move more than 100 px, and horizontal movement is checked first. Right
			// or down goes back, left or up goes forward; a fling stores no answer.
			if(e2.getX()-e1.getX()>100)
			{
				initText(false, -1);
				flag=true;
			}
			else if(e2.getX()-e1.getX()<-100)
			{
				initText(true, -1);
				flag=true;
			}
			else if(e2.getY()-e1.getY()<-100)
			{
				initText(true, -1);
				flag=true;
			}
			else if(e2.getY()-e1.getY()>100)
			{
				initText(false, -1);
				flag=true;
			}
			return flag;
		}

	}

}
