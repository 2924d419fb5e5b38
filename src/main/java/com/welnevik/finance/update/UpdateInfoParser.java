/*
 * Reads an update description XML into one UpdateInfo holding the text of the version, url and
 * description elements. Each info element overwrites the fields, so the last one wins. A document
 * with no info element yields an empty UpdateInfo.
 */
package com.welnevik.finance.update;

import com.welnevik.finance.entity.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateInfoParser {

	public static UpdateInfo parse(InputStream input)
			throws ParserConfigurationException, IOException, SAXException {
		UpdateInfo updateInfo = new UpdateInfo();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations where the parser supports this feature
		try {
			// Parsers without this feature throw, and the exception is swallowed so parsing
			// continues with their default settings.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}

		DocumentBuilder builder = factory.newDocumentBuilder();

		Document doc = builder.parse(input);

		Element element = doc.getDocumentElement();

		// Matches info elements at any depth below the root, in document order.
		NodeList list = element.getElementsByTagName("info");
		for (int i = 0; i < list.getLength(); i++) {
			Element infoElement = (Element) list.item(i);
			// A missing or empty element makes item(0) or getFirstChild() null and throws
			// NullPointerException.
			updateInfo.setVersion(infoElement.getElementsByTagName("version")
					.item(0).getFirstChild().getNodeValue());
			updateInfo.setUrl(infoElement.getElementsByTagName("url").item(0)
					.getFirstChild().getNodeValue());
			updateInfo.setDescription(infoElement
					.getElementsByTagName("description").item(0)
					.getFirstChild().getNodeValue());
		}

		return updateInfo;
	}
}
