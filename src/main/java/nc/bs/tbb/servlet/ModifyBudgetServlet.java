/*
 * Takes a JSON request whose "result" array holds budget rows and checks that every row has all
 * six required fields. For each row it turns the model, budget item and version names into codes
 * through lookup tables, then reads the actual and pre-occupied amounts from that model's tb_cube_
 * table. A row is rejected if the new value minus both amounts is negative. Otherwise the new
 * value is written into the Budget and CORPYS0003 rows and the remainder into the CORPYS0000 row,
 * and one status JSON string per row is collected. All reads go through the shared query service
 * and all writes through the shared DAO, after doAction has registered a security token.
 */
package nc.bs.tbb.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ISecurityTokenCallback;
import nc.bs.servlet.service.BaseServlet;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDouble;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ModifyBudgetServlet extends BaseServlet implements IHttpServletAdaptor{

	/**
	 * Used only by UpdateSql for writes, while iuap serves every lookup and amount query.
	 */
	BaseDAO basedao = new BaseDAO();
	
	IUAPQueryBS iuap = (IUAPQueryBS) NCLocator.getInstance().lookup(IUAPQueryBS.class.getName());
	
	/**
	 * These code_mvtype values pick cube rows in QueryPk: the kyye row receives the remaining
	 * available amount and the ysze row receives the new total.
	 */
	String kyye = "CORPYS0000";
	String ysze = "CORPYS0003";
		
	/**
	 * sjsy and yzs are read as amounts through QueryNmny, while yss locates the annual budget row
	 * whose value is replaced.
	 */
	String sjsy = "Actual";
	String yzs = "PreActual";
	String yss = "Budget";
	
	@Override
	public void doAction(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		ISecurityTokenCallback token = NCLocator
				.getInstance().lookup(ISecurityTokenCallback.class);
		// Registered before any query so that the helper methods below run under this token.
		token.token("NCSystem".getBytes(), "pfxx".getBytes());
		String createStr;
		JSONArray result = new JSONArray();
		try {
			
			 createStr = buildJson(req, resp, this.getClass().getName());
			JSONObject json = JSONObject.fromObject(createStr);
			
	        String checkresult = this.checkJson(json);

			// checkJson returns null only when the body passes; otherwise one failure object, not
			// an array, is written and no row is processed.
			if (checkresult != null) {
				resp.getWriter().write(this.formatRSJsonData("失败", checkresult, "").toString());
				return;
			}
			
			JSONArray bodyArray = json.getJSONArray("result");
						
			for (Object item:bodyArray){
				
				JSONObject bodyObject = JSONObject.fromObject(item);	
				
				String objcode = this.QueryModelCode(bodyObject.getString("objname"));//模型编码				
				String code_entity = bodyObject.getString("code_entity");//组织
				String pk_year = bodyObject.getString("pk_year");//年度
				String code_measure = this.QueryMeasureCode(bodyObject.getString("code_measure"));//预算项
				String code_version = this.QueryVersionCode(bodyObject.getString("code_version"));//预算版本
				UFDouble value = new UFDouble(bodyObject.getString("value"));//新预算值
				// QueryNmny yields "0" when no row matches, so a missing actual or pre-occupied
				// amount counts as zero.
				UFDouble actualUse = new UFDouble(this.QueryNmny(objcode, code_entity, pk_year, code_measure, code_version, this.sjsy));//实际使用
				UFDouble pupremny = new UFDouble(this.QueryNmny(objcode, code_entity, pk_year, code_measure, code_version, this.yzs));//预占用
				
				// Example: value 1000, actual 300 and pre-occupied 200 leave 500, so the row is
				// updated; value 400 leaves -100, so only a failure entry is added. Rows handled
				// earlier in the loop keep their updates.
				if (value.sub(actualUse).sub(pupremny).compareTo(UFDouble.ZERO_DBL)<0){
					result.add(this.formatRSJsonData("失败", bodyObject.getString("objname")+pk_year +"年"+bodyObject.getString("code_measure")+"可用额度不足，请检查", "").toString());
					continue;
				}
				
				Object ndyspk = this.QueryPk(objcode, code_entity, pk_year, code_measure, code_version, this.yss);//年度预算
				// No row is inserted when the cube has no row of this type; the update is just
				// skipped.
				if(ndyspk!= null ){
					this.UpdateSql(objcode, value.toString(), ndyspk.toString());
				}
				
				Object yszepk = this.QueryPk(objcode, code_entity, pk_year, code_measure, code_version, this.ysze);//预算总额
				if(yszepk!= null){
					this.UpdateSql(objcode, value.toString(), yszepk.toString());
				}
				
				Object kyyepk =  this.QueryPk(objcode, code_entity, pk_year, code_measure, code_version, this.kyye);//可用预算
				if(kyyepk!= null){
					// Receives the same remainder that the check above computed.
					this.UpdateSql(objcode, value.sub(actualUse).sub(pupremny).toString(), kyyepk.toString());
				}
				
				result.add(this.formatRSJsonData("成功", "", bodyObject.getString("objname")+pk_year +"年"+bodyObject.getString("code_measure")+"预算修改成功").toString());
			}		
			resp.getWriter().write(result.toString());
		
		} catch (Exception e) {	
			// Entries already gathered for earlier rows are still written, followed by one failure
			// entry carrying the exception message.
			e.printStackTrace();
			result.add(this.formatRSJsonData("失败", String.valueOf(e.getMessage()), "").toString());
			resp.getWriter().write(result.toString());
		}
		
	}
	
	/**
	 * 校验表体是否存在及各行必填字段是否为空
	 */
	private String checkJson(JSONObject json) throws Exception {
		// Names of missing fields accumulate here, and the Boolean empty turns false once any
		// problem is found.
		StringBuffer mags = new StringBuffer();
		Boolean empty = true;
		// 表体
		String body = "result";
		if (json.getJSONArray(body) == null) {
			empty = false;
			mags.append("表体不存在！ ");
		}
		JSONArray oprepObjectBs = json.getJSONArray("result");
		// A null or zero-length array returns the empty-body message straight away.
		if (oprepObjectBs != null && oprepObjectBs.size() != 0) {
			String objname = "objname"; // 模型名称
			String code_entity = "code_entity"; // 组织
			String pk_year = "pk_year"; // 年度
			String code_measure = "code_measure"; // 预算项
			String code_version = "code_version"; // 预算版本
			String value = "value"; // 新预算值
			for (int i = 0; i < oprepObjectBs.size(); i++) {
				JSONObject oprepJsonObjectB = oprepObjectBs.getJSONObject(i);

				String BodyKey[] = { objname, code_entity, pk_year, code_measure,
						 code_version,value };

				int num = i + 1;
				// A header is added for every row, so the final message also lists rows with no
				// missing field as empty braces.
				mags.append("第" + num + "块表体：{");

				for (String key : BodyKey) {
					// A key whose value is an empty string counts as missing.
					if (oprepJsonObjectB.getString(key).isEmpty()) {
						empty = false;
						mags.append("'" + key + "' ");
					}
				}
				mags.append("}");
			}
			if (!empty) {
				return "以下字段不可为空：" + mags;
			}
		} else {
			return "表体内容不可为空！";
		}
		return null;
	}
	
	//更新语句
	public void UpdateSql(String objcode,String value,String pk) throws DAOException{
		// The table name is built from the model code, and only the value and key are bound as
		// parameters.
		String sql = "update tb_cube_"+ objcode +" set value = ? where pk_obj = ?";
		SQLParameter param = new SQLParameter();
		param.addParam(value);
		param.addParam(pk);
		basedao.executeUpdate(sql, param);	
	}
	
	//查主键语句
	public String QueryPk(String objcode,String code_entity,String pk_year,String code_measure,String code_version,String code_mvtype){
		
		String qrysql = "select pk_obj from tb_cube_" + objcode +" where code_entity = ? and pk_year = ? and code_measure = ? "
				+ " and code_version = ? and code_mvtype = ?";
		SQLParameter param = new SQLParameter();
		param.addParam(code_entity);
		param.addParam(pk_year);
		param.addParam(code_measure);
		param.addParam(code_version);
		param.addParam(code_mvtype);
		
		// If the query throws, the stack trace is printed and this initial value is returned
		// instead of null.
		Object object = "";
		
		try {
			object = iuap.executeQuery(qrysql, param, new ColumnProcessor());
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		
		if(object==null){
			return null;
		}else{
			return object.toString();
		}
	}
	
	//查金额语句
	public String QueryNmny(String objcode,String code_entity,String pk_year,String code_measure,String code_version,String code_mvtype){
		
		String qrysql = "select value from tb_cube_" + objcode +" where code_entity = ? and pk_year = ? and code_measure = ? "
				+ " and code_version = ? and code_mvtype = ?";
		SQLParameter param = new SQLParameter();
		param.addParam(code_entity);
		param.addParam(pk_year);
		param.addParam(code_measure);
		param.addParam(code_version);
		param.addParam(code_mvtype);
		
		Object object = "";
		
		try {
			object = iuap.executeQuery(qrysql, param, new ColumnProcessor());
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		
		// A missing amount becomes "0" so that the caller can parse it into a UFDouble.
		if(object==null){
			return "0";
		}else{
			return object.toString();
		}
	}
	
	
	//查询模型编码
		public String QueryModelCode(String objname) throws BusinessException{
		
		// Looks up by display name and keeps only rows whose dr is null or 0; returns null when no
		// model matches.
		String qrysql = "select objcode from tb_cubedef where objname = ? and nvl(dr,0) = 0";
		SQLParameter param = new SQLParameter();
		param.addParam(objname);
		Object object = iuap.executeQuery(qrysql, param, new ColumnProcessor());
		
		if(object==null){
			return null;
		}else{
			return object.toString();
		}
	}
		
		//查询预算项编码
			public String QueryMeasureCode(String code_measure) throws BusinessException{
			
			// Maps a budget item name to its code in bd_inoutbusiclass, using the same dr filter.
			String qrysql = "select code from bd_inoutbusiclass where name = ? and nvl(dr,0) = 0";
			SQLParameter param = new SQLParameter();
			param.addParam(code_measure);
			Object object = iuap.executeQuery(qrysql, param, new ColumnProcessor());
			
			if(object==null){
				return null;
			}else{
				return object.toString();
			}
		}
			
			
			//查询预算版本编码
			public String QueryVersionCode(String code_version) throws BusinessException{
			
			// Maps a version name to its objcode in tb_version, using the same dr filter.
			String qrysql = "select objcode from tb_version where objname = ? and nvl(dr,0) = 0";
			SQLParameter param = new SQLParameter();
			param.addParam(code_version);
			Object object = iuap.executeQuery(qrysql, param, new ColumnProcessor());
			
			if(object==null){
				return null;
			}else{
				return object.toString();
			}
		}

}
