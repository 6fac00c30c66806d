/*
 * Uses the sample classes as fixtures. A SamplePersistent is shown in a SimpleEditionTabbedPanel
 * with a text field and a spinner, edited, and saved back. A SampleSearcher then feeds a
 * SearchDialog whose first row is chosen. Swing work runs on the event thread through
 * invokeAndWait, but the dialog is shown with invokeLater so the test thread can go on to find its
 * window and press its button.
 */
package com.renratra.utils.dataedition.example;

import static com.renratra.swing.SwingTestSupport.clickLater;
import static com.renratra.swing.SwingTestSupport.find;
import static com.renratra.swing.SwingTestSupport.screenshot;
import static com.renratra.swing.SwingTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renratra.utils.dataedition.ui.SimpleEditionTabbedPanel;
import com.renratra.utils.ui.search.SearchDialog;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * SamplePersistent is filled into an edition panel and takes the edited values back;
 * SampleSearcher's row is listed by the search dialog and its id chosen.
 */
class SampleFixturesTest {

	@Test
	void samplePersistentIsEditedInAPanelAndSampleSearcherListsItsRow() throws Exception {
		SamplePersistent sample = new SamplePersistent();
		JTextField nome = new JTextField(12);
		JSpinner idade = new JSpinner(new SpinnerNumberModel(0, 0, 150, 1));
		SimpleEditionTabbedPanel<SamplePersistent> panel = new SimpleEditionTabbedPanel<SamplePersistent>();
		SwingUtilities.invokeAndWait(() -> {
			JPanel form = new JPanel();
			form.add(nome);
			form.add(idade);
			panel.addTab(form, "Exemplo");
			panel.registerComponent(SamplePersistent.NOME, nome, true);
			panel.registerComponent(SamplePersistent.IDADE, idade);
			panel.fill(sample);
		});
		// A new SamplePersistent already holds "nome teste" and 45, and fill copies them into the
		// components.
		assertEquals("nome teste", nome.getText());
		assertEquals(45, idade.getValue());
		SwingUtilities.invokeAndWait(() -> nome.setText("outro nome"));
		// save copies the components into the object and returns it, and the object's own save is
		// then called; the favourite colour has no component and keeps its value.
		panel.save(sample).save();
		assertEquals("outro nome", sample.get(SamplePersistent.NOME));
		assertEquals("cor teste", sample.get(SamplePersistent.COR_FAVORITA));

		AtomicReference<SearchDialog> dialog = new AtomicReference<SearchDialog>();
		SwingUtilities.invokeAndWait(() -> dialog.set(new SearchDialog(null, new SampleSearcher())));
		SwingUtilities.invokeLater(() -> dialog.get().setVisible(true));
		Window w = waitForWindow(x -> x == dialog.get());
		JTable table = find(dialog.get(), JTable.class, t -> true);
		SwingUtilities.invokeAndWait(() -> {
			// search fills the table from SampleSearcher, and selecting row 0 picks the row whose
			// id Escolher returns.
			dialog.get().search("qualquer");
			table.setRowSelectionInterval(0, 0);
		});
		assertEquals("Procura exemplo", dialog.get().getTitle());
		assertEquals(3, table.getColumnCount());
		assertEquals("nome exemplo", table.getValueAt(0, 0));
		screenshot(w, "i13-sample-search");
		clickLater(dialog.get(), "Escolher");
		// Polls for up to five seconds (100 x 50 ms) for the dialog to hide after Escolher is
		// pressed; getSelected then gives the chosen row's id, 1.
		for (int i = 0; i < 100 && dialog.get().isShowing(); i++) {
			Thread.sleep(50);
		}
		assertFalse(dialog.get().isShowing());
		assertEquals(1, dialog.get().getSelected());
		SwingUtilities.invokeAndWait(dialog.get()::dispose);
	}
}
