package com.weltevio.fundqa.ui.activities;

import static com.weltevio.fundqa.TestSupport.question;
import static com.weltevio.fundqa.TestSupport.toast;
import static com.weltevio.fundqa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.logic.http.model.vo.QuestionItem;
import com.weltevio.fundqa.logic.questions.QuestionsFactory;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.service.base.GlobleInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * My favourites, my questions, question detail and the list's search row. The methods share the
 * app's question store, so each uses its own question and user ids. No backend runs: requests fail.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

	private final IQuestionsManager manager = QuestionsFactory.getQuestionsManager();

	private static void waitShown(final View view) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.isShown();
			}
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list shows one row for qid; tapping it opens the detail screen with that question. */
	private static void checkOneRowOpensDetail(Activity a, String qid) throws Exception {
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		waitShown(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("title " + qid, ((TextView) row.findViewById(R.id.tv_question_title)).getText().toString());
		assertFalse(a.findViewById(R.id.tv_msg).isShown());
		list.performItemClick(row, 0, list.getItemIdAtPosition(0));
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(qid, ((QuestionItem) intent.getSerializableExtra("questionItem")).getId());
	}

	@Test
	public void myFavouritesFromStoreReloadOnResume() throws Exception {
		for (Question q : manager.getFavQuestions()) {
			manager.removeQuestion(q);
		}
		ActivityController<MyFavQuestionActivity> controller = Robolectric.buildActivity(MyFavQuestionActivity.class).setup();
		MyFavQuestionActivity fav = controller.get();
		waitShown(fav.findViewById(R.id.tv_msg));
		assertEquals("没有收藏记录!", text(fav, R.id.tv_msg));

		manager.addQuestion(question("fav-1", "someone", 1));
		manager.addQuestion(question("fav-0", "someone", 0));
		controller.pause().resume();
		checkOneRowOpensDetail(fav, "fav-1");
	}

	@Test
	public void myQuestionsFromStore() throws Exception {
		GlobleInfo.userInfo.setUserId("ask-user");
		MyAskQuestionActivity empty = Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get();
		waitShown(empty.findViewById(R.id.tv_msg));
		assertEquals("您还没有提过问题哦!", text(empty, R.id.tv_msg));

		manager.addQuestion(question("ask-1", "ask-user", 0));
		manager.addQuestion(question("ask-2", "another-user", 0));
		checkOneRowOpensDetail(Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get(), "ask-1");
	}

	@Test
	public void questionDetailShowsFieldsAndFavourites() {
		QuestionItem item = new QuestionItem();
		item.setId("detail-1");
		item.setTitle("标题");
		item.setAskTime("2014-05-06 10:20:30");
		item.setAskContent("问题内容");
		item.setReplyContent("第一行\r第二行");
		// the intent QuestionsListActivity builds for a tapped row
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
		intent.putExtra("questionItem", item);
		QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
		assertEquals("     第一行\n第二行", text(detail, R.id.tv_question_replay_content));
		assertEquals("标题", text(detail, R.id.tv_question_title));
		assertEquals("2014-05-06 10:20:30", text(detail, R.id.tv_question_ask_time));
		assertEquals("    问题内容", text(detail, R.id.tv_question_ask_content));

		View favIcon = detail.findViewById(R.id.iv_title_right);
		assertTrue(favIcon.isShown());
		favIcon.performClick();
		Question stored = manager.getFavQuestionByQid("detail-1");
		assertEquals(1, stored.getIsFaved());
		assertEquals("标题", stored.getTitle());
		assertEquals("收藏成功!", toast());
		assertFalse(favIcon.isShown());
		// opened again, a favourite shows no icon
		detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
		assertFalse(detail.findViewById(R.id.iv_title_right).isShown());
		// a question not answered yet still shows itself
		item.setReplyContent(null);
		detail = Robolectric.buildActivity(QuestionDetailActivity.class, new Intent(intent).putExtra("questionItem", item)).setup().get();
		assertEquals("标题", text(detail, R.id.tv_question_title));
		assertEquals("    问题内容", text(detail, R.id.tv_question_ask_content));
	}

	@Test
	public void searchRowIgnoresEmptyTextAndCancels() throws Exception {
		final QuestionsListActivity list = Robolectric.buildActivity(QuestionsListActivity.class).setup().get();
		final View progress = list.findViewById(R.id.rl_progress);
		// first page: the request fails (no backend) and the spinner goes
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShown();
			}
		});
		View normalRow = list.findViewById(R.id.ll_title_normal);
		View searchRow = list.findViewById(R.id.ll_title_search);
		list.findViewById(R.id.iv_title_right).performClick();
		assertTrue(searchRow.isShown());
		assertFalse(normalRow.isShown());

		((EditText) list.findViewById(R.id.et_search)).setText("");
		list.findViewById(R.id.ll_search_confirm).performClick();
		assertFalse(progress.isShown());
		assertTrue(searchRow.isShown());

		list.findViewById(R.id.iv_search_back).performClick();
		assertTrue(normalRow.isShown());
		assertFalse(searchRow.isShown());
	}
}
