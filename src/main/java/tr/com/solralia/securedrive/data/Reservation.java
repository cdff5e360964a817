/*
 * Models one reservation as Gson reads and writes it, mapping wire keys that differ from the Java
 * field names, plus a status enum whose constants travel as the strings "0" through "7". A static
 * instance reached through currentReservation acts as the shared current reservation. It is
 * created on first use, refilled in place by setNewReservation and dropped by release. The nested
 * contact, airport, hotel and district objects start as fresh instances, so their getters return
 * non-null until a setter or a copy stores null.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reservation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson maps each constant to and from the string in its SerializedName. A status value outside
	 * "0" to "7" deserializes to null rather than throwing.
	 */
	public enum ReservationNotificationStatus {
		@SerializedName("0")
		ReservationNotificationStatusWaiting,
		@SerializedName("1")
		ReservationNotificationStatusApproved,
		@SerializedName("2")
		ReservationNotificationStatusLanded,
		@SerializedName("3")
		ReservationNotificationStatusLeaving,
		@SerializedName("4")
		ReservationNotificationStatusWaitingCar,
		@SerializedName("5")
		ReservationNotificationStatusCancel,
		@SerializedName("6")
		ReservationNotificationStatusFinished,
		@SerializedName("7")
		ReservationNotificationStatus
	}

	@SerializedName("ID")
	private int id;

	/**
	 * Created eagerly, like airport, hotel and district below. Code can then set nested values
	 * without a null check on a new Reservation.
	 */
	@SerializedName("KisiBilgisi")
	private ContactInfo contactInfo = new ContactInfo();

	/**
	 * The listed, departure and arrival dates are kept as raw strings. They are not parsed or
	 * checked here.
	 */
	@SerializedName("EklenmeTarihi")
	private String listedDate;

	/**
	 * Both prices are strings, so any arithmetic needs the caller to parse them first.
	 */
	@SerializedName("Fiyat")
	private String price;

	@SerializedName("FiyatIndirimli")
	private String priceDiscount;

	@SerializedName("Rota")
	private int airportToCityCenter;

	@SerializedName("Havalimani")
	private Airport airport = new Airport();

	@SerializedName("KalkisTarihi")
	private String departureFullDate;

	@SerializedName("VarisTarihi")
	private String arrivalFullDate;

	@SerializedName("HavayoluSirketi")
	private String airline;

	@SerializedName("UcusNo")
	private String flightNo;

	@SerializedName("Sehir")
	private String city;

	@SerializedName("Hotel")
	private Hotel hotel = new Hotel();

	@SerializedName("Adres")
	private String address;

	@SerializedName("Semt")
	private District district = new District();

	@SerializedName("PostaKodu")
	private String zipcode;

	/**
	 * The passenger counts are ints. An absent key leaves them at 0, and nothing here enforces a
	 * minimum or a total.
	 */
	@SerializedName("YolcuYetiskin")
	private int numberOfPassengersAdult;

	@SerializedName("YolcuCocuk")
	private int numberOfPassengersChild;

	@SerializedName("YolcuBebek")
	private int numberOfPassengersInfant;

	/**
	 * There is no SerializedName, so Gson uses the field name "dontWantToShare" as the key.
	 */
	private boolean dontWantToShare;

	@SerializedName("OzelRezerveArac")
	private int vehicleCount;

	@SerializedName("OzelZaman")
	private int arrivalTimeBefore;

	@SerializedName("Durum")
	private ReservationNotificationStatus status;

	@SerializedName("LastNotifyType")
	private ReservationNotificationStatus notifyType;

	/**
	 * setNewReservation does not copy this field, so the shared instance keeps whatever plate it
	 * already had.
	 */
	@SerializedName("LastPlate")
	private String lastVehiclePlate;

	/**
	 * There is no SerializedName, so its key is "userID". setNewReservation does copy it.
	 */
	private String userID;

	// Singleton for Reservation object
	private static Reservation reservation;

	// Get the Reservation object
	public static Reservation currentReservation() {
		// Creates the shared instance on the first call and returns that same object afterwards,
		// until release clears it.
		if (reservation == null) {
			reservation = new Reservation();
		}
		return reservation;
	}

	/**
	 * Clears the static slot, whichever instance release is called on. The next currentReservation
	 * call builds a fresh empty Reservation, while references already held keep the old object.
	 */
	public void release() {
		reservation = null;
	}

	/**
	 * Copies the given reservation's values field by field into this object, so holders of the
	 * current reservation see the new data without swapping their reference. The nested objects
	 * (contactInfo, airport, hotel, district) are shared, not cloned, so later edits through
	 * either reservation show in both. A null argument throws NullPointerException at the first
	 * getter call.
	 */
	public void setNewReservation(Reservation reservation) {

		this.id = reservation.getId();
		this.userID = reservation.getUserID();
		this.contactInfo = reservation.getContactInfo();
		this.airportToCityCenter = reservation.getAirportToCityCenter();
		this.airport = reservation.getAirport();
		this.departureFullDate = reservation.getDepartureFullDate();
		this.arrivalFullDate = reservation.getArrivalFullDate();
		this.listedDate = reservation.getListedDate();
		this.price = reservation.getPrice();
		this.priceDiscount = reservation.getPriceDiscount();
		this.airline = reservation.getAirline();
		this.flightNo = reservation.getFlightNo();
		this.city = reservation.getCity();
		this.hotel = reservation.getHotel();
		this.address = reservation.getAddress();
		this.district = reservation.getDistrict();
		this.zipcode = reservation.getZipcode();
		this.numberOfPassengersAdult = reservation.getNumberOfPassengersAdult();
		this.numberOfPassengersChild = reservation.getNumberOfPassengersChild();
		this.numberOfPassengersInfant = reservation.getNumberOfPassengersInfant();
		this.dontWantToShare = reservation.isDontWantToShare();
		this.vehicleCount = reservation.getVehicleCount();
		this.arrivalTimeBefore = reservation.getArrivalTimeBefore();
		this.status = reservation.getStatus();
		this.notifyType = reservation.getNotifyType();

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getListedDate() {
		return listedDate;
	}

	public void setListedDate(String listedDate) {
		this.listedDate = listedDate;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceDiscount() {
		return priceDiscount;
	}

	public void setPriceDiscount(String priceDiscount) {
		this.priceDiscount = priceDiscount;
	}

	public int getAirportToCityCenter() {
		return airportToCityCenter;
	}

	public void setAirportToCityCenter(int airportToCityCenter) {
		this.airportToCityCenter = airportToCityCenter;
	}

	/**
	 * Returns the held Airport itself, so edits through it change this reservation.
	 */
	public Airport getAirport() {
		return airport;
	}

	public void setAirport(Airport airport) {
		this.airport = airport;
	}

	public String getDepartureFullDate() {
		return departureFullDate;
	}

	public void setDepartureFullDate(String departureFullDate) {
		this.departureFullDate = departureFullDate;
	}

	public String getArrivalFullDate() {
		return arrivalFullDate;
	}

	public void setArrivalFullDate(String arrivalFullDate) {
		this.arrivalFullDate = arrivalFullDate;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public District getDistrict() {
		return district;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public int getNumberOfPassengersAdult() {
		return numberOfPassengersAdult;
	}

	public void setNumberOfPassengersAdult(int numberOfPassengersAdult) {
		this.numberOfPassengersAdult = numberOfPassengersAdult;
	}

	public int getNumberOfPassengersChild() {
		return numberOfPassengersChild;
	}

	public void setNumberOfPassengersChild(int numberOfPassengersChild) {
		this.numberOfPassengersChild = numberOfPassengersChild;
	}

	public int getNumberOfPassengersInfant() {
		return numberOfPassengersInfant;
	}

	public void setNumberOfPassengersInfant(int numberOfPassengersInfant) {
		this.numberOfPassengersInfant = numberOfPassengersInfant;
	}

	public boolean isDontWantToShare() {
		return dontWantToShare;
	}

	public void setDontWantToShare(boolean dontWantToShare) {
		this.dontWantToShare = dontWantToShare;
	}

	public int getVehicleCount() {
		return vehicleCount;
	}

	public void setVehicleCount(int vehicleCount) {
		this.vehicleCount = vehicleCount;
	}

	public int getArrivalTimeBefore() {
		return arrivalTimeBefore;
	}

	public void setArrivalTimeBefore(int arrivalTimeBefore) {
		this.arrivalTimeBefore = arrivalTimeBefore;
	}

	/**
	 * Null when the reply had no "Durum" key or had a value outside the enum's mapped strings.
	 */
	public ReservationNotificationStatus getStatus() {
		return status;
	}

	public void setStatus(ReservationNotificationStatus status) {
		this.status = status;
	}

	/**
	 * Same enum as status but filled from "LastNotifyType". It is copied by setNewReservation and
	 * is null under the same conditions.
	 */
	public ReservationNotificationStatus getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(ReservationNotificationStatus notifyType) {
		this.notifyType = notifyType;
	}

	public String getLastVehiclePlate() {
		return lastVehiclePlate;
	}

	public void setLastVehiclePlate(String lastVehiclePlate) {
		this.lastVehiclePlate = lastVehiclePlate;
	}

}
