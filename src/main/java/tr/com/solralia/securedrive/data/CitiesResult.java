package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the list under the JSON key "City"; a reply without that key leaves it null.
 */
public class CitiesResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("City")
	private ArrayList<City> cities;

	public ArrayList<City> getCities() {
		return cities;
	}

	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}

}
