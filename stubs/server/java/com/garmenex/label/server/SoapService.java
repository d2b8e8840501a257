// Stand-in for the app's backend (test code, not app code): the SOAP web service
// /AppLABServices/wsCLE15.asmx (getMaster, getNewsList, RegAndroidDTToDataBase) answered from the
// table files of the stand-in data, in the shape of a .NET DataSet.
package com.garmenex.label.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Parses a SOAP 1.1 request (namespace-agnostic) and builds the answer or a soap:Fault. */
final class SoapService {

	/** An answer: HTTP status and the XML text. */
	record Answer(int status, String xml) {
	}

	/** getMaster: parameter name and the table it filters by UpdateDateTime. */
	private static final String[][] MASTER = {
			{ "pExhibitorUpdateDateTime", "Exhibitor" },
			{ "pIndustryDtlUpdateDateTime", "ExhibitorIndustryDtl" },
			{ "pNewsUpdateDateTime", "News" },
			{ "pNewsLinkUpdateDateTime", "NewsLink" },
			{ "pWebContentDateTime", "webContent" },
			{ "pIndustryDateTime", "Industry" },
			{ "pMainIconDateTime", "MainIcon" },
			{ "pFloorDateTime", "Floor" },
			{ "pMapFloorDateTime", "MapFloor" } };

	/** getNewsList: the same for News and NewsLink. */
	private static final String[][] NEWS = {
			{ "pNewsUpdateDateTime", "News" },
			{ "pNewsLinkUpdateDateTime", "NewsLink" } };

	/** Columns typed xs:int in the schema; the others are xs:string. */
	private static final Set<String> INT_COLUMNS = Set.of("PageId", "CType", "Sort", "Type");

	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";

	private SoapService() {
	}

	/** Answers one request body; stores the device token of RegAndroidDTToDataBase in pTokens. */
	static Answer answer(byte[] pBody, File pDataDir, List<String> pTokens) {
		String oMethod;
		Map<String, String> oParams = new LinkedHashMap<>();
		try {
			Element oCall = parseCall(pBody);
			oMethod = localName(oCall);
			for (Node n = oCall.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					oParams.put(localName(n), n.getTextContent().trim());
				}
			}
		} catch (Exception e) {
			return fault("soap:Client", "Bad SOAP envelope: " + e.getMessage());
		}
		try {
			switch (oMethod) {
			case "getMaster":
				return new Answer(200, dataSet(oMethod, MASTER, oParams, pDataDir));
			case "getNewsList":
				return new Answer(200, dataSet(oMethod, NEWS, oParams, pDataDir));
			case "RegAndroidDTToDataBase":
				String oToken = oParams.getOrDefault("pDeviceToken", "");
				if (oToken.isEmpty()) {
					return fault("soap:Client", "pDeviceToken is empty");
				}
				synchronized (pTokens) {
					if (!pTokens.contains(oToken)) {
						pTokens.add(oToken);
					}
				}
				return new Answer(200, ENVELOPE_START + "<RegAndroidDTToDataBaseResponse xmlns=\"http://tempuri.org/\">"
						+ "<RegAndroidDTToDataBaseResult>true</RegAndroidDTToDataBaseResult>"
						+ "</RegAndroidDTToDataBaseResponse>" + ENVELOPE_END);
			default:
				return fault("soap:Client", "Unknown method: " + oMethod);
			}
		} catch (Exception e) {
			return fault("soap:Server", "Server error: " + e);
		}
	}

	/** The Body's first child element (the call); an IllegalArgumentException when there is none. */
	private static Element parseCall(byte[] pBody) throws Exception {
		DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
		oFactory.setNamespaceAware(true);
		oFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		oFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		oFactory.setExpandEntityReferences(false);
		Document oDoc = oFactory.newDocumentBuilder().parse(new ByteArrayInputStream(pBody));
		Element oRoot = oDoc.getDocumentElement();
		if (!"Envelope".equals(localName(oRoot))) {
			throw new IllegalArgumentException("the root element is " + localName(oRoot) + ", not Envelope");
		}
		Element oBody = firstChild(oRoot, "Body");
		if (oBody == null) {
			throw new IllegalArgumentException("no Body");
		}
		Element oCall = firstChild(oBody, null);
		if (oCall == null) {
			throw new IllegalArgumentException("the Body is empty");
		}
		return oCall;
	}

	/** The first child element named pName (any namespace), or the first child element when pName is null. */
	private static Element firstChild(Element pParent, String pName) {
		for (Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (pName == null || pName.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String localName(Node pNode) {
		String oName = pNode.getLocalName() != null ? pNode.getLocalName() : pNode.getNodeName();
		return oName.substring(oName.indexOf(':') + 1);
	}

	/** The <METHOD>Response holding a DataSet (schema + diffgram) of the rows newer than the parameters. */
	private static String dataSet(String pMethod, String[][] pTables, Map<String, String> pParams, File pDataDir) throws Exception {
		StringBuilder oSchema = new StringBuilder();
		StringBuilder oRows = new StringBuilder();
		for (String[] oPair : pTables) {
			String oSince = normalise(pParams.getOrDefault(oPair[0], ""));
			String oTable = oPair[1];
			Tables oData = Tables.read(pDataDir, oTable);
			oSchema.append("<xs:element name=\"").append(oTable).append("\"><xs:complexType><xs:sequence>");
			for (String oColumn : oData.mColumns) {
				oSchema.append("<xs:element name=\"").append(oColumn).append("\" type=\"xs:")
						.append(INT_COLUMNS.contains(oColumn) ? "int" : "string").append("\" minOccurs=\"0\" />");
			}
			oSchema.append("</xs:sequence></xs:complexType></xs:element>");
			int oCount = 0;
			for (String[] oRow : oData.mRows) {
				String oTime = normalise(oData.get(oRow, "UpdateDateTime"));
				if (!oSince.isEmpty() && oTime.compareTo(oSince) <= 0) {
					continue;
				}
				oRows.append('<').append(oTable).append(" diffgr:id=\"").append(oTable).append(oCount + 1)
						.append("\" msdata:rowOrder=\"").append(oCount).append("\">");
				for (int i = 0; i < oRow.length; i++) {
					// 空值即 null：.NET 不輸出該欄
					if (!oRow[i].isEmpty()) {
						String oColumn = oData.mColumns.get(i);
						oRows.append('<').append(oColumn).append('>').append(escape(oRow[i])).append("</").append(oColumn).append('>');
					}
				}
				oRows.append("</").append(oTable).append('>');
				oCount++;
			}
		}
		StringBuilder oXml = new StringBuilder(ENVELOPE_START);
		oXml.append('<').append(pMethod).append("Response xmlns=\"http://tempuri.org/\"><").append(pMethod).append("Result>");
		oXml.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">"
				+ "<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">"
				+ "<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">");
		oXml.append(oSchema);
		oXml.append("</xs:choice></xs:complexType></xs:element></xs:schema>");
		oXml.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
				+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"");
		if (oRows.length() == 0) {
			oXml.append(" />");
		} else {
			oXml.append("><NewDataSet xmlns=\"\">").append(oRows).append("</NewDataSet></diffgr:diffgram>");
		}
		oXml.append("</").append(pMethod).append("Result></").append(pMethod).append("Response>").append(ENVELOPE_END);
		return oXml.toString();
	}

	/** "yyyy-MM-dd HH:mm:ss" from that or an ISO form ("T" separator, fractions, zone). */
	private static String normalise(String pTime) {
		String oTime = pTime.trim().replace('T', ' ');
		return oTime.length() > 19 ? oTime.substring(0, 19) : oTime;
	}

	static Answer fault(String pCode, String pText) {
		return new Answer(500, ENVELOPE_START + "<soap:Fault><faultcode>" + pCode + "</faultcode><faultstring>"
				+ escape(pText) + "</faultstring><detail /></soap:Fault>" + ENVELOPE_END);
	}

	/** XML text and attribute escaping; characters XML 1.0 can't hold are dropped. */
	static String escape(String pText) {
		StringBuilder oText = new StringBuilder(pText.length() + 16);
		for (int i = 0; i < pText.length(); i++) {
			char c = pText.charAt(i);
			switch (c) {
			case '&': oText.append("&amp;"); break;
			case '<': oText.append("&lt;"); break;
			case '>': oText.append("&gt;"); break;
			case '"': oText.append("&quot;"); break;
			case '\'': oText.append("&apos;"); break;
			case '\r': oText.append("&#13;"); break;
			default:
				if (c >= 0x20 || c == '\n' || c == '\t') {
					if (c != 0xFFFE && c != 0xFFFF) {
						oText.append(c);
					}
				}
			}
		}
		return oText.toString();
	}
}
