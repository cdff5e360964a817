/*
 * Holds one airport's name and its zone prices, read by Gson from the "AirportName" and
 * "ZonePriceItemList" keys. It is Serializable with a fixed serialVersionUID, and the accessors do
 * no checks.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Prices of one airport, grouped by zone.
 */
public class AirportPrice implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("AirportName")
	private String airportName;

	@SerializedName("ZonePriceItemList")
	private ZonePriceList zonePriceList;

	public String getAirportName() {
		return airportName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public ZonePriceList getZonePriceList() {
		return zonePriceList;
	}

	public void setZonePriceList(ZonePriceList zonePriceList) {
		this.zonePriceList = zonePriceList;
	}

}
