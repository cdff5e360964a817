/*
 * Wraps one ContactInfo under the exposed key "ContactInfo". The field starts as a new instance,
 * so getContactInfo returns non-null until setContactInfo is given null.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contacts implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("ContactInfo")
	private ContactInfo contactInfo = new ContactInfo();

	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

}
