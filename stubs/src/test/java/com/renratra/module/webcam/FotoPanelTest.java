package com.renratra.module.webcam;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.stubs.webcam.WebcamStub;
import com.renratra.swing.panel.EvoControllablePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** FotoPanel with the stand-in camera takes a photo and hands its JPEG bytes to its parent. */
class FotoPanelTest {

	@Test
	void takesAPhotoFromTheStandInCamera() throws Exception {
		WebcamStub.register();
		BlockingQueue<byte[]> filled = new LinkedBlockingQueue<>();
		EvoControllablePanel<byte[]> parent = new EvoControllablePanel<byte[]>() {
			private static final long serialVersionUID = 1L;
			@Override
			public void fill(byte[] value) {
				filled.add(value);
			}
			@Override
			public byte[] save() {
				return null;
			}
		};
		AtomicReference<JFrame> frame = new AtomicReference<>();
		AtomicReference<FotoPanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			panel.set(new FotoPanel(parent));
			frame.set(new JFrame("FotoPanel"));
			frame.get().add(panel.get());
			frame.get().pack();
			frame.get().setVisible(true);
		});
		assertNotNull(panel.get().getPlayer());
		Thread.sleep(1500);
		screenshot(frame.get(), "fotopanel");
		SwingUtilities.invokeLater(button(frame.get(), "Tirar Foto")::doClick);
		Window preview = waitForDialog("Pré-visualização");
		screenshot(preview, "fotopanel-preview");
		SwingUtilities.invokeLater(button(preview, "OK")::doClick);

		byte[] jpeg = filled.poll(10, TimeUnit.SECONDS);
		assertNotNull(jpeg);
		BufferedImage photo = ImageIO.read(new ByteArrayInputStream(jpeg));
		assertEquals(320, photo.getWidth());
		assertEquals(240, photo.getHeight());
		assertArrayEquals(jpeg, panel.get().save());
		SwingUtilities.invokeAndWait(() -> frame.get().dispose());
	}

	private static Window waitForDialog(String title) throws Exception {
		for(int i = 0; i < 200; i++) {
			for(Window w : Window.getWindows()) {
				if(w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + title);
	}

	private static AbstractButton button(Container root, String text) {
		for(Component c : root.getComponents()) {
			if(c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if(c instanceof Container) {
				AbstractButton inner = button((Container) c, text);
				if(inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	private static void screenshot(Window w, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		Thread.sleep(300);
		ImageIO.write(new java.awt.Robot().createScreenCapture(w.getBounds()), "png", new File("/tmp/i14-" + name + ".png"));
	}
}
