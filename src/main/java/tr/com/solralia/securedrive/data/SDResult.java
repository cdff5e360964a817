package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every reply from the app's own server: data on success, error on refusal.
 */
public class SDResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the server refused the call.
	 */
	@SerializedName("data")
	private T data;

	/**
	 * Null when the call succeeded.
	 */
	@SerializedName("error")
	private SDError error;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public SDError getError() {
		return error;
	}

	public void setError(SDError error) {
		this.error = error;
	}

}
