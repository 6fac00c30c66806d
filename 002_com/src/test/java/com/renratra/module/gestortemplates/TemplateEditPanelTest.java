/*
 * Runs the template editor against a PostgreSQL test database prepared from /sql/templates.sql and
 * registered as the default JDBCManager. It writes a minimal .odt zip, imports it into
 * TemplateEditPanel, checks the generated XSL-FO, edits it while polling the three validity
 * labels, previews it and counts dark pixels, saves twice and checks that one row exists, then
 * reopens the saved template in a new panel. Swing state is changed on the event thread while the
 * test thread polls with waitFor.
 */
package com.renratra.module.gestortemplates;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.module.gestortemplates.logic.TemplateLogic;
import com.renratra.module.gestortemplates.ui.TemplateEditPanel;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.db.TestDatabase;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.fop.render.awt.viewer.PreviewPanel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateEditPanelTest {

	private static final String DB = "evo_test_i16";

	/**
	 * ODF content.xml covering a heading, a centred paragraph style P1, a bold text style T1, a
	 * user field, a placeholder and a variable in a table cell; nome, data and medico, checked
	 * below, come from these three fields.
	 */
	static final String CONTENT = "<office:document-content xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
			+ " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\" xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\""
			+ " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\" xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\">"
			+ "<office:automatic-styles><style:style style:name=\"P1\" style:family=\"paragraph\"><style:paragraph-properties fo:text-align=\"center\"/></style:style>"
			+ "<style:style style:name=\"T1\" style:family=\"text\"><style:text-properties fo:font-weight=\"bold\" style:font-name=\"x\"/></style:style></office:automatic-styles>"
			+ "<office:body><office:text><text:h text:outline-level=\"1\">Consulta marcada</text:h>"
			+ "<text:p text:style-name=\"P1\">Exmo(a). Sr(a). <text:user-field-get text:name=\"nome\">Nome</text:user-field-get>,</text:p>"
			+ "<text:p>A sua consulta é no dia <text:span text:style-name=\"T1\"><text:placeholder text:placeholder-type=\"text\">&lt;data&gt;</text:placeholder></text:span>.</text:p>"
			+ "<table:table><table:table-row><table:table-cell><text:p>Médico</text:p></table:table-cell>"
			+ "<table:table-cell><text:p><text:variable-get text:name=\"medico\"/></text:p></table:table-cell></table:table-row></table:table>"
			+ "</office:text></office:body></office:document-content>";

	/** Import an .odt, edit, the validators follow, preview, save twice (one row), reopen. */
	@Test
	void importsEditsPreviewsSavesAndReopensATemplate(@TempDir Path dir) throws Exception {
		String url = TestDatabase.url(DB);
		TestDatabase.runOn(DB, new String(getClass().getResourceAsStream("/sql/templates.sql").readAllBytes(), StandardCharsets.UTF_8));
		// Registered under the DEFAULT_DBMANAGER key before TemplateLogic.getLogic() is called.
		Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager(url, "postgres", "", 5, 1, null));
		Path odt = dir.resolve("carta.odt");
		// Only the mimetype entry and content.xml are written; try-with-resources closes the zip,
		// so the file is complete before the import.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(odt.toFile()))) {
			zip.putNextEntry(new ZipEntry("mimetype"));
			zip.write("application/vnd.oasis.opendocument.text".getBytes(StandardCharsets.US_ASCII));
			zip.putNextEntry(new ZipEntry("content.xml"));
			zip.write(CONTENT.getBytes(StandardCharsets.UTF_8));
		}

		TemplateLogic logic = TemplateLogic.getLogic();
		AtomicReference<TemplateEditPanel> ref = new AtomicReference<>();
		JFrame frame = new JFrame("Templates");
		SwingUtilities.invokeAndWait(() -> {
			ref.set(new TemplateEditPanel(logic));
			ref.get().setWindow(frame);
			frame.add(ref.get());
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		TemplateEditPanel panel = ref.get();
		waitForWindow(w -> w == frame);

		// reverting a new template empties the editor
		JTextArea area = find(frame, JTextArea.class, x -> true);
		setText(area, "rascunho");
		clickLater(frame, "Reverter");
		Window confirm = waitForWindow(w -> w instanceof JDialog && "Confirmação".equals(((JDialog) w).getTitle()));
		SwingUtilities.invokeAndWait(() -> find((JDialog) confirm, JOptionPane.class, o -> true).setValue(JOptionPane.YES_OPTION));
		// Polls because the revert runs after the dialog is answered on the event thread.
		waitFor(() -> area.getText().isEmpty() ? true : null);

		clickLater(frame, "Importar ODT");
		// Scans all showing windows for a JFileChooser until one appears.
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, x -> true) : null;
				if (c != null)
					return c;
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(odt.toFile());
			chooser.approveSelection();
		});
		// Waits for the variable in the table cell to be converted, then checks the root template,
		// the user field in the centred paragraph, and P1 and T1 turned into FO attributes.
		String xsl = waitFor(() -> area.getText().contains("<xsl:value-of select=\"medico\" />") ? area.getText() : null);
		assertTrue(xsl.contains("<xsl:template match=\"Marcacao\">"), xsl);
		assertTrue(xsl.contains("Exmo(a). Sr(a). <xsl:value-of select=\"nome\" />,"), xsl);
		assertTrue(xsl.contains("<fo:block text-align=\"center\">Exmo(a)."), xsl);
		assertTrue(xsl.contains("<fo:inline font-weight=\"bold\">"), xsl);

		// a wrong FO element is well-formed and transforms, but is no document; unclosed XML is nothing
		String edited = xsl.replace("Consulta marcada", "Consulta confirmada");
		// fo:table-linha keeps the XML well-formed and the XSL valid but is no FO element, so only
		// Documento fails.
		setText(area, edited.replace("fo:table-row", "fo:table-linha"));
		waitForLabels(frame, "XSL: válido", "XML: válido", "Documento: inválido");
		setText(area, edited.replace("</xsl:stylesheet>", ""));
		waitForLabels(frame, "XSL: inválido", "XML: inválido", "Documento: inválido");
		setText(area, edited);
		waitForLabels(frame, "XSL: válido", "XML: válido", "Documento: válido");
		screenshot(frame, "i16-template-editor");

		SwingUtilities.invokeAndWait(() -> {
			find(frame, JTextField.class, x -> true).setText("Carta de consulta");
			find(frame, JTabbedPane.class, x -> true).setSelectedIndex(TemplateEditPanel.INDEX_PREVIEW);
		});
		PreviewPanel preview = waitFor(() -> find(frame, PreviewPanel.class, p -> p.isShowing() ? true : false));
		// A fixed pause lets the FOP preview render before the screen is captured.
		Thread.sleep(1500);
		screenshot(frame, "i16-template-preview");
		// More than 500 pixels with red below 80 show that text was painted.
		assertTrue(darkPixels(preview) > 500, "the preview shows the letter");
		Map<String, String> fields = new HashMap<>();
		Template shown = new Template(0, null, null, null);
		shown.setDados(edited);
		// parseCartaVars fills fields with each variable name mapped to its name in brackets; the
		// three names come from the ODT's fields.
		logic.parseCartaVars(fields, shown);
		assertEquals(Map.of("nome", "[nome]", "data", "[data]", "medico", "[medico]"), fields);

		SwingUtilities.invokeAndWait(() -> find(frame, JTabbedPane.class, x -> true).setSelectedIndex(TemplateEditPanel.INDEX_EDITOR));
		clickLater(frame, "Guardar");
		// The first save gives the panel a template with an id, which is awaited before the second
		// click.
		Integer id = waitFor(() -> panel.getTemplate() != null ? panel.getTemplate().getId() : null);
		clickLater(frame, "Guardar");
		// An empty task queued behind the second click; invokeAndWait returns once the event
		// thread has handled that click.
		SwingUtilities.invokeAndWait(() -> { });
		try (Connection c = DriverManager.getConnection(url, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("select count(*), max(descricao) from templates")) {
			rs.next();
			// The second save must not add a row: one row, carrying the description typed above.
			assertEquals(1, rs.getInt(1));
			assertEquals("Carta de consulta", rs.getString(2));
		}

		JFrame reopened = new JFrame("Template reaberto");
		SwingUtilities.invokeAndWait(() -> {
			TemplateEditPanel again = new TemplateEditPanel(logic);
			try {
				again.setTemplate(logic.getTemplate(id));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			reopened.add(again);
			reopened.setSize(800, 600);
			reopened.setVisible(true);
			// The reopened panel shows exactly the edited text and the saved description.
			assertEquals(edited, again.getDados());
			assertEquals("Carta de consulta", find(again, JTextField.class, x -> true).getText());
		});
		SwingUtilities.invokeAndWait(() -> {
			frame.dispose();
			reopened.dispose();
		});
	}

	private static void setText(JTextArea area, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> area.setText(text));
	}

	private static void waitForLabels(JFrame frame, String... texts) throws Exception {
		waitFor(() -> {
			for (String t : texts)
				if (find(frame, JLabel.class, l -> t.equals(l.getText())) == null)
					return null;
			return Boolean.TRUE;
		});
	}

	private static int darkPixels(PreviewPanel preview) throws Exception {
		AtomicReference<Point> at = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> at.set(preview.getLocationOnScreen()));
		// Captures the real screen over the preview, so the frame must be showing and not covered.
		BufferedImage image = new Robot().createScreenCapture(new java.awt.Rectangle(at.get(), preview.getSize()));
		int dark = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (new Color(image.getRGB(x, y)).getRed() < 80)
					dark++;
		return dark;
	}
}
