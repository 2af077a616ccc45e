/*
 * Exercises the JSON parsers that turn server responses into the app's info objects: head-master
 * contact, past-exam paper lists with paging, recommended papers, and paper history pages. Each
 * test feeds hand-built JSON strings and checks the fields copied into the result. It then checks
 * the failure cases: empty input, a non-success "MsgCode" or "S" value, and malformed text. The
 * PAGE and PAPER fragments are spliced into different wrappers, so the same paper record goes
 * through both PastExamInfoGwyParser methods.
 */
package com.solvito.tiku.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.info.NewPaperHistoryInfo;
import com.solvito.tiku.info.PageModelInfo;
import com.solvito.tiku.info.PastExamInfo;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * A bare key-value fragment, not a full object, so it can only be appended after the
     * EntityList inside a result object. Its four paging numbers all differ (1, 3, 10, 25), so a
     * swapped field shows up.
     */
    private static final String PAGE = "\"PageModel\":{\"CurrentPageIndex\":1,\"PageCount\":3,\"PageSize\":10,\"TotalSum\":25}";
    /**
     * One paper record whose values mostly differ from each other, to catch a mis-mapped key. The
     * nested PaperStatisticsEntity supplies AnswerCount and UserExamPaperCount, which only the
     * recommended-paper test reads.
     */
    private static final String PAPER = "{\"PaperId\":7,\"PaperName\":\"2024真题\",\"DifficultyFactor\":\"0.6\",\"FinishCount\":2,"
            + "\"UnFinishCount\":1,\"ExamUserCount\":90,\"AreaId\":11,\"IsLock\":1,\"IsNew\":1,"
            + "\"PaperStatisticsEntity\":{\"AnswerCount\":40,\"UserExamPaperCount\":5}}";

    /**
     * Takes the first paper under "pastExamInfoList". If the key is missing, get returns null and
     * the list call throws NullPointerException, so the test fails either way.
     */
    private static PastExamInfo paper(HashMap<String, Object> map) {
        return ((List<PastExamInfo>) map.get("pastExamInfoList")).get(0);
    }

    @Test
    public void headMaster() {
        HeadMasterInfo info = HeadMasterParser.parse("{\"MsgCode\":\"1\",\"masterId\":3,\"masterName\":\"王老师\",\"weChat\":\"wx1\",\"QQOrWeChat\":2}");
        assertEquals(3, info.masterId);
        assertEquals("王老师", info.masterName);
        assertEquals("wx1", info.weChat);
        assertEquals(2, info.QQOrWeChat);
        // Empty input, a MsgCode other than "1" and unparsable text each give null instead of
        // throwing.
        assertNull(HeadMasterParser.parse(""));
        assertNull(HeadMasterParser.parse("{\"MsgCode\":\"0\",\"masterName\":\"x\"}"));
        assertNull(HeadMasterParser.parse("{bad"));
    }

    @Test
    public void pastExamPaperList() {
        PastExamInfoGwyParser parser = new PastExamInfoGwyParser();
        // The paper list sits under GetGwyPaperResult, where S "1" marks success.
        HashMap<String, Object> map = parser.parser("{\"GetGwyPaperResult\":{\"S\":\"1\",\"EntityList\":[" + PAPER + "]," + PAGE + "}}");
        PastExamInfo paper = paper(map);
        assertEquals(7, paper.getPaperId());
        assertEquals("2024真题", paper.getPaperName());
        assertEquals("0.6", paper.getDifficultyFactor());
        assertEquals(2, paper.getFinishCount());
        assertEquals(1, paper.getUnFinishCount());
        assertEquals(90, paper.getExamUserCount());
        assertEquals(1, paper.getIsLock());
        assertEquals(1, paper.getIsNew());
        PageModelInfo page = (PageModelInfo) map.get("pageModelInfo");
        assertEquals(1, page.getCurrentPageIndex());
        assertEquals(3, page.getPageCount());
        assertEquals(10, page.getPageSize());
        assertEquals(25, page.getTotalSum());
        // Empty input gives null. A non-success S instead gives an empty map and keeps the
        // server's Msg for getError, so callers must tell the two apart.
        assertNull(parser.parser(""));
        assertTrue(parser.parser("{\"GetGwyPaperResult\":{\"S\":\"0\",\"Msg\":\"无权限\"}}").isEmpty());
        assertEquals("无权限", parser.getError());
        // A success response with a PageModel but no EntityList still gives an empty map, so
        // paging alone is not reported.
        assertTrue(parser.parser("{\"GetGwyPaperResult\":{\"S\":\"1\"," + PAGE + "}}").isEmpty());
        // A list without PageModel still parses and simply has no "pageModelInfo" key.
        map = parser.parser("{\"GetGwyPaperResult\":{\"S\":\"1\",\"EntityList\":[" + PAPER + "]}}");
        assertEquals(7, paper(map).getPaperId());
        assertFalse(map.containsKey("pageModelInfo"));
    }

    @Test
    public void recommendedPaperList() {
        PastExamInfoGwyParser parser = new PastExamInfoGwyParser();
        String result = "{\"S\":\"1\",\"EntityList\":[" + PAPER + "]," + PAGE + "}";
        // parserTwo is given the result object bare here and wrapped in
        // GetGwyRecommendPaperNewResult below, and both forms parse. Only this path is checked for
        // AnswerCount and UserExamPaperCount, taken from the nested statistics object, and for
        // AreaId.
        PastExamInfo paper = paper(parser.parserTwo(result));
        assertEquals(40, paper.getAnswerCount());
        assertEquals(5, paper.getUserExamPaperCount());
        assertEquals(11, paper.getAreaId());
        HashMap<String, Object> map = parser.parserTwo("{\"GetGwyRecommendPaperNewResult\":" + result + "}");
        assertEquals(7, paper(map).getPaperId());
        assertEquals(3, ((PageModelInfo) map.get("pageModelInfo")).getPageCount());
        // S "-1" is also a failure: the result is an empty map and Msg becomes the error.
        assertTrue(parser.parserTwo("{\"GetGwyRecommendPaperNewResult\":{\"S\":\"-1\",\"Msg\":\"无数据\"}}").isEmpty());
        assertEquals("无数据", parser.getError());
    }

    @Test
    public void paperHistoryPage() {
        // Unlike PastExamInfoGwyParser, this parser returns null both for empty input and for S
        // "0".
        assertNull(NewPaperHistoryParser.parse(""));
        assertNull(NewPaperHistoryParser.parse("{\"S\":\"0\",\"Data\":[]}"));
        HashMap<String, Object> map = NewPaperHistoryParser.parse("{\"S\":\"1\",\"PageCount\":4,\"PageIndex\":2,\"Data\":[{\"Title\":\"模拟一\","
                + "\"Type\":1,\"Progress\":0.5,\"UserExamPaper\":{\"PaperId\":9,\"PaperName\":\"模拟一\",\"RightQuestionsCount\":8,\"TotalQuestionsCount\":10,\"UserQuestionCount\":10,\"UserScore\":88}}]}");
        // assertEquals compares objects here, so PageCount must be stored under its JSON key as a
        // boxed Integer equal to 4.
        assertEquals(4, map.get("PageCount"));
        NewPaperHistoryInfo info = ((List<NewPaperHistoryInfo>) map.get("NewPaperHistoryInfosList")).get(0);
        // Title and Progress come from the item itself. PaperId, the question counts and UserScore
        // are flattened in from the nested UserExamPaper object.
        assertEquals("模拟一", info.Title);
        // Progress and UserScore are floats compared with zero tolerance, which holds because 0.5
        // and 88 are exact in binary.
        assertEquals(0.5f, info.Progress, 0);
        assertEquals(9, info.PaperId);
        assertEquals(8, info.RightQuestionsCount);
        assertEquals(10, info.TotalQuestionsCount);
        assertEquals(88f, info.UserScore, 0);
        // A success response without a Data array still gives a map with an empty list under
        // NewPaperHistoryInfosList, not a missing key.
        map = NewPaperHistoryParser.parse("{\"S\":\"1\",\"PageCount\":0}");
        assertTrue(((List<NewPaperHistoryInfo>) map.get("NewPaperHistoryInfosList")).isEmpty());
    }
}
