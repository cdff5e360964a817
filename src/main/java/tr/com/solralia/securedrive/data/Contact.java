/*
 * Plain holder for a contact-form message. RestApi.sendMessage writes it with plain Gson, so every
 * field goes into the body under the lower camel-case keys below.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Message sent from the contact form; id is the sending user's id.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These keys are lower camel case for the JSON server, unlike the capitalised keys that the
	 * booking service classes use.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("email")
	private String email;

	@SerializedName("fullName")
	private String fullName;

	@SerializedName("phone")
	private String phone;

	@SerializedName("message")
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
