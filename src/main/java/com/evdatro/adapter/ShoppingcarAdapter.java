/*
 * Binds Shoppingcar rows, each with image, name, price, quantity field, plus and minus buttons and
 * a check box. Two constructor flags decide whether the check box shows and whether the quantity
 * can be edited, and setVisibility later hides or shows the plus and minus buttons. Edit behaviour
 * depends on the host. In an OrderSureActivity, typed quantities update the rows and the overall
 * count and price. In a ShoppingcarActivity, the buttons and check box report a row's subtotal
 * through setTotalMoney, and the minus button on a quantity of 1 asks to delete the row.
 */
package com.evdatro.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.entity.Shoppingcar;
import com.evdatro.entity.ViewPagerInfo;
import com.evdatro.ui.mall.detail.OrderSureActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;
import com.evdatro.util.Dialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ShoppingcarAdapter extends BaseAdapter {

	private Context context;
	private List<Shoppingcar> list;
	private LayoutInflater mInflater;
	/**
	 * isShoppingCount hides the plus and minus buttons and locks the quantity field. isShopping
	 * shows the check box.
	 */
	private Boolean isShoppingCount=false,isShopping=false;
	
	/**
	 * Scratch list refilled on each bind from the current row's comma-separated photo string. Only
	 * its first entry is displayed.
	 */
	private ArrayList<ViewPagerInfo> listPhoto = new ArrayList<ViewPagerInfo>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Starts true, so the plus and minus buttons stay hidden until setVisibility(false) is called.
	 * In getView this check runs after the isShoppingCount one, so it decides the buttons' final
	 * visibility.
	 */
	private Boolean isVisibility=true;

	public ShoppingcarAdapter(Context context, List<Shoppingcar> list,Boolean isShoppingCount,Boolean isShopping) {
		this.context = context;
		this.list = list;
		this.isShoppingCount=isShoppingCount;
		this.isShopping=isShopping;
		
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Initialises the shared ImageLoader singleton before getView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_shoppingcar, null);
			holder = new ViewHolder();
			holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.etNum = (EditText) convertView.findViewById(R.id.etNum);
			holder.btnSubtract = (Button) convertView.findViewById(R.id.btnSubtract);
			holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
			holder.cbDot = (CheckBox) convertView.findViewById(R.id.cbDot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(isShopping){
			holder.cbDot.setVisibility(View.VISIBLE);
		}else{
			holder.cbDot.setVisibility(View.GONE);
		}
		
		holder.tvName.setText(list.get(position).getProductName());
		
		if(isShoppingCount){
			holder.btnSubtract.setVisibility(View.GONE);
			holder.btnAdd.setVisibility(View.GONE);
			holder.etNum.setEnabled(false);
		}else{
			holder.btnSubtract.setVisibility(View.VISIBLE);
			holder.btnAdd.setVisibility(View.VISIBLE);
			holder.etNum.setEnabled(true);
		}
		if(list.get(position).getType().equals("1")){
			if(list.get(position).getIntegral()!=null){
				holder.tvPrice.setText(list.get(position).getIntegral()+"健康币");
			}else{
				holder.tvPrice.setText("");
			}
		}else{
			holder.tvPrice.setText("￥" + list.get(position).getPrice());
		}
		
		// The earlier watcher is detached before setText. Otherwise, filling a recycled field
		// would fire it and write into the position of the row that view last showed.
		if (holder.watcher != null) {
			holder.etNum.removeTextChangedListener(holder.watcher);
		}
		holder.etNum.setText(list.get(position).getCount());
		// Final alias that the anonymous listeners capture; they read the views through it at edit
		// or click time.
		final ViewHolder holderCopy=holder;
		
		holder.watcher = new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }
            
            @Override  
            public void afterTextChanged(Editable s) {  
            	// An empty field or "0" becomes "1" only inside an OrderSureActivity. That setText
            	// runs this watcher again with "1".
            	if(holderCopy.etNum.getText().toString().equals("")||holderCopy.etNum.getText().toString().equals("0")){
            		if(context instanceof OrderSureActivity){
            			holderCopy.etNum.setText("1");
            		}
            	}
            	// An editable (buy now) quantity is stored in its row first, so the totals, summed
            	// from the list's counts, and the submitted order follow the typed text. Each count
            	// is truncated to int. For example, count "2" with price "9.9" gives 2 × 9.9 = 19.8.
            	if(context instanceof OrderSureActivity){
            		// When the quantity is locked, the row keeps its stored count, so the totals
            		// are summed from the stored counts only.
            		if(!isShoppingCount){
            			list.get(position).setCount(holderCopy.etNum.getText().toString());
            		}
            		int no=0;
                	Double price=0.0;
                	for(int i=0;i<list.size();i++){
                		no=no+Double.valueOf(list.get(i).getCount()).intValue();
                		price=price+Double.valueOf(list.get(i).getCount()).intValue()*Double.valueOf(list.get(i).getPrice());
                	}
                	((OrderSureActivity)context).setNo(no, price);
            	}
            }  
        };  
		holder.etNum.addTextChangedListener(holder.watcher);
		
		this.listPhoto.clear();
		// The photo string is split on commas and each part trimmed, so "a, b" yields two URLs. A
		// null photo makes split throw, and the empty catch leaves listPhoto empty, so null goes
		// to displayImage and the empty-URI icon shows.
		try {
			String[] arrayImage = list.get(position).getPhoto().split("\\,");
			for (int i = 0; i < arrayImage.length; i++) {
				this.listPhoto.add(new ViewPagerInfo(arrayImage[i].trim(), ""));
			}
		} catch (Exception e) {
		}
		imageLoader.displayImage(this.listPhoto.isEmpty() ? null : this.listPhoto.get(0).getPicUrl(),
				holder.ivProduct, options);
		
		// The check state comes from the row, not from the recycled box, and the click handler
		// writes it back after reporting the subtotal.
		holder.cbDot.setChecked(list.get(position).getIsCheck());
		holder.cbDot.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// When checked, the row reports price × quantity, e.g. 12.5 × 2 = 25.0. When
				// unchecked, or checked with the quantity cleared, it reports price × 0.
				if (holderCopy.cbDot.isChecked() && holderCopy.etNum.getText().toString().trim().length() > 0) {
					((ShoppingcarActivity) context).setTotalMoney(position,
							getmoneyItem(Double.valueOf(list.get(position)	
									.getPrice()), Double.valueOf(holderCopy.etNum  
									.getText().toString().trim())));
				} else {  
					((ShoppingcarActivity) context).setTotalMoney(position,  
							getmoneyItem(Double.valueOf(list.get(position)  
									.getPrice()), 0));  
				} 
				list.get(position).setIsCheck(holderCopy.cbDot.isChecked());
			}
		});
		
		if(isVisibility){
			holder.btnSubtract.setVisibility(View.GONE);
			holder.btnAdd.setVisibility(View.GONE);
		}else{
			holder.btnSubtract.setVisibility(View.VISIBLE);
			holder.btnAdd.setVisibility(View.VISIBLE);
		}
		
		
		
		holder.btnSubtract.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty field falls back to the row's stored count. The minus button never
				// takes the count below 1. At 1, a ShoppingcarActivity host asks to delete the row
				// by id, and any other host does nothing.
				String num = holderCopy.etNum.getText().toString().trim();
				if (num.length() == 0) {
					num = list.get(position).getCount();
				}
				if (Integer.valueOf(num).intValue() ==1) {
					if(context instanceof ShoppingcarActivity){
						Dialog.Confirm(context, "提示", "您确定要删除该商品吗？", "确定", 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										if(context instanceof ShoppingcarActivity){
											((ShoppingcarActivity)context).initDelete(list.get(position).getId());
										}
									}
								}, "取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
					}
				} else {
					// Example: "3" becomes "2", which is stored in the row and then shown in the
					// field. Only a checked row in a ShoppingcarActivity then reports a subtotal:
					// price 12.5 gives 12.5 × 2 = 25.0.
					String newnum = String.valueOf((Integer.valueOf(num)
							.intValue()-1));
					list.get(position).setCount(newnum);
					holderCopy.etNum.setText(newnum);
					if (holderCopy.cbDot.isChecked()){
						if(context instanceof ShoppingcarActivity){
							((ShoppingcarActivity) context)
									.setTotalMoney(
									position,
									getmoneyItem(
											Double.valueOf(list.get(position)
													.getPrice()),
											Double.valueOf(holderCopy.etNum
													.getText().toString().trim())));
					}
				}
				}
				
			}

		});
		
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Same fallback as the minus button. No upper bound is checked, so each tap adds 1
				// and stores the new count in the row before showing it.
				String num = holderCopy.etNum.getText().toString().trim();
				if (num.length() == 0) {
					num = list.get(position).getCount();
				}
				String newnum = String.valueOf((Integer.valueOf(num)
						.intValue()+1));
				list.get(position).setCount(newnum);
				holderCopy.etNum.setText(newnum);
				if (holderCopy.cbDot.isChecked()){
					if(context instanceof ShoppingcarActivity){
						((ShoppingcarActivity) context)
								.setTotalMoney(
										position,
										getmoneyItem(
												Double.valueOf(list.get(position)
														.getPrice()),
												Double.valueOf(holderCopy.etNum
														.getText().toString().trim())));
					}
				}
			}
		});
		
		
		return convertView;
	}

	/**
	 * Row subtotal as a plain double product; every setTotalMoney call in this adapter goes
	 * through it.
	 */
	private double getmoneyItem(double prica, double num) {
		return prica * num;
	}

	private class ViewHolder {
		private ImageView ivProduct;
		private TextView tvName;
		private TextView tvPrice;
		private EditText etNum;
		private TextWatcher watcher;
		Button btnSubtract,btnAdd;
		CheckBox cbDot;
	}
	
	/**
	 * Only stores the flag. The buttons change when each row is next bound.
	 */
	public void setVisibility(Boolean isVisibility){
		this.isVisibility=isVisibility;
	}
}
