/*
 * Integration test of ModifyBudgetServlet: a HostServer is started once on a free port with its
 * database in a temporary folder, JSON batches of budget rows are posted to the servlet's service
 * URL, and both the per-row answers and the cube cells read back by query are checked. All tests
 * share that one server and database, so values written by one test stay for the next.
 */
package nc.bs.tbb.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.HostServer;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ColumnProcessor;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModifyBudgetServletTest {

	@TempDir
	static Path dir;

	static Server server;

	@BeforeAll
	static void start() throws Exception {
		// The property is set before the server starts, so its database lies in this run's
		// temporary folder.
		System.setProperty("host.db", dir.resolve("host").toString());
		// Port 0 lets the server pick a free port; post reads the chosen one from the first
		// connector.
		server = HostServer.start(0);
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	private static String post(String... rows) throws Exception {
		String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
				+ "/service/" + ModifyBudgetServlet.class.getName();
		// Every request body has the form {"result":[row, ...]}, the rows joined by commas.
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.POST(HttpRequest.BodyPublishers.ofString("{\"result\":[" + String.join(",", rows) + "]}")).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}

	private static String row(String item, String value) {
		// Each row keeps object, entity, year and version fixed and varies only the measure item
		// and the value, both passed as strings.
		return "{\"objname\":\"费用预算\",\"code_entity\":\"0101\",\"pk_year\":\"2024\",\"code_measure\":\"" + item
				+ "\",\"code_version\":\"正式版\",\"value\":\"" + value + "\"}";
	}

	private static int value(String pk) throws Exception {
		SQLParameter param = new SQLParameter();
		param.addParam(pk);
		return ((BigDecimal) NCLocator.getInstance().lookup(IUAPQueryBS.class)
				.executeQuery("select value from tb_cube_YS01 where pk_obj = ?", param, new ColumnProcessor())).intValue();
	}

	/**
	 * The three pks are taken in the order budget cell, total cell, available cell.
	 */
	private static void assertValues(int budget, int total, int available, String... pks) throws Exception {
		assertEquals(budget, value(pks[0]));
		assertEquals(total, value(pks[1]));
		assertEquals(available, value(pks[2]));
	}

	@Test
	void setsBudgetTotalAndAvailableOfEachRow() throws Exception {
		JSONArray answer = JSONArray.fromObject(post(row("差旅费", "120000"), row("办公费", "60000")));

		assertEquals("成功", answer.getJSONObject(0).getString("status"));
		assertEquals("成功", answer.getJSONObject(1).getString("status"));
		// Budget, CORPYS0003, CORPYS0000 = new value - Actual 30000 - PreActual 10000
		assertValues(120000, 120000, 80000, "C0001", "C0002", "C0003");
		// new value - Actual 20000 - PreActual 5000
		assertValues(60000, 60000, 35000, "C0006", "C0007", "C0008");
	}

	@Test
	void rowBelowUsedAmountFailsAndOthersGoThrough() throws Exception {
		// The current values are read first because an earlier test may have changed them.
		int budget = value("C0001"), total = value("C0002"), available = value("C0003");

		// 39999 is below the 40000 already used (30000 actual plus 10000 pre-actual), so the first
		// row fails and keeps its cells; the second gives 70000 - 20000 - 5000 = 45000 available.
		JSONArray answer = JSONArray.fromObject(post(row("差旅费", "39999"), row("办公费", "70000")));

		assertEquals("失败", answer.getJSONObject(0).getString("status"));
		assertTrue(answer.getJSONObject(0).getString("message").contains("可用额度不足"));
		assertValues(budget, total, available, "C0001", "C0002", "C0003");
		assertEquals("成功", answer.getJSONObject(1).getString("status"));
		assertValues(70000, 70000, 45000, "C0006", "C0007", "C0008");
	}

	@Test
	void emptyFieldIsNamed() throws Exception {
		// A batch that fails the empty-field check is answered with one object, not an array of
		// rows.
		JSONObject answer = JSONObject.fromObject(post(row("差旅费", "")));

		assertEquals("失败", answer.getString("status"));
		assertTrue(answer.getString("message").startsWith("以下字段不可为空"));
		assertTrue(answer.getString("message").contains("'value'"));
	}

	@Test
	void errorInARowIsAnsweredAfterTheRowsDone() throws Exception {
		// The non-numeric "abc" fails only the second row; the first is still written, 130000 -
		// 40000 = 90000 available.
		JSONArray answer = JSONArray.fromObject(post(row("差旅费", "130000"), row("办公费", "abc")));

		assertEquals("成功", answer.getJSONObject(0).getString("status"));
		assertEquals("失败", answer.getJSONObject(1).getString("status"));
		assertValues(130000, 130000, 90000, "C0001", "C0002", "C0003");
	}
}
