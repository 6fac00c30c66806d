/*
 * Runs the web application end to end against fresh PostgreSQL databases. start() drops and
 * recreates both databases, loads the schema scripts and seed rows, sets the database properties,
 * loads the settings and only then starts Jetty, whose port is read back into endpoint. The tests
 * share the static server, webapp and endpoint, and also the databases, so rows written by one
 * test stay for the others. Some tests go through SOAP over HTTP with basic authentication, others
 * call the webapp's singletons directly in the same JVM.
 */
package shst.medicina.fichasclinicas;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaData;
import shst.medicina.fichasclinicas.logic.AutorizacaoLogic;
import shst.medicina.fichasclinicas.provider.FichasClinicasDataProvider;

/**
 * The web application of src/main/webapp in an in-process Jetty on a free loopback port, over its
 * own two databases: the application one (defaultProvider) and siprp (siprpProvider).
 */
class FichasClinicasServiceTest {

	/**
	 * The helpers sql() and column() append a database name to this prefix and connect as postgres
	 * with an empty password.
	 */
	static final String PG = "jdbc:postgresql://127.0.0.1:5432/";
	static final String APP_DB = "evo_test_i9", SIPRP_DB = "evo_test_i9_siprp";
	static Server server;
	static WebAppContext webapp;
	static String endpoint;

	@BeforeAll
	static void start() throws Exception {
		for (String db : new String[] { APP_DB, SIPRP_DB }) {
			// WITH (FORCE) ends any sessions still open on the database, so connections left by an
			// earlier run cannot block the drop.
			sql("postgres", "DROP DATABASE IF EXISTS " + db + " WITH (FORCE)", "CREATE DATABASE " + db);
		}
		// The rows the list tests expect to be left out are empresa 3 (inactivo 'y'), empresa 4
		// (it has a data_cancelamento), estabelecimento 12 and trabalhador 22 (both inactive).
		sql(SIPRP_DB, script("/sql/siprp.sql"),
				"INSERT INTO empresas (id, designacao_social, inactivo, data_cancelamento) VALUES"
						+ " (1, 'Beta Lda', 'n', NULL), (2, 'Alfa SA', 'n', NULL), (3, 'Gama Lda', 'y', NULL), (4, 'Delta SA', 'n', '2020-01-01')",
				"INSERT INTO estabelecimentos (id, nome, empresa_id, inactivo) VALUES"
						+ " (10, 'Sede', 1, 'n'), (11, 'Armazem', 1, 'n'), (12, 'Loja', 1, 'y'), (13, 'Fabrica', 2, 'n')",
				"INSERT INTO trabalhadores (id, nome, estabelecimento_id, inactivo) VALUES"
						+ " (20, 'Rui', 10, 'n'), (21, 'Ana', 10, 'n'), (22, 'Eva', 10, 'y'), (23, 'Luis', 11, 'n')");
		// For worker 20, ficha 3 has a deleted_stamp and ficha 4 belongs to worker 21, so the only
		// live records are 1 (2024-03-01) and 2 (2024-01-15).
		sql(APP_DB, script("/sql/fichasclinicas.sql"),
				"INSERT INTO fc_ficha (id, trabalhador_id, data, deleted_stamp) VALUES"
						+ " (1, 20, '2024-03-01', NULL), (2, 20, '2024-01-15', NULL), (3, 20, '2023-06-01', now()), (4, 21, '2024-02-01', NULL)");

		// These are set before load() and before the server starts, so anything that reads them
		// during startup sees the test databases.
		System.setProperty("db.name", APP_DB);
		System.setProperty("siprp.db.url", PG + SIPRP_DB);
		EvoDefaultPropertiesLoader.getInstance().load();

		// Port 0 lets the system choose a free port, and the real port is read back from the
		// connector after start().
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		webapp = new WebAppContext("src/main/webapp", "/shst");
		// With parent-first loading the webapp uses the test classpath's classes, so the test sees
		// the same statics (Singleton, provider and logic instances) as the running application.
		webapp.setParentLoaderPriority(true);
		// A failing context makes server.start() throw, so @BeforeAll fails instead of the tests
		// running against an unavailable webapp.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		endpoint = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shst/services/FichasClinicasWS";
	}

	@AfterAll
	static void stop() throws Exception {
		// server is still null if start() failed before creating it.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	void contextStartsWithTheUsersSchemaAndTheDefaultProvider() throws Exception {
		assertNotNull(Singleton.getInstance("DEFAULT_DBMANAGER"));
		// A single provider object must be registered under both names.
		assertSame(Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER"), Singleton.getInstance("DEFAULT_OBJECT_PROVIDER"));
		assertEquals(List.of("evo_usr_permission", "evo_usr_prefs", "evo_usr_role", "evo_usr_roles_permissions", "evo_usr_user", "evo_usr_users_roles"),
				column(APP_DB, "SELECT table_name FROM information_schema.tables WHERE table_name LIKE 'evo_usr_%' ORDER BY 1"));
	}

	@Test
	void basicAuthenticationAcceptsTheSeededUserWithItsLivePermissions() throws Exception {
		assertEquals(200, soap(USER, PASSWORD, "<ws:getAllEmpresas/>").statusCode());
		assertEquals(401, soap(USER, "errada", "<ws:getAllEmpresas/>").statusCode());
		assertEquals(401, soap("ninguem", PASSWORD, "<ws:getAllEmpresas/>").statusCode());

		// Permission 91 is granted to Admin too, but it carries a deleted_date. The expected
		// authorities then show that only fichas.ver counts, and that rows added after startup are
		// read when authenticate() runs.
		sql(APP_DB, "INSERT INTO evo_usr_permission (id, class, key, deleted_date) VALUES (90, 'Fichas', 'fichas.ver', NULL), (91, 'Fichas', 'fichas.apagar', now())",
				"INSERT INTO evo_usr_roles_permissions (role_id, permission_id) SELECT id, p FROM evo_usr_role, (VALUES (90), (91)) v (p) WHERE name = 'Admin'");
		AuthenticationProvider provider = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext())
				.getBean("evoAuthenticationProvider", AuthenticationProvider.class);
		assertEquals("[fichas.ver]", provider.authenticate(new UsernamePasswordAuthenticationToken(USER, PASSWORD)).getAuthorities().toString());
	}

	@Test
	void getAllEmpresasGivesTheActiveCompaniesByName() throws Exception {
		// Companies 3 and 4 drop out, and the other two come sorted by designacao_social, so Alfa
		// SA (id 2) is ahead of Beta Lda (id 1).
		assertEquals(List.of("2 Alfa SA", "1 Beta Lda"), returns(soap(USER, PASSWORD, "<ws:getAllEmpresas/>"), "designacaoSocial"));
	}

	@Test
	void getEstabelecimentosByEmpresaGivesTheCompanysActiveOnesByName() throws Exception {
		// Of company 1's rows 10, 11 and 12, Loja (12) is inactive, and Armazem sorts before Sede.
		assertEquals(List.of("11 Armazem", "10 Sede"),
				returns(soap(USER, PASSWORD, "<ws:getEstabelecimentosByEmpresa><empresaID>1</empresaID></ws:getEstabelecimentosByEmpresa>"), "nome"));
	}

	@Test
	void getTrabalhadoresByEstabelecimentoGivesTheActiveWorkersByName() throws Exception {
		// Eva (22) is inactive, and Ana sorts before Rui.
		assertEquals(List.of("21 Ana", "20 Rui"),
				returns(soap(USER, PASSWORD, "<ws:getTrabalhadoresByEstabelecimento><estabelecimentoID>10</estabelecimentoID></ws:getTrabalhadoresByEstabelecimento>"), "nome"));
	}

	@Test
	void getAllFichasByTrabalhadorIdGivesTheLiveRecordsByDate() throws Exception {
		List<Object> ids = new ArrayList<>();
		// Called in-process, which works because of the parent-first class loading set in start().
		for (FcFichaData ficha : FichasClinicasDataProvider.getInstance().getAllFichasByTrabalhadorId(20)) {
			ids.add(ficha.getID());
		}
		assertEquals(List.of(2, 1), ids);
	}

	@Test
	void autorizacaoIsGrantedChangedAndCancelled() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		AutorizacaoLogic logic = AutorizacaoLogic.getInstance();
		// The arguments go in the order of the query's columns: user, empresa, estabelecimento,
		// trabalhador, ficha, pode_editar, start date, end date.
		logic.autorizarAcesso(5, 1, 10, 20, 1, true, day.parse("2024-01-01"), day.parse("2024-12-31"));
		logic.autorizarAcesso(6, 2, null, null, null, false, day.parse("2024-01-01"), null);
		String row = "SELECT concat_ws(' ', user_id, empresa_id, estabelecimento_id, trabalhador_id, ficha_id, pode_editar,"
				+ " inicio_validade::date, fim_validade::date, deleted_stamp IS NOT NULL) FROM aut_autorizacao ORDER BY id";
		// concat_ws skips NULLs, so the second grant, with no estabelecimento, trabalhador, ficha
		// or end date, prints as "6 2 f 2024-01-01 f"; booleans print as t or f.
		assertEquals(List.of("5 1 10 20 1 t 2024-01-01 2024-12-31 f", "6 2 f 2024-01-01 f"), column(APP_DB, row));

		// The second grant is taken to be id first + 1, which holds only if both inserts got
		// consecutive ids.
		Integer first = Integer.valueOf(column(APP_DB, "SELECT min(id) FROM aut_autorizacao").get(0));
		logic.alterarValidadeAutorizacao(first, day.parse("2024-02-01"), day.parse("2025-01-31"));
		logic.cancelarAutorizacao(first + 1);
		// After the calls the first row has its new dates, and the second row has a deleted_stamp
		// (last field t) while its other values stay as they were.
		assertEquals(List.of("5 1 10 20 1 t 2024-02-01 2025-01-31 f", "6 2 f 2024-01-01 t"), column(APP_DB, row));
	}

	/** The user that the users module's installation seeds. */
	static final String USER = "root", PASSWORD = "root";

	static HttpResponse<String> soap(String user, String password, String operation) throws Exception {
		// The ws prefix is the service namespace; operation is inserted as raw XML inside the
		// Body.
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:ws=\"http://webservice.fichasclinicas.medicina.shst/\"><soapenv:Body>" + operation + "</soapenv:Body></soapenv:Envelope>";
		HttpRequest request = HttpRequest.newBuilder(URI.create(endpoint))
				.header("Content-Type", "text/xml; charset=UTF-8")
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)))
				.POST(HttpRequest.BodyPublishers.ofString(envelope)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
	}

	/** "id name" of each return element of a SOAP answer. */
	static List<String> returns(HttpResponse<String> response, String nameElement) throws Exception {
		// A failed call shows the response body in the assertion message.
		assertEquals(200, response.statusCode(), response.body());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The parser must be namespace aware for getElementsByTagNameNS with the "*" namespace to
		// match elements by local name.
		factory.setNamespaceAware(true);
		NodeList returns = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.body().getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagNameNS("*", "return");
		List<String> result = new ArrayList<>();
		for (int i = 0; i < returns.getLength(); i++) {
			Element e = (Element) returns.item(i);
			// Only the first id and the first name element inside each return element are used.
			result.add(e.getElementsByTagNameNS("*", "id").item(0).getTextContent() + " "
					+ e.getElementsByTagNameNS("*", nameElement).item(0).getTextContent());
		}
		return result;
	}

	static String script(String resource) throws Exception {
		try (InputStream in = FichasClinicasServiceTest.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void sql(String db, String... statements) throws Exception {
		// The statements run in order on one auto-commit connection, so each one runs outside a
		// transaction block, as DROP DATABASE and CREATE DATABASE require.
		try (Connection c = DriverManager.getConnection(PG + db, "postgres", ""); Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}

	static List<String> column(String db, String query) throws Exception {
		List<String> values = new ArrayList<>();
		// Collects the first column of every row as text.
		try (Connection c = DriverManager.getConnection(PG + db, "postgres", ""); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}
}
