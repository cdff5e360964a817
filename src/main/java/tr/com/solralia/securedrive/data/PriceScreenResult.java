/*
 * Holds the price screen's description text and its airport price wrapper. Gson reads them from
 * the "Description" and "AirportPriceItemList" keys.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceScreenResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Java name differs from the wire key "Description". getPriceDescription and
	 * setPriceDescription use this field.
	 */
	@SerializedName("Description")
	private String priceDescription;

	@SerializedName("AirportPriceItemList")
	private AirportPriceItemList airportPriceList;

	public AirportPriceItemList getAirportPriceList() {
		return airportPriceList;
	}

	public void setAirportPriceList(AirportPriceItemList airportPriceList) {
		this.airportPriceList = airportPriceList;
	}

	public String getPriceDescription() {
		return priceDescription;
	}

	public void setPriceDescription(String priceDescription) {
		this.priceDescription = priceDescription;
	}

}
