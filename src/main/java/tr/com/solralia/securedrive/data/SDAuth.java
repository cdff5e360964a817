package tr.com.solralia.securedrive.data;

import java.io.Serializable;

/**
 * Access token of the signed-in user. One shared instance lives behind getAuth().
 */
public class SDAuth implements Serializable {

	private static final long serialVersionUID = 1L;

	private static SDAuth auth;

	private String accessToken;

	/**
	 * Created lazily, then the same instance is returned on every call.
	 */
	public static SDAuth getAuth() {
		if (auth == null) {
			auth = new SDAuth();
		}
		return auth;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
