/*
 * Lets the user pick a province and city and returns them to the calling activity. onCreate fills
 * the province spinner from the region_arrays resource and hands selection handling to a
 * ProvinceSelectedListener. fillSpinner can load any string-array resource id, like those in
 * cityResIds, into a spinner. The confirm button returns the province and city fields with
 * RESULT_OK, and the back button returns RESULT_CANCELED with no data.
 */
package com.community.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.community.BaseActivity;
import com.example.community.R;
import com.umeng.analytics.MobclickAgent;

public class Select_place extends BaseActivity implements View.OnClickListener{

	  private Button confirmButton,backButton;
	  Spinner provinceSpinner,citySpinner;
	  private ArrayAdapter provinceAdapter;
	  ArrayAdapter cityAdapter;
	  private EditText placeEdit;
	  EditText searchEdit;
	  Integer provinceId,cityId;
	  String province,city;
	  
	  /**
	   * 34 string-array resource ids in a fixed order, each usable as the arrayResId of
	   * fillSpinner.
	   */
	  int[] cityResIds = new int[]{R.array.hebei,R.array.shanxi,R.array.neimenggu,R.array.liaoning
				,R.array.fujian,R.array.jiangxi,R.array.shandong,R.array.henan
				,R.array.hubei,R.array.hunan,R.array.guangdong,R.array.guangxi
				,R.array.hainan,R.array.chongqing,R.array.sichuan,R.array.guizhou
				,R.array.yunnan,R.array.xizang,R.array.shanxi1,R.array.gansu
				,R.array.qinghai,R.array.ningxia,R.array.xinjiang,R.array.xianggang
				,R.array.aomen,R.array.taiwan,R.array.beijing,R.array.tianjin
				,R.array.shanghai,R.array.jilin,R.array.heilongjiang,R.array.jiangsu
				,R.array.anhui,R.array.zhejiang };

	// Binds a string-array resource to the given spinner.
	static void fillSpinner(Select_place selectPlace, Spinner spinner, int arrayResId) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(selectPlace, arrayResId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		if(view==backButton){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else if(view==confirmButton){
			Intent intent = new Intent();
			// province and city are null until assigned, and the extras carry whatever they hold
			// at the moment of the click.
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_place);	  
		// searchEdit and placeEdit are looked up by the same id, so both refer to one view.
		searchEdit = (EditText)findViewById(R.id.select_place);
		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		provinceSpinner.setPrompt("请选择省份");
		provinceAdapter = ArrayAdapter.createFromResource(Select_place.this,
				R.array.region_arrays, android.R.layout.simple_spinner_item);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner
				.setOnItemSelectedListener(new ProvinceSelectedListener(Select_place.this));
		confirmButton = (Button) findViewById(R.id.place_confirm);
		confirmButton.setOnClickListener(this);
		backButton = (Button)findViewById(R.id.publish_back);
		backButton.setOnClickListener(this);
		placeEdit = (EditText)findViewById(R.id.select_place);
		Intent intent = getIntent();
		// Prefills the text with the "place" extra; a missing extra yields null, which shows as
		// empty text.
		placeEdit.setText(intent.getStringExtra("place"));
		findViewById(R.id.place_list);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; each onResume call here is matched by the onPause call
		// below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
