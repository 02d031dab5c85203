/*
 * Backs a list of tappable text items that act as single-choice or multi-choice buttons,
 * optionally ending with an "other" entry whose text the user types into a dialog. getView binds
 * each row and installs one shared click listener that updates the selection state, and showDiglog
 * handles the other entry and writes into the same state. Multi-choice picks live in
 * mItemSelectList keyed by list position, while a single-choice pick is kept as text in
 * mSingleString. Listeners are told of each change, getSelectItemText, getmItemSelectList and
 * getmSingleString read the state back, and setItemList or setSelectStatus reset or preload it
 * before rows are rebound.
 */
package com.fenvilin.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvilin.lib.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter extends ArrayAdapter<String> {
	//选中背景
	private static final int mSelectedBg = R.drawable.bt_selected_a;
	//未选中背景
	private static final int mNormalBg = R.drawable.bt_selected_b;
	//提示背景
	private static final int mWarnedBg = R.drawable.bt_selected_c;
	//item集合
	private List<TextView> mTextViews;
	
	//多选监听器
	private MultiChooseOnChangeListener mMultiChooseOnChangeListener;
	
	//单选监听器
	private SingleChooseOnChangeListener mSingleChooseOnChangeListener;
	
	//是否可以单选还是复选
	private boolean mSingle;
	//是否填写其他选项
	private boolean mOtherFlag;
	//选中集合
	private SparseArray<String> mItemSelectList;
	//其他内容
	private  String  mOtherText;
	//其他文本位置
	private int mOtherIndex;
	//单选内容
	private String mSingleString;
	/**
	 * Built on the first getView call and reused for every later row unless setOnClickListener has
	 * set one; the row's position is read from its tag, not from the enclosing getView.
	 */
	private View.OnClickListener mOnClickListener;
	
	/**
	 * When otherFlag is set, the "other" label is appended to the caller's list, which the adapter
	 * shares, so it sits at the last position; the click logic finds it by position + 1 ==
	 * getCount().
	 */
	public ChooseAdapter(Context context,List<String> itemList, boolean singleFlag ,boolean otherFlag) {
		super(context, 0, itemList);
		mSingleString = "";
		mOtherFlag = false;
		mOtherText = "";
		// -1 means no other text has been stored in the selection array yet.
		this.mOtherIndex = -1;
		
		if(otherFlag){
			if(itemList != null)
				itemList.add(context.getResources().getString(R.string.other));
			this.mOtherFlag = otherFlag;
		}
		
		this.mItemSelectList = new SparseArray<String>();
		this.mTextViews = new ArrayList<TextView>();
		this.mSingle = singleFlag;
	}

	/**
	 * Same setup as the first constructor plus a single-choice listener; here itemList must be
	 * non-null when otherFlag is set, because it is used without a check.
	 */
	public ChooseAdapter(Context context,List<String> itemList,boolean singleFlag ,boolean otherFlag ,
			SingleChooseOnChangeListener singleChooseOnChangeListener){
		super(context, 0, itemList);
		mSingleString = "";
		mOtherFlag = false;
		mOtherText = "";
		this.mOtherIndex = -1;
		
		if(otherFlag){
			itemList.add(context.getResources().getString(R.string.other));
			this.mOtherFlag = otherFlag;
		}
		
		this.mSingleChooseOnChangeListener = singleChooseOnChangeListener;
		
		this.mItemSelectList = new SparseArray<String>();
		this.mTextViews = new ArrayList<TextView>();
		this.mSingle = singleFlag;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; the layout's root must be a TextView because the
		// view is cast directly.
		if(convertView == null){
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.
					LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.choose_item, parent, false);
		}
		final TextView text = (TextView)convertView;
		// Every bound view is recorded so clearBackground can reset highlights on all rows seen so
		// far; a recycled view is recorded again each time it is bound.
		mTextViews.add(text);
		text.setText(getItem(position));//设置文本
		// The tag carries the position so the shared click listener and showDiglog know which item
		// a view shows.
		text.setTag(position);
		if(this.mOnClickListener == null)
		this.mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView textView = (TextView)v;
				int position = (Integer) v.getTag();
				// In multi-choice mode a tap toggles: an absent key selects, a present key
				// deselects.
				if(!mSingle){					//多选
					if(mItemSelectList.get(position) == null){//选择
						
						// Example: three items plus other give getCount() 4, so position 3 is the
						// other entry and opens the text dialog instead of being selected
						// directly.
						if(position + 1 == getCount() && mOtherFlag){//选择其它
							showDiglog(textView);
						}else{
							textView.setBackgroundResource(mSelectedBg);//选中背景颜色
							mItemSelectList.append(position, getItem(position));//添加选择
							if(mMultiChooseOnChangeListener != null){
								mMultiChooseOnChangeListener.selectChange(position,true);
							}
						}
					}else{//取消选择
						// The key is removed first for both normal items and the other entry; for
						// other, the listener receives the old text before mOtherText is cleared.
						mItemSelectList.remove(position);
						v.setBackgroundResource(mNormalBg);
						if(position + 1 == getCount() && mOtherFlag){//取消其它
							if(mMultiChooseOnChangeListener != null){
								mMultiChooseOnChangeListener.otherChange(mOtherText,false);
							}
							mOtherText = "";
						}else{
							if(mMultiChooseOnChangeListener != null){
								mMultiChooseOnChangeListener.selectChange(position,false);
							}
						}
						
					}
				
				}else{      
					
					// In single-choice mode tapping the current pick keeps it selected, and the
					// other entry goes through the dialog each time.
					if(position + 1 == getCount() && mOtherFlag){//选择其它
						showDiglog(textView);
					}else{
						// Every tracked row is reset before the new pick is highlighted, so only
						// one row shows as chosen.
						clearBackground();
						textView.setBackgroundResource(mSelectedBg);//选中背景颜色
						mSingleString = getItem(position);
						mOtherText = "";
						// The array is emptied so multi-choice keys do not linger; the single pick
						// is held in mSingleString.
						mItemSelectList.clear();
						if(mSingleChooseOnChangeListener != null){
							mSingleChooseOnChangeListener.selectChange();
						}
					}
				}
			}
		};
		text.setOnClickListener(this.mOnClickListener);
		
		// Recycled views keep an old look, so every bind sets the highlight or the normal background.
		if(mItemSelectList.get(position,null) != null
				|| (mSingle && !"".equals(mSingleString) && mSingleString.equals(getItem(position)))){
			text.setBackgroundResource(mSelectedBg);//选中背景颜色
		}else{
			text.setBackgroundResource(mNormalBg);
		}
		// When other text exists, the last row shows it instead of the "other" label and is marked
		// selected, and its entry is written back into the array on each bind; append replaces the
		// value when the key is already present.
		if(mOtherText != null && !mOtherText.equals("") && 
				position == getCount() - 1){
			text.setText(mOtherText);
			text.setBackgroundResource(mSelectedBg);
			mItemSelectList.append(position, mOtherText);
			// mOtherIndex is an index into the SparseArray, not a list position.
			// getmItemSelectList leaves the other text out by its key, the last position.
			mOtherIndex = mItemSelectList.indexOfKey(position);
		}
		
		return convertView;
	}

	/**
	 * Opens an input dialog for the entry at the view's tagged position, prefilled with the row's
	 * current text unless it still shows the plain "other" label.
	 */
	private void showDiglog(final TextView view){
		final int index = (Integer) view.getTag();
		final EditText editText = new EditText(getContext());
		if(!getContext().getResources().getString(R.string.other).equals(view.getText()))
			editText.setText(view.getText());
		new AlertDialog.Builder(getContext()).setView(editText).setTitle(R.string.dialog_plese_input).
		setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blank or whitespace-only input changes nothing, but the keyboard is still
				// hidden; Cancel only dismisses.
				if(!"".equals(editText.getText().toString().trim())){
					
					// Multi-choice stores the typed text under the other position and records its
					// array index; single choice makes the typed text the sole pick, so
					// getmSingleString returns it.
					if(!mSingle){
						view.setBackgroundResource(mSelectedBg);
						mItemSelectList.append(index, editText.getText().toString());
						mOtherIndex = mItemSelectList.indexOfKey(index);
						mOtherText = editText.getText().toString();
						if(mMultiChooseOnChangeListener != null){
							mMultiChooseOnChangeListener.otherChange(mOtherText,true);
						}
					}else{
						clearBackground();
						view.setBackgroundResource(mSelectedBg);
						mSingleString = editText.getText().toString();
						mOtherText = editText.getText().toString();
						if(mSingleChooseOnChangeListener != null)
							mSingleChooseOnChangeListener.otherSelect(mSingleString);
					}
					view.setText(editText.getText());
				}
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				        Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).setNegativeButton(R.string.cancel,  new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * 清除所有item的背景颜色
	 */
	private void clearBackground(){
		for(int i = 0 ;i < mTextViews.size() ; i++){
			TextView textView = mTextViews.get(i);
			textView.setBackgroundResource(mNormalBg);
		}
	}
	
	/**
	 * add(String) does nothing, which is why setItemList and clearLeaveOther insert items through
	 * super.add.
	 */
	@Override
	public void add(String object) {
	}
	
	/**
	 * 获取选中项的文本
	 * */
	public String getSelectItemText(){
		// Joins stored values in ascending key order with no separator, e.g. keys 0 and 2 holding
		// "A" and "C" give "AC"; the result is null when nothing is stored, and single-choice mode
		// returns mSingleString instead.
		String mSelectText = null;
		for(int i = 0 ; i < mItemSelectList.size();i++){
			if(mItemSelectList.valueAt(i) != null)
				mSelectText = (mSelectText == null ? "" : mSelectText) + mItemSelectList.valueAt(i);
		}
		if(mSingle){
			mSelectText = mSingleString;
		}
		return mSelectText;
	}
	
	/**
	 * 清除除其他以外的选项
	 * */
	public void clearLeaveOther(){
		// Leaves the "other" label as the only item, added through super.add since the local add
		// does nothing; selection state is not reset here.
		this.clear();
		super.add(getContext().getResources().getString(R.string.other));
	}
	
	/**复选多选回调函数**/
	public interface MultiChooseOnChangeListener{
		/**
		 * 多选的回调函数
		 * @param index item选中的位置
		 * @param flag 真代表添加某个选项，否则相反
		 * */
		public void selectChange(int index,boolean flag);
		/**
		 * 填写其他项目的回调函数
		 * @param otherText 其他文本的内容
		 * @param flag 真代表添加其,否则相反
		 * */
		public void otherChange(String otherText,boolean flag);
	}
	
	/**单选回调函数**/
	public interface SingleChooseOnChangeListener{
		
		public void selectChange();
		
		public void otherSelect(String otherText);
	}
	
	public List<String> getmItemSelectList() {
		List<String> mSelectList = new ArrayList<String>();
		// Values come in key order, and the entry at the last position is skipped when the other
		// option is on, so typed text reaches callers through otherChange; single-choice mode
		// returns null.
		for(int i = 0 ; i < mItemSelectList.size();i++){
			if(mItemSelectList.valueAt(i) != null && !(mOtherFlag && mItemSelectList.keyAt(i) == getCount() - 1))
				mSelectList.add(mItemSelectList.valueAt(i));
		}
		if(mSingle){
			mSelectList = null;
		}
		return mSelectList;
	}

	public String getmSingleString() {
		return mSingle? mSingleString : null;
	}

	public void setmMultiChooseOnChangeListener(
			MultiChooseOnChangeListener mMultiChooseOnChangeListener) {
		this.mMultiChooseOnChangeListener = mMultiChooseOnChangeListener;
	}

	public void setmChangeListener(SingleChooseOnChangeListener mChangeListener) {
		this.mSingleChooseOnChangeListener = mChangeListener;
	}

	/**
	 * Replaces the shared row listener and rebinds, so getView installs this one instead of
	 * building the built-in listener.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
		notifyDataSetChanged();
	}
	
	/**
	 * The other label is appended to the caller's list before copying; the copy matters when
	 * itemList is the list the adapter holds, since clear() would empty it. Picks are reset,
	 * mOtherText is not.
	 */
	public void setItemList(List<String> itemList){
		if(itemList != null){
			if(mOtherFlag)
				itemList.add(getContext().getResources().getString(R.string.other));
			List<String> items = new ArrayList<String>(itemList);
			this.clear();
			for(String item : items)
				super.add(item);
			if(mItemSelectList != null)
				mItemSelectList.clear();
			mSingleString = "";
			clearBackground();
		}
	}
	
	/**
	 * @param  childIds 子选项的id集合
	 * @param childOtherText 子选项填写其他的文本内容
	 * */
	public void setSelectStatus(List<Integer> childIds,String childOtherText){
			//设置选状态
		for(int i = 0 ; i < childIds.size();i ++){
			// Each id is a list position, and getItem throws for one out of range; in single mode
			// the first id's text becomes the pick.
			mItemSelectList.put(childIds.get(i), getItem(childIds.get(i)));
		}
		//设置填写的其他项目
		mOtherText = childOtherText;
		//设置单选
		if(mSingle && !childIds.isEmpty())
			mSingleString = getItem(childIds.get(0));
		// Rebinding applies the preloaded highlights and puts the other text on the last row.
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		// Also resets backgrounds on every tracked row so a reused view keeps no stale highlight.
		super.clear();
		clearBackground();
	}
}
