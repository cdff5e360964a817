/*
 * Top-level Gson target for the active-airports reply. Its only content is the object under
 * "GetActiveAirportsResult", reached through one getter and setter.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirportResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("GetActiveAirportsResult")
	private AirportsResult airportsResult;

	public AirportsResult getAirportsResult() {
		return airportsResult;
	}

	public void setAirportsResult(AirportsResult airportsResult) {
		this.airportsResult = airportsResult;
	}
}
