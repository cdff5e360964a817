/*
 * Carries a reservation to and from JSON using English-style keys such as Direction and AirportId,
 * alongside in-memory fields that have no Expose annotation. Airport, hotel and district are held
 * twice: as objects, which are not exposed, and as exposed id strings that default to "0".
 * copyReservation sets each object together with its id and also fills the shared Contacts holder.
 * ReservationOurRequest.setNewReservationFromCheckout later reads this object, reparsing its two
 * full-date strings and unwrapping its contacts.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReservationRequest implements Serializable {

	@Expose
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("Id")
	private int id;

	@Expose
	@SerializedName("CheckoutId")
	private int checkoutID;

	/**
	 * Has no Expose annotation, so when Gson is limited to exposed fields the user id is held only
	 * in memory.
	 */
	private String userID;

	/**
	 * Starts at 1 and is replaced by copyReservation.
	 */
	@Expose
	@SerializedName("Direction")
	private int airportToCityCenter = 1;
	/**
	 * Sent in place of the airport object. setAirport alone does not change it, so the two stay in
	 * step only when copyReservation or setAirportID is also used.
	 */
	@Expose
	@SerializedName("AirportId")
	private String airportID = "0";

	/**
	 * Must be in yyyy-MM-dd'T'HH:mm:ss form if this request is passed to
	 * ReservationOurRequest.setNewReservationFromCheckout, which parses it and throws otherwise.
	 */
	@Expose
	@SerializedName("DepartureDate")
	private String departureFullDate;

	@Expose
	@SerializedName("Address")
	private String address;
	/**
	 * The split date and time strings are not exposed, and no method here reads or writes them
	 * apart from their own accessors.
	 */
	private String departureDate;
	private String departureTime;
	/**
	 * Follows the same format rule as departureFullDate when ReservationOurRequest reads it.
	 */
	@Expose
	@SerializedName("ArrivalDate")
	private String arrivalFullDate;
	private String arrivalDate;
	private String arrivalTime;

	@Expose
	@SerializedName("Airline")
	private String airline;
	@Expose
	@SerializedName("FlightNumber")
	private String flightNo;

	/**
	 * Like airportID, this is the exposed counterpart of district and changes only through
	 * setDistrictID or copyReservation.
	 */
	@Expose
	@SerializedName("DistrictId")
	private String districtID = "0";

	@Expose
	@SerializedName("DepArrCity")
	private String city;

	/**
	 * The exposed counterpart of hotel, kept in step only by copyReservation or setHotelID.
	 */
	@Expose
	@SerializedName("HotelId")
	private String hotelID = "0";

	/**
	 * Created with the object so that copyReservation can write into it without a null check.
	 * Replacing it with null through setContacts makes copyReservation, and the checkout copy in
	 * ReservationOurRequest, throw NullPointerException.
	 */
	@Expose
	@SerializedName("Contacts")
	private Contacts contacts = new Contacts();

	@Expose
	@SerializedName("ErrorMessage")
	private String errorMessage;

	/**
	 * The three object fields are kept in memory only; their ids go out through airportID,
	 * districtID and hotelID.
	 */
	private District district = new District();

	private Airport airport = new Airport();

	private Hotel hotel = new Hotel();

	@Expose
	@SerializedName("ZipCode")
	private String zipcode;
	@Expose
	@SerializedName("AdultCount")
	private int numberOfPassengersAdult;
	@Expose
	@SerializedName("ChildCount")
	private int numberOfPassengersChild;
	@Expose
	@SerializedName("InfantCount")
	private int numberOfPassengersInfant;
	@Expose
	@SerializedName("DontWantToShare")
	private boolean dontWantToShare;
	@Expose
	@SerializedName("ReservedVehicleCount")
	private int vehicleCount;
	@Expose
	@SerializedName("EarlyHour")
	private int arrivalTimeBefore;

	/**
	 * status and notifyType are not exposed, and no method here reads them.
	 */
	private ReservationStatus status;

	private ReservationNotificationStatus notifyType;

	/**
	 * Copies the booking fields from a Reservation and takes the three id strings from its
	 * airport, hotel and district, so those three getters must return non-null objects. Contact
	 * info is written into the existing Contacts object rather than replacing it, so any caller
	 * holding that object sees the change. id, checkoutID, flightNo and the date fields are not
	 * touched and keep their earlier values.
	 */
	public void copyReservation(Reservation reservation) {
		this.userID = reservation.getUserID();
		this.airportToCityCenter = reservation.getAirportToCityCenter();
		this.airport = reservation.getAirport();
		this.airportID = reservation.getAirport().getId();
		this.airline = reservation.getAirline();
		this.city = reservation.getCity();
		this.hotel = reservation.getHotel();
		this.hotelID = reservation.getHotel().getId();
		this.address = reservation.getAddress();
		this.district = reservation.getDistrict();
		this.districtID = reservation.getDistrict().getId();
		this.zipcode = reservation.getZipcode();
		this.numberOfPassengersAdult = reservation.getNumberOfPassengersAdult();
		this.numberOfPassengersChild = reservation.getNumberOfPassengersChild();
		this.numberOfPassengersInfant = reservation.getNumberOfPassengersInfant();
		this.contacts.setContactInfo(reservation.getContactInfo());
		this.dontWantToShare = reservation.isDontWantToShare();
		this.vehicleCount = reservation.getVehicleCount();
		this.arrivalTimeBefore = reservation.getArrivalTimeBefore();
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCheckoutID() {
		return this.checkoutID;
	}

	public void setCheckoutID(int checkoutID) {
		this.checkoutID = checkoutID;
	}

	public String getUserID() {
		return this.userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getAirportToCityCenter() {
		return this.airportToCityCenter;
	}

	public void setAirportToCityCenter(int airportToCityCenter) {
		this.airportToCityCenter = airportToCityCenter;
	}

	public String getAirportID() {
		return this.airportID;
	}

	public void setAirportID(String airportID) {
		this.airportID = airportID;
	}

	public String getDepartureFullDate() {
		return this.departureFullDate;
	}

	public void setDepartureFullDate(String departureFullDate) {
		this.departureFullDate = departureFullDate;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDepartureDate() {
		return this.departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getDepartureTime() {
		return this.departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalFullDate() {
		return this.arrivalFullDate;
	}

	public void setArrivalFullDate(String arrivalFullDate) {
		this.arrivalFullDate = arrivalFullDate;
	}

	public String getArrivalDate() {
		return this.arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getArrivalTime() {
		return this.arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getAirline() {
		return this.airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getFlightNo() {
		return this.flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getDistrictID() {
		return this.districtID;
	}

	public void setDistrictID(String districtID) {
		this.districtID = districtID;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHotelID() {
		return this.hotelID;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public Contacts getContacts() {
		return this.contacts;
	}

	public void setContacts(Contacts contacts) {
		this.contacts = contacts;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Airport getAirport() {
		return this.airport;
	}

	public void setAirport(Airport airport) {
		this.airport = airport;
	}

	public Hotel getHotel() {
		return this.hotel;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public District getDistrict() {
		return this.district;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public String getZipcode() {
		return this.zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public int getNumberOfPassengersAdult() {
		return this.numberOfPassengersAdult;
	}

	public void setNumberOfPassengersAdult(int numberOfPassengersAdult) {
		this.numberOfPassengersAdult = numberOfPassengersAdult;
	}

	public int getNumberOfPassengersChild() {
		return this.numberOfPassengersChild;
	}

	public void setNumberOfPassengersChild(int numberOfPassengersChild) {
		this.numberOfPassengersChild = numberOfPassengersChild;
	}

	public int getNumberOfPassengersInfant() {
		return this.numberOfPassengersInfant;
	}

	public void setNumberOfPassengersInfant(int numberOfPassengersInfant) {
		this.numberOfPassengersInfant = numberOfPassengersInfant;
	}

	public boolean isDontWantToShare() {
		return this.dontWantToShare;
	}

	public void setDontWantToShare(boolean dontWantToShare) {
		this.dontWantToShare = dontWantToShare;
	}

	public int getVehicleCount() {
		return this.vehicleCount;
	}

	public void setVehicleCount(int vehicleCount) {
		this.vehicleCount = vehicleCount;
	}

	public int getArrivalTimeBefore() {
		return this.arrivalTimeBefore;
	}

	public void setArrivalTimeBefore(int arrivalTimeBefore) {
		this.arrivalTimeBefore = arrivalTimeBefore;
	}

	public ReservationStatus getStatus() {
		return this.status;
	}

	public void setStatus(ReservationStatus status) {
		this.status = status;
	}

	public ReservationNotificationStatus getNotifyType() {
		return this.notifyType;
	}

	public void setNotifyType(ReservationNotificationStatus notifyType) {
		this.notifyType = notifyType;
	}

}
