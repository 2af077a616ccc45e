/*
 * Tests for the score-ticket form. When the passed CourseScoreData has a nonzero state, the
 * activity fetches the region config from CONFIG and shows only the fields whose Need flags are
 * set; a submit validates them in order and posts them to POST, then opens the result screen or
 * toasts. A state of 0 fills the form from the saved data without any config request. open()
 * builds the data for province 1 and exam date 5 and, when a fetch is expected, waits until the
 * request is recorded and the loading dialog has closed.
 */
package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.SelectTicketAreaActivity;
import com.solvito.newer.tiku.scoreinquire.CourseScoreData;
import com.solvito.newer.tiku.scoreinquire.ScoreInquireResultActivity;
import com.solvito.newer.tiku.tools.TicketToastDialog;
import com.solvito.tiku.info.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    /**
     * Region-config endpoint, requested with provinceId and examDateId.
     */
    private static final String CONFIG = "/score/GetInfoByProvId";
    /**
     * Score-query endpoint that receives the submitted form.
     */
    private static final String POST = "/score/GetUserScore";
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        AccountInfo account = new AccountInfo();
        account.userId = 1001;
        ExamApplication.setAccountInfo(account);
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Arguments map in order to IsOpen, NeedUserName, NeedExamTicks, NeedIdCard and NeedPwd.
     */
    private static String config(int isOpen, int name, int ticket, int id, int pwd) {
        return "{\"S\":1,\"Data\":{\"IsOpen\":" + isOpen + ",\"NeedUserName\":" + name + ",\"NeedExamTicks\":" + ticket
                + ",\"NeedIdCard\":" + id + ",\"NeedPwd\":" + pwd + "}}";
    }

    private TicketActivity open(int state, String userName, String ticket) {
        CourseScoreData data = new CourseScoreData();
        data.setState(state);
        data.setProvinceId(1);
        data.setProvinceName("北京");
        data.setExamDateId(5);
        data.setUserName(userName);
        data.setExamTicks(ticket);
        Intent intent = new Intent(ExamApplication.getInstance(), TicketActivity.class).putExtra("CourseScoreData", data);
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        // Only a nonzero state fetches the config; with state 0 there is no request to wait for.
        if (state != 0) {
            // The activity's private loading dialog is read by reflection so the wait can end once
            // it is hidden.
            Dialog loading = ReflectionHelpers.getField(activity, "mMyDialog");
            TestServer.until(() -> server.requests.containsKey(CONFIG) && !loading.isShowing());
        }
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // This toast uses a custom layout, so its text is read from tv_message_toast instead of
        // the toast's own text.
        return ((TextView) toast.getView().findViewById(R.id.tv_message_toast)).getText().toString();
    }

    @Test
    public void fetchesRegionConfigPostsSignedFormAndOpensResult() {
        // Name and ticket are needed, ID card and password are not.
        server.on(CONFIG, config(1, 1, 1, 0, 0)).on(POST, "{\"S\":1}");
        TicketActivity activity = open(1, null, null);
        assertEquals("1", server.requests.get(CONFIG).get("provinceId"));
        assertEquals("5", server.requests.get(CONFIG).get("examDateId"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_name));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_ticket));
        assertEquals(View.GONE, visibility(activity, R.id.layout_id));
        assertEquals(View.GONE, visibility(activity, R.id.layout_password));
        type(activity, R.id.edit_name, "张三");
        type(activity, R.id.edit_ticket, "110105202612");
        activity.findViewById(R.id.submit).performClick();
        TestServer.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ScoreInquireResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> form = server.requests.get(POST);
        assertEquals("1", form.get("ProvinceId"));
        assertEquals("5", form.get("examdateid"));
        assertEquals("1001", form.get("UserId"));
        assertEquals("张三", form.get("Username"));
        assertEquals("110105202612", form.get("ExamTicks"));
        // Fields the config does not need are left out of the form.
        assertFalse(form.containsKey("IDCard") || form.containsKey("UserPwd"));
        // The Sign parameter must equal this fixed value for these inputs and user id 1001.
        assertEquals("7C898171D88AD25DAFD98C72DAE0B957", form.get("Sign"));
    }

    @Test
    public void savedTicketPrefillsWithoutFetching() {
        TicketActivity activity = open(0, "张三", "110105202612");
        assertFalse(server.requests.containsKey(CONFIG));
        assertEquals("张三", ((EditText) activity.findViewById(R.id.edit_name)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_ticket));
        assertEquals(View.GONE, visibility(activity, R.id.layout_id));
        assertEquals(View.GONE, visibility(activity, R.id.layout_password));
        // With saved data the submit button reads 查询.
        assertEquals("查询", ((TextView) activity.findViewById(R.id.submit)).getText().toString());
    }

    @Test
    public void demandsNeededFieldsInOrder() {
        // All four fields are needed, so each submit names the next empty one.
        server.on(CONFIG, config(0, 1, 1, 1, 1));
        TicketActivity activity = open(1, null, null);
        // Each step fills the field the previous toast asked for, then submits again; the first
        // step types nothing, so fields[0] is unused.
        String[][] steps = {{"请填写考生姓名", null}, {"请填写准考证号", "name"}, {"请填写身份证号", "ticket"}, {"请填写查询密码", "id"}};
        int[] fields = {0, R.id.edit_name, R.id.edit_ticket, R.id.edit_id};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) {
                type(activity, fields[i], steps[i][1]);
            }
            activity.findViewById(R.id.submit).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }
        // No submission reaches the server while a required field is empty.
        assertFalse(server.requests.containsKey(POST));
    }

    @Test
    public void pickedRegionIsFetchedAgain() {
        server.on(CONFIG, config(1, 0, 0, 1, 1));
        TicketActivity activity = open(1, null, null);
        activity.findViewById(R.id.edit_area).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker receives the current province id and starts with position 0 checked.
        assertEquals(1, pick.getIntExtra("areaId", 0));
        SelectTicketAreaActivity areas = Robolectric.buildActivity(SelectTicketAreaActivity.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) areas.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, list.getCheckedItemPosition());
        // Choosing position 2 finishes the picker with its result.
        list.performItemClick(null, 2, 2);
        assertTrue(areas.isFinishing());
        // Hands the picker's result back to the form as an activity result.
        shadowOf(activity).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // The new choice, province 3 shown as 上海, triggers a fresh config request.
        TestServer.until(() -> "3".equals(server.requests.get(CONFIG).get("provinceId")));
        assertEquals("上海", ((TextView) activity.findViewById(R.id.edit_area)).getText().toString());
    }

    @Test
    public void savedWithoutScoresStaysAndFailureToasts() {
        // Ticket "1" gets status -300, any other ticket status -1.
        server.on(CONFIG, config(1, 0, 1, 0, 0)).on(POST, params -> params.get("ExamTicks").equals("1") ? "{\"S\":-300}" : "{\"S\":-1}");
        TicketActivity activity = open(1, null, null);
        type(activity, R.id.edit_ticket, "1");
        activity.findViewById(R.id.submit).performClick();
        TestServer.until(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        // Status -300 toasts that the submission succeeded and stays on the form.
        assertEquals("提交成功", toastText());
        type(activity, R.id.edit_ticket, "2");
        activity.findViewById(R.id.submit).performClick();
        TestServer.until(() -> "请求超时".equals(toastText()));
        // Status -1 toasts a timeout, and neither submit opened the result screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void regionNotOpenDisablesSubmit() {
        // IsOpen 2 is the not-open case: a TicketToastDialog appears and submit stops being
        // clickable.
        server.on(CONFIG, config(2, 1, 0, 1, 0));
        TicketActivity activity = open(1, null, null);
        TestServer.until(() -> ShadowDialog.getLatestDialog() instanceof TicketToastDialog);
        assertFalse(activity.findViewById(R.id.submit).isClickable());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
