/*
 * Stand-in for the outside library "xmlparser" (XMLServer, NodeShell), which can't be had. It
 * keeps only the members that com.zenbetro.container.ModelXmlStore uses, over the JDK's DOM.
 */
package xmlparser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The in-memory XML documents, each registered under a name (usually its file path).
 */
public class XMLServer {

	private static XMLServer server;

	private Map documents = new HashMap();

	public static synchronized XMLServer GetXMLServer() {
		if (server == null)
			server = new XMLServer();
		return server;
	}

	static Document newDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/**
	 * Registers a new document under docName, replacing any open one, with rootTag as its root.
	 */
	public synchronized boolean CreateNewDocument(String docName, String rootTag) {
		try {
			Document doc = newDocument();
			doc.appendChild(doc.createElement(rootTag));
			documents.put(docName, doc);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Parses the stream and registers the document under docName; false if it does not parse.
	 */
	public synchronized boolean OpenDocument(InputStream in, String docName) {
		try {
			documents.put(docName, DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(in));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Drops the document; false if none was open under that name.
	 */
	public synchronized boolean CloseDocument(String docName) {
		return documents.remove(docName) != null;
	}

	synchronized Document getDocument(String docName) {
		return (Document)documents.get(docName);
	}

	synchronized void putDocument(String docName, Document doc) {
		documents.put(docName, doc);
	}
}
