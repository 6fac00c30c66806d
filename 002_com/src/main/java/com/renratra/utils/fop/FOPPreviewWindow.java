package com.renratra.utils.fop;

import com.renratra.utils.ui.CustomJDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.render.awt.AWTRenderer;
import org.apache.fop.render.awt.viewer.PreviewPanel;
import org.apache.fop.render.awt.viewer.Renderable;
import org.apache.fop.render.awt.viewer.StatusListener;

/**
 * Pré-visualização de um documento XSL-FO: a página (PreviewPanel de FOP) e, se pedida, uma barra
 * para mudar de página e de zoom.
 */
public class FOPPreviewWindow extends CustomJDialog implements Renderable {

	private static final long serialVersionUID = 1L;

	private final byte[] fo;
	private final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final PreviewPanel page;
	private double scale = 1.0;

	public FOPPreviewWindow(byte[] fo, boolean showToolbar, Window owner) throws FOPException {
		super(owner, false);
		setTitle("Pré-visualização");
		this.fo = fo;
		FOUserAgent userAgent = FOPPrinter.getFopFactory().newFOUserAgent();
		AWTRenderer renderer = new AWTRenderer(userAgent, this, false, false);
		userAgent.setRendererOverride(renderer);
		renderTo(userAgent, MimeConstants.MIME_FOP_AWT_PREVIEW);
		page = new PreviewPanel(userAgent, this, renderer);
		// Paints the pages again once the layout that reload() starts has ended.
		renderer.setStatusListener(new StatusListener() {
			public void notifyPageRendered() {
			}

			public void notifyRendererStopped() {
				page.repaint();
			}
		});
		// The panel lays the FO out again in the background through renderTo, then shows the first page.
		page.reload();

		toolbar.add(button("<", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				page.setPage(Math.max(0, page.getPage() - 1));
			}
		}));
		toolbar.add(button(">", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				page.setPage(page.getPage() + 1);
			}
		}));
		toolbar.add(button("-", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scale = scale / 1.25;
				page.setScaleFactor(scale);
			}
		}));
		toolbar.add(button("+", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scale = scale * 1.25;
				page.setScaleFactor(scale);
			}
		}));
		if (showToolbar) {
			getContentPane().add(toolbar, BorderLayout.NORTH);
		}
		getContentPane().add(page, BorderLayout.CENTER);
		setSize(700, 800);
	}

	private static JButton button(String text, ActionListener listener) {
		JButton b = new JButton(text);
		b.addActionListener(listener);
		return b;
	}

	/**
	 * Lays the FO out again into the user agent's renderer; the preview panel calls it on reload.
	 */
	public void renderTo(FOUserAgent userAgent, String outputFormat) throws FOPException {
		try {
			Fop fop = FOPPrinter.getFopFactory().newFop(outputFormat, userAgent);
			TransformerFactory.newInstance().newTransformer().transform(new StreamSource(new ByteArrayInputStream(fo)), new SAXResult(fop.getDefaultHandler()));
		} catch (TransformerException ex) {
			throw new FOPException(ex);
		}
	}

	public JPanel getToolbar() {
		return toolbar;
	}

	public PreviewPanel getPage() {
		return page;
	}
}
