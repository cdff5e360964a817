/*
 * Every field carries @Expose, so these details survive when an enclosing object is written with
 * excludeFieldsWithoutExposeAnnotation, as Api and RestApi do for reservations and checkouts. The
 * capitalised keys match the booking service's naming.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Name, phone and e-mail of the person travelling on a reservation.
 */
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("FullName")
	private String fullName;

	@Expose
	@SerializedName("Phone")
	private String phone;

	@Expose
	@SerializedName("Email")
	private String email;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
