/*
 * Wraps a ReservationResponse under the JSON key "ValidateReservationDataResult"; since the field
 * name differs from that key, only the SerializedName annotation lets Gson fill it.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateReservationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ValidateReservationDataResult")
	private ReservationResponse reservationData;

	public ReservationResponse getReservationData() {
		return reservationData;
	}

	public void setReservationData(ReservationResponse reservationData) {
		this.reservationData = reservationData;
	}

}
