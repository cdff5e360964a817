package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * City as listed by the booking service. index is the row the spinner shows it in.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as "0", which the screens read as "no city chosen".
	 */
	@SerializedName("Id")
	private String id = "0";

	@SerializedName("Name")
	private String name;

	/**
	 * Local only, it has no SerializedName.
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

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
