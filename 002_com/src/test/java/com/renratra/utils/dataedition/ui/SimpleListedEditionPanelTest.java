/*
 * Creates j2_pessoa with two rows in its own database and shows a SimpleListedEditionPanel: a
 * table with columns Nome and Cor beside a one-tab form. A row selected in the table gives the id
 * used to load its PessoaData. The form then edits and saves that object, and loadTable is called
 * again so the table shows the new value.
 */
package com.renratra.utils.dataedition.ui;

import static com.renratra.swing.SwingTestSupport.screenshot;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.TestDatabase;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The form of SimpleEditionTabbedPanelTest beside a table of every j2_pessoa row; the row selected in the table
 * gives its id, and a row saved through the form shows in the table once it is reloaded.
 */
class SimpleListedEditionPanelTest {

	private static final String DB = "evo_test_i13_listed";

	@Test
	void listsEveryRowBesideTheFormAndReloadsAfterASave() throws Exception {
		TestDatabase.runOn(DB, PessoaData.TABLE,
				"INSERT INTO j2_pessoa (nome, cor) VALUES ('Ana', 'verde'), ('Rui', 'azul')");
		new DefaultDatabaseInitializer("127.0.0.1", "5432", DB, "postgres", "").doInit();
		EvoDataProvider provider = (EvoDataProvider) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");

		JTextField nome = new JTextField(12);
		JTextField cor = new JTextField(8);
		// The map ties each table header to a column of j2_pessoa.
		SimpleListedEditionPanel<PessoaData> panel = new SimpleListedEditionPanel<PessoaData>(null, PessoaData.class,
				new String[] { "Nome", "Cor" }, Map.of("Nome", "nome", "Cor", "cor"), "nome");
		AtomicReference<JFrame> frame = new AtomicReference<JFrame>();
		SwingUtilities.invokeAndWait(() -> {
			JPanel form = new JPanel();
			form.add(nome);
			form.add(cor);
			panel.addTab(form, "Pessoa", true, "Pessoas");
			panel.registerComponent("nome", nome, true);
			panel.registerComponent("cor", cor);
			// loadTable fills the table in the same event-thread block that builds the form.
			panel.loadTable();
			JFrame f = new JFrame("Pessoas");
			f.add(panel);
			f.setSize(560, 240);
			f.setVisible(true);
			frame.set(f);
		});
		VectorTableModel<ColumnizedObjectArray> model = panel.getDataTable().getModel();
		assertEquals(2, model.getRowCount());
		// Row 1 holds Rui, the second inserted row, with his colour in the Cor column.
		assertEquals("Rui", model.getValueAt(1, 0));
		assertEquals("azul", model.getValueAt(1, 1));

		SwingUtilities.invokeAndWait(() -> panel.getDataTable().getTable().setRowSelectionInterval(1, 1));
		// The selected index comes from the JTable, and the model row at that index gives the
		// database id to load.
		Integer id = model.getRowAt(panel.getDataTable().getTable().getSelectedRow()).getID();
		PessoaData rui = provider.load(PessoaData.class, id);
		SwingUtilities.invokeAndWait(() -> {
			panel.fill(rui);
			cor.setText("preto");
		});
		// save copies the form into rui, and rui's own save writes it to the table.
		panel.save(rui).save();
		SwingUtilities.invokeAndWait(panel::loadTable);
		// The model read before the reload is the one loadTable refills, so it shows "preto".
		assertEquals("preto", model.getValueAt(1, 1));
		screenshot(frame.get(), "i13-edition-listed");
		SwingUtilities.invokeAndWait(frame.get()::dispose);
	}
}
