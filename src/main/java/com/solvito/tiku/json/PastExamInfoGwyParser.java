/*
 * Parses exam-paper list replies into a map with "pastExamInfoList", one PastExamInfo per
 * EntityList element, and "pageModelInfo", built from the PageModel object. parser reads the
 * result only from under GetGwyPaperResult; parserTwo also takes GetGwyRecommendPaperNewResult or,
 * with neither key, the root object itself. Both return null only for empty input; otherwise the
 * map stays empty when S is not "1", and the instance field error then takes the reply's Msg. Each
 * instance has its own error, which keeps its value across calls.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.info.PastExamInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastExamInfoGwyParser {
	public final String TAG = PastExamInfoGwyParser.class.getSimpleName();

	private String error;

	public String getError() {
		return error;
	}

	public HashMap<String, Object> parser(String returnData) {
		HashMap<String, Object> map = null;
		if (TextUtils.isEmpty(returnData))
			return null;

		// Created before parsing, so a JSONException returns whatever map holds at that point
		// rather than null.
		map = new HashMap<String, Object>();

		try {
			JSONObject jsonobjs = new JSONObject(returnData);
			// optJSONObject gives null when the key is missing or not an object; the map then
			// stays empty and error keeps its earlier value.
			JSONObject jsonobj = jsonobjs
					.optJSONObject("GetGwyPaperResult");
			if (jsonobj != null && !jsonobj.equals("null")
					&& "1".equals(jsonobj.optString("S"))) {
				// getJSONArray and getJSONObject throw when EntityList is absent or an element is
				// not an object, and since the list is only stored after the loop, the map comes
				// back empty.
				JSONArray jsonarray =jsonobj.getJSONArray("EntityList");
				ArrayList<PastExamInfo> pastExamInfoList = new ArrayList<PastExamInfo>();
				int len = jsonarray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					PastExamInfo pastExamInfo = new PastExamInfo();
					
					pastExamInfo.setDifficultyFactor(jsonobject
							.optString("DifficultyFactor"));
					pastExamInfo.setPaperName(jsonobject
							.optString("PaperName"));
					pastExamInfo.setFinishCount(jsonobject
							.optInt("FinishCount"));
					pastExamInfo.setUnFinishCount(jsonobject
							.optInt("UnFinishCount"));
					pastExamInfo.setPaperId(jsonobject
							.optInt("PaperId"));
					pastExamInfo.setExamUserCount(jsonobject
							.optInt("ExamUserCount"));
					// IsLock and IsNew are read only when present; otherwise they stay 0.
					if(jsonobject.has("IsLock")){
						pastExamInfo.setIsLock(jsonobject
								.optInt("IsLock"));
					}
					if(jsonobject.has("IsNew")){
						// getInt throws when IsNew cannot be read as a number, ending the whole
						// parse with an empty map.
						pastExamInfo.setIsNew(jsonobject
								.getInt("IsNew"));
					}
					pastExamInfoList.add(pastExamInfo);
				}
				map.put("pastExamInfoList", pastExamInfoList);

				// PageModel is read after the list is stored; if it is missing, getJSONObject
				// throws and the map holds pastExamInfoList without pageModelInfo.
				PageModelInfo pageModelInfo = new PageModelInfo();
				JSONObject jsonObjects = jsonobj
						.getJSONObject("PageModel");
				pageModelInfo.setCurrentPageIndex(jsonObjects
						.optInt("CurrentPageIndex"));
				pageModelInfo.setPageCount(jsonObjects
						.optInt("PageCount"));
				pageModelInfo.setPageSize(jsonObjects
						.optInt("PageSize"));
				pageModelInfo.setTotalSum(jsonObjects
						.optInt("TotalSum"));
				map.put("pageModelInfo", pageModelInfo);

			} else {
				if (jsonobj != null && !jsonobj.equals("null")) {
					error = jsonobj.optString("Msg");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public HashMap<String, Object> parserTwo(String returnData) {
		HashMap<String, Object> map = null;
		if (TextUtils.isEmpty(returnData))
			return null;

		map = new HashMap<String, Object>();

		try {
			JSONObject jsonobjs = new JSONObject(returnData);
			// Without a known wrapper key the root object itself holds the result
			JSONObject jsonobj = jsonobjs;
			if(jsonobjs.has("GetGwyRecommendPaperNewResult"))
			{
				jsonobj = jsonobjs.optJSONObject("GetGwyRecommendPaperNewResult");
			}
			else if(jsonobjs.has("GetGwyPaperResult"))
			{
				jsonobj = jsonobjs.optJSONObject("GetGwyPaperResult");
			}
			if ("1".equals(jsonobj.optString("S"))) {
				JSONArray jsonarray =jsonobj.getJSONArray("EntityList");
				ArrayList<PastExamInfo> pastExamInfoList = new ArrayList<PastExamInfo>();
				int len = jsonarray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					PastExamInfo pastExamInfo = new PastExamInfo();
					
					// Any failure here is swallowed: with AnswerCount present but
					// UserExamPaperCount absent, AnswerCount is kept and the other stays 0.
					try {
						if(jsonobject.has("PaperStatisticsEntity")){
							pastExamInfo.setAnswerCount(jsonobject.getJSONObject("PaperStatisticsEntity").getInt("AnswerCount"));
							pastExamInfo.setUserExamPaperCount(jsonobject.getJSONObject("PaperStatisticsEntity").getInt("UserExamPaperCount"));
						}
					} catch (Exception e) {
					}
					
					
					pastExamInfo.setDifficultyFactor(jsonobject
							.optString("DifficultyFactor"));
					pastExamInfo.setAreaId(jsonobject.optInt("AreaId"));
					pastExamInfo.setPaperName(jsonobject
							.optString("PaperName"));
					pastExamInfo.setFinishCount(jsonobject
							.optInt("FinishCount"));
					pastExamInfo.setUnFinishCount(jsonobject
							.optInt("UnFinishCount"));
					pastExamInfo.setPaperId(jsonobject
							.optInt("PaperId"));
					pastExamInfo.setExamUserCount(jsonobject
							.optInt("ExamUserCount"));
					
					pastExamInfoList.add(pastExamInfo);
				}
				map.put("pastExamInfoList", pastExamInfoList);

				PageModelInfo pageModelInfo = new PageModelInfo();
				JSONObject jsonObjects = jsonobj
						.getJSONObject("PageModel");
				pageModelInfo.setCurrentPageIndex(jsonObjects
						.optInt("CurrentPageIndex"));
				pageModelInfo.setPageCount(jsonObjects
						.optInt("PageCount"));
				pageModelInfo.setPageSize(jsonObjects
						.optInt("PageSize"));
				pageModelInfo.setTotalSum(jsonObjects
						.optInt("TotalSum"));
				map.put("pageModelInfo", pageModelInfo);

			} else {
				error = jsonobj.optString("Msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
