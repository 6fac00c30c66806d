package com.renratra.questionarios;

import com.renratra.module.questionario.data.outer.QstGrupoData;
import com.renratra.module.questionario.data.outer.QstQuestaoData;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a questionnaire: each group in a titled panel, each question with the RespostaPanel of its
 * answer. save stores the answers under a new answer-set id and returns it; fill(id) shows the
 * answers stored under id.
 */
public class QuestionarioPanel extends JPanel implements ControllableComponent<Integer>
{
	private static final long serialVersionUID = 1L;

	private final Integer questionarioID;
	private final Integer userID;
	private Integer respostaQuestionarioID = null;
	private final List<RespostaPanel> respostas = new ArrayList<RespostaPanel>();

	public QuestionarioPanel(Integer questionarioID, Integer userID) throws Exception
	{
		this.questionarioID = questionarioID;
		this.userID = userID;
		QuestionarioProvider provider = QuestionarioProvider.getProvider();

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		for (QstGrupoData grupo : provider.getGrupos(questionarioID))
		{
			JPanel grupoPanel = new JPanel();
			grupoPanel.setLayout(new BoxLayout(grupoPanel, BoxLayout.Y_AXIS));
			grupoPanel.setBorder(BorderFactory.createTitledBorder((String) grupo.get("descricao")));
			for (QstQuestaoData questao : provider.getQuestoes(grupo.getId()))
			{
				JLabel label = new JLabel((String) questao.get("texto"));
				label.setAlignmentX(LEFT_ALIGNMENT);
				RespostaPanel resposta = new RespostaPanel(provider.getResposta(questao.getId()), this);
				resposta.setAlignmentX(LEFT_ALIGNMENT);
				grupoPanel.add(label);
				grupoPanel.add(resposta);
				respostas.add(resposta);
			}
			content.add(grupoPanel);
		}
		setLayout(new BorderLayout());
		add(new JScrollPane(content), BorderLayout.CENTER);
	}

	/**
	 * The answer set being saved or shown; null before the first save or fill.
	 */
	public Integer getRespostaQuestionarioID()
	{
		return respostaQuestionarioID;
	}

	/**
	 * Stores every answer under a new answer set of this questionnaire and user; null when the set
	 * could not be created.
	 */
	public Integer save()
	{
		try
		{
			respostaQuestionarioID = QuestionarioProvider.getProvider().saveRespostaQuestionario(userID, questionarioID);
		}
		catch (Exception ex)
		{
			ErrorLogger.logException(ex);
			return null;
		}
		for (RespostaPanel resposta : respostas)
		{
			resposta.save();
		}
		return respostaQuestionarioID;
	}

	public void fill(Integer respostaQuestionarioID)
	{
		this.respostaQuestionarioID = respostaQuestionarioID;
		for (RespostaPanel resposta : respostas)
		{
			resposta.fill(respostaQuestionarioID);
		}
	}

	public void clear()
	{
		respostaQuestionarioID = null;
		for (RespostaPanel resposta : respostas)
		{
			resposta.clear();
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (RespostaPanel resposta : respostas)
		{
			resposta.setEnabled(enabled);
		}
	}
}
