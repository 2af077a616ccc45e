/*
 * Parses one page of history entries into a map under the keys PageCount, PageIndex and
 * NewPaperHistoryInfosList. Each element of the Data array becomes a NewPaperHistoryInfo, its
 * summary fields read from the element itself and its paper fields from the nested UserExamPaper
 * object, all through opt* accessors, so absent keys give 0, an empty string or NaN. Input that is
 * empty, fails to parse, or has S other than "1" yields null.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.NewPaperHistoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPaperHistoryParser {
	public static final String TAG = NewPaperHistoryParser.class.getSimpleName();

	private static String error;

	public static String getError() {
		return error;
	}

	public static HashMap<String, Object> parse(String returnData) {
		if (TextUtils.isEmpty(returnData))
			return null;
		
		// The only call here that can throw JSONException is the root parse, which runs before map
		// is created, so malformed input returns null.
		HashMap<String, Object> map = null;
		List<NewPaperHistoryInfo> NewPaperHistoryInfosList = null;
		try {
			JSONObject jsonObject = new JSONObject(returnData);
			// optString converts a numeric 1 to "1", so both forms pass; a missing S gives an
			// empty string and is rejected.
			if (!"1".equals(jsonObject.optString("S"))) {
				return null;
			}
			map = new HashMap<String, Object>();
			NewPaperHistoryInfosList = new ArrayList<NewPaperHistoryInfo>();
			// optJSONArray returns null when "Data" is missing, which gives an empty list.
			JSONArray jsonArray = jsonObject.optJSONArray("Data");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				NewPaperHistoryInfo newPaperHistoryInfo = new NewPaperHistoryInfo();
				JSONObject jsonChild = jsonArray.optJSONObject(i);
				// Read as a long, unlike the int fields below.
				newPaperHistoryInfo.ElapsedTime = jsonChild.optLong("ElapsedTime");
				newPaperHistoryInfo.DateFormatStr = jsonChild.optString("DateFormatStr");
				newPaperHistoryInfo.Label = jsonChild.optString("Label");
				// optDouble yields NaN when Progress is absent or not numeric, and the float cast
				// keeps NaN.
				newPaperHistoryInfo.Progress = (float) jsonChild.optDouble("Progress");
				newPaperHistoryInfo.Rate = jsonChild.optString("Rate");
				newPaperHistoryInfo.Title = jsonChild.optString("Title");
				newPaperHistoryInfo.Type = jsonChild.optInt("Type");
				
				JSONObject UserExamPaperJson = jsonChild.optJSONObject("UserExamPaper");
				newPaperHistoryInfo.ExamPaperType = UserExamPaperJson.optInt("ExamPaperType");
				newPaperHistoryInfo.IsGenerate = UserExamPaperJson.optInt("IsGenerate");
				newPaperHistoryInfo.LastQuestionNumber = UserExamPaperJson.optInt("LastQuestionNumber");
				newPaperHistoryInfo.PaperId = UserExamPaperJson.optInt("PaperId");
				newPaperHistoryInfo.PaperName = UserExamPaperJson.optString("PaperName");
				newPaperHistoryInfo.RightQuestionsCount = UserExamPaperJson.optInt("RightQuestionsCount");
				newPaperHistoryInfo.SubjectId = UserExamPaperJson.optInt("SubjectId");
				newPaperHistoryInfo.TotalQuestionsCount = UserExamPaperJson.optInt("TotalQuestionsCount");
				newPaperHistoryInfo.UserExamPaperId = UserExamPaperJson.optInt("UserExamPaperId");
				newPaperHistoryInfo.UserQuestionCount = UserExamPaperJson.optInt("UserQuestionCount");
				// For a missing key the value is NaN.
				newPaperHistoryInfo.UserScore = (float) UserExamPaperJson.optDouble("UserScore");
				
				NewPaperHistoryInfosList.add(newPaperHistoryInfo);
				
			}
			// Paging values sit on the root object beside Data, not inside its elements; a missing
			// key stores 0.
			map.put("PageCount", jsonObject.optInt("PageCount"));
			map.put("PageIndex", jsonObject.optInt("PageIndex"));
			map.put("NewPaperHistoryInfosList", NewPaperHistoryInfosList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
