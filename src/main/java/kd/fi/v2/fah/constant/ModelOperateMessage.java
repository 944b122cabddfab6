/*
 * Maps an operation key to a localized message saying the old model does not support that
 * operation. Each message is loaded from fi-ai-common under its own resource id.
 */
package kd.fi.v2.fah.constant;

import kd.bos.dataentity.resource.ResManager;

/**
 * 老模型提示语
 *
 */
public class ModelOperateMessage {
	public static String getMessage(String operate) {
		// Switching on a null String throws NullPointerException, so callers must pass a non-null
		// key.
		switch (operate) {
			case "enabledonothing":
				return ResManager.loadKDString("老模型不支持“启用”操作。", "ModelOperateMessage_0",
						"fi-ai-common", new Object[0]);
			case "disenable":
				return ResManager.loadKDString("老模型不支持“禁用”操作。", "ModelOperateMessage_1",
						"fi-ai-common", new Object[0]);
			case "jsonexample":
				return ResManager.loadKDString("老模型不支持“json示例”操作。", "ModelOperateMessage_2",
						"fi-ai-common", new Object[0]);
			case "versionrecord":
				return ResManager.loadKDString("老模型不支持“版本记录”操作。", "ModelOperateMessage_3",
						"fi-ai-common", new Object[0]);
			case "viewtablename":
				return ResManager.loadKDString("老模型不支持“查看表名”操作。", "ModelOperateMessage_4",
						"fi-ai-common", new Object[0]);
			case "publish":
				return ResManager.loadKDString("老模型不支持“发布”操作。", "ModelOperateMessage_5",
						"fi-ai-common", new Object[0]);
			case "export":
				return ResManager.loadKDString("老模型不支持“迁出”操作。", "ModelOperateMessage_6",
						"fi-ai-common", new Object[0]);
		}
		// Any key outside the seven cases returns an empty string, never null.
		return "";
	}
}
