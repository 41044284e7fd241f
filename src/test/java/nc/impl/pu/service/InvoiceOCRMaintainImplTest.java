/*
 * Integration test of startInvoiceOCR against a HostServer: the fptoken setting's token URL is
 * pointed at a chosen loopback port, the service is run, and what it printed or threw is checked.
 * The original setting JSON is read once at start, so each run edits a fresh copy and only its url
 * differs.
 */
package nc.impl.pu.service;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.HostServer;
import nc.itf.pu.service.IInvoiceOCRMaintain;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ColumnProcessor;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson.JSONObject;

class InvoiceOCRMaintainImplTest {

	@TempDir
	static Path dir;

	static Server server;

	static String setting;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("host.db", dir.resolve("host").toString());
		server = HostServer.start(0);
		setting = NCLocator.getInstance().lookup(IUAPQueryBS.class)
				.executeQuery("select defaultvalue from pub_sysinittemp where initcode = 'fptoken'", new ColumnProcessor()).toString();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/** Sets the fptoken token port, runs startInvoiceOCR and returns what was printed meanwhile. */
	private static String run(int port) throws Exception {
		JSONObject fptoken = JSONObject.parseObject(setting);
		fptoken.put("url", "http://127.0.0.1:" + port + "/api/invoiceApi/token/buildToken");
		SQLParameter param = new SQLParameter();
		param.addParam(fptoken.toJSONString());
		// The edited setting is stored back in pub_sysinittemp before the service is called.
		new BaseDAO().executeUpdate("update pub_sysinittemp set defaultvalue = ? where initcode = 'fptoken'", param);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output goes to a UTF-8 buffer for the call and is restored in finally, even
		// when startInvoiceOCR throws.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			NCLocator.getInstance().lookup(IInvoiceOCRMaintain.class).startInvoiceOCR();
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private static int port() {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@Test
	void signedRequestIsAccepted() throws Exception {
		// Confirms the locator hands out InvoiceOCRMaintainImpl under the interface name, so the
		// run exercises that class.
		assertInstanceOf(InvoiceOCRMaintainImpl.class, NCLocator.getInstance().lookup(IInvoiceOCRMaintain.class.getName()));

		String printed = run(port());

		// The token API prints the appkey it accepted, which must equal the appId from the stored
		// setting.
		assertTrue(printed.contains("token API: accepted appkey=" + JSONObject.parseObject(setting).getString("appId")), printed);
	}

	@Test
	void nothingListeningEndsInWrappedException() throws Exception {
		int port;
		// Binding port 0 and closing the socket at once yields a port that was free and now has no
		// listener.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}

		RuntimeException e = assertThrows(RuntimeException.class, () -> run(port));

		// The refused connection comes back wrapped: a RuntimeException whose cause is the
		// ConnectException.
		assertInstanceOf(ConnectException.class, e.getCause());
	}
}
