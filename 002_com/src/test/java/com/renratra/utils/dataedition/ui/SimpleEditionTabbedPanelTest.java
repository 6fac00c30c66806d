/*
 * Creates j2_pessoa in its own PostgreSQL database and initialises the default data provider on
 * it. It then drives a two-tab SimpleEditionTabbedPanel in a visible frame through fill, edit,
 * save, reload, clear, a refused save and disabling. Components are registered by column name, so
 * fill and save move values between them and a PessoaData by those names, with all component
 * changes made on the event thread. A second test shows that a component registered with fill
 * turned off keeps its own text.
 */
package com.renratra.utils.dataedition.ui;

import static com.renratra.swing.SwingTestSupport.screenshot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.TestDatabase;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

/**
 * A tabbed form over a j2_pessoa row is filled, edited and saved to PostgreSQL, cleared and
 * locked; an empty mandatory field is refused with a red border.
 */
class SimpleEditionTabbedPanelTest {

	/**
	 * A database of its own keeps this test's j2_pessoa apart from the one the listed panel test
	 * creates.
	 */
	private static final String DB = "evo_test_i13_edit";

	@Test
	void fillsEditsSavesClearsAndRefusesAnEmptyMandatoryField() throws Exception {
		TestDatabase.runOn(DB, PessoaData.TABLE, "INSERT INTO j2_pessoa (nome, idade, cor, activo) VALUES ('Ana', 30, 'verde', true)");
		// doInit must run before the lookup below, since the provider is then fetched from
		// Singleton by name.
		new DefaultDatabaseInitializer("127.0.0.1", "5432", DB, "postgres", "").doInit();
		EvoDataProvider provider = (EvoDataProvider) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");

		JTextField nome = new JTextField(15);
		JSpinner idade = new JSpinner(new SpinnerNumberModel(0, 0, 150, 1));
		JComboBox<String> cor = new JComboBox<String>(new String[] { "azul", "verde" });
		JCheckBox activo = new JCheckBox("Activo");
		SimpleEditionTabbedPanel<PessoaData> panel = new SimpleEditionTabbedPanel<PessoaData>();
		AtomicReference<JFrame> frame = new AtomicReference<JFrame>();
		SwingUtilities.invokeAndWait(() -> {
			JPanel pessoa = new JPanel();
			pessoa.add(nome);
			pessoa.add(idade);
			JPanel outros = new JPanel();
			outros.add(cor);
			outros.add(activo);
			panel.addTab(pessoa, "Pessoa");
			panel.addTab(outros, "Outros");
			// The true flag marks nome and cor as mandatory, which is what makes the save on the
			// cleared form fail.
			panel.registerComponent("nome", nome, true);
			panel.registerComponent("idade", idade);
			panel.registerComponent("cor", cor, true);
			panel.registerComponent("activo", activo);
			panel.setToolbarLocation(SimpleEditionTabbedPanel.TOOLBAR_PLACEMENT_SOUTH);
			JFrame f = new JFrame("Pessoa");
			f.add(panel);
			f.setSize(420, 200);
			f.setVisible(true);
			frame.set(f);
		});
		assertEquals(2, panel.getTabbedPane().getTabCount());

		// Id 1 is the inserted Ana row, because the table is new and id is serial.
		PessoaData ana = provider.load(PessoaData.class, 1);
		SwingUtilities.invokeAndWait(() -> {
			// fill sets every registered component from ana; then two fields are changed, while
			// cor keeps the loaded "verde".
			panel.fill(ana);
			nome.setText("Ana Maria");
			idade.setValue(31);
		});
		assertEquals("verde", cor.getSelectedItem());
		AtomicReference<PessoaData> saved = new AtomicReference<PessoaData>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// IncompletePersistentObjectException is checked and the Runnable cannot throw it,
				// so it is wrapped in an AssertionError.
				saved.set(panel.save(ana));
			} catch (IncompletePersistentObjectException e) {
				throw new AssertionError(e);
			}
		});
		// save returns the very object it was given with the form's values copied in; writing to
		// the table is the separate ana.save() call.
		assertSame(ana, saved.get());
		ana.save();
		// Reloading from the table shows the edits arrived, and activo kept the true it had from
		// the fill.
		PessoaData loaded = provider.load(PessoaData.class, 1);
		assertEquals("Ana Maria", loaded.get("nome"));
		assertEquals(31, loaded.get("idade"));
		assertEquals(true, loaded.get("activo"));

		SwingUtilities.invokeAndWait(() -> {
			// cor is given a value after the clear, so only the empty nome can make the save fail.
			panel.clear();
			cor.setSelectedItem("azul");
		});
		assertEquals("", nome.getText());
		// The refused save also marks the empty mandatory field with a red LineBorder.
		assertThrows(IncompletePersistentObjectException.class, () -> panel.save(new PessoaData()));
		assertEquals(Color.RED, ((LineBorder) nome.getBorder()).getLineColor());
		screenshot(frame.get(), "i13-edition-tabbed");

		// Disabling the panel disables every registered component, on both tabs.
		SwingUtilities.invokeAndWait(() -> panel.setEnabled(false));
		assertFalse(nome.isEnabled() || idade.isEnabled() || cor.isEnabled() || activo.isEnabled());
		SwingUtilities.invokeAndWait(frame.get()::dispose);
	}

	@Test
	void aComponentRegisteredWithoutFillIsNotFilled() throws Exception {
		JTextField nota = new JTextField("manual");
		SimpleEditionTabbedPanel<PessoaData> panel = new SimpleEditionTabbedPanel<PessoaData>();
		PessoaData ana = new PessoaData();
		ana.set("nome", "Ana");
		SwingUtilities.invokeAndWait(() -> {
			// Registered with the flags false, false, true, true, true, which turn fill off, the
			// field keeps "manual" although ana has a nome.
			panel.registerComponent("nome", nota, false, false, true, true, true);
			panel.fill(ana);
		});
		assertEquals("manual", nota.getText());
	}
}
