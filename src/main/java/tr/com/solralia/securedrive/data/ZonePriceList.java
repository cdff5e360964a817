package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Wrapper that exists only to match the nesting of the JSON, where the list key holds a single
 * "ZonePriceItem" object.
 */
public class ZonePriceList implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ZonePriceItem")
	private Price price;

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

}
