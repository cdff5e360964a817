/*
 * Receives a reservation as returned in JSON, with the same keys as ReservationRequest plus four
 * price keys. No method converts or validates anything, so every value stays exactly as set or
 * deserialized. Unlike the request, Id and CheckoutId are held as strings here, and there are no
 * airport, hotel or district objects, only their id strings. No field has an initializer, so
 * fields absent from the JSON keep Java defaults: null for strings and contacts, 0 for counts and
 * false for dontWantToShare.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReservationResponse implements Serializable {
	@Expose
	private static final long serialVersionUID = 1L;

	/**
	 * Held as text, where ReservationRequest holds its id as an int.
	 */
	@Expose
	@SerializedName("Id")
	private String reservationID;
	@Expose
	@SerializedName("CheckoutId")
	private String checkoutID;
	/**
	 * An int code with no default here, unlike the request's 1, so an absent Direction key leaves
	 * it 0.
	 */
	@Expose
	@SerializedName("Direction")
	private int airportToCityCenter;
	@Expose
	@SerializedName("AirportId")
	private String airportID;

	/**
	 * Stored as received; unlike ReservationOurRequest, no reformatting is applied.
	 */
	@Expose
	@SerializedName("DepartureDate")
	private String departureFullDate;

	@Expose
	@SerializedName("ArrivalDate")
	private String arrivalFullDate;

	@Expose
	@SerializedName("Airline")
	private String airline;
	@Expose
	@SerializedName("FlightNumber")
	private String flightNo;

	@Expose
	@SerializedName("DistrictId")
	private String districtID;

	@Expose
	@SerializedName("DepArrCity")
	private String city;

	@Expose
	@SerializedName("HotelId")
	private String hotelID;

	/**
	 * Not exposed, so it is kept in memory only and is not filled from JSON when Gson is limited
	 * to exposed fields.
	 */
	private Country countryIgnore;

	/**
	 * Has no initializer, so it is null whenever the JSON omits Contacts; callers must check
	 * before reading contact info from it.
	 */
	@Expose
	@SerializedName("Contacts")
	private Contacts contacts;

	@Expose
	@SerializedName("ZipCode")
	private String zipcode;

	/**
	 * The three passenger counts and the vehicle and early-hour values all default to 0 when
	 * absent from the JSON.
	 */
	@Expose
	@SerializedName("AdultCount")
	private int numberOfPassengersAdult;
	@Expose
	@SerializedName("ChildCount")
	private int numberOfPassengersChild;
	@Expose
	@SerializedName("InfantCount")
	private int numberOfPassengersInfant;
	/**
	 * Defaults to false when the JSON omits it, which cannot be told apart from an explicit false.
	 */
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
	 * Null unless the JSON carries an ErrorMessage value; nothing in this class reads it.
	 */
	@Expose
	@SerializedName("ErrorMessage")
	private String errorMessage;

	public String getReservationID() {
		return this.reservationID;
	}

	public void setReservationID(String reservationID) {
		this.reservationID = reservationID;
	}

	public String getCheckoutID() {
		return this.checkoutID;
	}

	public void setCheckoutID(String checkoutID) {
		this.checkoutID = checkoutID;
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

	public Country getCountryIgnore() {
		return this.countryIgnore;
	}

	public void setCountryIgnore(Country countryIgnore) {
		this.countryIgnore = countryIgnore;
	}

	public Contacts getContacts() {
		return this.contacts;
	}

	public void setContacts(Contacts contacts) {
		this.contacts = contacts;
	}

	public void setDepartureFullDate(String departureFullDate) {
		this.departureFullDate = departureFullDate;
	}

	public String getArrivalFullDate() {
		return this.arrivalFullDate;
	}

	public void setArrivalFullDate(String arrivalFullDate) {
		this.arrivalFullDate = arrivalFullDate;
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

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * The prices are strings, so a caller doing arithmetic on them must first parse them, handling
	 * whatever number format the JSON uses.
	 */
	@Expose
	@SerializedName("StandartPrice")
	private String standartPrice;
	@Expose
	@SerializedName("DiscountPrice")
	private String discountPrice;
	@Expose
	@SerializedName("AppliedPrice")
	private String appliedPrice;
	@Expose
	@SerializedName("PromotionPrice")
	private String promotionPrice;

	public String getStandartPrice() {
		return standartPrice;
	}

	public void setStandartPrice(String standartPrice) {
		this.standartPrice = standartPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getAppliedPrice() {
		return appliedPrice;
	}

	public void setAppliedPrice(String appliedPrice) {
		this.appliedPrice = appliedPrice;
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}
}
