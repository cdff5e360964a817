package tr.com.solralia.securedrive.data;

/**
 * Login-type strings, sent as they stand.
 */
public class UserType {
	public static final String UserTypeFacebook = "Facebook";
	public static final String UserTypeGoogle = "Google";
	public static final String UserTypeNormal = "Mobil";
}
