/*
 * Stand-in for the cascade region-picker library (com.mrwujay.cascade, outside code that no
 * registry serves): the user picks a province, a city and a district from
 * assets/province_data.xml; 确定 answers setResult(321, data) with the String extras province,
 * city and county. Backing out answers RESULT_CANCELED.
 */
package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sellenex.bian51.R;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends Activity implements View.OnClickListener {
	private Spinner sp_province, sp_city, sp_district;
	private NodeList provinces;
	// 当前城市列表所属省份的下标
	private int shown = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cascade_main);
		sp_province = (Spinner) findViewById(R.id.sp_province);
		sp_city = (Spinner) findViewById(R.id.sp_city);
		sp_district = (Spinner) findViewById(R.id.sp_district);
		findViewById(R.id.iv_cascade_back).setOnClickListener(this);
		findViewById(R.id.tv_cascade_ok).setOnClickListener(this);
		try {
			provinces = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(getAssets().open("province_data.xml"))
					.getElementsByTagName("province");
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		fill(sp_province, provinces);
		showCities(0);
		sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showCities(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showDistricts(sp_province.getSelectedItemPosition(), position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private NodeList cities(int p) {
		return ((Element) provinces.item(p)).getElementsByTagName("city");
	}

	private void showCities(int p) {
		if (p == shown) {
			return;
		}
		shown = p;
		fill(sp_city, cities(p));
		showDistricts(p, 0);
	}

	private void showDistricts(int p, int c) {
		fill(sp_district, ((Element) cities(p).item(c)).getElementsByTagName("district"));
	}

	private void fill(Spinner spinner, NodeList nodes) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			names.add(((Element) nodes.item(i)).getAttribute("name"));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cascade_ok) {
			Intent data = new Intent();
			data.putExtra("province", (String) sp_province.getSelectedItem());
			data.putExtra("city", (String) sp_city.getSelectedItem());
			data.putExtra("county", (String) sp_district.getSelectedItem());
			setResult(321, data);
		}
		finish();
	}
}
