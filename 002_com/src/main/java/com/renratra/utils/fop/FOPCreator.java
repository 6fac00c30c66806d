/*
 * Turns XML into XSL-FO by applying an XSLT stylesheet through the standard JAXP transformer. The
 * three createFOfromXML overloads chain: a detached JDOM element is wrapped in a new document, the
 * document is serialized compactly to bytes, and those bytes are transformed into the caller's
 * stream. One instance is shared through getFOPCreator, and the static outputter and factory serve
 * every call.
 */
package com.renratra.utils.fop;

import com.renratra.utils.error.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class FOPCreator {
    /**
     * Set to compact format when the instance is built, so the serialized XML carries no added
     * indentation.
     */
    private static final XMLOutputter outputter = new XMLOutputter();
    private static final TransformerFactory factory =
        TransformerFactory.newInstance();
    
    private static final Object LOCK = new Object();
    private static FOPCreator fopCreator;
    
    
    private FOPCreator() {
    	outputter.setFormat(Format.getCompactFormat());
    }
    
    /**
     * Creates the instance on the first call, under LOCK, so concurrent first calls build it only
     * once.
     */
    public static FOPCreator getFOPCreator() {
    	synchronized (LOCK) {
    		if (fopCreator == null) {
    			fopCreator = new FOPCreator();
    		}
    	}
    	return fopCreator;
    }
    
    public void createFOfromXML(Element root, InputStream xslt, OutputStream fo) throws IOException, TransformerException {
    	// An element already attached to a document is serialized together with that whole
    	// document, not just its own subtree.
    	Document doc = root.getDocument();
    	if (doc == null) {
    		doc = new Document(root);
    	}
    	createFOfromXML(doc, xslt, fo);
    }
    
    public void createFOfromXML(Document doc, InputStream xslt, OutputStream fo) throws IOException, TransformerException {
		// The whole XML is held in memory as bytes before the transform starts.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	outputter.output(doc, baos);
    	InputStream xmlIn = new ByteArrayInputStream(baos.toByteArray());
    	createFOfromXML(xmlIn, xslt, fo);
    }

    public void createFOfromXML(InputStream xml, InputStream xslt, OutputStream fo) throws IOException, TransformerException {
	
	    try {
    		// A new Transformer is built from the stylesheet on every call, so each call consumes
    		// the xslt stream it is given.
    		Transformer transformer = factory.newTransformer(new StreamSource(xslt));
    		transformer.setOutputProperty(OutputKeys.INDENT, "no");
    		
    		Source src = new StreamSource(xml);
    		
    		Result res = new StreamResult(fo);
    		
    		// Apply the stylesheet to the XML, writing the FO to the output stream
    		transformer.transform(src, res);
    		
	    } catch (TransformerException ex) {
	    	ErrorLogger.logException(ex);
	    	throw ex;
	    } finally {
	    	// The output stream is closed in every case, success or failure, so callers must not
	    	// write to it afterwards.
	    	fo.close();
	    }
    }
}
