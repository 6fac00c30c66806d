/*
 * A deprecated BetterButtonGroup that prints a warning, builds fresh radio buttons from the texts
 * of the given list, and adds each one to both the container and the group. It also listens to
 * clicks on them: clicking the button that was last clicked clears the selection when allowNone is
 * true. setIntSelected repaints the whole container after every change.
 */
package com.renratra.utils.ui.button;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JRadioButton;

@Deprecated
public class RadioButtonGroup extends BetterButtonGroup implements ActionListener{
  private static final long serialVersionUID = 1L;
  /**
   * Follows clicks only; setIntSelected does not update it.
   */
  private JRadioButton iOldSelection;

  private Container iContainer;

  public RadioButtonGroup(Container container, List<JRadioButton> radios, boolean allowNone){
    this(container, radios, allowNone, false);
  }

  /**
   * Builds new radio buttons labelled with each given button's text, not the given buttons
   * themselves. They are added both to the container and to the group.
   */
  public RadioButtonGroup(Container container, List<JRadioButton> radios, boolean allowNone, boolean vertical){
    super(allowNone);
    System.out.println("DO NOT USE com.renratra.utils.ui.button.RadioButtonGroup, USE com.renratra.utils.ui.panel.RadioButtonPanel");
    if(vertical){
      // One column with a row per button; without vertical the container keeps its own layout.
      container.setLayout(new GridLayout(radios.size(), 1));
    }

    for(int n = 0; n < radios.size(); n++){
      JRadioButton radio = new JRadioButton(radios.get(n).getText());
      radio.setVisible(true);
      radio.addActionListener(this);
      container.add(radio);
      add(radio);
    }
    iContainer = container;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    JRadioButton source = (JRadioButton)e.getSource();

    if(source == iOldSelection){
      // A second click on the same button clears the selection, and the reset lets the next click
      // select it again; without allowNone the button simply stays selected.
      if(allowNone()){
        setIntSelected(NONE_SELECTED);
        iOldSelection = null;
      }
    }
    else{
      iOldSelection = source;
    }

  }

  @Override
  public void setIntSelected(int i){
    super.setIntSelected(i);
    iContainer.repaint();
  }

  public JRadioButton[] getButtons(){
    // Raw list indexes, so when allowNone is true the hidden button is element 0 and not shifted
    // like the integer selection methods.
    int count = iButtons.size();
    JRadioButton[] buttons = new JRadioButton[count];

    for(int n = 0; n < count; n++){
      buttons[n] = (JRadioButton)iButtons.get(n);
    }

    return buttons;
  }
}
