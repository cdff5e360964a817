/*
 * Holds an error object from the web service: Gson maps the JSON key "type" to the boolean eType
 * and "msg" to the text that the fragments show in an error dialog.
 */
package tr.com.solralia.securedrive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SDError data object for Securedrive web service
 *
 */
public class SDError implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("type")
	private boolean eType;
	
	@SerializedName("msg")
	private String msg;

	public boolean getEType() {
		return eType;
	}

	public void setEType(boolean eType) {
		this.eType = eType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
