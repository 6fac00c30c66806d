/*
 * Exercises DocumentSimplePanel end to end through its toolbar buttons, matched by tooltip,
 * against an in-memory Provider. Provider keeps files, contents and owning entity in maps keyed by
 * a counter starting at 1, so the three seeded files get ids 1 to 3 and the first one added gets
 * 4. Both panel tests fill the panel with entity 7, and the helpers select table rows by file id,
 * drive the open file chooser and answer option dialogs by setting their value.
 */
package com.renratra.module.gestordocumental.simple;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.module.gestordocumental.Ficheiro;
import com.renratra.swing.table.EvoTable;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DocumentSimplePanel lists an entity's files and adds, downloads, previews and removes them. */
class DocumentSimplePanelTest {

	/** An in-memory provider, as an application's would be over its database. */
	static class Provider implements GestaoDocumentalExtendedInterface {
		/**
		 * Category id n sits at index n - 1, which addFile relies on when it resolves a category
		 * id.
		 */
		final List<IDObject> categorias = List.of(new MappableObject<Integer>(1, "Exames"), new MappableObject<Integer>(2, "Relatórios"));
		final Map<Integer, Ficheiro> ficheiros = new HashMap<>();
		final Map<Integer, byte[]> conteudos = new HashMap<>();
		/**
		 * File id to entity id, the only link loadFicheirosByEntity filters on.
		 */
		final Map<Integer, Integer> entidades = new HashMap<>();
		int next = 1;

		public List<Ficheiro> loadFicheirosByEntity(Integer entity) {
			// With the seeded data, entity 7 gets files 1 and 2; file 3 belongs to entity 8 and is
			// left out.
			return ficheiros.values().stream().filter(f -> entity.equals(entidades.get(f.getID()))).collect(Collectors.toList());
		}

		public IDObject getCategory(Integer id) {
			// An unknown id finds no Ficheiro, and calling getCategoria on it throws
			// NullPointerException.
			return ficheiros.get(id).getCategoria();
		}

		public List<? extends IDObject> getCategorias() {
			return categorias;
		}

		public Integer addFile(Integer entity, String name, String mime, String details, Date date, byte[] content, Integer category) {
			Integer id = next++;
			// Category 2 resolves to "Relatórios" at index 1 and null means no category; 0 or
			// anything above 2 throws IndexOutOfBoundsException.
			Ficheiro f = new Ficheiro(id, name, details, date, category == null ? null : categorias.get(category - 1));
			f.setMimetype(mime);
			ficheiros.put(id, f);
			conteudos.put(id, content);
			entidades.put(id, entity);
			return id;
		}

		public void deleteFicheiro(Integer id) {
			// Only the Ficheiro entry goes; content and entity stay, but without a Ficheiro the
			// file no longer appears in loadFicheirosByEntity.
			ficheiros.remove(id);
		}

		public byte[] getFile(Integer id) {
			return conteudos.get(id);
		}

		public Ficheiro loadFicheiro(Integer id) {
			return ficheiros.get(id);
		}
	}

	@Test
	void addsListsDownloadsPreviewsAndRemoves(@TempDir Path dir) throws Exception {
		Provider provider = new Provider();
		// Seeds ids 1 and 2 for entity 7 and id 3 for entity 8, so the filled panel lists two
		// names.
		provider.addFile(7, "raio-x.png", "image/png", "tórax", new Date(), png(), 1);
		provider.addFile(7, "relatorio.pdf", "application/pdf", "alta", new Date(), "%PDF-1.4".getBytes(), 2);
		provider.addFile(8, "outro.png", "image/png", null, new Date(), png(), 1);
		DocumentSimplePanel panel = new DocumentSimplePanel(provider);
		JFrame frame = show(panel);
		@SuppressWarnings("unchecked")
		EvoTable<FileTableObject> table = find(panel, EvoTable.class, t -> true);
		assertEquals(List.of("raio-x.png", "relatorio.pdf"), names(table));

		// Add: name, file picked in the chooser, details and category.
		File notas = dir.resolve("notas.txt").toFile();
		Files.writeString(notas.toPath(), "notas da consulta");
		action(panel, "Adicionar novo ficheiro");
		Window add = waitForWindow(w -> w instanceof JDialog && "Adicionar Ficheiro".equals(((JDialog) w).getTitle()));
		// The chooser button is the one with an icon and no text.
		AbstractButton search = find(add, JButton.class, b -> b.getText().isEmpty() && b.getIcon() != null);
		SwingUtilities.invokeLater(search::doClick);
		choose(notas, true);
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = new ArrayList<>();
			// The predicate is false after adding each field, so find visits every text field and
			// collects them in order; the first holds the name, the last the details.
			find(add, JTextField.class, f -> !fields.add(f));
			// Choosing the file filled the name field with the file's name.
			assertEquals("notas.txt", fields.get(0).getText());
			fields.get(fields.size() - 1).setText("primeira consulta");
			find(add, JComboBox.class, c -> true).setSelectedItem(provider.categorias.get(1));
		});
		screenshot(add, "i14-addfile");
		clickLater(add, "OK");
		waitFor(() -> table.getValues().size() == 3 ? true : null);
		// The three seeded files took ids 1 to 3, so the new one is 4.
		Ficheiro added = provider.loadFicheiro(4);
		assertEquals("primeira consulta", added.getComentario());
		// Nothing in the dialog set a mime type; the panel supplied text/plain for the .txt file.
		assertEquals("text/plain", added.getMimetype());
		assertEquals("Relatórios", added.getCategoria().toString());
		assertArrayEquals(Files.readAllBytes(notas.toPath()), provider.getFile(4));
		screenshot(frame, "i14-documents");

		// Download the new file.
		select(table, 4);
		action(panel, "Transferência do Ficheiro Seleccionado");
		File saved = dir.resolve("copia.txt").toFile();
		choose(saved, true);
		waitFor(() -> saved.exists() ? true : null);
		assertEquals("notas da consulta", Files.readString(saved.toPath()));

		// Preview: an image in a dialog, a PDF through a temp file for the desktop.
		select(table, 1);
		action(panel, "Visualizar ficheiro seleccionado");
		Window preview = waitForWindow(w -> w instanceof JDialog && "Preview".equals(((JDialog) w).getTitle()));
		screenshot(preview, "i14-preview");
		SwingUtilities.invokeAndWait(() -> preview.dispatchEvent(new WindowEvent(preview, WindowEvent.WINDOW_CLOSING)));
		select(table, 2);
		// Taken before the preview so only temp files written by this run are counted.
		long before = System.currentTimeMillis();
		action(panel, "Visualizar ficheiro seleccionado");
		// No program here opens it, so the panel says so.
		Window message = waitForWindow(w -> w instanceof JDialog && "Erro".equals(((JDialog) w).getTitle()));
		SwingUtilities.invokeAndWait(() -> find((JDialog) message, JOptionPane.class, o -> true).setValue(JOptionPane.OK_OPTION));
		// Filters the system temp directory by prefix and modification time; exactly one match
		// must be named preview, digits, then .pdf.
		File[] temp = new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("preview") && new File(d, n).lastModified() >= before);
		assertEquals(1, temp.length);
		assertTrue(temp[0].getName().matches("preview\\d+\\.pdf"), temp[0].getName());

		// Remove, after the confirmation.
		select(table, 1);
		action(panel, "Remover ficheiro seleccionado");
		Window confirm = waitForWindow(w -> w instanceof JDialog && "Aviso".equals(((JDialog) w).getTitle()));
		SwingUtilities.invokeAndWait(() -> find((JDialog) confirm, JOptionPane.class, o -> true).setValue(JOptionPane.YES_OPTION));
		waitFor(() -> table.getValues().size() == 2 ? true : null);
		// deleteFicheiro removed the Ficheiro, though its bytes remain in conteudos.
		assertNull(provider.loadFicheiro(1));
		// File 1 is gone; the PDF and the added text file remain, in that order.
		assertEquals(List.of("relatorio.pdf", "notas.txt"), names(table));
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/** A new entry needs a file that was chosen and exists: else OK warns and adds nothing. */
	@Test
	void addTakesOnlyAChosenFileThatExists(@TempDir Path dir) throws Exception {
		Provider provider = new Provider();
		DocumentSimplePanel panel = new DocumentSimplePanel(provider);
		JFrame frame = show(panel);
		File notas = Files.writeString(dir.resolve("notas.txt"), "notas").toFile();
		// a name typed but no file; a file highlighted, then cancelled; a file that does not exist
		for (File file : new File[] {null, notas, dir.resolve("falta.txt").toFile()}) {
			action(panel, "Adicionar novo ficheiro");
			Window add = waitForWindow(w -> w instanceof JDialog && "Adicionar Ficheiro".equals(((JDialog) w).getTitle()));
			if (file != null) {
				SwingUtilities.invokeLater(find(add, JButton.class, b -> b.getText().isEmpty() && b.getIcon() != null)::doClick);
				// approve is false only for notas, so that pass cancels while falta.txt is
				// approved.
				choose(file, file != notas);
			}
			// The first text field is the name, so each pass has a name and can fail only on the
			// file.
			SwingUtilities.invokeAndWait(() -> find(add, JTextField.class, f -> true).setText("consulta"));
			clickLater(add, "OK");
			// Each of the three cases raises the same warning, titled Nome.
			Window warning = waitForWindow(w -> w instanceof JDialog && "Nome".equals(((JDialog) w).getTitle()));
			SwingUtilities.invokeAndWait(() -> find((JDialog) warning, JOptionPane.class, o -> true).setValue(JOptionPane.OK_OPTION));
		}
		SwingUtilities.invokeAndWait(frame::dispose);
		// No pass reached addFile.
		assertTrue(provider.ficheiros.isEmpty());
	}

	/** Files with the same ID are one file in a set. */
	@Test
	void equalFilesShareAHash() {
		Set<Ficheiro> files = new HashSet<>(List.of(new Ficheiro(3, "a.png", null, null, null)));
		// Only id and name match; details and date differ.
		assertTrue(files.contains(new Ficheiro(3, "a.png", "outra", new Date(), null)));
	}

	private static List<String> names(EvoTable<FileTableObject> table) {
		// Column 1 of each row holds the file name.
		return table.getValues().stream().map(r -> (String) r.getValue(1)).collect(Collectors.toList());
	}

	private static void select(EvoTable<FileTableObject> table, int fileID) throws Exception {
		// findFirst().get() throws NoSuchElementException when no row carries the id.
		SwingUtilities.invokeAndWait(() -> table.setSelectedRow(table.getValues().stream().filter(r -> r.getFileID() == fileID).findFirst().get()));
	}

	private static void action(DocumentSimplePanel panel, String toolTip) {
		AbstractButton button = find(panel, AbstractButton.class, b -> toolTip.equals(b.getToolTipText()));
		// Fails early, with the tooltip as the message, if the action is disabled, since doClick
		// on a disabled button does nothing.
		assertTrue(button.isEnabled(), toolTip);
		// invokeLater because the action may open a modal dialog that would block invokeAndWait.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Shows the panel in a frame, filled with entity 7. */
	private static JFrame show(DocumentSimplePanel panel) throws Exception {
		JFrame frame = new JFrame("DocumentSimplePanel");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(panel);
			frame.setSize(600, 400);
			frame.setVisible(true);
			// Filled inside the same event-thread task, so the table holds entity 7's files before
			// show returns.
			panel.fill(7);
		});
		return frame;
	}

	/** Selects the file in the open chooser, then approves or cancels. */
	private static void choose(File file, boolean approve) throws Exception {
		// Waits for any dialog containing a JFileChooser, because the chooser is opened by a click
		// queued with invokeLater.
		Window window = waitForWindow(w -> w instanceof JDialog && find((JDialog) w, JFileChooser.class, c -> true) != null);
		JFileChooser chooser = find((JDialog) window, JFileChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> {
			// setSelectedFile accepts a file that does not exist, which the third pass of the add
			// test relies on.
			chooser.setSelectedFile(file);
			if (approve) chooser.approveSelection(); else chooser.cancelSelection();
		});
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 320 by 200 image is enough; only valid PNG bytes matter.
		ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
