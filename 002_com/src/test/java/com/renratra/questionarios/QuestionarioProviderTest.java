/*
 * Exercises the questionnaire provider on its own against the sample questionnaire, without Swing:
 * it reads the questionnaire, its questions, answer types and options, then stores answers of
 * every kind under a new answer-set id. Two answer sets are created, and only the second gets
 * answers, so each read is checked both where an answer exists and where it does not.
 */
package com.renratra.questionarios;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.questionario.data.outer.QstElementoData;
import com.renratra.module.questionario.data.outer.QstQuestaoData;
import com.renratra.module.questionario.data.outer.QstRespostaCheckData;
import com.renratra.module.questionario.data.outer.QstSetData;
import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.db.TestDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The questionnaire provider reads a questionnaire from the qst_* tables of
 * sql/questionarios.sql, stores answers under a new answer-set id and gives them back.
 */
class QuestionarioProviderTest {

	/**
	 * Own database name, separate from the one the panel test uses.
	 */
	private static final String DB = "evo_test_i13_qst9";

	/**
	 * Runs once before the test: loads the schema and the sample questionnaire, then points the
	 * program at this database.
	 */
	@BeforeAll
	static void tables() throws Exception {
		TestDatabase.runOn(DB, EvoResourceLoader.loadResourceAsString("sql/questionarios.sql"),
				EvoResourceLoader.loadResourceAsString("sql/questionario_exemplo.sql"));
		new DefaultDatabaseInitializer("127.0.0.1", "5432", DB, "postgres", "").doInit();
	}

	@Test
	void readsAQuestionnaireAndStoresAndGivesBackItsAnswers() throws Exception {
		QuestionarioProvider p = QuestionarioProvider.getProvider();
		// Data objects are read by column name through get.
		assertEquals("Exemplo", p.getQuestionario(1).get("descricao"));
		List<Object> textos = new ArrayList<Object>();
		// The questions of the questionnaire's first group come back in the order of the list
		// below.
		for (QstQuestaoData q : p.getQuestoes(p.getGrupos(1)[0].getId())) {
			textos.add(q.get("texto"));
		}
		assertEquals(List.of("Nome", "Idade", "Fuma?", "Desportos"), textos);
		assertEquals("INT", p.getResposta(2).get("tipo"));
		QstSetData set = p.getSetResposta(4);
		// "s" marks the option set of answer 4 as allowing several choices.
		assertEquals("s", set.getMultiplos());
		QstElementoData[] elementos = p.getElementos(set.getId());
		assertEquals("Futebol", elementos[0].getTexto());
		assertEquals("Ténis", p.loadElemento(5).getTexto());

		// Each call creates a new answer set whose id is one more than the previous one; first
		// stays empty for the checks below.
		Integer first = p.saveRespostaQuestionario(7, 1);
		Integer id = p.saveRespostaQuestionario(7, 1);
		assertEquals(first + 1, id);
		p.saveText(1, "Maria", id);
		p.saveInt(2, 42, id);
		p.saveRadio(1, 3, 2, id);
		// The ticked options are stored as separate rows with ids 3 and 5.
		p.saveCheck(2, 4, new Integer[] { 3, 5 }, id);

		// fillResposta returns the stored answer as a string, even for the INT answer, where 42
		// comes back as "42".
		assertEquals("Maria", p.fillResposta(id, 1, "CHAR"));
		assertEquals("42", p.fillResposta(id, 2, "INT"));
		// The empty set gives null, while getRespostaTextString below gives "" for the same case.
		assertNull(p.fillResposta(first, 2, "INT"));
		assertNull(p.fillResposta(first, 1, "CHAR"));
		assertEquals(2, p.fillRadio(id, 3, 1));
		assertArrayEquals(new Integer[] { 3, 5 }, p.fillCheck(id, 4, 2));
		// With no ticked options, fillCheck gives an empty array rather than null.
		assertEquals(0, p.fillCheck(first, 4, 2).length);

		assertNotNull(p.getDataRespostaQuestionario(1, 7));
		// For the same pair of arguments, the latest answer set is the one returned.
		assertEquals(id, p.getRespostaQstWeb(7, 1).getId());
		assertEquals("Maria", p.loadRespostaText(1, id).get("resposta_texto"));
		assertEquals("Maria", p.getRespostaTextString(1, id));
		assertEquals("", p.getRespostaTextString(1, first));
		// getRespostaTextValor returns the number as an Integer and not as text.
		assertEquals(42, p.getRespostaTextValor(2, id));
		assertEquals(2, p.loadRespostaRadio(3, id).get("resposta_radio"));
		List<Object> checks = new ArrayList<Object>();
		for (QstRespostaCheckData c : p.loadRespostasCheck(4, id)) {
			checks.add(c.get("resposta_check"));
		}
		// One row per ticked option, in the order 3 then 5.
		assertEquals(List.of(3, 5), checks);
		assertEquals(2, p.getElementoCheck(4).length);
	}
}
