package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the list under the JSON key "Airport"; a reply without that key leaves it null.
 */
public class AirportsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Airport")
	private ArrayList<Airport> airports;

	public ArrayList<Airport> getAirports() {
		return airports;
	}

	public void setAirports(ArrayList<Airport> airports) {
		this.airports = airports;
	}

}
