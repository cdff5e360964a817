package tr.com.solralia.securedrive.data;

import java.io.Serializable;

/**
 * The active reservation and its status. One shared instance lives behind currentSituation().
 */
public class ReservationSituation implements Serializable {

	private static final long serialVersionUID = 1L;

	private static ReservationSituation situation;

	private int reservationID;

	private Reservation.ReservationNotificationStatus status;

	/**
	 * Created lazily, then the same instance is returned on every call.
	 */
	public static ReservationSituation currentSituation() {
		if (situation == null) {
			situation = new ReservationSituation();
		}
		return situation;
	}

	/**
	 * Copies the given situation's reservation id and status into this one.
	 */
	public void setNewSituation(ReservationSituation situation) {
		this.reservationID = situation.getReservationID();
		this.status = situation.getStatus();
	}

	public int getReservationID() {
		return reservationID;
	}

	public void setReservationID(int reservationID) {
		this.reservationID = reservationID;
	}

	public Reservation.ReservationNotificationStatus getStatus() {
		return status;
	}

	public void setStatus(Reservation.ReservationNotificationStatus status) {
		this.status = status;
	}

}
