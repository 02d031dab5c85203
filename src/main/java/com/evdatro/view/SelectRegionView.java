/*
 * Lets the user pick a province, then a city, then a district from three tappable rows, each
 * opening a drop-down list a third of the screen wide. The constructor parses the
 * province_data.xml asset into ProvinceModel, CityModel and DistrictModel objects and builds the
 * province popup once, while the city and district popups are rebuilt from that tree on each tap.
 * The fields type, provinceId and cityId carry state between the row handler and the single list
 * item handler, so a level opens only after the level above it is chosen.
 */
package com.evdatro.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.adapter.PopPlaceSelectAdapter;
import com.evdatro.entity.CityModel;
import com.evdatro.entity.DistrictModel;
import com.evdatro.entity.ProvinceModel;
import com.evdatro.util.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SelectRegionView extends LinearLayout {

	private PopPlaceSelectAdapter CityAdapter;
	private int Screenwidth;
	private PopupWindow popDistrict;
	private TextView tvProvince;
	private View popProvinceView;
	private PopupWindow popProvince;
	private PopupWindow popCity;
	private TextView tvCity;
	private View popCityView;
	private ListView lvPlace;
	private PopPlaceSelectAdapter PrivinceAdapter;
	private View popDistrictView;
	private TextView tvDistrict;
	private PopPlaceSelectAdapter DistrictAdapter;

	public SelectRegionView(Context context) {
		super(context);

		View pro = LayoutInflater.from(getContext()).inflate(
				R.layout.select_region, null);
		addView(pro, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// init must run before initProvincePopWindow, which sizes the popup from Screenwidth, and
		// initProvinceDatas must run before it too, since the province adapter is given
		// mProvinceDatas at that moment.
		init();

		initProvinceDatas();
		initProvincePopWindow();

	}

	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas;

	/**
	 * 一个省的所有城市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * 一个市的所有区县
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/**
	 * 邮编
	 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/**
	 * 当前所有的省级市信息
	 */
	private List<ProvinceModel> provinceList = null;
	/**
	 * 当前所有的地市信息
	 */
	private List<CityModel> cityList = null;

	/**
	 * 当前区域信息
	 */
	private List<DistrictModel> districtList = null;

	/**
	 * 当前点击的类型 1:省 2：市 3：区
	 */
	private int type = 1;

	/**
	 * 记录选中的第一级级ID
	 */
	private int provinceId = -1;
	/**
	 * 记录选中的第二级级ID
	 */
	private int cityId = -1;

	private void init() {

		tvProvince = (TextView) findViewById(R.id.tvProvince);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvDistrict = (TextView) findViewById(R.id.tvDistrict);
		// Popups use a third of this width; on a 1080 pixel wide screen each list is 360 pixels
		// wide.
		Screenwidth = getResources().getDisplayMetrics().widthPixels;
		findViewById(R.id.llProvince).setOnClickListener(new Select());
		findViewById(R.id.llCity).setOnClickListener(new Select());
		findViewById(R.id.llDistrict).setOnClickListener(new Select());

	}

	private void initProvincePopWindow() {

		popProvinceView = LayoutInflater.from(getContext()).inflate(
				R.layout.pop_place, null);
		popProvince = new PopupWindow(popProvinceView,
				Screenwidth / 3, LayoutParams.WRAP_CONTENT, true);
		popProvince.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popProvince.setOutsideTouchable(true);
		// lvPlace is shared by all three popups and points at the list of whichever popup was
		// built last.
		lvPlace = (ListView) popProvinceView.findViewById(R.id.lvPlace);
		PrivinceAdapter = new PopPlaceSelectAdapter(getContext(),
				mProvinceDatas);
		lvPlace.setAdapter(PrivinceAdapter);
		lvPlace.setOnItemClickListener(new PlaceItemClick());
	}

	private void initCityPopWindow() {
		popCityView = LayoutInflater.from(getContext()).inflate(
				R.layout.pop_place, null);
		popCity = new PopupWindow(popCityView, Screenwidth / 3,
				LayoutParams.WRAP_CONTENT, true);
		popCity.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popCity.setOutsideTouchable(true);
		lvPlace = (ListView) popCityView.findViewById(R.id.lvPlace);
		// provinceId is a position in mProvinceDatas, which was filled in provinceList order, so
		// it indexes provinceList directly; cityList is kept for the item handler and for
		// initDistrictPopWindow.
		cityList = provinceList.get(provinceId).getCityList();
		String[] cityNames = new String[cityList.size()];
		CityModel cm;
		for (int j = 0; j < cityList.size(); j++) {
			cm = cityList.get(j);
			cityNames[j] = cm.getName();
		}
		CityAdapter = new PopPlaceSelectAdapter(getContext(), cityNames);
		lvPlace.setAdapter(CityAdapter);
		lvPlace.setOnItemClickListener(new PlaceItemClick());
	}

	private void initDistrictPopWindow() {
		popDistrictView = LayoutInflater.from(getContext()).inflate(
				R.layout.pop_place, null);
		popDistrict = new PopupWindow(popDistrictView, Screenwidth / 3,
				LayoutParams.WRAP_CONTENT, true);
		popDistrict.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popDistrict.setOutsideTouchable(true);
		lvPlace = (ListView) popDistrictView.findViewById(R.id.lvPlace);
		// Needs cityList from the last initCityPopWindow call, since cityId is a position in that
		// list.
		districtList = cityList.get(cityId).getDistrictList();
		String[] distrinctNameArray = new String[districtList.size()];
		for (int k = 0; k < districtList.size(); k++) {
			// A DistrictModel copy is built per entry, but only its name reaches the adapter, so
			// zip codes are not shown.
			DistrictModel districtModel = new DistrictModel(districtList.get(k)
					.getName(), districtList.get(k).getZipcode());
			distrinctNameArray[k] = districtModel.getName();
		}
		DistrictAdapter = new PopPlaceSelectAdapter(getContext(),
				distrinctNameArray);

		lvPlace.setAdapter(DistrictAdapter);
		lvPlace.setOnItemClickListener(new PlaceItemClick());
	}

	protected void initProvinceDatas() {
		AssetManager asset = getContext().getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			// parse returns after the whole stream is read, and the province list is then taken
			// from the handler.
			parser.parse(input, handler);
			input.close();

			// 获取解析出来的数据
			provinceList = handler.getDataList();
			// 所有省
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
			}
		} catch (Throwable e) {
			// A missing asset or bad XML is only printed, leaving provinceList and mProvinceDatas
			// as they were.
			e.printStackTrace();
		}
	}

	/**
	 * Holds the name picked at the most recent level only; picking a city, for example, sets city
	 * and blanks province and county.
	 */
	private String province="",city="",county="";

	/**
	 * Sets type before a popup shows, so PlaceItemClick reads a tapped position as belonging to
	 * the right level.
	 */
	private class Select implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llProvince:
				type = 1;
				if (popProvince.isShowing()) {
					popProvince.dismiss();
				} else {
					popProvince.showAsDropDown(findViewById(R.id.llProvince));
				}
				break;

			case R.id.llCity:
				if (provinceId == -1) {
					type = 1;
					if (popProvince.isShowing()) {
						popProvince.dismiss();
					} else {
						popProvince.showAsDropDown(findViewById(R.id.llProvince));
					}

					return;
				}
				// Rebuilt on every tap so the list matches the province chosen last.
				initCityPopWindow();
				type = 2;
				if (popCity.isShowing()) {
					popCity.dismiss();
				} else {
					popCity.showAsDropDown(findViewById(R.id.llCity));
				}

				break;
			case R.id.llDistrict:

				// A district needs both parents: with provinceId at -1 the province list opens,
				// and with cityId at -1 the city list opens, so tapping this row right after
				// picking a province shows that province's cities.
				if (provinceId == -1) {
					type = 1;
					if (popProvince.isShowing()) {
						popProvince.dismiss();
					} else {
						popProvince.showAsDropDown(findViewById(R.id.llProvince));
					}

					return;
				}

				if (cityId == -1) {

					initCityPopWindow();
					type = 2;
					if (popCity.isShowing()) {
						popCity.dismiss();
					} else {
						popCity.showAsDropDown(findViewById(R.id.llCity));
					}
					return;
				}

				initDistrictPopWindow();
				type = 3;
				if (popDistrict.isShowing()) {
					popDistrict.dismiss();
				} else {
					popDistrict.showAsDropDown(findViewById(R.id.llDistrict));
				}

				break;
			default:
				break;
			}

		}
	}

	/**
	 * One handler serves all three lists; type tells which list the position belongs to.
	 */
	class PlaceItemClick implements AdapterView.OnItemClickListener {

		private Select mSubmit;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			if (type == 1) {
				provinceId = position;
				// A new province invalidates the city choice, so cityId returns to -1 and the
				// lower labels are blanked, sending the next district tap to the city list.
				cityId = -1;
				popProvince.dismiss();
				tvProvince.setText(mProvinceDatas[position]);
				tvCity.setText("");
				tvDistrict.setText("");
				province=mProvinceDatas[position];
				city="";
				county="";
			} else if (type == 2) {
				// Picking a city clears only the district label, while tvProvince keeps the
				// province name.
				cityId = position;
				popCity.dismiss();
				tvCity.setText(cityList.get(position).getName());
				tvDistrict.setText("");
				

				province="";
				city=cityList.get(position).getName();
				county="";
			} else if (type == 3) {

				popDistrict.dismiss();
				// districtList was built by the last initDistrictPopWindow call, so it matches the
				// popup just tapped.
				tvDistrict.setText(districtList.get(position).getName());
			
				
				province="";
				city="";
				county=districtList.get(position).getName();
			}
			
			
		}
	}

}
