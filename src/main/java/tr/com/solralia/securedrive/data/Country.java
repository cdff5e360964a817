package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Country as listed by the booking service; its name is what the checkout sends. index is the
 * row the spinner shows it in.
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Name")
	private String name;

	/**
	 * Local only, it has no SerializedName.
	 */
	private int index;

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
