package tr.com.solralia.securedrive.data;

/**
 * Int codes for notification states, kept as static int constants rather than an enum so they
 * compare directly with plain int values; each matches its Reservation.ReservationNotificationStatus
 * code.
 */
public class ReservationNotificationStatus {
	public static final int ReservationNotificationStatusWaiting = 0;
	public static final int ReservationNotificationStatusApproved = 1;
	public static final int ReservationNotificationStatusLanded = 2;
	public static final int ReservationNotificationStatusWaitingCar = 4;
	public static final int ReservationNotificationStatusLeaving = 3;
	public static final int ReservationNotificationStatusFinished = 6;
	public static final int ReservationNotificationStatusCancel = 5;
}
