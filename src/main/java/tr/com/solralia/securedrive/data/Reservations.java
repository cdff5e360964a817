/*
 * Wraps one ReservationResponse that Gson reads from or writes to the JSON key
 * "ReservationItemData"; the class is Serializable, so a parsed wrapper can also go through Java
 * serialization.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reservations implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("ReservationItemData")
	private ReservationResponse reservationItemData;

	public ReservationResponse getReservationItemData() {
		return reservationItemData;
	}

	public void setReservationItemData(ReservationResponse reservationItemData) {
		this.reservationItemData = reservationItemData;
	}


}
