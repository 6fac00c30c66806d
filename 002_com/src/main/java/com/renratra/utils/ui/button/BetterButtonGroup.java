/*
 * Extends ButtonGroup to report the selection as an integer index, keeping its own list of buttons
 * in the order they were added. When no selection is allowed, a hidden radio button is added first
 * and selecting it clears the visible choice. Because that button sits at list index 0, every
 * public index is shifted by one: getIntSelected subtracts one, while isIntSelected and
 * setIntSelected add one.
 */
package com.renratra.utils.ui.button;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;

public class BetterButtonGroup extends ButtonGroup{
  private static final long serialVersionUID = 1L;
  public static final int NONE_SELECTED = -1;
  /**
   * Holds every added button in order, including the hidden one at index 0 when allowNone is true.
   */
  protected final List<AbstractButton> iButtons = new ArrayList<AbstractButton>();
  protected boolean iAllowNone;
  protected JRadioButton iNoneButton;

  public BetterButtonGroup(boolean allowNone){
    super();
    iAllowNone = allowNone;

    for(int i = 0; i < buttons.size(); i++){
      AbstractButton b = buttons.get(i);
      add(b);
    }
    // hidden button selected to represent "no selection"
    if(iAllowNone){
      iNoneButton = new JRadioButton();
      add(iNoneButton);
    }
    else{
      iNoneButton = null;
    }
  }

  @Override
  public void add(AbstractButton button){
    super.add(button);
    int index;
    if(iAllowNone){
      index = iButtons.size();
    }
    else{
      index = iButtons.size();
    }
    // Always appends, since both branches use the current size, so the hidden button added in the
    // constructor stays first.
    iButtons.add(index, button);
  }

  public int getIntSelected(){
    ButtonModel model = getSelection();
    for(int n = 0; n < iButtons.size(); n++){
      // Example with allowNone: hidden button at 0, A at 1, B at 2; selecting B returns 1, and the
      // hidden button returns -1, which is NONE_SELECTED.
      if(iButtons.get(n).getModel() == model){
        if(iAllowNone){
          return n - 1;
        }
        else{
          return n;
        }
      }
    }
    // Also the result when nothing at all is selected.
    return NONE_SELECTED;
  }

  public boolean isIntSelected(int i){
    if(iAllowNone){
      return isSelected(iButtons.get(i + 1).getModel());
    }
    else{
      return isSelected(iButtons.get(i).getModel());
    }
  }

  public void setIntSelected(int i){
    if(i != NONE_SELECTED){
      if(iAllowNone == true){
        setSelected(iButtons.get(i + 1).getModel(), true);
      }
      else{
        setSelected(iButtons.get(i).getModel(), true);
      }
    }
    else{
      if(iAllowNone){
        setSelected(iNoneButton.getModel(), true);
      }
      else{
        // Without the hidden button there is no way to show "no selection".
        throw new NoSelectionNotAllowedException();
      }
    }
    for(int j = 0; j < iButtons.size(); j++){
      AbstractButton b = iButtons.get(j);
      // Disabled buttons are repainted so they show the new selection state.
      if(!b.isEnabled()){
        b.repaint();
      }
    }
  }

  public boolean allowNone(){
    return iAllowNone;
  }

  public void setEnabled(boolean enabled){
    // Also covers the hidden button.
    for(int i = 0; i < iButtons.size(); i++){
      iButtons.get(i).setEnabled(enabled);
    }
  }
}
