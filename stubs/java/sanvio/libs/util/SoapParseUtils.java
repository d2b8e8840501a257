/*
 * Replacement for the sanvio utility library's SoapParseUtils (the library is not served):
 * reads the text of a child of an org.ksoap2 SoapObject row.
 */
package sanvio.libs.util;

import org.ksoap2.serialization.SoapObject;

/**
 * Reads values out of a SOAP answer tree.
 */
public class SoapParseUtils {

	/** The text of the child element called name; "" when it is absent, empty or not text. */
	public static String GetValue(SoapObject soapObject, String name) {
		if (soapObject == null || name == null || !soapObject.hasProperty(name))
			return "";
		Object oValue = soapObject.getProperty(name);
		return oValue instanceof String ? (String) oValue : "";
	}
}
