/*
 * Runs the app's screens under Robolectric against a FundQABackend started on port 18080 before
 * each test and stopped after. Tests build activities, fill fields, click, and poll with waitFor
 * until the screen or backend.received(name) shows the result. received(name) holds the bodies of
 * the calls of that name that the backend got. backend.verifyCode(deviceId) supplies the code the
 * backend issued to this device, so the tests can enter wrong and right codes. The helpers at the
 * end read and set view text, click, scroll a list to rest at its end, and wait for a new
 * verification image.
 */
package com.weltevio.fundqa.jobs;

import static com.weltevio.fundqa.TestSupport.toast;
import static com.weltevio.fundqa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.FundQABackend;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.common.BaseConfig;
import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;
import com.weltevio.fundqa.service.base.GlobleInfo;
import com.weltevio.fundqa.service.utils.PackageUtil;
import com.weltevio.fundqa.ui.activities.AskQuestionActivity;
import com.weltevio.fundqa.ui.activities.FeedBackActivity;
import com.weltevio.fundqa.ui.activities.LoginAccountAtivity;
import com.weltevio.fundqa.ui.activities.MainActivity;
import com.weltevio.fundqa.ui.activities.MyAskQuestionActivity;
import com.weltevio.fundqa.ui.activities.QuestionDetailActivity;
import com.weltevio.fundqa.ui.activities.QuestionsListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The jobs that talk to the backend, through their screens, against stubs/backend on port 18080. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

	private FundQABackend backend;
	private String deviceId;

	@Before
	public void setUp() throws Exception {
		backend = FundQABackend.start(18080);
		// The backend issues verification codes for this device id, and tests read them back with
		// it.
		deviceId = PackageUtil.getLocalMacAddress(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		if (backend != null) {
			backend.stop();
		}
	}

	@Test
	public void homeShowsServerCountsAndBalancePrompt() throws Exception {
		MainActivity main = home();
		assertEquals("25条", text(main, R.id.tv_jiaocun));
		assertEquals("25条", text(main, R.id.tv_tiqu));
		// Exactly one getAppStates call is expected for one home screen.
		assertEquals(1, backend.received("getAppStates").size());
		main.findViewById(R.id.tv_yuer).performClick();
		// The balance tile is expected to open the login screen for a result.
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginAccountAtivity.class.getName(), login.intent.getComponent().getClassName());
	}

	@Test
	public void questionListPagesUntilAShortPageAndReportsAFailure() throws Exception {
		// With the backend down, the list screen is expected to show its load-failure message in
		// rl_msg and hide the list.
		backend.stop();
		final QuestionsListActivity failed = list();
		waitFor(() -> failed.findViewById(R.id.rl_msg).getVisibility() == View.VISIBLE);
		assertEquals("加载数据失败!", text(failed, R.id.tv_msg));
		assertEquals(View.GONE, failed.findViewById(R.id.lv_questions_list).getVisibility());

		backend = FundQABackend.start(18080);
		// The restarted backend's log is empty, so later received counts only cover calls made
		// from here on.
		final ListView rows = rows(list());
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(20, rows.getCount());
		backend.stop();
		// The pull made while the backend is down never reaches it. The sleep lets the request
		// fail, and waitFor(() -> true) idles the main looper once so the failure callback runs.
		pullUp(rows);
		Thread.sleep(300);
		waitFor(() -> true);
		backend = FundQABackend.start(18080);
		// onPullUpEvent would ignore this pull if the failed load had left the list refreshing.
		// Page 2 holds 5 rows, giving 25, and its pageNum is recorded as the Double 2.0.
		pullUp(rows);
		waitFor(() -> rows.getCount() == 25);
		assertEquals(2.0, backend.received("getQuestionList").get(0).get("pageNum"));
		// After the short page, a further pull is expected to send nothing, so getQuestionList
		// stays at one call.
		pullUp(rows);
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(1, backend.received("getQuestionList").size());
	}

	@Test
	public void searchShowsOnlyMatchingQuestionsAndIsRecorded() throws Exception {
		QuestionsListActivity list = list();
		final ListView rows = rows(list);
		waitFor(() -> rows.getCount() == 20);
		click(list, R.id.iv_title_right);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_title_search).getVisibility());
		type(list, R.id.et_search, "比例");
		click(list, R.id.ll_search_confirm);
		// Confirming clears the list at once, and the matching rows then come back asynchronously.
		assertEquals(0, rows.getCount());
		waitFor(() -> rows.getCount() > 0 && backend.received("searchRecord").size() > 0);
		// Exactly two matches are expected, in the order 1020, then 1002.
		assertEquals("1020 1002", ((QuestionItem) rows.getItemAtPosition(0)).getId() + " "
				+ ((QuestionItem) rows.getItemAtPosition(1)).getId());
		assertEquals(2, rows.getCount());
		assertEquals("比例", backend.received("searchRecord").get(0).get("searchKey"));
		assertTrue(backend.searches().contains("比例"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_title_normal).getVisibility());
	}

	@Test
	public void detailSendsBrowseAndFavourite() throws Exception {
		QuestionsListActivity list = list();
		final ListView rows = rows(list);
		waitFor(() -> rows.getCount() == 20);
		// The item is read before the click so its title can be compared on the detail screen.
		final QuestionItem item = (QuestionItem) rows.getItemAtPosition(3);
		shadowOf(rows).performItemClick(3);
		QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(item.getTitle(), text(detail, R.id.tv_question_title));
		waitFor(() -> backend.received("browserQuestion").size() == 1);
		assertEquals(item.getId(), backend.received("browserQuestion").get(0).get("questionId"));
		assertEquals(1, backend.browseCount(item.getId()));
		click(detail, R.id.iv_title_right);
		// The toast and the hidden favourite icon appear at once on click, while the favQuestion
		// request comes later.
		assertEquals("收藏成功!", toast());
		assertEquals(View.GONE, detail.findViewById(R.id.iv_title_right).getVisibility());
		waitFor(() -> backend.received("favQuestion").size() == 1);
		assertEquals(item.getId(), backend.received("favQuestion").get(0).get("questionId"));
		assertEquals(1, backend.favCount(item.getId()));
	}

	@Test
	public void askQuestionNeedsTheRightCodeAndShowsUnderMyQuestions() throws Exception {
		MainActivity main = home();
		String userId = GlobleInfo.userInfo.getUserId();
		touch(main.findViewById(R.id.rl_wodetiwen));
		final MyAskQuestionActivity mine = Robolectric.buildActivity(MyAskQuestionActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// A user with no questions is expected to see the empty-list message.
		waitFor(() -> "您还没有提过问题哦!".equals(text(mine, R.id.tv_msg)));
		click(mine, R.id.iv_title_right);
		final AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		final ImageView image = (ImageView) ask.findViewById(R.id.iv_verify);
		final Bitmap first = verifyImage(image, null);
		// The verification image is expected to be 80 pixels wide, and it is saved as verify.jpg
		// in the user home directory.
		assertEquals(80, first.getWidth());
		byte[] jpeg = Files.readAllBytes(new File(BaseConfig.CURRENT_USER_HOME_DIR + "verify.jpg").toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		click(ask, R.id.ll_submit);
		// An empty submit is expected to be caught on screen with a message about the name, title
		// and content.
		assertEquals("用户名,标题,内容不能为空", text(ask, R.id.tv_error));
		type(ask, R.id.et_user_name, "张先生");
		type(ask, R.id.et_title, "公积金能付首付吗?");
		type(ask, R.id.et_content, "买新房时能否用公积金付首付款?");
		// Appending "9" to the right code makes it wrong for sure.
		type(ask, R.id.et_verify, backend.verifyCode(deviceId) + "9");
		click(ask, R.id.ll_submit);
		// A wrong code is expected to bring a new image, a different Bitmap, through a second
		// getQuestionVerifycode call.
		verifyImage(image, first);
		assertEquals("验证码错误,请重新输入", text(ask, R.id.tv_error));
		assertEquals(2, backend.received("getQuestionVerifycode").size());

		type(ask, R.id.et_verify, backend.verifyCode(deviceId));
		click(ask, R.id.ll_submit);
		waitFor(ask::isFinishing);
		assertEquals("提交成功", toast());
		// Index 1 is the accepted submission; index 0 was the one with the wrong code.
		assertEquals(userId, backend.received("askQuestion").get(1).get("userId"));
		// A fresh MyAskQuestionActivity is expected to list the new question as its only row.
		final ListView rows = (ListView) Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get()
				.findViewById(android.R.id.list);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals("公积金能付首付吗?", ((QuestionItem) rows.getItemAtPosition(0)).getTitle());
		assertEquals(1, rows.getCount());
	}

	/** InitTask starts late when another task holds AsyncTask's serial executor. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void askFetchesItsCodeOnTheUiThreadWhenInitTaskIsLate() throws Exception {
		final List<Throwable> crashes = new CopyOnWriteArrayList<>();
		// Gathers uncaught exceptions from any thread, so a crash on a background thread fails the
		// test instead of going unseen.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		final CountDownLatch busy = new CountDownLatch(1);
		// Holds AsyncTask's serial executor until busy counts down, so any AsyncTask the screen
		// starts waits in line behind this one.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
		// Runs the main looper a few times while the executor is still blocked.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		busy.countDown();
		final ImageView image = (ImageView) ask.findViewById(R.id.iv_verify);
		waitFor(() -> !crashes.isEmpty() || image.getDrawable() instanceof BitmapDrawable);
		// Gives a late crash time to arrive before the crash list is checked.
		Thread.sleep(300);
		assertTrue(crashes.toString(), crashes.isEmpty());
		assertEquals(80, verifyImage(image, null).getWidth());
	}

	@Test
	public void balanceLookUpReturnsTheMoneyToHome() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.tv_yuer).performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		final LoginAccountAtivity login = Robolectric.buildActivity(LoginAccountAtivity.class, request).setup().get();
		ImageView image = (ImageView) login.findViewById(R.id.iv_verify);
		Bitmap first = verifyImage(image, null);
		click(login, R.id.ll_login);
		assertEquals("内容不能为空", text(login, R.id.tv_error));

		type(login, R.id.et_account, "20100001");
		type(login, R.id.et_idcard, "440301198001011234");
		// Appending "9" to the right code makes it wrong for sure.
		type(login, R.id.et_verify, backend.verifyCode(deviceId) + "9");
		click(login, R.id.ll_login);
		verifyImage(image, first);
		assertEquals("验证码错误,请重新输入", text(login, R.id.tv_error));
		// After a wrong code the verify field is expected to be cleared, and a second
		// getVerifycode call is expected.
		assertEquals("", text(login, R.id.et_verify));
		assertEquals(2, backend.received("getVerifycode").size());

		type(login, R.id.et_verify, backend.verifyCode(deviceId));
		click(login, R.id.ll_login);
		waitFor(login::isFinishing);
		Intent result = shadowOf(login).getResultIntent();
		assertEquals("12345.67", result.getStringExtra("money"));
		// The result is handed to the home screen by hand, and home is expected to show the
		// balance it carries.
		shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), result);
		assertEquals("￥:12345.67", text(main, R.id.tv_yuer));
		// a new home asks getAppStates, which now reports the balance looked up
		final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The second getAppStates call comes from this new home screen.
		waitFor(() -> backend.received("getAppStates").size() == 2 && "￥:12345.67".equals(text(again, R.id.tv_yuer)));
	}

	@Test
	public void feedbackThanksAndClosesOrReportsTheFailure() throws Exception {
		final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Content of only spaces is expected to be sent as is. The screen then shows the failure
		// toast and stays open.
		type(feedback, R.id.et_feedback_content, "   ");
		click(feedback, R.id.ll_submit);
		waitFor(() -> "发送失败,请检查网络..".equals(toast()));
		assertFalse(feedback.isFinishing());
		assertEquals("   ", backend.received("feedback").get(0).get("content"));
		type(feedback, R.id.et_feedback_content, "希望增加贷款计算器");
		click(feedback, R.id.ll_submit);
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的宝贵意见!", toast());
		assertTrue(backend.feedbacks().contains("希望增加贷款计算器"));
	}

	// ------------------------------ helpers ------------------------------

	/** Home, once getAppStates has answered (the fresh stand-in knows no look-up: "查询余额"). */
	private MainActivity home() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for every part of the loaded home screen, so later checks never see it half
		// filled.
		waitFor(() -> backend.received("getAppStates").size() == 1 && "25条".equals(text(main, R.id.tv_daikuan))
				&& "查询余额".equals(text(main, R.id.tv_yuer)) && GlobleInfo.userInfo.getUserId() != null);
		return main;
	}

	private static QuestionsListActivity list() {
		// questionType 1 is the list type these tests use.
		return Robolectric.buildActivity(QuestionsListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuestionsListActivity.class).putExtra("questionType", 1))
				.setup().get();
	}

	private static ListView rows(Activity list) {
		// Finds the outer pull-to-refresh view first, then its inner list by android.R.id.list.
		return (ListView) list.findViewById(R.id.lv_questions_list).findViewById(android.R.id.list);
	}

	/** Scrolls to the last row and lets the list come to rest there. */
	private static void pullUp(ListView rows) throws Exception {
		// The idle lets layout run, and the assertion confirms the last row is shown. The scroll
		// listener's IDLE check only fires onPullUpEvent when that last row is visible.
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(rows.getCount() - 1, rows.getLastVisiblePosition());
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits for the image view to show a verification image other than before; returns it. */
	private static Bitmap verifyImage(final ImageView image, final Bitmap before) throws Exception {
		// The bitmap is compared by identity with before, so only a newly set Bitmap ends the
		// wait.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) image.getDrawable()).getBitmap() != before);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so a view with no handler
		// fails here.
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Home tiles open on a touch down then up. */
	private static void touch(View tile) {
		// obtain takes downTime, eventTime, action, x, y and metaState, and all are 0 apart from
		// the action.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

}
