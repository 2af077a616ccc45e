/*
 * A reply whose S is not 1, text that is not JSON, or a missing Data array each give an empty map,
 * so an absent key, not null, marks a failure. Each element of Data becomes an ExamSubject from
 * its SubjectID and ExamName, in array order.
 */
package com.solvito.tiku.json;

import com.solvito.newer.tiku.bean.ExamSubject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reads the subject-list reply: "slidingMenuEaxmList" holds its subjects when S is 1. */
public class SlidingMenuExamListInfoPare {

    public HashMap<String, Object> parser(String returnData) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            // optInt gives 0 when S is missing or not numeric, so such a reply counts as a
            // failure.
            if (jsonObject.optInt("S") != 1) {
                return map;
            }
            JSONArray array = jsonObject.getJSONArray("Data");
            List<ExamSubject> list = new ArrayList<ExamSubject>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new ExamSubject(item.optInt("SubjectID"), item.optString("ExamName")));
            }
            // The list is only stored after every element has parsed. An element that is not an
            // object throws first and leaves the map empty.
            map.put("slidingMenuEaxmList", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
