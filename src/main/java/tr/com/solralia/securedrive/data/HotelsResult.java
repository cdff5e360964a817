package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the list under the JSON key "Hotel"; a reply without that key leaves it null.
 */
public class HotelsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Hotel")
	private ArrayList<Hotel> hotels;

	public ArrayList<Hotel> getHotels() {
		return hotels;
	}

	public void setHotels(ArrayList<Hotel> hotels) {
		this.hotels = hotels;
	}

}
