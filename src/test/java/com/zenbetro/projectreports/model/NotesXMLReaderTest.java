package com.zenbetro.projectreports.model;

import static org.junit.Assert.*;

import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.templates.WFParameter;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;

public class NotesXMLReaderTest {

    @Test
    public void writesRequiredThenOptionalParamsAndTheNotes() throws Exception {
        Map params = new HashMap();
        params.put("b", new WFParameter("budget", "double", new Double(5), false));
        params.put("a", new WFParameter("client", "string", null, true));
        params.put("c", "not a parameter");
        Note note = new Note(7, "Ann", 3, null, "Call <the> client");
        Transformer identity = TransformerFactory.newInstance().newTransformer();
        identity.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter xml = new StringWriter();
        identity.transform(new SAXSource(new NotesXMLReader(),
                new NotesInputSource(params, Arrays.asList(new Object[] {"not a note", note}))), new StreamResult(xml));

        String s = xml.toString().replaceAll("<date>[^<]+</date>", "<date>D</date>");
        assertEquals("<document><project-params>"
                + "<required><param><type>string</type><name>client</name><value/></param></required>"
                + "<optional><param><type>double</type><name>budget</name><value>5.0</value></param></optional>"
                + "</project-params><notes><note><date>D</date><author-name>Ann</author-name><author-id>7</author-id>"
                + "<task-name/><task-id>3</task-id><text>Call &lt;the&gt; client</text></note></notes></document>", s);
    }
}
