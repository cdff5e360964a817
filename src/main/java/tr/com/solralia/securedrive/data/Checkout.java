/*
 * Gathers one checkout request: card details, an optional promotion code, invoice and address
 * data, two integer flags and a Reservations holder. Every instance field carries @Expose and a
 * wire key, so a Gson built to serialize only exposed fields still writes all of them. Callers
 * fill it through the setters and then serialize it. invoiceType, shareWithPartner and
 * reservations start with non-default values, so a partly filled object still sends them.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Checkout implements Serializable {

	/**
	 * Card number, expiry month, expiry year and CVV are all plain strings. Any padding, such as a
	 * leading zero in the month, is exactly what the caller set.
	 */
	@Expose
	@SerializedName("CardHoldersName")
	private String cardHoldersName;

	@Expose
	@SerializedName("CardNumber")
	private String cardNumber;

	@Expose
	@SerializedName("ExpireDateMonth")
	private String expireDateMonth;

	@Expose
	@SerializedName("ExpireDateYear")
	private String expireDateYear;

	@Expose
	@SerializedName("Cvv")
	private String cvv;

	/**
	 * Stays null when no code is set. With Gson's default settings, null fields are left out of
	 * the output instead of being written as null.
	 */
	@Expose
	@SerializedName("PromotionCode")
	private String promotionCode;

	/**
	 * Starts at 1, so the InvoiceType key carries 1 unless setInvoiceType is called. No other
	 * value is given a meaning in this class.
	 */
	@Expose
	@SerializedName("InvoiceType")
	private int invoiceType = 1;

	/**
	 * The invoice, tax and address strings below are stored as given, with no validation or
	 * trimming. Each one is null until its setter runs.
	 */
	@Expose
	@SerializedName("InvoiceName")
	private String invoiceName;

	@Expose
	@SerializedName("InvoicePhone")
	private String invoicePhone;

	@Expose
	@SerializedName("TaxNumber")
	private String taxNumber;

	@Expose
	@SerializedName("TaxDepartment")
	private String taxDepartment;

	@Expose
	@SerializedName("InvoiceAddress")
	private String invoiceAddress;

	@Expose
	@SerializedName("InvoiceDistrict")
	private String invoiceDistrict;

	@Expose
	@SerializedName("InvoiceCity")
	private String invoiceCity;

	@Expose
	@SerializedName("Country")
	private String country;

	@Expose
	@SerializedName("ZipCode")
	private String zipCode;

	@Expose
	@SerializedName("InvoiceDeliveryAddress")
	private String invoiceDeliveryAddress;

	/**
	 * Like invoiceType, this defaults to 1. A caller must call setShareWithPartner to send any
	 * other value.
	 */
	@Expose
	@SerializedName("ShareWithPartner")
	private int shareWithPartner = 1;// Default value is 1 !

	/**
	 * Created eagerly, so getReservations returns non-null unless setReservations is given null.
	 */
	@Expose
	@SerializedName("Reservations")
	private Reservations reservations = new Reservations();

	public String getCardHoldersName() {
		return cardHoldersName;
	}

	public void setCardHoldersName(String cardHoldersName) {
		this.cardHoldersName = cardHoldersName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getExpireDateMonth() {
		return expireDateMonth;
	}

	public void setExpireDateMonth(String expireDateMonth) {
		this.expireDateMonth = expireDateMonth;
	}

	public String getExpireDateYear() {
		return expireDateYear;
	}

	public void setExpireDateYear(String expireDateYear) {
		this.expireDateYear = expireDateYear;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}

	public String getInvoicePhone() {
		return invoicePhone;
	}

	public void setInvoicePhone(String invoicePhone) {
		this.invoicePhone = invoicePhone;
	}

	public String getTaxNumber() {
		return taxNumber;
	}

	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}

	public String getTaxDepartment() {
		return taxDepartment;
	}

	public void setTaxDepartment(String taxDepartment) {
		this.taxDepartment = taxDepartment;
	}

	public String getInvoiceAddress() {
		return invoiceAddress;
	}

	public void setInvoiceAddress(String invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}

	public String getInvoiceDistrict() {
		return invoiceDistrict;
	}

	public void setInvoiceDistrict(String invoiceDistrict) {
		this.invoiceDistrict = invoiceDistrict;
	}

	public String getInvoiceCity() {
		return invoiceCity;
	}

	public void setInvoiceCity(String invoiceCity) {
		this.invoiceCity = invoiceCity;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getPromotionCode() {
		return promotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}

	public String getInvoiceDeliveryAddress() {
		return invoiceDeliveryAddress;
	}

	public void setInvoiceDeliveryAddress(String invoiceDeliveryAddress) {
		this.invoiceDeliveryAddress = invoiceDeliveryAddress;
	}

	public int getShareWithPartner() {
		return shareWithPartner;
	}

	public void setShareWithPartner(int shareWithPartner) {
		this.shareWithPartner = shareWithPartner;
	}

	/**
	 * Returns the held object itself, not a copy. Changes made through it appear when this
	 * Checkout is serialized.
	 */
	public Reservations getReservations() {
		return reservations;
	}

	public void setReservations(Reservations reservations) {
		this.reservations = reservations;
	}

	@Expose
	private static final long serialVersionUID = 1L;

}
