/*
 * Builds SQL text from search terms, for the caller to run. makeSearchSelectInTable ORs one
 * condition per field and value pair into a SELECT DISTINCT, with the field list and type codes
 * taken from a DBTable. makeSearchSelectInColumns ANDs field, operator and value triples.
 * groupSearch joins finished queries with UNION. Values are written as literals by addField and
 * toLiteral, which double single quotes, wrap strings in % wildcards and render dates through
 * to_date with a DD/MM/YYYY mask.
 */
package com.renratra.utils.search;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DBSearchMaker
    implements DBSearchMakerInterface {

  public DBSearchMaker() {
    super();
  }

  /**
   * The first element is always appended, even when null, but later null entries are dropped. For
   * example {"A", null, "B"} becomes "( A ) UNION ( B ) ORDER BY 1".
   */
  public String groupSearch(String[] search) {
    StringBuffer buff = new StringBuffer("( ");
    buff.append(search[0]);
    for (int i = 1; i < search.length; i++) {
      if (search[i] == null) {
        continue;
      }
      buff.append(" ) UNION ( ");
      buff.append(search[i]);
    }
    buff.append(" ) ORDER BY 1");
    return buff.toString();
  }

  public String makeSearchSelectInTable(DBTable table,
      Object[] data, String selectField) {
    return makeSearchSelectInTable(table, "", data, selectField);
  }

  /**
   * Resolves the field names and type codes from the DBTable's search columns and uses its
   * TABLE_NAME as the table to query.
   */
  public String makeSearchSelectInTable(DBTable table,
      String join, Object[] data, String selectField) {
    String[] fields = table.getSearchFields();
    int[] types = table.getSearchTypes();
    return makeSearchSelectInTable(table.TABLE_NAME, join, fields, types, data,
        selectField);
  }

  /**
   * fields and types are parallel arrays, and every data value is tried against every field.
   * Returns null when no condition was added. For example, with fields {"name","age"}, types
   * {3,0}, data {"Ann"} and selectField "id", only name matches, giving "SELECT DISTINCT id FROM
   * person  WHERE ( plain_like( person.name, 'Ann' ) ) ".
   */
  public String makeSearchSelectInTable(String table, String join,
      String[] fields, int[] types, Object[] data, String selectField) {
    if (join == null) {
      join = "";
    }
    StringBuffer buff = new StringBuffer("SELECT DISTINCT ");
    buff.append(selectField + " FROM " + table + " " +
        join + " WHERE ( ");

    boolean started = false;
    boolean valid = false;

    for (int i = 0; i < fields.length; i++) {
      for (int j = 0; j < data.length; j++) {
        // A null value produces an IS NULL test on every field, whatever its type.
        if (data[j] == null) {
          if (started) {
            buff.append(" OR ");
          }
          if (table != null && fields[i].indexOf("|") != -1 &&
              fields[i].indexOf("(") != -1) {
            buff.append(table);
            buff.append(".");
          }
          buff.append(fields[i]);
          buff.append(" IS NULL");
        }
        else {
          // The codes are the ones produced by DBTable.getSearchTypes. When a value's class does
          // not fit the field type, continue skips the started and valid updates, so no stray OR
          // is written.
          switch (types[i]) {
            case 0: // integer
              if (data[j] instanceof Integer) {
                if (started) {
                  buff.append(" OR ");
                }
                addField(buff, table, fields[i], " = ", data[j]);
              }
              else {
                continue;
              }
              break;
            case 1: // number
              if (data[j] instanceof Number) {
                if (started) {
                  buff.append(" OR ");
                }
                addField(buff, table, fields[i], " = ", data[j]);
              }
              else {
                continue;
              }
              break;
            case 2: // date
              if (data[j] instanceof Date) {
                if (started) {
                  buff.append(" OR ");
                }
                addField(buff, table, fields[i], " = ", data[j]);
              }
              else {
                continue;
              }
              break;
            // Text search accepts any value: dates are first formatted in the default locale's
            // short date style and other values through toString.
            case 3: // similar text
              if (started) {
                buff.append(" OR ");
              }
              String text;
              if (data[j] instanceof Date) {
                text = DateFormat.getDateInstance(DateFormat.SHORT).
                    format(data[j]);
              }
              else {
                text = data[j].toString();
              }
              buff.append("plain_like( ");
              if (table != null) {
                buff.append(table);
                buff.append(".");
              }
              buff.append(fields[i]);
              buff.append(", '");
              buff.append(text.replace("'", "''"));
              buff.append("' ) ");
              break;
          }
        }
        started = true;
        valid = true;
      }
    }
    buff.append(") ");

    // valid is set only when at least one condition was appended, so the output is never an empty
    // WHERE ( ).
    return valid ? buff.toString() : null;
  }

  /**
   *
   * @param table String
   * @param fields String[]
   * @param data Object[]
   * @param operator String[]
   * @param selectField String
   * @return String
   */
  public String makeSearchSelectInColumns(String table, String[] fields,
      Object[] data, String[] operator, String selectField) {
    // fields, data and operator are read by the same index, so data and operator need at least as
    // many entries as fields. The last triple is added after the loop so that no trailing AND is
    // written.
    if (fields.length > 0) {
      StringBuffer buff = new StringBuffer("SELECT ");
      buff.append(selectField + " FROM " + table + " WHERE ");
      int i;
      for (i = 0; i < fields.length - 1; i++) {
        addField(buff, table, fields[i], operator[i], data[i]);
        buff.append(" AND ");
      }
      addField(buff, table, fields[i], operator[i], data[i]);
      return buff.toString();
    }
    else {
      return null;
    }
  }

  /**
   * Drops each triple whose value is null, then delegates. If every value is null the field list
   * ends up empty and the result is null.
   */
  public String makeSearchSelectInColumnsNotNull(String table, String[] fields,
      Object[] data, String[] operator, String selectField) {
    List<String> fieldList = new ArrayList<>();
    fieldList.addAll(Arrays.asList(fields));
    List<Object> dataList = new ArrayList<>();
    dataList.addAll(Arrays.asList(data));
    List<String> operatorList = new ArrayList<>();
    operatorList.addAll(Arrays.asList(operator));
    for (int i = 0; i < dataList.size(); i++) {
      if (dataList.get(i) == null) {
        fieldList.remove(i);
        dataList.remove(i);
        operatorList.remove(i);
        // Removing an element shifts the later ones down, so the same index is checked again.
        i--;
      }
    }
    // New arrays are built only when something was removed; otherwise the caller's arrays are
    // passed through unchanged.
    if (dataList.size() != data.length) {
      fields = fieldList.toArray(new String[fieldList.size()]);
      data = dataList.toArray(new Object[dataList.size()]);
      operator = operatorList.toArray(new String[operatorList.size()]);
    }
    return makeSearchSelectInColumns(table, fields, data, operator, selectField);
  }

  /**
   * Writes "field operator literal". The table prefix is added only when the field text contains
   * both "|" and "(". A null value ignores the operator and writes IS NULL.
   */
  private static void addField(StringBuffer buffer, String table, String field,
      String operator, Object data) {
    if (table != null && field.indexOf("|") != -1 && field.indexOf("(") != -1) {
      buffer.append(table);
      buffer.append(".");
    }
    buffer.append(field);
    if (data != null) {
      buffer.append(operator);
      if (data instanceof String) {
        // Strings are wrapped in % wildcards, which suits a LIKE operator supplied by the caller.
        buffer.append("'%" + ((String) data).replace("'", "''") + "%'");
      }
      else if (data instanceof Object[]) {
        // A two-element array is a range, with the caller's operator placed between the field and
        // "low AND high", such as " BETWEEN ".
        Object[] range = (Object[]) data;
        if (data!=null && range[0] != null && range[1] != null) {
          String[] bounds = new String[2];
          if (range[0] instanceof Date) {
            bounds[0] = new SimpleDateFormat("dd/MM/yyyy").format(range[0]);
            bounds[1] = new SimpleDateFormat("dd/MM/yyyy").format(range[1]);
            buffer.append(" to_date( '" + bounds[0] + "', 'DD/MM/YYYY' ) " +
                " AND " +
                " to_date( '" + bounds[1] + "', 'DD/MM/YYYY' ) ");
          }
          else {
            bounds[0] = toLiteral(range[0]);
            bounds[1] = toLiteral(range[1]);
            buffer.append(" " + bounds[0] + " AND " + bounds[1] + " ");
          }
        }
        else {
          // When either bound is null, the operator already appended is cut off by its length and
          // replaced with IS NULL.
          buffer.setLength(buffer.length() - operator.length());
          buffer.append(" IS NULL ");
        }
      }
      else if (data instanceof Date) {
        String date = new SimpleDateFormat("dd/MM/yyyy").format(data);
        buffer.append(" to_date( '" + date + "', 'DD/MM/YYYY' ) ");
      }
      else {
        buffer.append(toLiteral(data));
      }
    }
    else {
      buffer.append(" IS NULL ");
    }
  }

  /**
   * Numbers and booleans are written bare. Anything else is quoted with inner quotes doubled, so
   * O'Brien becomes 'O''Brien'.
   */
  private static String toLiteral(Object value) {
    if (value instanceof Number || value instanceof Boolean) {
      return value.toString();
    }
    return "'" + value.toString().replace("'", "''") + "'";
  }
}
