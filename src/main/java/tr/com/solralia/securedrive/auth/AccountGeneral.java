package tr.com.solralia.securedrive.auth;

/**
 * AccountGeneral holds all the details needed for the account authenticator engine.
 */
public class AccountGeneral {

	/**
	 * Account type the system account manager files these accounts under; it has to match the type
	 * declared for the authenticator, or the accounts are not found.
	 */
	public static final String ACCOUNT_TYPE = "securedrive.com";
	public static final String ACCOUNT_NAME = "Secure Drive";
	/**
	 * Authtoken type string.
	 */
	public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
	/**
	 * Authtoken label.
	 */
	public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to a G account";
	/**
	 * Authtoken type string.
	 */
	public static final String AUTHTOKEN_TYPE_READ_ONLY = "Read only";
	/**
	 * Authtoken Label.
	 */
	public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL = "Read only access to a G account";
}
