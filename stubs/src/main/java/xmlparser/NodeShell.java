/*
 * Stand-in for the outside library "xmlparser" (XMLServer, NodeShell), which can't be had. It
 * keeps only the members that com.zenbetro.container.ModelXmlStore uses, over the JDK's DOM.
 */
package xmlparser;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A cursor on one document registered in XMLServer. Child elements are addressed by tag name;
 * the text of an element is its value. Where an index is given, 0 means the last child of that
 * name (the one added most recently) and n >= 1 the n-th one counting from 1. Each element keeps
 * its own position for getFirstTagName/getNextTagName, so moving down and back up does not
 * disturb an iteration.
 */
public class NodeShell {

	private Document document;

	private Element current;

	/** element -> child last returned by getFirstTagName/getNextTagName */
	private Map iteration = new IdentityHashMap();

	/**
	 * A cursor at the root of a document created or opened through XMLServer.
	 */
	public NodeShell(String docName) {
		document = XMLServer.GetXMLServer().getDocument(docName);
		current = document.getDocumentElement();
	}

	/**
	 * Parses the file and registers it in XMLServer under its name. A file that is missing or
	 * does not parse gives an empty document with the root rootTag.
	 */
	public NodeShell(String fileName, String rootTag) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(fileName));
		} catch (Exception e) {
			try {
				document = XMLServer.newDocument();
			} catch (Exception ex) {
				throw new IllegalStateException(ex.toString());
			}
			document.appendChild(document.createElement(rootTag));
		}
		XMLServer.GetXMLServer().putDocument(fileName, document);
		current = document.getDocumentElement();
	}

	private List children(String tag) {
		List list = new ArrayList();
		for (Node n = current.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || tag.equals(n.getNodeName())))
				list.add(n);
		}
		return list;
	}

	private Element child(String tag, int index) {
		List list = children(tag);
		if (list.isEmpty() || index > list.size())
			return null;
		return (Element)list.get(index == 0 ? list.size() - 1 : index - 1);
	}

	public String getName() {
		return current.getTagName();
	}

	public void addTag(String tag) {
		current.appendChild(document.createElement(tag));
	}

	public void addTagValue(String tag, String value) {
		Element e = document.createElement(tag);
		e.setTextContent(value);
		current.appendChild(e);
	}

	public int countTags(String tag) {
		return children(tag).size();
	}

	/**
	 * Moves to the first child named tag; false, without moving, if there is none.
	 */
	public boolean seekToSubTag(String tag) {
		return seekToSubTag(tag, 1);
	}

	public boolean seekToSubTag(String tag, int index) {
		Element e = child(tag, index);
		if (e == null)
			return false;
		current = e;
		return true;
	}

	public boolean pushToSubTag(String tag, int index) {
		return seekToSubTag(tag, index);
	}

	public boolean seekToParentTag() {
		if (current == document.getDocumentElement())
			return false;
		current = (Element)current.getParentNode();
		return true;
	}

	public boolean popToParentTag() {
		return seekToParentTag();
	}

	public void seekToMainTag() {
		current = document.getDocumentElement();
	}

	/**
	 * The text of the first child named tag; null if there is none or it holds elements.
	 */
	public String getTagValue(String tag) {
		Element e = child(tag, 1);
		if (e == null)
			return null;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				return null;
		}
		return e.getTextContent();
	}

	public String getFirstTagName() {
		iteration.remove(current);
		return getNextTagName();
	}

	/**
	 * The name of the next child element; null after the last one.
	 */
	public String getNextTagName() {
		Node n = (Node)iteration.get(current);
		n = (n == null) ? current.getFirstChild() : n.getNextSibling();
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		if (n == null)
			return null;
		iteration.put(current, n);
		return n.getNodeName();
	}

	public void setAttribute(String name, String value) {
		current.setAttribute(name, value);
	}

	/**
	 * Null if the current element has no such attribute.
	 */
	public String getAttribute(String name) {
		return current.hasAttribute(name) ? current.getAttribute(name) : null;
	}

	private boolean write(Result result) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(document), result);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The document registered under docName, as XML text.
	 */
	public String getDocumentAsString(String docName) {
		NodeShell shell = new NodeShell(docName);
		StringWriter out = new StringWriter();
		return shell.write(new StreamResult(out)) ? out.toString() : null;
	}

	/**
	 * Writes this cursor's document to the file, creating its folder if needed.
	 */
	public boolean SaveDocument(String fileName) {
		File f = new File(fileName);
		if (f.getAbsoluteFile().getParentFile() != null)
			f.getAbsoluteFile().getParentFile().mkdirs();
		// through a stream: the Xalan that FOP brings fails on a StreamResult of a File
		try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
			return write(new StreamResult(out));
		} catch (java.io.IOException e) {
			return false;
		}
	}
}
