// Stand-in for the Baidu map SDK (not served): the address and nearby places of a position.
package com.baidu.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult implements Parcelable {
	public static class AddressComponent {
		public String countryName;
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	private String address;
	private String sematicDescription;
	private AddressComponent addressDetail;
	private LatLng location;
	private List<PoiInfo> poiList;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSematicDescription() {
		return sematicDescription;
	}

	public void setSematicDescription(String sematicDescription) {
		this.sematicDescription = sematicDescription;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(AddressComponent addressDetail) {
		this.addressDetail = addressDetail;
	}

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	public void setPoiList(List<PoiInfo> poiList) {
		this.poiList = poiList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(error.ordinal());
		out.writeString(address);
		out.writeString(sematicDescription);
		out.writeParcelable(location, flags);
		out.writeTypedList(poiList);
		out.writeInt(addressDetail == null ? 0 : 1);
		if (addressDetail != null) {
			out.writeString(addressDetail.countryName);
			out.writeString(addressDetail.province);
			out.writeString(addressDetail.city);
			out.writeString(addressDetail.district);
			out.writeString(addressDetail.street);
			out.writeString(addressDetail.streetNumber);
		}
	}

	public static final Creator<ReverseGeoCodeResult> CREATOR = new Creator<ReverseGeoCodeResult>() {
		@Override
		public ReverseGeoCodeResult createFromParcel(Parcel in) {
			ReverseGeoCodeResult result = new ReverseGeoCodeResult();
			result.error = ERRORNO.values()[in.readInt()];
			result.address = in.readString();
			result.sematicDescription = in.readString();
			result.location = in.readParcelable(LatLng.class.getClassLoader());
			result.poiList = in.createTypedArrayList(PoiInfo.CREATOR);
			if (in.readInt() == 1) {
				AddressComponent detail = new AddressComponent();
				detail.countryName = in.readString();
				detail.province = in.readString();
				detail.city = in.readString();
				detail.district = in.readString();
				detail.street = in.readString();
				detail.streetNumber = in.readString();
				result.addressDetail = detail;
			}
			return result;
		}

		@Override
		public ReverseGeoCodeResult[] newArray(int size) {
			return new ReverseGeoCodeResult[size];
		}
	};
}
