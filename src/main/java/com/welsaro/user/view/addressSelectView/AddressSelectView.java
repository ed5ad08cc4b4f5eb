/*
 * Builds a province, city and district picker on PickerPopup. The constructor parses the XML asset
 * into a tree of models, fills the province wheel, and restores the last confirmed choice from
 * Constants.FormCache, falling back to the first entry for any name not found. Turning the
 * province wheel refills cities and districts from their first entries; turning the city wheel
 * refills districts only. On confirm the shown names are stored back in FormCache before the
 * listener is called, so the next picker opens at that address.
 */
package com.welsaro.user.view.addressSelectView;

import android.app.Activity;
import android.util.Xml;

import com.welsaro.user.uitl.Constants;
import com.welsaro.user.view.pickerview.lib.PickerPopup;
import com.welsaro.user.vo.region.CityModel;
import com.welsaro.user.vo.region.DistrictModel;
import com.welsaro.user.vo.region.ProvinceModel;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with province, city and district wheels read from assets/province_data.xml. 确定
 * reports the three names and keeps them in Constants.FormCache, from which the next picker
 * starts.
 */
public class AddressSelectView extends PickerPopup {

	public interface AddressListener {
		void onAddressSelected(String province, String city, String district);
	}

	private final List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	private final Wheel provinceWheel;
	private final Wheel cityWheel;
	private final Wheel districtWheel;
	private AddressListener listener;

	public AddressSelectView(Activity activity) {
		super(activity);
		// Wheels appear left to right in the order they are added.
		provinceWheel = addWheel();
		cityWheel = addWheel();
		districtWheel = addWheel();
		// A missing or malformed file is only logged; the wheels then show nothing, or whatever
		// was parsed before the error.
		try {
			InputStream in = activity.getAssets().open("province_data.xml");
			try {
				parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<String> names = new ArrayList<String>();
		for (ProvinceModel province : provinces) {
			names.add(province.getName());
		}
		provinceWheel.setItems(names);
		// indexOf gives -1 for a null or unknown cached name, which Math.max turns into the first
		// item.
		provinceWheel.select(Math.max(0, names.indexOf(Constants.FormCache.selectedProvince)));
		fillCities(Constants.FormCache.selectedCity, Constants.FormCache.selectedDistrict);
	}

	/** <province name=""><city name=""><district name="" zipcode=""/>... */
	private void parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		ProvinceModel province = null;
		CityModel city = null;
		// Tags are read in document order: a city attaches to the last province seen and a
		// district to the last city seen, one appearing before any parent is dropped, and other
		// tags are skipped.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getAttributeValue(null, "name");
			if ("province".equals(parser.getName())) {
				province = new ProvinceModel();
				province.setName(name);
				province.setCityList(new ArrayList<CityModel>());
				provinces.add(province);
			} else if ("city".equals(parser.getName()) && province != null) {
				city = new CityModel();
				city.setName(name);
				city.setDistrictList(new ArrayList<DistrictModel>());
				province.getCityList().add(city);
			} else if ("district".equals(parser.getName()) && city != null) {
				city.getDistrictList().add(new DistrictModel(name, parser.getAttributeValue(null, "zipcode")));
			}
		}
	}

	private List<CityModel> cities() {
		// The city list depends on the province wheel's current index, so that wheel must be set
		// before fillCities or fillDistricts runs.
		return provinces.isEmpty() ? new ArrayList<CityModel>()
				: provinces.get(provinceWheel.getCurrent()).getCityList();
	}

	private void fillCities(String city, String district) {
		List<String> names = new ArrayList<String>();
		for (CityModel model : cities()) {
			names.add(model.getName());
		}
		cityWheel.setItems(names);
		cityWheel.select(Math.max(0, names.indexOf(city)));
		fillDistricts(district);
	}

	private void fillDistricts(String district) {
		List<String> names = new ArrayList<String>();
		// With no cities there is no city to index, so the district wheel is left empty.
		if (!cities().isEmpty()) {
			for (DistrictModel model : cities().get(cityWheel.getCurrent()).getDistrictList()) {
				names.add(model.getName());
			}
		}
		districtWheel.setItems(names);
		districtWheel.select(Math.max(0, names.indexOf(district)));
	}

	@Override
	protected void onWheelChanged(Wheel wheel) {
		if (wheel == provinceWheel) {
			// Null names match nothing, so the dependent wheels start at their first entries.
			fillCities(null, null);
		} else if (wheel == cityWheel) {
			fillDistricts(null);
		}
	}

	public void setOnAddressSelectListener(AddressListener listener) {
		this.listener = listener;
	}




	@Override
	protected void onConfirm() {
		// A wheel with no items stores an empty name here.
		Constants.FormCache.selectedProvince = provinceWheel.getCurrentItem();
		Constants.FormCache.selectedCity = cityWheel.getCurrentItem();
		Constants.FormCache.selectedDistrict = districtWheel.getCurrentItem();
		if (listener != null) {
			listener.onAddressSelected(Constants.FormCache.selectedProvince, Constants.FormCache.selectedCity,
					Constants.FormCache.selectedDistrict);
		}
	}
}
