/*
 * Keeps what the rates screen has picked so far: a city, airport and district object, each beside
 * a separate id string, plus a passenger count. Each setter stores only its own field, so an
 * object and its id agree only when the caller sets both.
 */
package tr.com.solralia.securedrive.data;

import java.io.Serializable;

/**
 * The rates screen's current choice. It is never sent, so it has no JSON keys.
 */
public class RateRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty object rather than null, so getCity, getAirport and getDistrict return an
	 * object before anything is chosen, unless a setter is later given null.
	 */
	private City city = new City();

	private Airport airport = new Airport();

	private District district = new District();

	/**
	 * The ids start as "0", which the screen reads as "nothing chosen".
	 */
	private String cityID = "0";

	private String airportID = "0";

	private String districtID = "0";

	/**
	 * Defaults to 0 until set; nothing here checks its range.
	 */
	private int numberOfPassengers;

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Airport getAirport() {
		return airport;
	}

	public void setAirport(Airport airport) {
		this.airport = airport;
	}

	public District getDistrict() {
		return district;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getAirportID() {
		return airportID;
	}

	public void setAirportID(String airportID) {
		this.airportID = airportID;
	}

	public String getDistrictID() {
		return districtID;
	}

	public void setDistrictID(String districtID) {
		this.districtID = districtID;
	}

	public int getNumberOfPassengers() {
		return numberOfPassengers;
	}

	public void setNumberOfPassengers(int numberOfPassengers) {
		this.numberOfPassengers = numberOfPassengers;
	}

}
