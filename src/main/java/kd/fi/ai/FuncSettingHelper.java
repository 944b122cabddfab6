/*
 * Opens the function setting form as a modal dialog. createShowParameter fills in the form id, the
 * function types and the variable tree, and show then adds the target entity and the caller's
 * parameters before handing the result to the view.
 */
package kd.fi.ai;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

public class FuncSettingHelper {

	public static final String FormId_FuncSetting = "ai_func_setting";
	public static final String CustParam_FunctionTypes = "functiontypes";
	public static final String CustParam_EntityNumber = "entitynumber";
	public static final String CustParam_EntityItems = "entityItems";
	public static final String CustParam_Vars = "vars";

	/**
	 * @param functionTypes 函数类型
	 * @param entityNumber 返回字段到哪个实体
	 * @param fieldNodes 字段树结构
	 * @param custParams 其它自定义参数
	 * @param view 调用页面
	 * @param closeCallBack 关闭回调
	 */
	public static void show(String functionTypes, String entityNumber, String fieldNodes, Map<String, String> custParams, IFormView view,
			CloseCallBack closeCallBack) {
		// fieldNodes is stored under the vars key by createShowParameter.
		FormShowParameter showParameter = createShowParameter(functionTypes, fieldNodes, closeCallBack);
		showParameter.getCustomParams().put(CustParam_EntityNumber, entityNumber);
		// Applied after entityNumber and the values set in createShowParameter, so entries in
		// custParams with the same keys replace them, and a null map is skipped.
		if (custParams != null)
			showParameter.getCustomParams().putAll(custParams);
		view.showForm(showParameter);
	}

	public static FormShowParameter createShowParameter(String functionTypes, String varNodes,CloseCallBack closeCallBack){
		FormShowParameter showParameter = new FormShowParameter();
		showParameter.setFormId(FormId_FuncSetting);
		showParameter.getOpenStyle().setShowType(ShowType.Modal);
		showParameter.getCustomParams().put(CustParam_FunctionTypes, functionTypes);
		showParameter.getCustomParams().put(CustParam_Vars, varNodes);
		showParameter.setCloseCallBack(closeCallBack);
		return  showParameter;
	}
}
