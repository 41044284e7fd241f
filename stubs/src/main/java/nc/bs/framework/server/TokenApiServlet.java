// Stands in for the invoice OCR token API that the host platform's setting 'fptoken' points at: checks the
// MD5 signature with the secret held for the appkey (resource token-api.properties) and answers a fresh token.
package nc.bs.framework.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;

import com.alibaba.fastjson.JSONObject;

public class TokenApiServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final Properties secrets = new Properties();

	@Override
	public void init() {
		try {
			InputStream in = getClass().getResourceAsStream("/token-api.properties");
			try {
				secrets.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String appkey = req.getHeader("appkey");
		String body = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		String secret = appkey == null ? null : secrets.getProperty(appkey);
		int time = body.lastIndexOf("&time=");
		int md5 = body.lastIndexOf("&md5=");
		JSONObject answer = new JSONObject();
		if (secret == null) {
			answer.put("code", 1);
			answer.put("msg", "unknown appkey");
		} else if (time < 0 || md5 < time || !DigestUtils.md5Hex(body.substring(0, time) + "&time="
				+ body.substring(time + 6, md5) + "&secret=" + secret).equals(body.substring(md5 + 5))) {
			answer.put("code", 1);
			answer.put("msg", "signature mismatch");
		} else {
			answer.put("code", 0);
			answer.put("token", UUID.randomUUID().toString().replace("-", ""));
		}
		System.out.println("token API: " + (answer.getIntValue("code") == 0 ? "accepted" : "rejected")
				+ " appkey=" + appkey + " body=" + body + " -> " + answer);
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(answer.toString());
	}
}
