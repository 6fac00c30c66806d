/*
 * Turns table cell values into display values through a table of {input, output} pairs, either
 * supplied by the caller or taken from a preset chosen by the method number. Each constructor
 * fills iMappings first and then calls createMap, which copies the pairs into a hash map. format
 * reads only that map: null is looked up as IN_NULL, an exact key wins, and otherwise the IN_WILD
 * entry is the fallback, where an OUT_WILD output means the value is returned unchanged.
 */
package com.renratra.utils.tables.formatter;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class DefaultTableRowAndColumnFormatter
    implements TableRowFormatter, TableColumnFormatter, TableCellsFormatterConstants{

  /**
   * Built once by createMap; format reads only this map, so later changes to iMappings have no
   * effect.
   */
  private Map<Object, Object> iMap;
  /**
   * Preset number used only when no pairs are given: 0 passes every value through, 1 maps y and n
   * to words, 2 maps them to icons.
   */
  private int iMethod;
  private Object[][] iMappings;

  public DefaultTableRowAndColumnFormatter(int method, Object[][] mappings) {
    iMethod = method;
    iMappings = mappings;
    // A null pair table falls back to the preset chosen by method.
    if(iMappings == null){
      createMappings();
    }
    createMap();
  }

  public DefaultTableRowAndColumnFormatter(int method, Mappable[] mappings) {
    iMethod = method;
    if(mappings == null){
      createMappings();
    }
    else{
      // Each Mappable becomes one {ID, value} row, so its ID is the lookup key.
      iMappings = new Object[mappings.length][2];
      for(int n = 0; n < mappings.length; n++){
        iMappings[n][0] = mappings[n].getID();
        iMappings[n][1] = mappings[n].getValue();
      }
    }
    createMap();
  }

  public DefaultTableRowAndColumnFormatter(int method) {
    iMethod = method;
    createMappings();
    createMap();
  }

  public DefaultTableRowAndColumnFormatter() {
    this(0);
  }

  private void createMappings(){
    switch(iMethod){
      case 0:
        iMappings = new Object[][]{
          {IN_WILD, OUT_WILD},
        };
      break;
      case 1:
        iMappings = new Object[][]{
          {"y", "Sim"},
          {"n", "Não"},
          {IN_NULL, "-"},
        };
      break;
      case 2:
        try{
          ImageIcon correctIcon = ImageIconLoader.loadImageIcon("certo.gif");
          ImageIcon crossIcon = ImageIconLoader.loadImageIcon("cruz.gif");
          iMappings = new Object[][]{
            {"y", correctIcon},
            {"n", crossIcon},
            {IN_NULL, "-"},
            {IN_WILD, OUT_WILD},
          };
        }
        catch(Exception ex){
          // If either icon fails to load, the y and n rows are dropped, so "y" and "n" reach the
          // wildcard and come back unchanged.
          ErrorLogger.logException(ex);
          iMappings = new Object[][]{
            {IN_NULL, "-"},
            {IN_WILD, OUT_WILD},
          };
        }
      break;
      default:
    }

  }

  private void createMap(){
    iMap = new HashMap<Object, Object>(iMappings.length);
    for(int n = 0; n < iMappings.length; n++){
      // With duplicate keys the later row overwrites the earlier one.
      iMap.put(iMappings[n][0], iMappings[n][1]);
    }
  }

  @Override
  public Object format(Object value){
    // Preset 1: "y" gives "Sim", null gives "-", and "x" gives null because that preset has no
    // IN_WILD row; preset 0 would return "x" itself.
    if(value == null){
      value = IN_NULL;
    }
    if(iMap.containsKey(value)){
      return iMap.get(value);
    }
    if(iMap.containsKey(IN_WILD)){
      Object out = iMap.get(IN_WILD);
      if(out.equals(OUT_WILD)){
        out = value;
      }
      return out;
    }
    return null;
  }

}
