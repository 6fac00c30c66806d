/*
 * Checks that ManagerLogic restores a backup by passing it to psql, from a zip served over HTTP,
 * from a gzip file and from a large in-memory stream. All three restores go into one table, whose
 * sum and row count prove each one ran. A second test checks that a database psql cannot connect
 * to makes restore fail with an IOException.
 */
package com.renratra.sql.postgresql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.renratra.db.DbConnectionBean;
import com.renratra.utils.db.TestDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * ManagerLogic pipes a backup into psql, from a URL (a zip, served on 127.0.0.1), from a
 * .gz file and from a stream whose output would fill psql's pipe.
 */
class ManagerLogicTest {

	@Test
	void restoresAZipFromAUrlAndAGzFile() throws Exception {
		// JDBC URL of the test database; psql's connection is built from the DbConnectionBean that
		// holds it.
		String url = TestDatabase.url("evo_test_i17_j10");
		ManagerLogic logic = new ManagerLogic(new DbConnectionBean(url, "postgres", "", null, null, null, null));

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// A zip with one SQL entry that creates the table and adds ids 1 and 2.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("backup.sql"));
			out.write("CREATE TABLE j10 (id int);\nINSERT INTO j10 VALUES (1), (2);\n".getBytes(StandardCharsets.UTF_8));
		}
		// Port 0 lets the system choose a free port, which getAddress then reports.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/backup.zip", exchange -> {
			// The response length is sent first, so the client reads exactly the zip's bytes.
			exchange.sendResponseHeaders(200, zip.size());
			exchange.getResponseBody().write(zip.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			logic.restore(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/backup.zip"));
		} finally {
			// Stops the server even when restore fails, so the port is not left open.
			server.stop(0);
		}

		File gz = File.createTempFile("j10", ".sql.gz");
		gz.deleteOnExit();
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			out.write("INSERT INTO j10 VALUES (3);\n".getBytes(StandardCharsets.UTF_8));
		}
		// The gzip file adds id 3.
		logic.restore(gz);
		// Ten thousand inserts of id 0, enough output from psql to fill its pipe if nothing read
		// it.
		byte[] large = "INSERT INTO j10 VALUES (0);\n".repeat(10000).getBytes(StandardCharsets.UTF_8);
		// Run preemptively with a time limit, so a restore that hangs on a full pipe makes the
		// test fail instead of hanging.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> logic.restore(new ByteArrayInputStream(large)));

		try (Connection c = DriverManager.getConnection(url, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT sum(id) || ' ' || count(*) FROM j10")) {
			rs.next();
			// Sum 1 + 2 + 3 + 0 = 6; count 2 + 1 + 10000 = 10003.
			assertEquals("6 10003", rs.getString(1));
		}
	}

	@Test
	void restoreFailsWhenPsqlCannotConnect() throws Exception {
		// This database is never created, so psql cannot connect.
		ManagerLogic logic = new ManagerLogic(new DbConnectionBean("jdbc:postgresql://127.0.0.1:5432/evo_test_i17_none", "postgres", "", null, null, null, null));
		assertThrows(IOException.class, () -> logic.restore(new ByteArrayInputStream("SELECT 1;\n".getBytes(StandardCharsets.UTF_8))));
	}
}
