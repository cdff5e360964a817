package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the list under the JSON key "Country"; a reply without that key leaves it null.
 */
public class CountriesResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Country")
	private ArrayList<Country> countries;

	public ArrayList<Country> getCountries() {
		return countries;
	}

	public void setCountries(ArrayList<Country> countries) {
		this.countries = countries;
	}

}
