/*
 * Integration test of DBLogger1 and GetDatabaseVersion1 against a local PostgreSQL server. Before
 * the tests it recreates a scratch database and runs the evo_log.sql script from the classpath,
 * which the later queries rely on for the evo_log and version tables. It also registers a
 * JDBCManager for that database as the Singleton instance DEFAULT_DBMANAGER. Each logging test
 * reads back one project's evo_log rows through rows() as compact text. The version test works on
 * the APPLICATION row of the version table.
 */
package com.renratra.services.clients;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.services.clients.log4j.DBLogger1;
import com.renratra.services.clients.utils.GetDatabaseVersion1;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.LoggerProperties;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DBLoggerJobsTest {

    private static final String URL = "jdbc:postgresql://127.0.0.1:5432/evo_test_i8";

    @BeforeAll
    static void createDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
                Statement s = c.createStatement()) {
            // Dropping the database first makes every run start empty, whatever an earlier run
            // left behind.
            s.execute("DROP DATABASE IF EXISTS evo_test_i8");
            s.execute("CREATE DATABASE evo_test_i8");
        }
        try (InputStream sql = DBLogger1.class.getResourceAsStream("/sql/evo_log.sql"); Connection c = DriverManager.getConnection(URL, "postgres", "");
                Statement s = c.createStatement()) {
            // The whole script is read as UTF-8 and sent in a single execute call.
            s.execute(new String(sql.readAllBytes(), "UTF-8"));
        }
        Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager(URL, "postgres", "", 5, 1, null));
    }

    /**
     * Builds one line per row, in id order, with the fields joined by '|': level, the first line
     * of the log text, whether throwable is non-empty, software name, project name and database
     * version. Only the first line of the log text is kept, so any further lines do not take part
     * in the comparison.
     */
    private static String rows(String project) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Connection c = DriverManager.getConnection(URL, "postgres", "");
                ResultSet rs = c.createStatement().executeQuery("SELECT level, log, throwable <> '', software_name, project_name, database_version"
                        + " FROM evo_log WHERE project = '" + project + "' ORDER BY id")) {
            while (rs.next()) {
                // For the first message below this gives "INFO|arranque|false|shst|Fichas|-1.0".
                sb.append(rs.getString(1)).append('|').append(rs.getString(2).split("\n")[0]).append('|').append(rs.getBoolean(3)).append('|')
                        .append(rs.getString(4)).append('|').append(rs.getString(5)).append('|').append(rs.getString(6)).append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    void everyMessageBecomesOneRow() throws Exception {
        Map<LoggerProperties, String> props = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
        props.put(LoggerProperties.PROJECT, "SHST");
        props.put(LoggerProperties.PROJECT_NAME, "Fichas");
        props.put(LoggerProperties.PROJECT_VERSION, "2");
        props.put(LoggerProperties.SOFTWARE_NAME, "shst");
        props.put(LoggerProperties.SOFTWARE_VERSION, "1.0");
        props.put(LoggerProperties.URL, URL);
        props.put(LoggerProperties.USERNAME, "postgres");
        DBLogger1 logger = new DBLogger1(props);
        logger.log("arranque", Level.INFO);
        logger.logException(new IllegalStateException("falhou"), Level.SEVERE);
        logger.log("aviso", Level.WARNING);
        // The rows are queried only after close, and the test expects all three entries to be
        // stored by then.
        logger.close();
        // The levels are stored as INFO, ERROR and WARN, so SEVERE becomes ERROR and WARNING
        // becomes WARN. logException writes "Exception Message: " plus the message, with a
        // non-empty throwable. -1.0 is the APPLICATION version held by the fresh database.
        assertEquals("INFO|arranque|false|shst|Fichas|-1.0\n"
                + "ERROR|Exception Message: falhou|true|shst|Fichas|-1.0\n"
                + "WARN|aviso|false|shst|Fichas|-1.0\n", rows("SHST"));
    }

    @Test
    void mainWritesItsTwoRows() throws Exception {
        // The test expects main to take its database from the dblogger.url system property, which
        // is pointed at the test database here.
        System.setProperty("dblogger.url", URL);
        DBLogger1.main(new String[0]);
        // main writes under project evoJDBCAppender: first an ERROR from the failed number parse
        // of "s", then an INFO row with "sdsd".
        assertEquals("ERROR|Exception Message: For input string: \"s\"|true|Evo Logger Test|evo|-1.0\n"
                + "INFO|sdsd|false|Evo Logger Test|evo|-1.0\n", rows("evoJDBCAppender"));
    }

    @Test
    void databaseVersionIsTheApplicationRow() throws Exception {
        GetDatabaseVersion1 version = new GetDatabaseVersion1();
        // an earlier call failed: the next one reads afresh
        version.setException(new Exception("base de dados por registar"));
        // The fresh database holds -1 in the APPLICATION row, read back as -1d.
        assertEquals(-1d, version.getVersion());
        try (Connection c = DriverManager.getConnection(URL, "postgres", "")) {
            c.createStatement().execute("UPDATE version SET current_version = 2.5 WHERE module_name = 'APPLICATION'");
            // The same object returns the new value 2.5 after the row changes.
            assertEquals(2.5d, version.getVersion());
            // Setting the row back to -1 keeps the version the logger tests expect, whatever order
            // JUnit runs the tests in.
            c.createStatement().execute("UPDATE version SET current_version = -1 WHERE module_name = 'APPLICATION'");
        }
    }
}
