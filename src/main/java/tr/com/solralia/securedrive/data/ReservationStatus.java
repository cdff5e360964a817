/*
 * Int codes for reservation states, numbered 0 for cancel through 3 for car wait.
 */
package tr.com.solralia.securedrive.data;

public class ReservationStatus {

	public static final int ReservationStatusCancel = 0;
	public static final int ReservationStatusWait = 1;
	public static final int ReservationStatusApprove = 2;
	public static final int ReservationStatusCarWait = 3;
}
