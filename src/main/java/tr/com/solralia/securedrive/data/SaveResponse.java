package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the checkout save call: an empty result means success, anything else is the error
 * to show.
 */
public class SaveResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("SaveResult")
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
