/*
 * Runs as a background thread that rereads a text area every half second and, when the text has
 * changed, checks it in three stages. The XSL is parsed, then filled with placeholder fields and
 * turned into XSL-FO, which is parsed, then handed to FOP to lay out a PDF that is thrown away.
 * Each stage's result is posted to its label on the Swing event thread.
 */
package com.renratra.module.gestortemplates.actions;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.logic.TemplateLogic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;
import org.apache.fop.apps.MimeConstants;
import org.jdom.input.SAXBuilder;

/**
 * Checks the editor's text whenever it changes: the XSL is well-formed, applied to the template's
 * fields it gives well-formed XML, and FOP lays that out as a document. Each label reads
 * "&lt;name&gt;: válido" or "&lt;name&gt;: inválido"; a check runs only if the one before passed.
 */
public class TemplateValidator extends Thread {

    private static final long INTERVAL = 500;

    private final JLabel xsl;

    private final JLabel xml;

    private final JLabel doc;

    private final JTextArea text;

    private FopFactory fopFactory;

    public TemplateValidator(JLabel xsl, JLabel xml, JLabel doc, JTextArea text) {
        this.xsl = xsl;
        this.xml = xml;
        this.doc = doc;
        this.text = text;
    }

    @Override
    public void run() {
        // Starts null so the first pass always validates, even an empty text.
        String checked = null;
        while (true) {
            String current = text.getText();
            if (!current.equals(checked)) {
                checked = current;
                validate(current);
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt is the only way the loop stops; the labels keep their last state.
                return;
            }
        }
    }

    private void validate(String dados) {
        boolean xslOk = false, xmlOk = false, docOk = false;
        try {
            new SAXBuilder().build(new StringReader(dados));
            xslOk = true;
            Template template = new Template(0, null, null, null);
            template.setDados(dados);
            Map<String, String> campos = new HashMap<String, String>();
            // Each field the XSL reads gets a placeholder value such as "[nome]", so the transform
            // can run without real data.
            TemplateLogic.getLogic().parseCartaVars(campos, template);
            byte[] fo = TemplateFOP.getInstance().camposTemplateFOP(campos, template);
            new SAXBuilder().build(new ByteArrayInputStream(fo));
            xmlOk = true;
            // Built once, on first reaching this stage, and reused by later checks; only this
            // thread touches it.
            if (fopFactory == null)
                fopFactory = new FopFactoryBuilder(new File(".").toURI()).build();
            // An identity transform streams the FO into FOP's SAX handler; the PDF goes to a
            // buffer that is discarded, so only layout errors matter.
            TransformerFactory.newInstance().newTransformer().transform(new StreamSource(new ByteArrayInputStream(fo)),
                    new SAXResult(fopFactory.newFop(MimeConstants.MIME_PDF, new ByteArrayOutputStream()).getDefaultHandler()));
            docOk = true;
        } catch (Exception e) {
            // the first check that fails leaves its label and the following ones invalid
        }
        show(xsl, "XSL", xslOk);
        show(xml, "XML", xmlOk);
        show(doc, "Documento", docOk);
    }

    /**
     * Labels are Swing components, so their text is set on the event thread rather than on this
     * one.
     */
    private static void show(final JLabel label, final String name, final boolean valid) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setText(name + (valid ? ": válido" : ": inválido"));
            }
        });
    }
}
