/*
 * Loads a table's column names, JDBC types and sizes from database metadata when constructed, then
 * keeps the subset that is searchable for DBSearchMaker. All instances share one JDBC connection,
 * cached in Singleton under "db_connection" and guarded by LOCK. The url and password are static:
 * set by initConnection or, on the first connection, taken from properties. getSearchTypes
 * translates JDBC types into DBSearchMaker's type codes.
 */
package com.renratra.utils.search;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.Connector;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class DBTable {

  public final String TABLE_NAME;

  /**
   * Parallel lists holding the name, java.sql.Types code and size at the same index for each
   * column, in metadata order.
   */
  private final List<String> COLUMN_NAMES = new ArrayList<>();
  private final List<Integer> COLUMN_TYPES = new ArrayList<>();
  private final List<Integer> COLUMN_SIZES = new ArrayList<>();

  /**
   * Parallel lists holding the subset of columns kept by prepareSearchColumns.
   */
  private final List<String> SEARCH_COLUMN_NAMES = new ArrayList<>();
  private final List<Integer> SEARCH_COLUMN_TYPES = new ArrayList<>();
  private final List<Integer> SEARCH_COLUMN_SIZES = new ArrayList<>();

  private static final String DB_CONNECTION = "db_connection";

  private static final Object LOCK = new Object();
  private static String url = null;
  private static String password = null;

  /**
   *
   * @param tablename String
   */
  public DBTable(String tablename) throws Exception {
    this.TABLE_NAME = tablename;
    System.out.println("DBTable1: " +TABLE_NAME + " - " + COLUMN_NAMES.size());
    // Must run before prepareSearchColumns, which only filters the lists filled here.
    generateColumns();
    prepareSearchColumns();
    System.out.println("DBTable2: " +TABLE_NAME + " - " + COLUMN_NAMES.size());
  }

  /**
   *  Setta os dados para conexão.
   *
   * @param dbUrl String
   * @param dbPassword String
   */
  public static void initConnection(String dbUrl, String dbPassword) {
    url = dbUrl;
    password = dbPassword;
  }

  public String[] getSearchFields() {
    return SEARCH_COLUMN_NAMES.toArray(new String[SEARCH_COLUMN_NAMES.size()]);
  }

  /**
   * Codes: 0 integer, 1 number, 2 date, 3 text. A type left unmapped is only logged, so its slot
   * keeps the array default 0 and is searched as an integer.
   */
  public int[] getSearchTypes() {
    int[] types = new int[SEARCH_COLUMN_TYPES.size()];
    for (int i = 0; i < types.length; i++) {
      int type = SEARCH_COLUMN_TYPES.get(i);
      switch (type) {
        case Types.TINYINT:
        case Types.BIGINT:
        case Types.INTEGER:
        case Types.SMALLINT:
          types[i] = 0; // integer search
          break;
        case Types.LONGVARCHAR:
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.CLOB:
          types[i] = 3; // similar text search
          break;
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
          types[i] = 1; // number search
          break;
        case Types.DATE:
          types[i] = 2; // date search
          break;
        default:
          System.out.println("\n\n\nNO MAP FOR TYPE: " + type + "(" + SEARCH_COLUMN_NAMES.get(i)+")\n\n");
      }
    }
    return types;
  }

  /**
   * returns a connection to the database.
   *
   * @return Connection
   */
  private static Connection getConnection() throws Exception {
    Connection con = null;
    // The check of the cached connection and its replacement happen under one lock, so concurrent
    // callers do not each open a connection.
    synchronized (LOCK) {
      EvoDefaultPropertiesLoader settings = EvoDefaultPropertiesLoader.getInstance();
      // Properties are read only while url is still null, so an earlier initConnection call takes
      // precedence.
      if (url == null) {
        initConnection(DefaultDatabaseInitializer.getDatabaseUrlFromProperties(), settings.findProperty("db.password", ""));
      }
      con = (Connection) Singleton.getInstance(DB_CONNECTION);
      boolean closed = false;
      if (con!=null) {
        try{
          closed = con.isClosed();
        }catch(Exception ex){
          // A connection whose isClosed check throws is treated as unusable and replaced.
          con = null;
        }
      }
      if (con == null || closed) {
        // A user name stored in Singleton under "USERNAME" overrides the db.user property.
        String user = (String) Singleton.getInstance("USERNAME");
        if (user == null) {
          user = settings.findProperty("db.user");
        }
        con = DriverManager.getConnection(url, user, password);
        Singleton.setInstance(DB_CONNECTION, con);
      }
    }
    return con;
  }

  private void generateColumns() throws Exception {
    ResultSet rs;

    Connection con = getConnection();
    DatabaseMetaData dbMeta = con.getMetaData();
    // Catalog and schema are derived from the url, and a null column pattern returns every column
    // of the table. In the JDBC getColumns result, columns 4, 5 and 7 are COLUMN_NAME, DATA_TYPE
    // and COLUMN_SIZE.
    rs = dbMeta.getColumns(Connector.getCatalog(url), Connector.getSchema(url), TABLE_NAME, null);
    try {
      while (rs.next()) {
        COLUMN_NAMES.add(rs.getString(4));
        COLUMN_TYPES.add(rs.getInt(5));
        COLUMN_SIZES.add(rs.getInt(7));
      }
    } finally {
      rs.close(); // the shared connection outlives it
    }
  }

  private void prepareSearchColumns() {
    for (int i = 0; i < COLUMN_NAMES.size(); i++) {
      String column = COLUMN_NAMES.get(i);
      // Key and helper columns are excluded by name: "id" and names ending in "_id", "_plain" or
      // "_f".
      if ("id".equals(column)
          || column.endsWith("_id")
          || column.endsWith("_plain")
          || column.endsWith("_f")
          ) {
        continue;
      }
      int type = COLUMN_TYPES.get(i);
      // Binary, boolean, time, timestamp and object types are never searched. Any type not listed
      // here is kept, even one getSearchTypes does not map.
      switch (type) {
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
        case Types.NULL:
        case Types.BOOLEAN:
        case Types.DATALINK:
        case Types.TIME:
        case Types.TIMESTAMP:
        case Types.OTHER:
        case Types.JAVA_OBJECT:
        case Types.STRUCT:
        case Types.ARRAY:
        case Types.BLOB:
        case Types.REF:
        case Types.BIT:
          continue;
      }
      SEARCH_COLUMN_NAMES.add(column);
      SEARCH_COLUMN_TYPES.add(COLUMN_TYPES.get(i));
      SEARCH_COLUMN_SIZES.add(COLUMN_SIZES.get(i));
    }
  }
}
