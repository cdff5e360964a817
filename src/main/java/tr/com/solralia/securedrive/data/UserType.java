package tr.com.solralia.securedrive.data;

/**
 * Login-type strings are sent as they stand; the constant name and its value need not match.
 */
public class UserType {
	public static final String UserTypeFacebook = "Facebook";
	public static final String UserTypeTwitter = "Google";
	public static final String UserTypeNormal = "Mobil";
}
