/*
 * Builds the input widget for one questionnaire answer from the answer's type: a scrolled text
 * area for CHAR, an IntegerDocument-backed text field for INT, and a SetPanel of options for any
 * other type. The widget is registered in a ComponentsHashtable under the answer id's string form,
 * and save, fill, clear and setEnabled all look it up by that key. CHAR and INT values go to and
 * come from QuestionarioProvider directly, while option sets are handed to the SetPanel.
 */
package com.renratra.questionarios;

import com.renratra.module.questionario.data.outer.QstRespostaData;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RespostaPanel extends JPanel implements ControllableComponent<Integer>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Type codes matched against the answer's "tipo" value; any other value, null included, is
	 * treated as an option set.
	 */
	public static final String TYPE_CHAR = "CHAR";
	public static final String TYPE_INT = "INT";
	
	/**
	 * Each constructed panel holds one entry here, keyed by idResposta.toString(), whatever its
	 * type.
	 */
	private final ComponentsHashtable components = new ComponentsHashtable();
	/**
	 * Assigned only for option-set types and left null for CHAR and INT; fill relies on that
	 * split.
	 */
	private SetPanel setPanel;
	private String tipo;
	private QuestionarioProvider provider;
	private Integer idResposta;
	private JScrollPane scrollPane;
	private final QuestionarioPanel questPanel;
		
	public RespostaPanel(QstRespostaData resposta, QuestionarioPanel panel)
	{
		this.questPanel = panel;
		
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		// Both casts throw ClassCastException if the data holds other types, and a null id makes
		// the later toString calls throw NullPointerException.
		this.idResposta = (Integer) resposta.get("id");
		this.tipo = (String) resposta.get("tipo");
		
		if(TYPE_CHAR.equals(this.tipo))
		{
			scrollPane = new JScrollPane();
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);			
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);			
			
			JTextArea charText = new JTextArea();
			scrollPane.setViewportView(charText);
			// The size is set on the scroll pane, not the text area, so longer text scrolls inside
			// a fixed 300 by 100 box.
			scrollPane.setPreferredSize(new Dimension(300, 100));
			
			this.add(scrollPane);
			components.putComponent(this.idResposta.toString(), charText);
		}
		else
		if(TYPE_INT.equals(this.tipo))
		{
			JTextField intText = new JTextField();
			intText.setDocument(new IntegerDocument(6, false));
			intText.setPreferredSize(new Dimension(100, 20));
			
			this.add(intText);
			components.putComponent(this.idResposta.toString(), intText);
		}
		else
		{
			// Any type other than CHAR or INT is an option set. If loading it throws, so does
			// this constructor, as the panel could not save, fill or clear that answer.
			try
			{
				provider = QuestionarioProvider.getProvider();
				
				setPanel = new SetPanel(provider.getSetResposta(this.idResposta), panel);
	
				this.components.putComponent(this.idResposta.toString(), setPanel);
				this.add(setPanel);
			}
			catch (Exception ex)
			{
				throw new IllegalStateException(ex);
			}
		}
	}
	
	/**
	 * For CHAR and INT a provider failure is only logged and the questionnaire response id is
	 * still returned, so the result does not show whether the value was stored.
	 */
	public Integer save() 
	{
		System.out.println("A resposta tem o valor: " + this.idResposta + "e a relacao com a respostaQuestionario: " + questPanel.getRespostaQuestionarioID());
		ControllableComponent<?> comp = components.getSaver(this.idResposta.toString());
		QuestionarioProvider provider;
		
		if(TYPE_CHAR.equals(this.tipo))
		{
			try
			{
				provider = QuestionarioProvider.getProvider();
				provider.saveText(this.idResposta, (String) comp.save(), questPanel.getRespostaQuestionarioID());
			}
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
			}
			
			return questPanel.getRespostaQuestionarioID();
		}
		else
		if(TYPE_INT.equals(this.tipo))
		{
			try
			{
				provider = QuestionarioProvider.getProvider();
				provider.saveInt(this.idResposta, (Integer) comp.save(), questPanel.getRespostaQuestionarioID());
			}
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
			}
			return questPanel.getRespostaQuestionarioID();
		}
		// For option sets the stored component is the SetPanel, so this returns whatever
		// SetPanel.save returns.
		return (Integer) comp.save();
	}
	
	public void clear() 
	{
		ControllableComponent<?> comp = components.getSaver(this.idResposta.toString());
		comp.clear();
	}

	@SuppressWarnings("unchecked")
	public void fill(Integer toFill)
	{
		if(TYPE_CHAR.equals(this.tipo) || 
		   TYPE_INT.equals(this.tipo))
		{
			try
			{
				QuestionarioProvider provider = QuestionarioProvider.getProvider();
				ControllableComponent comp = components.getSaver(this.idResposta.toString());
				
				// The provider looks up the stored value for response toFill by answer id and
				// type; on any exception the trace is printed and the widget keeps its current
				// content.
				comp.fill(provider.fillResposta(toFill, this.idResposta, this.tipo));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			this.setPanel.fill(toFill);
		}
	}

	/**
	 * Overrides JPanel's setEnabled without calling it, so only the inner widget changes state.
	 */
	public void setEnabled(boolean enable) 
	{
		ControllableComponent<?> comp = components.getSaver(this.idResposta.toString());
		comp.setEnabled(enable);		
	}
}
