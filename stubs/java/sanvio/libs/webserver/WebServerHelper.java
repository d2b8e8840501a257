/*
 * Replacement for the sanvio web service library's WebServerHelper (the library and the ksoap2 it
 * used are not served): makes a real SOAP 1.1 call over HttpURLConnection and hands the answer
 * back as an org.ksoap2.serialization.SoapObject tree.
 */
package sanvio.libs.webserver;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sanvio.libs.dbclass.clsParameterList;
import sanvio.libs.util.NoServerException;

/**
 * Base of the app's web service helpers. The answer tree: an element with child elements is a
 * SoapObject named by its local name; an element holding only text is a String property; a bare
 * empty element is "" (an empty one with attributes, such as an empty diffgram, is an empty
 * SoapObject).
 */
public class WebServerHelper {
	public static final String NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 60000;

	private static String sUrl = "";

	protected Context mcontext;

	public WebServerHelper(Context context) {
		mcontext = context;
	}

	/** Names the service URL used when a call gives none, and the account (not sent). */
	public static void setOptions(String url, String name, String password) {
		sUrl = url;
	}

	/**
	 * Calls method at url (the setOptions URL when url is empty) with the parameters, in the
	 * namespace http://tempuri.org/, and returns the Body's first child (the ...Response element).
	 */
	public SoapObject InvokeMethod(String url, String methodName, List<clsParameterList> params)
			throws NoServerException {
		String oUrl = (url == null || url.length() == 0) ? sUrl : url;
		byte[] oEnvelope = buildEnvelope(methodName, params);
		HttpURLConnection oConnection = null;
		byte[] oAnswer;
		int oStatus;
		try {
			oConnection = (HttpURLConnection) new URL(oUrl).openConnection();
			oConnection.setConnectTimeout(CONNECT_TIMEOUT);
			oConnection.setReadTimeout(READ_TIMEOUT);
			oConnection.setRequestMethod("POST");
			oConnection.setDoOutput(true);
			oConnection.setUseCaches(false);
			oConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			oConnection.setRequestProperty("SOAPAction", NAMESPACE + methodName);
			oConnection.setFixedLengthStreamingMode(oEnvelope.length);
			OutputStream oOut = oConnection.getOutputStream();
			try {
				oOut.write(oEnvelope);
			} finally {
				oOut.close();
			}
			oStatus = oConnection.getResponseCode();
			InputStream oIn = oStatus >= 400 ? oConnection.getErrorStream() : oConnection.getInputStream();
			oAnswer = oIn == null ? new byte[0] : readAll(oIn);
		} catch (IOException e) {
			throw new NoServerException("Server not reachable: " + oUrl + " (" + e + ")", e);
		} catch (RuntimeException e) {
			throw new NoServerException("Bad service call: " + oUrl + " (" + e + ")", e);
		} finally {
			if (oConnection != null)
				oConnection.disconnect();
		}

		Element oBodyChild = null;
		try {
			oBodyChild = firstBodyChild(oAnswer);
		} catch (Exception e) {
			if (oStatus >= 400)
				throw new NoServerException("HTTP " + oStatus + " from " + oUrl);
			throw new NoServerException("Unreadable answer from " + oUrl + " (" + e + ")", e);
		}
		if (oBodyChild != null && "Fault".equals(localName(oBodyChild)))
			throw new NoServerException("SOAP fault from " + methodName + ": " + faultString(oBodyChild));
		if (oStatus >= 400)
			throw new NoServerException("HTTP " + oStatus + " from " + oUrl);
		if (oBodyChild == null)
			throw new NoServerException("Empty SOAP body from " + methodName);
		return toSoapObject(oBodyChild);
	}

	private static byte[] buildEnvelope(String methodName, List<clsParameterList> params) {
		StringBuilder oXml = new StringBuilder();
		oXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		oXml.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:soap=\"").append(SOAP_ENV).append("\">");
		oXml.append("<soap:Body>");
		oXml.append('<').append(methodName).append(" xmlns=\"").append(NAMESPACE).append("\">");
		if (params != null) {
			for (clsParameterList oParam : params) {
				oXml.append('<').append(oParam.getName()).append('>');
				oXml.append(escape(oParam.getValue()));
				oXml.append("</").append(oParam.getName()).append('>');
			}
		}
		oXml.append("</").append(methodName).append('>');
		oXml.append("</soap:Body></soap:Envelope>");
		try {
			return oXml.toString().getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String text) {
		if (text == null)
			return "";
		StringBuilder oOut = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': oOut.append("&lt;"); break;
			case '>': oOut.append("&gt;"); break;
			case '&': oOut.append("&amp;"); break;
			case '"': oOut.append("&quot;"); break;
			case '\'': oOut.append("&apos;"); break;
			default: oOut.append(c);
			}
		}
		return oOut.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream oOut = new ByteArrayOutputStream();
			byte[] oBuffer = new byte[8192];
			int n;
			while ((n = in.read(oBuffer)) != -1)
				oOut.write(oBuffer, 0, n);
			return oOut.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Parses the answer and returns the first element inside soap:Body (null when empty). */
	private static Element firstBodyChild(byte[] answer) throws Exception {
		DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
		oFactory.setNamespaceAware(true);
		oFactory.setExpandEntityReferences(false);
		try {
			oFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// the parser may not know the feature
		}
		DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
		Document oDoc = oBuilder.parse(new ByteArrayInputStream(answer));
		Element oBody = firstChildElement(oDoc.getDocumentElement(), "Body");
		if (oBody == null)
			throw new IOException("no SOAP Body");
		return firstChildElement(oBody, null);
	}

	private static Element firstChildElement(Element parent, String localName) {
		NodeList oChildren = parent.getChildNodes();
		for (int i = 0; i < oChildren.getLength(); i++) {
			Node oNode = oChildren.item(i);
			if (oNode.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(localName((Element) oNode))))
				return (Element) oNode;
		}
		return null;
	}

	private static String localName(Element element) {
		String oName = element.getLocalName();
		if (oName == null) {
			oName = element.getTagName();
			int oColon = oName.indexOf(':');
			if (oColon >= 0)
				oName = oName.substring(oColon + 1);
		}
		return oName;
	}

	private static String faultString(Element fault) {
		Element oFaultString = firstChildElement(fault, "faultstring");
		return oFaultString == null ? fault.getTextContent() : oFaultString.getTextContent();
	}

	private static boolean hasChildElements(Element element) {
		return firstChildElement(element, null) != null;
	}

	/**
	 * An empty element carrying attributes or namespace declarations (e.g. the diffgram of a
	 * DataSet without rows) is an empty SoapObject, as the callers cast it; a bare empty element
	 * (a column) stays "".
	 */
	private static boolean isEmptyStructure(Element element) {
		return element.getTextContent().length() == 0 && element.hasAttributes();
	}

	/** Builds the SoapObject of an element that has child elements (or of the response itself). */
	private static SoapObject toSoapObject(Element element) {
		SoapObject oObject = new SoapObject(element.getNamespaceURI(), localName(element));
		NodeList oChildren = element.getChildNodes();
		for (int i = 0; i < oChildren.getLength(); i++) {
			Node oNode = oChildren.item(i);
			if (oNode.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element oChild = (Element) oNode;
			if (hasChildElements(oChild) || isEmptyStructure(oChild))
				oObject.addProperty(localName(oChild), toSoapObject(oChild));
			else
				oObject.addProperty(localName(oChild), oChild.getTextContent());
		}
		return oObject;
	}
}
