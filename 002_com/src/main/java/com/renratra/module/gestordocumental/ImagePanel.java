/*
 * Transparent panel that draws one image centred, with a white details string at the image's
 * top-left corner and a text label. setImage chooses a scale and sets the preferred size to the
 * scaled image's size, so an enclosing container can size itself. paintComponent then centres the
 * image. A zoom index of -1 fits the image to the parent; other values index
 * FicheiroPanel.ZOOM_LEVELS.
 */
package com.renratra.module.gestordocumental;

import com.renratra.swing.panel.EvoPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class ImagePanel extends EvoPanel {
    private static final long serialVersionUID = 1L;

    private JLabel labelDetails = new JLabel("");

    private JLabel labelText = new JLabel("");

    private BufferedImage panelImage = null;

    private String details = "";

    /**
     * Index into FicheiroPanel.ZOOM_LEVELS; 4 is the starting value and the one clear uses.
     */
    protected int zoomIndex = 4;

    public ImagePanel() {
        setupLayout();
        setOpaque(false);
        // Fully transparent colour together with setOpaque(false), so whatever lies behind the
        // panel shows around the image.
        setBackground(new Color(0, 0, 0, 0));
        labelDetails.setForeground(Color.WHITE);
    }

    private void setupLayout() {
        TableLayout layout = new TableLayout(new double[]{TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM, TableLayout.FILL}, new double[]{TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM, TableLayout.FILL});
        setLayout(layout);
        add(labelDetails, new TableLayoutConstraints(0, 0));
        add(labelText, new TableLayoutConstraints(2, 2));
    }

    public void clear() {
        setDetails(null);
        setText(null);
        setImage(null, 4);
    }

    public void setImage(BufferedImage image, int zoomIndex) {
        // Reference size for scaling: the parent's size, else the image's own size, else 480x320
        // when there is neither.
        Dimension d = (getParent() != null) ? getParent().getSize() : ((image != null) ? new Dimension(image.getWidth(), image.getHeight()) : new Dimension(480, 320));
        // Fit mode uses the smaller side of the reference and only shrinks. Example: parent
        // 800x600 with a 1600x1200 image takes the height branch, 600 < 1200, so the factor is 0.5
        // and the result is 800x600. The stored index becomes 0.
        if (zoomIndex == -1) {
            this.zoomIndex = 0;
            double screenFactor = 1.0D;
            if (d.width < d.height) {
                if (image != null && d.width < image.getWidth())
                    screenFactor = (double) d.width / image.getWidth();
            } else if (image != null && d.height < image.getHeight()) {
                screenFactor = (double) d.height / image.getHeight();
            }
            this.panelImage = (image != null) ? (new AffineTransformOp(AffineTransform.getScaleInstance(screenFactor, screenFactor), AffineTransformOp.TYPE_BICUBIC)).filter(image, null) : image;
        } else {
            this.zoomIndex = zoomIndex;
            // At level 4, an image narrower than the parent is shown at its own size; every other
            // case is scaled by resizeImage.
            if (image == null || (zoomIndex == 4 && d.width > image.getWidth())) {
                this.panelImage = image;
            } else {
                this.panelImage = resizeImage(image);
            }
        }
        // With no image the preferred size becomes 0x0.
        int width = (this.panelImage == null) ? 0 : this.panelImage.getWidth();
        int height = (this.panelImage == null) ? 0 : this.panelImage.getHeight();
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        revalidate();
    }

    public void setDetails(String newDetails) {
        this.details = (newDetails == null) ? "" : newDetails;
        repaint();
    }

    public void setText(String text) {
        this.labelText.setText((text == null) ? "" : text);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (this.panelImage != null) {
            // Centres the image; when the image is larger than the panel, x or y goes negative and
            // the overflow is drawn off the top or left edge. Example: panel 1000 wide, image 800,
            // x = 100.
            int x = (getWidth() - this.panelImage.getWidth()) / 2;
            int y = (getHeight() - this.panelImage.getHeight()) / 2;
            g.drawImage(this.panelImage, x, y, this);
            Font font = getFont();
            FontMetrics metrics = getFontMetrics(font);
            // Insets the text by 1% of the left margin and one font line height, so its baseline
            // sits below the image's top edge rather than above it.
            int xShift = (int) (x * 0.01D);
            int yShift = metrics.getHeight();
            g.setColor(Color.WHITE);
            g.drawString(this.details, x + xShift, y + yShift);
        }
    }

    /**
     * First fits the width to the parent (none yet: the image's own width), then applies the zoom
     * level. Example: parent 1000 wide, image 2000, level 1.5 gives 0.5 * 1.5 = 0.75.
     */
    private BufferedImage resizeImage(BufferedImage img) {
        Dimension d = (getParent() != null) ? getParent().getSize() : new Dimension(img.getWidth(), img.getHeight());
        double screenFactor = 1.0D;
        if (d.width < img.getWidth())
            screenFactor = (double) d.width / img.getWidth();
        // The same factor on both axes keeps the aspect ratio.
        AffineTransform af = AffineTransform.getScaleInstance(screenFactor * FicheiroPanel.ZOOM_LEVELS[this.zoomIndex], screenFactor * FicheiroPanel.ZOOM_LEVELS[this.zoomIndex]);
        AffineTransformOp afOp = new AffineTransformOp(af, AffineTransformOp.TYPE_BICUBIC);
        return afOp.filter(img, null);
    }
}
