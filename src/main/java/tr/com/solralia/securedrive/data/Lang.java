/*
 * Integer codes for the two languages: TR is 0 and EN is 1.
 */
package tr.com.solralia.securedrive.data;

public class Lang {

	/**
	 * Turkish
	 */
	public static final int TR = 0;

	/**
	 * English
	 */
	public static final int EN = 1;
}
