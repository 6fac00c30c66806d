package com.renratra.questionarios;

import com.renratra.entity.ProviderInterface;
import com.renratra.module.questionario.data.outer.QstElementoData;
import com.renratra.module.questionario.data.outer.QstGrupoData;
import com.renratra.module.questionario.data.outer.QstQuestaoData;
import com.renratra.module.questionario.data.outer.QstQuestionarioData;
import com.renratra.module.questionario.data.outer.QstRespostaCheckData;
import com.renratra.module.questionario.data.outer.QstRespostaData;
import com.renratra.module.questionario.data.outer.QstRespostaQstData;
import com.renratra.module.questionario.data.outer.QstRespostaQuestionarioData;
import com.renratra.module.questionario.data.outer.QstRespostaRadioData;
import com.renratra.module.questionario.data.outer.QstRespostaTextData;
import com.renratra.module.questionario.data.outer.QstSetData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;

import java.util.Date;
import java.util.List;

/**
 * Data access for questionnaires and their answers. Ids are found with SQL through a shared
 * executer, and full objects are then loaded one by one through the persistence provider
 * registered in Singleton.
 */
public class QuestionarioProvider {

	private static final Object lock = new Object();

	private final Executer executer;

	private static QuestionarioProvider provider = null;

	private final ProviderInterface<Persistent<?>, Exception> PERSISTENCE_PROVIDER;

	private QuestionarioProvider(Executer exec,
			ProviderInterface<Persistent<?>, Exception> provider) {
		PERSISTENCE_PROVIDER = provider;
		executer = exec;
	}

	/**
	 * Both dependencies are looked up once, under the lock, from the Singleton entries
	 * DEFAULT_DBMANAGER and DEFAULT_EVO_DATA_PROVIDER. Replacing those entries afterwards does not
	 * affect this instance. If creation throws, provider stays null and the next call tries again.
	 */
	public static QuestionarioProvider getProvider() throws Exception {
		synchronized (lock) {

			if (provider == null) {
				Executer exec = ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(
						QuestionarioProvider.class);
				provider = new QuestionarioProvider(exec, (ProviderInterface) Singleton
						.getInstance("DEFAULT_EVO_DATA_PROVIDER"));
			}
		}

		return provider;
	}

	/**
	 * Retorna o questionario pelo id
	 * 
	 * @param idQuest
	 * @return QstQuestionarioData
	 * @throws Exception
	 */
	public QstQuestionarioData getQuestionario(Integer idQuest) throws Exception {
		return PERSISTENCE_PROVIDER.load(QstQuestionarioData.class, idQuest);
	}

	/**
	 * Retorna um array de QstGrupoData pertencentes a um questionario
	 * 
	 * @param idQuestionario
	 * @return QstGrupoData[]
	 * @throws Exception
	 */
	public QstGrupoData[] getGrupos(Integer idQuestionario) throws Exception {
		// Only ids are selected, and each row costs one further load. No order is requested, so
		// groups come in database order.
		Select select = new Select(new String[] { "qst_grupo" }, new String[] { "id" }, new Field("questionario_id")
				.isEqual(idQuestionario), null, null);

		Virtual2DArray array = executer.executeQuery(select);
		array.getObjects();

		QstGrupoData[] grupos = new QstGrupoData[array.rowCount()];
		for (int i = 0; i < array.rowCount(); i++) {
			grupos[i] = PERSISTENCE_PROVIDER.load(QstGrupoData.class, array.get(i, 0));
		}
		return grupos;
	}

	/**
	 * Retorna um array de QstQuestaoData pertencentes a um grupo de questoes
	 * 
	 * @param idGrupo
	 * @return QstQuestaoData[]
	 * @throws Exception
	 */
	public QstQuestaoData[] getQuestoes(Integer idGrupo) throws Exception {
		// Questions are ordered by ordem, with texto breaking ties.
		Select select = new Select(new String[] { "qst_questao" }, new String[] { "id" }, new Field("grupo_id")
				.isEqual(idGrupo), new String[] { "ordem", "texto" }, null);

		Virtual2DArray array = executer.executeQuery(select);
		array.getObjects();

		QstQuestaoData[] questoes = new QstQuestaoData[array.rowCount()];
		for (int i = 0; i < array.rowCount(); i++) {
			questoes[i] = PERSISTENCE_PROVIDER.load(QstQuestaoData.class, array.get(i, 0));
		}
		return questoes;
	}

	/**
	 * Retorna QstRespostaData equivalente ao id passado
	 * 
	 * @param idQuestao
	 * @return QstRespostaData
	 * @throws Exception
	 */
	public QstRespostaData getResposta(Integer idQuestao) throws Exception {
		// Only the first matching row is used, and the code expects at least one to exist.
		Select select = new Select(new String[] { "qst_resposta" }, new String[] { "id", "questao_id" }, new Field(
				"questao_id").isEqual(idQuestao), null, null);

		Virtual2DArray array = executer.executeQuery(select);
		return PERSISTENCE_PROVIDER.load(QstRespostaData.class, array.get(0, 0));
	}

	/**
	 * Retorna QstSetData equivalente ao id passado
	 * 
	 * @param idResposta
	 * @return
	 * @throws Exception
	 */
	public QstSetData getSetResposta(Integer idResposta) throws Exception {
		// As in getResposta, the first matching set is taken and one is expected to exist.
		Select select = new Select(new String[] { "qst_set" }, new String[] { "id" }, new Field("resposta_id")
				.isEqual(idResposta), null, null);

		Virtual2DArray array = executer.executeQuery(select);
		return PERSISTENCE_PROVIDER.load(QstSetData.class, array.get(0, 0));
	}

	/**
	 * Retorna um array de elementos pertencentes a um set
	 * 
	 * @param idSet
	 * @return QstElementoData[]
	 * @throws Exception
	 */
	public QstElementoData[] getElementos(Integer idSet) throws Exception {
		// Elements are ordered by ordem, then by texto.
		Select select = new Select(new String[] { "qst_elemento" }, new String[] { "id", "ordem" }, new Field("set_id")
				.isEqual(idSet), new String[] { "ordem", "texto" }, null);

		Virtual2DArray array = executer.executeQuery(select);

		QstElementoData[] elementos = new QstElementoData[array.rowCount()];
		for (int i = 0; i < array.rowCount(); i++) {
			elementos[i] = PERSISTENCE_PROVIDER.load(QstElementoData.class, array.get(i, 0));
		}
		return elementos;
	}

	/**
	 * Retorna as respostas de check pertencentes a uma resposta
	 * @param idResposta 
	 * @return QstRespostaCheckData[]
	 * @throws Exception
	 */
	public QstRespostaCheckData[] getElementoCheck(Integer idResposta) throws Exception {

        // No order is requested for check answers.
        Select select = new Select(new String[] {"qst_resposta_check"}, new String[] {"id"},
                new Field("resposta_id").isEqual(idResposta), null, null);
        
        Virtual2DArray array = executer.executeQuery(select);
        
        QstRespostaCheckData[] respostasCheck = new QstRespostaCheckData[array.rowCount()];
        for (int i = 0; i < array.rowCount(); i++) {
        	respostasCheck[i] = PERSISTENCE_PROVIDER.load(QstRespostaCheckData.class, array.get(i, 0)); 
        }
        return respostasCheck;	
	}

	/**
	 * Salva uma resposta de questionario e retorna o id gerado
	 * 
	 * @param user_id
	 * @param questionario_id
	 * @throws Exception
	 */
	public Integer saveRespostaQuestionario(Integer user_id, Integer questionario_id) throws Exception {
		// The generated id is taken from the first cell of the result, so the executer is expected
		// to return the new key for an insert.
		Insert insert = new Insert("qst_resposta_questionario", new Assignment[] {
				new Assignment(new Field("user_id"), user_id),
				new Assignment(new Field("questionario_id"), questionario_id) });
		Virtual2DArray array = executer.executeQuery(insert);

		return (Integer) array.get(0, 0);
	}

	/**
	 * Text and integer answers share the table qst_resposta_text. saveText fills resposta_texto
	 * and saveInt fills valor_int, and fillResposta and getRespostaText read them back.
	 */
	public void saveText(Integer resposta_id, String resposta_texto, Integer resposta_questionario_id)
			throws Exception {

		Insert insert = new Insert("qst_resposta_text", new Assignment[] {
				new Assignment(new Field("resposta_id"), resposta_id),
				new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id),
				new Assignment(new Field("resposta_texto"), resposta_texto) });

		executer.executeQuery(insert);

	}

	public void saveInt(Integer resposta_id, Integer valorInt, Integer resposta_questionario_id)
			throws Exception {

		// Same table as saveText; only valor_int is set, and the text column is left unassigned.
		Insert insert = new Insert("qst_resposta_text", new Assignment[] {
				new Assignment(new Field("resposta_id"), resposta_id),
				new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id),
				new Assignment(new Field("valor_int"), valorInt) });

		executer.executeQuery(insert);

	}

	public void saveRadio(Integer set_id, Integer resposta_id, Integer resposta_radio, Integer resposta_questionario_id)
			throws Exception {

		Insert insert = new Insert("qst_resposta_radio", new Assignment[] {
				new Assignment(new Field("set_id"), set_id), new Assignment(new Field("resposta_id"), resposta_id),
				new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id),
				new Assignment(new Field("resposta_radio"), resposta_radio) });
		executer.executeQuery(insert);

	}

	/**
	 * One row is inserted per checked value, each in its own statement. An empty array inserts
	 * nothing, and a null array throws NullPointerException.
	 */
	public void saveCheck(Integer set_id, Integer resposta_id, Integer[] resposta_check, Integer resposta_questionario_id)
			throws Exception {

		for (int i = 0; i < resposta_check.length; i++) {
			Insert insert = new Insert("qst_resposta_check", new Assignment[] {
					new Assignment(new Field("set_id"), set_id),
					new Assignment(new Field("resposta_id"), resposta_id),
					new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id),
					new Assignment(new Field("resposta_check"), resposta_check[i]) });
			executer.executeQuery(insert);
		}

	}

	/*
	 * Retorna a resposta de texto ou o valor inteiro, conforme o tipo
	 */
	public String fillResposta(Integer resposta_questionario_id, Integer resposta_id, String tipo) throws Exception {

		// Verifica qual o campo para ser retornado
		String field = "CHAR".equals(tipo) ? "resposta_texto" : "valor_int";

		// The column depends on tipo: "CHAR" reads resposta_texto, and any other value, including
		// null, reads valor_int.
		Select select = new Select(new String[] { "qst_resposta_text" }, new String[] { "id", field }, new Field(
				"resposta_questionario_id").isEqual(resposta_questionario_id).and(
				new Field("resposta_id").isEqual(resposta_id)), null, null);
		Virtual2DArray array = executer.executeQuery(select);

		// For CHAR the first row's text, or null when there is no row. Otherwise null is returned
		// when no row or no value exists, and the number is returned as text, so 5 becomes "5".
		if ("CHAR".equals(tipo))
			return array.rowCount() > 0 ? (String) array.get(0, 1) : null;
		else {
			if (array.rowCount() > 0 && array.get(0, 1) != null)
				return array.get(0, 1).toString();
			else
				return null;
		}

	}

	public Integer fillRadio(Integer resposta_questionario_id, Integer resposta_id, Integer set_id) throws Exception {
		Select select = new Select(new String[] { "qst_resposta_radio" }, new String[] { "id", "resposta_radio" },
				new Field("resposta_questionario_id").isEqual(resposta_questionario_id).and(
						new Field("resposta_id").isEqual(resposta_id).and(new Field("set_id").isEqual(set_id))), null,
						null);
		Virtual2DArray array = executer.executeQuery(select);
		Integer resposta = null;
		// Null when nothing was chosen. If several rows match, the first one wins.
		if (array.rowCount() > 0)
			resposta = (Integer) array.get(0, 1);
		return resposta;
	}

	public Integer[] fillCheck(Integer resposta_questionario_id, Integer resposta_id, Integer set_id) throws Exception {
		Select select = new Select(new String[] { "qst_resposta_check" }, new String[] { "resposta_check" },
				new Field("resposta_questionario_id").isEqual(resposta_questionario_id).and(
						new Field("resposta_id").isEqual(resposta_id).and(new Field("set_id").isEqual(set_id))), null,
						null);
		Virtual2DArray array = executer.executeQuery(select);
		// Returns an empty array, not null, when no option was checked.
		Integer[] checked = new Integer[array.rowCount()];
		for (int i = 0; i < array.rowCount(); i++) {
			checked[i] = (Integer) array.get(i, 0);
		}
		return checked;
	}

	/**
	 * Pega a data de uma resposta de questionario efetuada por um paciente.
	 * @param questionarioID	ID do questionario
	 * @param userID			ID do paciente
	 * @return					Java.util.Date com a data/hora
	 * @throws Exception		Se houver algum erro
	 */
	public Date getDataRespostaQuestionario(Integer questionarioID, Integer userID) throws Exception {
		// Looks the record up by questionario_id and user_id. The date is null when no record is
		// found.
		QstRespostaQuestionarioData respostaQuestionario = PERSISTENCE_PROVIDER.load(QstRespostaQuestionarioData.class, new Object[] { questionarioID,
				userID }, new String[] { "questionario_id", "user_id" });
		Date data = null;
		if(respostaQuestionario != null){
			data = respostaQuestionario.getData();
		}
		return data;
	}

	/**
	 * Carrega e retorna uma resposta de questionário para web.
	 * @param numPaciente
	 * @param qstID
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws Exception
	 */
	public QstRespostaQstData getRespostaQstWeb(Integer numPaciente, Integer qstID) throws InstantiationException,
			IllegalAccessException, Exception {
		// The answer returned is the last element of the list. If the list is empty, get(-1)
		// throws IndexOutOfBoundsException.
		List<QstRespostaQstData> respostas = PERSISTENCE_PROVIDER.listLoad(
				QstRespostaQstData.class,
				new Object[] { numPaciente, qstID },
				new String[] { "user_id", "questionario_id" }, new String[] { "id"});
		QstRespostaQstData resposta = respostas.get(respostas.size()-1);
		return resposta;
	}

	public QstRespostaTextData loadRespostaText(Integer respostaID, Integer respostaQuestionarioID)
			throws Exception {
		return PERSISTENCE_PROVIDER.load(QstRespostaTextData.class, new Object[] { respostaID,
				respostaQuestionarioID }, new String[] { "resposta_id", "resposta_questionario_id" });
	}
	
	/**
	 * Recupera as respostas de texto
	 * <p>
	 * Carrega a resposta de texto diretamente do banco de dados, com os campos qualificados pela tabela
	 * <i>qst_resposta_text</i>.
	 * </p>
	 * @param respostaID
	 * @param respostaQuestionarioID
	 * @return O array retornado pela consulta ao banco
	 * @throws Exception Se houver alguma falha na consulta
	 */
	private Virtual2DArray getRespostaText(Integer respostaID, Integer respostaQuestionarioID) throws Exception{
		// Column positions matter: 0 is id, 1 is resposta_texto and 2 is valor_int, as read by the
		// two methods below.
		Select2 query = new Select2(new String[] { "qst_resposta_text" }, new Integer[] {}, new Expression[] {},
				new String[] {  "qst_resposta_text.id", "qst_resposta_text.resposta_texto", "qst_resposta_text.valor_int" },
				new Field("qst_resposta_text.resposta_id").isEqual(respostaID)
				.and(new Field("qst_resposta_text.resposta_questionario_id").isEqual(respostaQuestionarioID))
				, null, null, null, null);
		return executer.executeQuery(query);
	}
	
	/**
	 * Obtem o texto de uma resposta
	 * @param respostaID
	 * @param respostaQuestionarioID
	 * @return
	 * @throws Exception
	 */

	public String getRespostaTextString(Integer respostaID, Integer respostaQuestionarioID) throws Exception {
		// Starts as an empty string, so no match gives "" while a stored null text gives null.
		String resposta = "";
	
		Virtual2DArray result = getRespostaText(respostaID, respostaQuestionarioID);
		if(result != null && result.rowCount() > 0)
			resposta = ((String)result.get(0, 1));
		return resposta;
	}
	
	/**
	 * Obtem o valor numérico de uma resposta
	 * @param respostaID
	 * @param respostaQuestionarioID
	 * @return
	 * @throws Exception
	 */
	public Integer getRespostaTextValor(Integer respostaID, Integer respostaQuestionarioID) throws Exception {
		// Null both when no row matches and when valor_int is empty.
		Integer resposta = null;
	
		Virtual2DArray result = getRespostaText(respostaID, respostaQuestionarioID);
		if(result != null && result.rowCount() > 0)
			resposta = ((Integer)result.get(0, 2));
		return resposta;
	}

	public QstRespostaRadioData loadRespostaRadio(Integer respostaID, Integer respostaQuestionarioID)
			throws Exception {
		return PERSISTENCE_PROVIDER.load(QstRespostaRadioData.class, new Object[] { respostaID,
				respostaQuestionarioID }, new String[] { "resposta_id", "resposta_questionario_id" });
	}

	public List<QstRespostaCheckData> loadRespostasCheck(Integer respostaID, Integer respostaQuestionarioID) throws Exception {
		return PERSISTENCE_PROVIDER.listLoad(QstRespostaCheckData.class, new Object[] { respostaID,
				respostaQuestionarioID }, new String[] { "resposta_id", "resposta_questionario_id" },null);
	}

	public QstElementoData loadElemento(Integer elemID) throws Exception {
		return PERSISTENCE_PROVIDER.load(QstElementoData.class, elemID,"id");
	}

}
