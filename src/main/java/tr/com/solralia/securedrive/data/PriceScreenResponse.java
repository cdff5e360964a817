/*
 * Top-level Gson target for the price-screen reply. It holds only the object under
 * "GetPriceScreenResult", through one getter and setter.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceScreenResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("GetPriceScreenResult")
	private PriceScreenResult priceScreenResult;

	public PriceScreenResult getPriceScreenResult() {
		return priceScreenResult;
	}

	public void setPriceScreenResult(PriceScreenResult priceScreenResult) {
		this.priceScreenResult = priceScreenResult;
	}
}
