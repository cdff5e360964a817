package tr.com.solralia.securedrive.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user. One current user lives behind getUser().
 */
public class SDUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Backing field for getUser(); Gson skips static fields.
	 */
	private static SDUser user;

	@SerializedName("id")
	private String id;

	@SerializedName("fullName")
	private String fullName;

	@SerializedName("email")
	private String email;

	/**
	 * Replaces the current user with a new, empty one and returns it.
	 */
	public static SDUser createNewUser() {
		user = new SDUser();
		return user;
	}

	/**
	 * Returns the current user, creating an empty one when there is none, so it never returns
	 * null.
	 */
	public static SDUser getUser() {
		if (user == null) {
			user = new SDUser();
		}
		return user;
	}

	/**
	 * Copies the other user's id, full name and e-mail into this one.
	 */
	public void copyUser(SDUser user, Context context) {
		this.id = user.getId();
		this.fullName = user.getFullName();
		this.email = user.getEmail();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
