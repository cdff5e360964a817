/*
 * Top-level Gson target for the cities reply. It holds only the object under "GetCitiesResult".
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("GetCitiesResult")
	private CitiesResult citiesResult;

	public CitiesResult getCitiesResult() {
		return citiesResult;
	}

	public void setCitiesResult(CitiesResult citiesResult) {
		this.citiesResult = citiesResult;
	}
}
