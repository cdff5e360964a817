/*
 * Holds one zone's name plus a full value and a sponsored value for each of four passenger slots,
 * which Gson fills from the Passenger1 to Passenger4 keys. initArray then regroups these eight
 * flat doubles into prices, a four-entry list of maps, and getPrices returns that list. Missing
 * keys leave a double at 0.0. prices has no SerializedName, so Gson would fill it only from a key
 * literally named "prices".
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Airport prices for different zones. Fields are numbered as Passenger1..4. They are mapped automatically
 * because of GSON.
 */
public class Price implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ZoneName")
	String zoneName;

	@SerializedName("Passenger1Value")
	double f1;

	@SerializedName("Passenger1SponsoredValue")
	double f1Indirim;

	@SerializedName("Passenger2Value")
	double f2;

	@SerializedName("Passenger2SponsoredValue")
	double f2Indirim;

	@SerializedName("Passenger3Value")
	double f3;

	@SerializedName("Passenger3SponsoredValue")
	double f3Indirim;

	@SerializedName("Passenger4Value")
	double f4;

	@SerializedName("Passenger4SponsoredValue")
	double f4Indirim;

	/**
	 * Null until initArray or setPrices runs. Index i (counting from 0) holds the values of the
	 * Passenger(i+1) keys.
	 */
	ArrayList<HashMap<String, Double>> prices;

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	/**
	 * Returns null if initArray has not been called and nothing was set.
	 */
	public ArrayList<HashMap<String, Double>> getPrices() {
		return prices;
	}

	public void setPrices(ArrayList<HashMap<String, Double>> prices) {
		this.prices = prices;
	}

	public double getF1() {
		return f1;
	}

	public void setF1(double f1) {
		this.f1 = f1;
	}

	public double getF1Indirim() {
		return f1Indirim;
	}

	public void setF1Indirim(double f1Indirim) {
		this.f1Indirim = f1Indirim;
	}

	public double getF2() {
		return f2;
	}

	public void setF2(double f2) {
		this.f2 = f2;
	}

	public double getF2Indirim() {
		return f2Indirim;
	}

	public void setF2Indirim(double f2Indirim) {
		this.f2Indirim = f2Indirim;
	}

	public double getF3() {
		return f3;
	}

	public void setF3(double f3) {
		this.f3 = f3;
	}

	public double getF3Indirim() {
		return f3Indirim;
	}

	public void setF3Indirim(double f3Indirim) {
		this.f3Indirim = f3Indirim;
	}

	public double getF4() {
		return f4;
	}

	public void setF4(double f4) {
		this.f4 = f4;
	}

	public double getF4Indirim() {
		return f4Indirim;
	}

	public void setF4Indirim(double f4Indirim) {
		this.f4Indirim = f4Indirim;
	}

	/**
	 * Rebuilds prices from the eight flat fields. Each map has the key "price" for fN and
	 * "priceDiscount" for fNIndirim. Example: after Gson reads Passenger2Value 40.0 and
	 * Passenger2SponsoredValue 30.0, prices.get(1) is {price=40.0, priceDiscount=30.0}. The map
	 * values are boxed copies and each call makes a new list, so a later setF2 shows in prices
	 * only after initArray runs again.
	 */
	public void initArray() {
		// The locals f1 to f4 shadow the fields, which is why the values are read with the this.
		// prefix.
		HashMap<String, Double> f1 = new HashMap<String, Double>();
		f1.put("price", this.f1);
		f1.put("priceDiscount", this.f1Indirim);

		HashMap<String, Double> f2 = new HashMap<String, Double>();
		f2.put("price", this.f2);
		f2.put("priceDiscount", this.f2Indirim);

		HashMap<String, Double> f3 = new HashMap<String, Double>();
		f3.put("price", this.f3);
		f3.put("priceDiscount", this.f3Indirim);

		HashMap<String, Double> f4 = new HashMap<String, Double>();
		f4.put("price", this.f4);
		f4.put("priceDiscount", this.f4Indirim);

		// The order of the add calls sets the index order. Reordering them would move each price
		// pair into another passenger slot.
		prices = new ArrayList<HashMap<String, Double>>();
		prices.add(f1);
		prices.add(f2);
		prices.add(f3);
		prices.add(f4);

	}
}
