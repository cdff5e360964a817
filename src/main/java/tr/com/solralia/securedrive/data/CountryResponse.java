package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Top-level Gson target for the countries reply. It holds only the object under
 * "GetCountriesResult", through one getter and setter.
 */
public class CountryResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("GetCountriesResult")
	private CountriesResult countriesResult;

	public CountriesResult getCountriesResult() {
		return countriesResult;
	}

	public void setCountriesResult(CountriesResult countriesResult) {
		this.countriesResult = countriesResult;
	}
}
