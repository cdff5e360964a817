/*
 * Wraps the single AirportPrice that Gson reads from the "AirportPriceItem" key. Despite its name,
 * it holds one object, not a collection.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirportPriceItemList implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("AirportPriceItem")
	private AirportPrice airportPrice;

	public AirportPrice getAirportPrice() {
		return airportPrice;
	}

	public void setAirportPrice(AirportPrice airportPrice) {
		this.airportPrice = airportPrice;
	}

}
