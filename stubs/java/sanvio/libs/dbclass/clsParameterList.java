/*
 * Replacement for the sanvio database library's clsParameterList (the library is not served):
 * one named parameter of a web service call made through sanvio.libs.webserver.WebServerHelper.
 */
package sanvio.libs.dbclass;

/**
 * A SOAP call parameter: its element name and its text value.
 */
public class clsParameterList {
	private String mName;
	private String mValue;

	public clsParameterList(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
