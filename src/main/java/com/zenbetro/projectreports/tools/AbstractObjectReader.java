/*
 * Provides a minimal SAX XMLReader so that objects can be fed to any consumer of SAX events.
 * Setting a ContentHandler also builds the Handler wrapper that subclasses write through, so it
 * must be set before parse(InputSource). Otherwise handler is null. Parsing by system id is
 * refused. Only the two namespace flags are recognized as features, and no properties exist. The
 * entity resolver, DTD handler and error handler are only stored and returned.
 */
package com.zenbetro.projectreports.tools;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Base of the readers that turn objects instead of a text into SAX events, e.g. as the source
 * of an XSL transformation. A subclass implements parse(InputSource) and sends its events
 * through the protected handler, which is null until a ContentHandler is set.
 */
public abstract class AbstractObjectReader implements XMLReader {

    /**
     * These are the standard SAX feature URIs; getFeature and setFeature recognize only these two.
     */
    private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";
    private static final String NAMESPACE_PREFIXES = "http://xml.org/sax/features/namespace-prefixes";

    /** Sends elements without namespace and attributes to the content handler. */
    protected Handler handler;

    /**
     * Kept beside handler so that getContentHandler returns the exact object that was set.
     */
    private ContentHandler contentHandler;
    private ErrorHandler errorHandler;
    private EntityResolver entityResolver;
    private DTDHandler dtdHandler;
    /**
     * These match the SAX defaults (namespaces true, prefixes false). They are only recorded:
     * Handler sends an empty namespace URI whatever they hold.
     */
    private boolean namespaces = true;
    private boolean namespacePrefixes = false;

    /**
     * Gives subclasses name-only calls. Each element uses its name as both local and qualified
     * name, with an empty namespace URI. Start and end calls are passed straight through, so the
     * caller must nest and pair them correctly.
     */
    public static class Handler {

        /**
         * A single empty attribute set, shared by every Handler and every startElement call.
         */
        private static final Attributes NO_ATTRIBUTES = new AttributesImpl();
        private ContentHandler contentHandler;

        public Handler(ContentHandler contentHandler) {
            this.contentHandler = contentHandler;
        }

        /**
         * Forwarded as is; pairing startDocument with endDocument is left to the subclass.
         */
        public void startDocument() throws SAXException {
            contentHandler.startDocument();
        }

        public void endDocument() throws SAXException {
            contentHandler.endDocument();
        }

        public void startElement(String name) throws SAXException {
            contentHandler.startElement("", name, name, NO_ATTRIBUTES);
        }

        public void endElement(String name) throws SAXException {
            contentHandler.endElement("", name, name);
        }

        /** An element holding only the given text; a null text gives an empty element. */
        public void element(String name, String text) throws SAXException {
            startElement(name);
            // With null or zero-length text no characters event is sent, so the element comes out
            // empty. For example, element("id", "42") sends a start for id, the characters 42,
            // then an end for id.
            if (text != null && text.length() > 0) {
                contentHandler.characters(text.toCharArray(), 0, text.length());
            }
            endElement(name);
        }
    }

    /**
     * Throws for any id, naming the concrete reader class in the message.
     */
    public void parse(String systemId) throws IOException, SAXException {
        throw new SAXException(getClass().getName() + " reads objects and cannot parse " + systemId);
    }

    public void setContentHandler(ContentHandler contentHandler) {
        this.contentHandler = contentHandler;
        // Setting null also clears handler, so a parse after that meets a null handler.
        handler = contentHandler != null ? new Handler(contentHandler) : null;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    /**
     * An unknown feature name throws SAXNotRecognizedException, as XMLReader requires for
     * unrecognized names.
     */
    public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
        if (NAMESPACES.equals(name)) {
            return namespaces;
        }
        if (NAMESPACE_PREFIXES.equals(name)) {
            return namespacePrefixes;
        }
        throw new SAXNotRecognizedException(name);
    }

    public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
        if (NAMESPACES.equals(name)) {
            namespaces = value;
        } else if (NAMESPACE_PREFIXES.equals(name)) {
            namespacePrefixes = value;
        } else {
            throw new SAXNotRecognizedException(name);
        }
    }

    /**
     * No property is recognized, for reading or for writing.
     */
    public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
        throw new SAXNotRecognizedException(name);
    }

    public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
        throw new SAXNotRecognizedException(name);
    }

    public void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public EntityResolver getEntityResolver() {
        return entityResolver;
    }

    public void setDTDHandler(DTDHandler handler) {
        dtdHandler = handler;
    }

    public DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }
}
