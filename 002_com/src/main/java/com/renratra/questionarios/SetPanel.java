/*
 * Shows the options of one answer set, loaded from QuestionarioProvider by set id, as a
 * RadioButtonPanel when the set's multiplos flag is "n" and as a CheckBoxPanel otherwise. Each
 * option becomes a MappableObject of element id and text in mapButtons, which the constructor
 * sizes before either helper fills it. The button panel is stored in a ComponentsHashtable under
 * the answer id, and save and fill pick the provider's radio or check call from that panel's
 * class, passing the set id, answer id and the response id held by QuestionarioPanel.
 */
package com.renratra.questionarios;

import com.renratra.module.questionario.data.outer.QstElementoData;
import com.renratra.module.questionario.data.outer.QstSetData;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.panel.CheckBoxPanel;
import com.renratra.utils.ui.panel.RadioButtonPanel;

import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.JPanel;

public class SetPanel extends JPanel implements ControllableComponent<Integer>
{
	private static final long serialVersionUID = 1L;
	
	private final ComponentsHashtable components = new ComponentsHashtable();
	
	public Integer idSet;
	public Integer idResposta;
	private String setMultiple;
	private QstElementoData[] elementosData;
	private final QuestionarioProvider provider;
	/**
	 * Sized to the element count in the constructor; the helpers write index i for element i, so
	 * passing them a longer array throws ArrayIndexOutOfBoundsException.
	 */
	private MappableObject[] mapButtons;
	private final QuestionarioPanel questPanel;
	
	protected RadioButtonPanel radioPanel;
	protected CheckBoxPanel checkPanel;
	
	public SetPanel(QstSetData setData , QuestionarioPanel panel) throws Exception
	{
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		
			questPanel = panel;
			
			setMultiple = setData.getMultiplos();
			idResposta = setData.getResposta_id();
			idSet = setData.getId();
			provider = QuestionarioProvider.getProvider();

			elementosData = provider.getElementos(idSet);

			mapButtons = new MappableObject[elementosData.length];	
	
			// A null multiplos value throws NullPointerException here.
			if(setMultiple.equals("n"))
			{
				radioPanel = elementoPanelRadio(elementosData);		
				
				this.add(radioPanel);
				components.putComponent(""+idResposta, radioPanel);
			}
			else
			{	
				checkPanel = elementoPanelCheck(elementosData);
				this.add(checkPanel);
				components.putComponent(""+idResposta, checkPanel);
			}
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public RadioButtonPanel elementoPanelRadio(QstElementoData[] elementos)
	{
		for(int i = 0; i < elementos.length;i++)
		{
			mapButtons[i] = new MappableObject(elementos[i].getId(), elementos[i].getTexto());
		}
		
		return new RadioButtonPanel(mapButtons);
		
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public CheckBoxPanel elementoPanelCheck(QstElementoData[] elementos)
	{
		for(int i = 0; i < elementos.length;i++)
		{
			mapButtons[i] = new MappableObject(elementos[i].getId(), elementos[i].getTexto());
		}
		
		return new CheckBoxPanel(mapButtons);
	}

	@SuppressWarnings("unchecked")
	public Integer save()
	{
		// The constructor registers one key, so the loop normally handles a single entry and
		// returns from inside it; the final return is reached only when the table is empty or
		// every key failed with a logged exception.
		Iterator<String> keys = components.keySet().iterator();
		
		while(keys.hasNext())
		{
			try
			{
				// Keys are the answer id as text, so "42" becomes 42; a non-numeric key throws
				// NumberFormatException, which is logged before the next key is tried.
				Integer idResposta = new Integer(keys.next());
			
				ControllableComponent<?> botoes = components.getSaver(""+ idResposta);
				
				if(botoes instanceof RadioButtonPanel)
				{
					// A radio panel saves one selected element id and a check panel an Integer
					// array of them; both branches return the answer id, not the response id.
					provider.saveRadio(idSet, idResposta, (Integer) botoes.save(),questPanel.getRespostaQuestionarioID());
					return idResposta;
				}
				else
				if(botoes instanceof CheckBoxPanel)
				{
					provider.saveCheck(idSet, idResposta, (Integer[]) botoes.save(),questPanel.getRespostaQuestionarioID());
					return idResposta;
				}
				else
					return null;
				
			} 
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
			}
		}
		
		return questPanel.getRespostaQuestionarioID();
	}

	public void clear()
	{
		ComponentController.clearAll(components);
	}
	
	@SuppressWarnings("unchecked")
	public void fill(Integer toFill)
	{
		// The first component's class decides the branch, so at least one component must be stored
		// under the answer id.
		ControllableComponent<?>[] botoes = (ControllableComponent<?>[]) components.getFiller(""+ idResposta);
		
		if(botoes[0] instanceof RadioButtonPanel)
		{

			try
			{
				Integer selected = provider.fillRadio(toFill,idResposta, idSet);
				for(ControllableComponent botao : botoes)
				{
					
					botao.fill(selected);
				}
			} 
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
			}
			
		}
		else
		{
			try
			{
				Integer selected[] = provider.fillCheck(toFill,idResposta, idSet);
				for(ControllableComponent botao : botoes)
				{
					botao.fill(selected);
				}
			}
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void setEnabled(boolean enable)
	{
		Iterator<ControllableComponent<?>[]> componentArrays = components.getComponents().iterator();
		
		while(componentArrays.hasNext())
		{
			ControllableComponent<?>[] botoes = componentArrays.next();
			
			for(ControllableComponent botao : botoes)
			{
				botao.setEnabled(enable);
			}
		}

	}

}
