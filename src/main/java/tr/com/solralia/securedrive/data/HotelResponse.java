/*
 * Top-level Gson target for the hotels reply. It holds only the object under "GetHotelsResult".
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("GetHotelsResult")
	private HotelsResult hotelsResult;

	public HotelsResult getHotelsResult() {
		return hotelsResult;
	}

	public void setHotelsResult(HotelsResult hotelsResult) {
		this.hotelsResult = hotelsResult;
	}

}
