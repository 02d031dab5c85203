/*
 * Shows a dialog with a checkbox list built from a string array and an optional free-text "other"
 * row, then reports the choice to a SaveButtonListener. Checked states are kept in two places. The
 * adapter's map is updated as the user clicks. The dialog's mCheckedFlag is written only on save
 * and is copied back into the adapter by show(), so cancelling discards unsaved clicks. On save,
 * the checked names and the other text are joined with commas and passed to the listener along
 * with the checked indexes. The save handler calls the listener without checking it, so
 * setOnSaveButtonListener must be called before save is pressed.
 */
package com.fenvilin.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvilin.lib.R;
import com.fenvilin.lib.inject.InjectUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectDialog extends Dialog
{
	
	private Context mContext;
	private Button mSaveBtn;
	private Button mCancelBtn;
	private ListView mListView;
	private CheckBox mOtherCheckBox;
	private EditText mOtherEditText;
	private LinearLayout mOtherLinear;
	/**
	 * Saved state of the other checkbox, put back into the view by show().
	 */
	private Boolean mOtherCheckBoxFlag = false;
	/**
	 * Empty when the other checkbox was unticked at save, so getResultString adds nothing for it.
	 */
	private String mResultStr = ""; //其它条目内容
	private String[] itemNameArray = null;
	/**
	 * Saved check state per item index, written on save and by show(List); cancel leaves it
	 * unchanged.
	 */
	private SparseArray<Boolean> mCheckedFlag = new SparseArray<Boolean>();
	private DialogAdapter mDialogAdapter = null;
	
	/**
	 * Indexes of checked items gathered by getResultString for the listener; cleared on each
	 * show().
	 */
	private List<Integer> mSelectItem;

	public MultiSelectDialog(final Context context, String[] item)
	{
		super(context, R.style.ComponentDialog);
		mContext = context;
		itemNameArray = item;
		setContentView(R.layout.multiselect_record_dialog);

		findById();
		init();
	}

	public MultiSelectDialog(final Context context, String[] item, boolean showEdit) 
	{
		super(context, R.style.ComponentDialog);
		mContext = context;
		itemNameArray = item;
		setContentView(R.layout.multiselect_record_dialog);
		InjectUtils.inject(getWindow().getDecorView(), this);
		
		findById();
		init();
		// A true showEdit hides the whole other row; false leaves it as laid out.
		if (showEdit)
			mOtherLinear.setVisibility(View.GONE);
	}

	private void findById() 
	{
		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mListView = (ListView) findViewById(R.id.component_list);
		mOtherCheckBox = (CheckBox) findViewById(R.id.other_checkbox);
		mOtherEditText = (EditText) findViewById(R.id.other_text);
		mOtherLinear = (LinearLayout) findViewById(R.id.other_linear);
	}
	
	private void init()
	{
		mSelectItem = new ArrayList<Integer>();
		mCancelBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
				//隐藏键盘   
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(mOtherEditText.getWindowToken(), 0);   
			}
		});
		mSaveBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Copies the live view and adapter states into the saved fields, so the next
				// show() reopens with exactly what was saved.
				mOtherCheckBoxFlag = mOtherCheckBox.isChecked();
				for (int i=0; i<itemNameArray.length; i++)
				{
					mCheckedFlag.put(i, mDialogAdapter.getItemChecked(i));
				}
				// Typed text is kept only while its checkbox is ticked; unticking drops it from
				// the result.
				if (mOtherCheckBox.isChecked())
					mResultStr = mOtherEditText.getText().toString();
				else
					mResultStr = "";

				// Must run after mCheckedFlag is filled, because it reads the saved flags rather
				// than the adapter.
				String result = getResultString();
				mSaveButtonListener.onClick(v, result, mSelectItem);
				dismiss();
				//隐藏键盘 
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(mOtherEditText.getWindowToken(), 0);    
			}
		});
		mOtherCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		setDialogItem(itemNameArray);
	}
	
	/**
	 * Builds a new adapter, so check marks held by the old one are lost; mCheckedFlag is kept and
	 * reapplied on the next show().
	 */
	public void setDialogItem(String[] item)
	{
		itemNameArray = item;
		mDialogAdapter = new DialogAdapter(mContext, R.layout.multiselect_dialog_item, item);
		mListView.setAdapter(mDialogAdapter);
	}
	
	/**
	 * Joins the checked item names in index order, then the other text, with commas, and records
	 * the checked indexes in mSelectItem. Example: with items {"A","B","C"}, B and C checked and
	 * other "x", the result is "B,C,x" and the indexes are [1, 2]. With nothing checked and other
	 * "x" the result is "x"; with nothing at all it is an empty string.
	 */
	private String getResultString()
	{
		StringBuilder sb = null;
		// Positions are used as keys; after a save every index from zero to the item count minus
		// one is present.
		for (int i=0; i<mCheckedFlag.size(); i++)
		{
			if(mCheckedFlag.get(i, false))
			{
				String name = itemNameArray[i] ;
				mSelectItem.add(i);
				// The first name starts the builder; each later name gets a leading comma.
				if(null == sb)
				{
					sb = new StringBuilder();
				}else{
					sb.append(",");
				}
				sb.append(name);
			}
		}
		if (null == sb)
		{
			sb = new StringBuilder();
		}

		// A comma goes before the other text only when at least one name came before it.
		if(!"".equals(mResultStr))
		{
			if(!"".equals(sb.toString())){
				sb.append(",");
			}
			sb.append(mResultStr);
		}
		return sb.toString();
	}
	
	class DialogAdapter extends ArrayAdapter<String>
	{
		/**
		 * Live check state by row position, changed directly by checkbox clicks.
		 */
		private SparseArray<Boolean> mCurrentChecked = new SparseArray<Boolean>();

		private class ViewHolder
		{
			public CheckBox checkBox;
		}
		
		public DialogAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
		}
		
		/**
		 * Rows never clicked report false.
		 */
		public Boolean getItemChecked(int position)
		{
			return mCurrentChecked.get(position, false);
		}
		
		/**
		 * Merges the given states into the current ones without removing any, so callers clear
		 * first, as show() does.
		 */
		public void setmCurrentChecked(SparseArray<Boolean> checked)
		{
			for (int i=0; i<checked.size(); i++)
				mCurrentChecked.put(checked.keyAt(i), checked.valueAt(i));
		}

		/**
		 * Clears only the check states; the item list stays, because super.clear() is not called.
		 */
		@Override
		public void clear()
		{
			mCurrentChecked.clear();
		}
		
		/**
		 * Reuses row views through ViewHolder and takes the tick from mCurrentChecked rather than
		 * from the recycled checkbox, so scrolling does not carry a tick to another row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				LayoutInflater layoutInflater = LayoutInflater.from(mContext);
				convertView = layoutInflater.inflate(R.layout.multiselect_dialog_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
				convertView.setTag(viewHolder);
			}
			else
				viewHolder = (ViewHolder)convertView.getTag();
			
			viewHolder.checkBox.setText(itemNameArray[position]);
			if (mCurrentChecked.get(position, false))
			{
				viewHolder.checkBox.setChecked(true);
			}
			else
				viewHolder.checkBox.setChecked(false);
			
			// The position tag and a fresh listener are set on every bind, so a recycled checkbox
			// records clicks against the row it now shows.
			viewHolder.checkBox.setTag(Integer.valueOf(position));
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					mCurrentChecked.put((Integer)v.getTag(), cb.isChecked());
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Forgets every saved choice and the other text; the dialog reflects this on the next show().
	 */
	public void clear()
	{
		mCheckedFlag.clear();
		mOtherCheckBoxFlag = false;
		mResultStr = "";
		mDialogAdapter.clear();
		mOtherEditText.setText("");
	}

	/**
	 * With an empty item array it shows a toast instead of the dialog. Otherwise it resets the
	 * adapter to the saved flags, which drops clicks made before a cancel.
	 */
	public void show() {
		if (itemNameArray.length != 0)
		{
			mOtherCheckBox.setChecked(mOtherCheckBoxFlag);
			mDialogAdapter.clear();
			mDialogAdapter.setmCurrentChecked(mCheckedFlag);
			mOtherEditText.setText(mResultStr);
			mSelectItem.clear();
			super.show();
		} else {
			Toast.makeText(mContext, R.string.data_err, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds the given indexes as checked on top of the existing saved flags, then shows; it never
	 * unchecks anything.
	 */
	public void show(List<Integer> check) {
		for(int i=0; i<check.size(); i++) {
			mCheckedFlag.put(check.get(i), true);
		}
		show();
	}
	
	private SaveButtonListener mSaveButtonListener;
	public void setOnSaveButtonListener(SaveButtonListener l)
	{
		mSaveButtonListener = l;
	}
	
	public interface SaveButtonListener
	{
		void onClick(View v, String other, List<Integer> index);
	}
}
