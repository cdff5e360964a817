/*
 * Holds one reservation as the JSON body whose keys are given by each field's SerializedName,
 * filled either from a Reservation or from a checkout ReservationRequest. A single shared instance
 * is reached through currentReservation, so state set on it by one caller is seen by every later
 * caller until a field is overwritten. Only the checkout path reformats dates: the two date
 * setters parse the ISO-style local form and store the dotted day-first form, while
 * setNewReservation assigns dates as the Reservation already holds them. Neither copy method
 * touches the four price fields, which change only through their own setters.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReservationOurRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Lazily created shared instance behind currentReservation. Being static, it is skipped by
	 * Java serialization and by Gson's default field handling, so it never appears in the
	 * serialized form.
	 */
	private static ReservationOurRequest reservation;

	@Expose
	@SerializedName("Id")
	private int id;

	@Expose
	@SerializedName("userid")
	private String userID = SDUser.getUser().getId();

	@Expose
	@SerializedName("rota")
	private int airportToCityCenter = 1;

	@Expose
	@SerializedName("havalimani")
	private Airport airport = new Airport();

	@Expose
	@SerializedName("kalkistarihi")
	private String departureFullDate;

	@Expose
	@SerializedName("varistarihi")
	private String arrivalFullDate;

	@Expose
	@SerializedName("havayolusirketi")
	private String airline;

	@Expose
	@SerializedName("ucusno")
	private String flightNo;

	@Expose
	@SerializedName("sehir")
	private String city;

	@Expose
	@SerializedName("hotel")
	private Hotel hotel = new Hotel();

	@Expose
	@SerializedName("adres")
	private String address;
	@Expose
	@SerializedName("ilce")
	private District district = new District();
	@Expose
	@SerializedName("postakodu")
	private String zipcode;
	@Expose
	@SerializedName("yolcuyetiskin")
	private int numberOfPassengersAdult;
	@Expose
	@SerializedName("yolcucocuk")
	private int numberOfPassengersChild;
	@Expose
	@SerializedName("yolcubebek")
	private int numberOfPassengersInfant;
	@Expose
	@SerializedName("ozelrezervearac")
	private int vehicleCount;
	@Expose
	@SerializedName("ozelzaman")
	private int arrivalTimeBefore;

	@Expose
	@SerializedName("kisiBilgisi")
	private ContactInfo contacts = new ContactInfo();

	/**
	 * Copies the booking fields from a Reservation, id and userID included, but leaves contacts
	 * and the price fields as they were. The date strings are assigned directly rather than
	 * through setDepartureFullDate and setArrivalFullDate, so they are not reparsed and keep
	 * whatever format Reservation uses.
	 */
	public void setNewReservation(Reservation reservation) {
		this.id = reservation.getId();
		this.userID = reservation.getUserID();
		this.airportToCityCenter = reservation.getAirportToCityCenter();
		this.airport = reservation.getAirport();
		this.departureFullDate = reservation.getDepartureFullDate();
		this.arrivalFullDate = reservation.getArrivalFullDate();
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
		this.vehicleCount = reservation.getVehicleCount();
		this.arrivalTimeBefore = reservation.getArrivalTimeBefore();
	}

	/**
	 * Fills the booking fields from a checkout request and keeps the current id and userID.
	 * contacts is unwrapped from the request's Contacts holder, so reservation.getContacts() must
	 * not be null. Both dates go through the reformatting setters and so must match
	 * yyyy-MM-dd'T'HH:mm:ss. A value that does not match makes Joda throw IllegalArgumentException
	 * part way through, after contacts and airportToCityCenter have already been replaced.
	 */
	public void setNewReservationFromCheckout(ReservationRequest reservation) {
		this.contacts = reservation.getContacts().getContactInfo();
		this.airportToCityCenter = reservation.getAirportToCityCenter();
		setDepartureFullDate(reservation.getDepartureFullDate());
		setArrivalFullDate(reservation.getArrivalFullDate());
		this.airport = reservation.getAirport();
		this.airline = reservation.getAirline();
		this.hotel = reservation.getHotel();

		this.district = reservation.getDistrict();
		this.city = reservation.getCity();
		this.address = reservation.getAddress();

		this.flightNo = reservation.getFlightNo();
		this.zipcode = reservation.getZipcode();

		this.numberOfPassengersAdult = reservation.getNumberOfPassengersAdult();
		this.numberOfPassengersChild = reservation.getNumberOfPassengersChild();
		this.numberOfPassengersInfant = reservation.getNumberOfPassengersInfant();

		this.vehicleCount = reservation.getVehicleCount();
		this.arrivalTimeBefore = reservation.getArrivalTimeBefore();

	}

	/**
	 * Not synchronized, so two threads that call this first at the same moment can each create an
	 * instance, and the one assigned last is kept.
	 */
	public static ReservationOurRequest currentReservation() {
		if (reservation == null) {
			reservation = new ReservationOurRequest();
		}
		return reservation;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserID() {
		return this.userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public ContactInfo getContacts() {
		return this.contacts;
	}

	public void setContacts(ContactInfo contacts) {
		this.contacts = contacts;
	}

	public int getAirportToCityCenter() {
		return this.airportToCityCenter;
	}

	public void setAirportToCityCenter(int airportToCityCenter) {
		this.airportToCityCenter = airportToCityCenter;
	}

	public Airport getAirport() {
		return this.airport;
	}

	public void setAirport(Airport airport) {
		this.airport = airport;
	}

	public String getDepartureFullDate() {
		return this.departureFullDate;
	}

	/**
	 * Parses the input as a local date-time with seconds, then reprints it in the default zone as
	 * dd.MM.yyyy HH:mm, dropping the seconds and the T separator. The stored value is therefore no
	 * longer in the input format, and passing it back into this setter fails to parse. Input with
	 * fractional seconds or a zone suffix also fails with IllegalArgumentException, leaving the
	 * field unchanged.
	 */
	public void setDepartureFullDate(String departureFullDate) {
		DateTimeFormatter dateFormatter = DateTimeFormat
				.forPattern("yyyy-MM-dd'T'HH:mm:ss");
		DateTime date = dateFormatter.parseDateTime(departureFullDate);
		dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");

		this.departureFullDate = dateFormatter.print(date.getMillis());
	}

	public String getArrivalFullDate() {
		return this.arrivalFullDate;
	}

	/**
	 * Applies the same conversion as setDepartureFullDate to the arrival string.
	 */
	public void setArrivalFullDate(String arrivalFullDate) {
		DateTimeFormatter dateFormatter = DateTimeFormat
				.forPattern("yyyy-MM-dd'T'HH:mm:ss");
		DateTime date = dateFormatter.parseDateTime(arrivalFullDate);
		dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");

		this.arrivalFullDate = dateFormatter.print(date.getMillis());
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

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Hotel getHotel() {
		return this.hotel;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	/**
	 * The four price values are kept as strings exactly as assigned; no method here parses or
	 * compares them.
	 */
	@Expose
	@SerializedName("fiyat")
	private String standartPrice;
	@Expose
	@SerializedName("fiyatIndirimli")
	private String discountPrice;
	@Expose
	@SerializedName("uygulananFiyat")
	private String appliedPrice;
	@Expose
	@SerializedName("fiyatPromosyonlu")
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
