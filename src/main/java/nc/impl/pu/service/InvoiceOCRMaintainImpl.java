/*
 * Reads a JSON configuration string from pub_sysinittemp under initcode fptoken. It then posts a
 * signed token request to the configured "url", or to a built-in default address, and parses the
 * JSON reply. The signature is the MD5 hex of the user JSON, the current millisecond time and the
 * secret. The request body carries the JSON, the time and the digest, but not the secret.
 */
package nc.impl.pu.service;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.itf.pu.service.IInvoiceOCRMaintain;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class InvoiceOCRMaintainImpl implements IInvoiceOCRMaintain {

	@Override
	public void startInvoiceOCR() {
		// The token string returned by getOCRToken is discarded here.
		getOCRToken();
	}

	private String getOCRToken() {
		final String sql = "select defaultvalue from pub_sysinittemp where  initcode ='fptoken'";
		IUAPQueryBS iUAPQueryBS = (IUAPQueryBS) NCLocator.getInstance().lookup(
				IUAPQueryBS.class.getName());
		JSONObject jsonobject = null;
		HttpClient httpClient = new HttpClient();

		JSONObject responseMsg = null;
		try {
			// The configuration must provide appId, cid and secret, and may provide url.
			jsonobject = JSONObject.parseObject(iUAPQueryBS.executeQuery(sql, new ColumnProcessor()).toString());
			// Both connecting and waiting for data are limited to 5000 ms.
			httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
			httpClient.getHttpConnectionManager().getParams().setSoTimeout(5000);
			PostMethod postMethod = new PostMethod(jsonobject.containsKey("url") ? jsonobject.getString("url") : "https://api.mypiaojia.com/api/invoiceApi/token/buildToken");
			postMethod.setRequestHeader("content-type", "application/json");
			postMethod.setRequestHeader("appkey", jsonobject.getString("appId"));

			long l = System.currentTimeMillis();
			Map<String, Object> map_1 = new HashMap<String, Object>();
			map_1.put("role", 1);//角色
			map_1.put("name", "user01");//用户姓名
			map_1.put("name", "user01");
			map_1.put("userId", "2108");
			map_1.put("cid", jsonobject.getString("cid"));// 唯一码

			//签名串：用户信息json&time=时间戳&secret=密钥
			String md5_values = JSONObject.toJSONString(map_1);

			// For time T and secret S, the digest input is the JSON followed by
			// "&time=T&secret=S", and the body then sends "&time=T&md5=" plus that digest.
			String param = md5_values + "&time=" + l + "&secret=" + jsonobject.getString("secret") ;
			//生成MD5摘要
			String newMd5 = DigestUtils.md5Hex(param);
			//拼接json请求字符串
			String md5encodeStr = md5_values + "&time=" + l + "&md5=" + newMd5;

			// The concatenated string is sent as a UTF-8 body.
			RequestEntity requestEntity = new StringRequestEntity(md5encodeStr, "application/json", "UTF-8");
			//将获取的字符串作为请求体
			postMethod.setRequestEntity(requestEntity);

			httpClient.executeMethod(postMethod);
			responseMsg = JSONObject.parseObject(postMethod
					.getResponseBodyAsString().trim());
			postMethod.releaseConnection();
		} catch (Exception e) {
			// Any failure, from the configuration query to parsing the reply, is handed to
			// ExceptionUtils.wrappException.
			ExceptionUtils.wrappException(e);
		}
		return responseMsg.toString();
	}

	private void uploadInvoice() {

	}

	private JSONObject scanInvoice() {

		return null;

	}

}
