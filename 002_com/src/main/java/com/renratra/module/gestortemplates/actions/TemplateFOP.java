package com.renratra.module.gestortemplates.actions;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.utils.fop.FOPCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.jdom.Element;

/**
 * Fills a template: its fields become an XML record, which the template's XSL turns into XSL-FO.
 */
public class TemplateFOP {

    /**
     * The record's root, the element an imported template matches.
     */
    public static final String ROOT = "Marcacao";

    private static final Object LOCK = new Object();

    private static TemplateFOP instance = null;

    protected TemplateFOP() {
    }

    public static TemplateFOP getInstance() {
        synchronized (LOCK) {
            if (instance == null)
                instance = new TemplateFOP();
        }
        return instance;
    }

    /**
     * @param campos field name to value; each becomes a child element of the record
     * @return the XSL-FO bytes
     */
    public byte[] camposTemplateFOP(Map<String, String> campos, Template template) throws IOException, TransformerException {
        Element root = new Element(ROOT);
        for (Map.Entry<String, String> campo : campos.entrySet())
            root.addContent(new Element(campo.getKey()).setText(campo.getValue()));
        ByteArrayOutputStream fo = new ByteArrayOutputStream();
        FOPCreator.getFOPCreator().createFOfromXML(root, new ByteArrayInputStream(template.getDados().getBytes(StandardCharsets.UTF_8)), fo);
        return fo.toByteArray();
    }
}
