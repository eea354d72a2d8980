package com.weltevio.fundqa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weltevio.fundqa.TestSupport;
import com.weltevio.fundqa.logic.common.BaseConfig;
import com.weltevio.fundqa.logic.common.BaseReceiver;
import com.weltevio.fundqa.logic.common.BaseService;
import com.weltevio.fundqa.logic.db.model.Question;
import com.weltevio.fundqa.logic.errorreport.AppUncaughtExceptionHandler;
import com.weltevio.fundqa.logic.push.PushMessageReceiver;
import com.weltevio.fundqa.logic.questions.QuestionsFactory;
import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.logic.utils.ConfigUtil;
import com.weltevio.fundqa.ui.activities.MyAskQuestionActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void push(String json) {
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, json));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String reply(String title, String reply) {
		return "{\"func\":\"questionReplayed\",\"id\":\"p1\",\"title\":\"" + title + "\",\"askName\":\"张三\",\"askContent\":\"c\","
				+ "\"askTime\":\"2014-05-01 10:00:00\",\"replyTime\":\"2014-05-02 11:00:00\",\"askUserId\":\"u1\","
				+ "\"replyContent\":\"" + reply + "\",\"questionType\":2,\"isReplyed\":1,\"isValid\":1}";
	}

	@Test
	public void replyPushStoresTheQuestionAndNotifies() {
		IQuestionsManager manager = QuestionsFactory.getQuestionsManager();
		push("{not json");
		assertNull(manager.getQuestionByQid("p1"));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		push(reply("新问题", "第一次回复"));
		Question stored = manager.getQuestionByQid("p1");
		assertEquals("新问题", stored.getTitle());
		assertEquals("第一次回复", stored.getReplyContent());
		assertEquals("u1", stored.getAskUserId());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("您的问题有了回复", shadowOf(notification).getContentTitle());
		assertEquals(MyAskQuestionActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		push(reply("另一个标题", "第二次回复"));
		Question updated = manager.getQuestionByQid("p1");
		assertEquals("新问题", updated.getTitle());
		assertEquals("第二次回复", updated.getReplyContent());
		assertEquals(stored.getId(), updated.getId());
	}

	@Test
	public void crashHandlerReportsThenHandsOnAsTheMetaDataSays() {
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppUncaughtExceptionHandler);
		final Throwable[] handed = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				handed[0] = e;
			}
		});
		Throwable crash = new IllegalStateException("crash");
		new AppUncaughtExceptionHandler(app).uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handed[0]);
	}

	@Test
	public void gameScoreBroadcastToastsAndServiceStarts() {
		app.sendBroadcast(new Intent(BaseReceiver.BROADCAST_GAMESCORE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("111111", TestSupport.toast());

		BaseService.isInitService = false;
		Robolectric.buildService(BaseService.class).create().startCommand(0, 1);
		assertTrue(BaseService.isInitService);
	}

	@Test
	public void configValuesSurviveAFreshRead() {
		ConfigUtil.setUserName("user1");
		ConfigUtil.setPassword("secret");
		ConfigUtil.setLatestVersionNo(7);
		ConfigUtil.setLastAreaUpdateTime("2014-05-01 10:00:00");
		assertTrue(new File(BaseConfig.USER_CONFIG_DIR, "user_config").exists());
		assertTrue(new File(app.getFilesDir(), "sys_config").exists());

		ConfigUtil.systemConfigInfo = null;
		ConfigUtil.userConfigInfo = null;
		assertEquals("user1", ConfigUtil.getUserName());
		assertEquals("secret", ConfigUtil.getPassword());
		assertEquals(7, ConfigUtil.getLatestVersionNo());
		assertEquals("2014-05-01 10:00:00", ConfigUtil.getLastAreaUpdateTime());
	}
}
