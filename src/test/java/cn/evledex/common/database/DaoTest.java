/*
 * Runs QuestionDao and UserInfoDao against database files under the Robolectric application's
 * database path. DaoManagerFactory gives a manager per path, and getDataHelper gives the DAO for a
 * model class. One test takes two questions through insert, each query method, both update forms
 * and delete. The other checks that inserting a UserInfo read back from the table replaces its row
 * rather than adding a second one.
 */
package cn.evledex.common.database;

import static com.weltevio.fundqa.TestSupport.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltevio.fundqa.logic.db.dao.QuestionDao;
import com.weltevio.fundqa.logic.db.dao.UserInfoDao;
import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.logic.db.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * Each test passes its own file name, so the question and user tables live in separate files.
	 */
	private String path(String name) {
		return RuntimeEnvironment.getApplication().getDatabasePath(name).getAbsolutePath();
	}

	@Test
	public void questionDaoInsertsQueriesUpdatesAndDeletes() {
		QuestionDao dao = DaoManagerFactory.getDaoManager(path("q.db")).getDataHelper(QuestionDao.class, Question.class);
		// q1 is asked by u1 and not faved (0); q2 is asked by u2 and faved (1). So the fav lookups
		// below find only q2, u1 has one question, and both count as unanswered because neither
		// has a reply yet.
		assertTrue(dao.insert(question("q1", "u1", 0)) > 0);
		assertTrue(dao.insert(question("q2", "u2", 1)) > 0);

		Question stored = dao.getQuestionByQid("q1");
		assertEquals("title q1", stored.getTitle());
		assertEquals(1234L, stored.getAskTime());
		assertNull(dao.getFavQuestionByQid("q1"));
		assertEquals("q2", dao.getFavQuestionByQid("q2").getQuestionId());
		assertEquals(1, dao.getMyAskQuestions("u1").size());
		assertEquals(1, dao.getFavQuestions().size());
		assertEquals(2, dao.getUnAnsweredQuestions().size());

		Question changed = stored.copyEntity();
		changed.setIsReplyed(1);
		changed.setReplyContent("reply");
		// update takes the changed copy and the stored original and is expected to report one row.
		// Marking q1 as replied drops the unanswered count from 2 to 1.
		assertEquals(1, dao.update(changed, stored));
		assertEquals("reply", dao.getQuestionByQid("q1").getReplyContent());
		assertEquals(1, dao.getUnAnsweredQuestions().size());

		changed.setTitle("new title");
		// updateQuestion is keyed by question id, so only q1's title changes and q2 keeps "title
		// q2".
		assertEquals(1, dao.updateQuestion(changed, "q1"));
		assertEquals("new title", dao.getQuestionByQid("q1").getTitle());
		assertEquals("title q2", dao.getQuestionByQid("q2").getTitle());

		assertEquals(1, dao.delete(dao.getQuestionByQid("q2")));
		assertNull(dao.getQuestionByQid("q2"));
		assertNotNull(dao.getQuestionByQid("q1"));
	}

	@Test
	public void reinsertOfStoredUserInfoReplacesItsRow() {
		String path = path("u.db");
		UserInfoDao dao = DaoManagerFactory.getDaoManager(path).getDataHelper(UserInfoDao.class, UserInfo.class);
		UserInfo user = new UserInfo();
		user.setUserId("u1");
		user.setJiaocunNums(3);
		dao.insert(user);

		// findUserInfoByUserId takes no id and is expected to return the single stored user, with
		// cardstat at -1 because it was never set.
		UserInfo stored = dao.findUserInfoByUserId();
		assertEquals(-1, stored.getCardstat());
		stored.setCardstat(1);
		stored.setMoney("9.5");
		// The object passed in was read back from the table; the checks below expect its new
		// fields stored, jiaocunNums kept at 3, and still exactly one row.
		dao.insert(stored);

		UserInfo again = dao.findUserInfoByUserId();
		assertEquals(1, again.getCardstat());
		assertEquals("9.5", again.getMoney());
		assertEquals(3, again.getJiaocunNums());
		// Opens the file read-only with plain SQLite, so the row count does not depend on the
		// DAO's own queries.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select count(*) from t_user_info", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
		db.close();
	}
}
