/*
 * Answers a sample questionnaire through its Swing panel, saves it, and checks the stored values
 * through the provider. A second panel for the same questionnaire is then filled from the saved
 * answer-set id and must show the same answers. Finally, a choice question with no option set must
 * make the panel's constructor throw.
 */
package com.renratra.questionarios;

import static com.renratra.swing.SwingTestSupport.find;
import static com.renratra.swing.SwingTestSupport.screenshot;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.db.TestDatabase;
import com.renratra.utils.documents.IntegerDocument;

import java.awt.Container;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A questionnaire of text, number, single and multiple choice is answered, saved under a new
 * answer-set id and reopened filled in another panel.
 */
class QuestionarioPanelTest {

	/**
	 * Own database name, separate from the one the provider test uses.
	 */
	private static final String DB = "evo_test_i13_qst8";

	/**
	 * Builds and shows the frame on the event thread and hands it back through an AtomicReference,
	 * since the lambda cannot assign a local variable.
	 */
	private static JFrame show(QuestionarioPanel panel) throws Exception {
		AtomicReference<JFrame> frame = new AtomicReference<JFrame>();
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame("Questionário");
			f.add(panel);
			f.setSize(520, 520);
			f.setVisible(true);
			frame.set(f);
		});
		return frame.get();
	}

	/**
	 * The number answer is the text field backed by an IntegerDocument, which tells it apart from
	 * other text fields.
	 */
	private static JTextField number(Container panel) {
		return find(panel, JTextField.class, t -> t.getDocument() instanceof IntegerDocument);
	}

	private static JCheckBox check(Container panel, String text) {
		return find(panel, JCheckBox.class, c -> text.equals(c.getText()));
	}

	@Test
	void answersSavesAndReopensAQuestionnaire() throws Exception {
		// Loads the questionnaire tables and the sample questionnaire into the test database.
		TestDatabase.runOn(DB, EvoResourceLoader.loadResourceAsString("sql/questionarios.sql"),
				EvoResourceLoader.loadResourceAsString("sql/questionario_exemplo.sql"));
		// Points the program's database access, which the provider uses, at this test database.
		new DefaultDatabaseInitializer("127.0.0.1", "5432", DB, "postgres", "").doInit();

		QuestionarioPanel panel = new QuestionarioPanel(1, 7);
		JFrame frame = show(panel);
		SwingUtilities.invokeAndWait(() -> {
			find(panel, JTextArea.class, t -> true).setText("Maria");
			number(panel).setText("42");
			// doClick, unlike setSelected, fires the buttons' actions the way a user's click
			// would.
			find(panel, JRadioButton.class, r -> "Não".equals(r.getText())).doClick();
			check(panel, "Futebol").doClick();
			check(panel, "Ténis").doClick();
		});
		screenshot(frame, "i13-questionario");
		AtomicReference<Integer> saved = new AtomicReference<Integer>();
		// save runs on the event thread and returns the new answer-set id, which the panel also
		// keeps.
		SwingUtilities.invokeAndWait(() -> saved.set(panel.save()));
		assertEquals(saved.get(), panel.getRespostaQuestionarioID());
		QuestionarioProvider provider = QuestionarioProvider.getProvider();
		// The number typed as text is stored as the integer 42.
		assertEquals(42, provider.getRespostaTextValor(2, saved.get()));
		// The two ticked boxes are stored as option ids 3 and 5.
		assertArrayEquals(new Integer[] { 3, 5 }, provider.fillCheck(saved.get(), 4, 2));
		SwingUtilities.invokeAndWait(frame::dispose);

		QuestionarioPanel reopened = new QuestionarioPanel(1, 7);
		frame = show(reopened);
		// fill loads the answers of the saved set into the new, empty panel.
		SwingUtilities.invokeAndWait(() -> reopened.fill(saved.get()));
		assertEquals("Maria", find(reopened, JTextArea.class, t -> true).getText());
		assertEquals("42", number(reopened).getText());
		assertTrue(find(reopened, JRadioButton.class, r -> "Não".equals(r.getText())).isSelected());
		assertTrue(check(reopened, "Futebol").isSelected() && check(reopened, "Ténis").isSelected()
				&& !check(reopened, "Natação").isSelected());
		SwingUtilities.invokeAndWait(frame::dispose);

		// A choice answer whose option set cannot be loaded: the panel is not built half.
		TestDatabase.runOn(DB, "INSERT INTO qst_questionario (id, descricao) VALUES (90, 'Sem opções')",
				"INSERT INTO qst_grupo (id, questionario_id, descricao) VALUES (90, 90, 'Grupo')",
				"INSERT INTO qst_questao (id, grupo_id, ordem, texto) VALUES (90, 90, 1, 'Escolha')",
				"INSERT INTO qst_resposta (id, questao_id, tipo) VALUES (90, 90, 'SET')");
		// Answer 90 is of type SET but has no option set, so building the panel fails instead of
		// showing a partial questionnaire.
		assertThrows(Exception.class, () -> new QuestionarioPanel(90, 7));
	}
}
