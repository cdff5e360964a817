/*
 * Top-level Gson target for the districts reply. It holds only the object under
 * "GetDistrictsResult", through one getter and setter.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistrictResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("GetDistrictsResult")
	private DistrictsResult districtsResult;

	public DistrictsResult getDistrictsResult() {
		return districtsResult;
	}

	public void setDistrictsResult(DistrictsResult districtsResult) {
		this.districtsResult = districtsResult;
	}
}
