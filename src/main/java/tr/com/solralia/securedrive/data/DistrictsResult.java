package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the list under the JSON key "District"; a reply without that key leaves it null.
 */
public class DistrictsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("District")
	private ArrayList<District> districts;

	public ArrayList<District> getDistricts() {
		return districts;
	}

	public void setDistricts(ArrayList<District> districts) {
		this.districts = districts;
	}

}
