package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Airport as listed by the booking service; index is the row the spinner shows it in.
 */
public class Airport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as "0", which the screens read as "no airport chosen".
	 */
	@Expose
	@SerializedName("Id")
	private String id = "0";

	@Expose
	@SerializedName("Name")
	private String name;

	@Expose
	@SerializedName("CityId")
	private String cityID;

	/**
	 * Local only: no SerializedName and no Expose, so it never leaves the app.
	 */
	private int index;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
