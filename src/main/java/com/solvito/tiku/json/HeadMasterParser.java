/*
 * Builds a HeadMasterInfo from a JSON reply string, copying each field from the top-level key of
 * the same name with optString or optInt, so a missing key yields an empty string or 0 instead of
 * an error. A reply counts only when its MsgCode reads as "1".
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.HeadMasterInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadMasterParser {
	public static final String TAG = HeadMasterParser.class.getSimpleName();

	private static String error;

	public static String getError() {
		return error;
	}

	/**
	 * Returns null for empty input, malformed JSON or a MsgCode other than "1".
	 */
	public static HeadMasterInfo parse(String returnData) {
		if (TextUtils.isEmpty(returnData))
			return null;
		
		HeadMasterInfo headMasterInfo = null;

		try {
			// Created before parsing; on a JSONException the catch discards it and null is
			// returned.
			headMasterInfo = new HeadMasterInfo();
			JSONObject jsonObject = new JSONObject(returnData);
			// optString turns a numeric 1 into "1" as well, while a missing MsgCode gives an empty
			// string, which fails the check.
			if (!"1".equals(jsonObject.optString("MsgCode"))) {
				return null;
			}
			headMasterInfo.avatar = jsonObject.optString("avatar");
			headMasterInfo.businessCard = jsonObject.optString("businessCard");
			headMasterInfo.className = jsonObject.optString("className");
			headMasterInfo.instruction = jsonObject.optString("instruction");
			headMasterInfo.introduce = jsonObject.optString("introduce");
			headMasterInfo.masterId = jsonObject.optInt("masterId");
			headMasterInfo.masterName = jsonObject.optString("masterName");
			headMasterInfo.qq = jsonObject.optString("qq");
			headMasterInfo.qrCode = jsonObject.optString("qrCode");
			headMasterInfo.weChat = jsonObject.optString("weChat");
			headMasterInfo.QQOrWeChat = jsonObject.optInt("QQOrWeChat");
		} catch (JSONException e) {
			e.printStackTrace();
			headMasterInfo = null;
		}
		

		return headMasterInfo;
	}
}
