package nc.bs.servlet.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * Base of the JSON services: reads the request body and builds the answer objects.
 */
public class BaseServlet {

	/** The request body read as UTF-8; the response is set to UTF-8 JSON. */
	protected String buildJson(HttpServletRequest req, HttpServletResponse resp, String name) throws IOException {
		resp.setContentType("application/json;charset=UTF-8");
		return new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The answer object {status, message, data}. */
	protected JSONObject formatRSJsonData(String status, String message, Object data) {
		JSONObject json = new JSONObject();
		json.put("status", status);
		json.put("message", message);
		json.put("data", data);
		return json;
	}
}
