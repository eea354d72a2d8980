package com.weltevio.fundqa.ui.activities;

import static com.weltevio.fundqa.TestSupport.toast;
import static com.weltevio.fundqa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.ui.utils.ToastUtil;
import com.weltevio.fundqa.ui.widgets.CommonDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, home back key, about, feedback, info publish and the static screens (no backend). */
@RunWith(RobolectricTestRunner.class)
public class HomeAndStaticScreensTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensHomeAndFinishes() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(), nextStarted(splash));
	}

	@Test
	public void homeBackKeyAsksBeforeExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
		assertEquals("确定要退出吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.dialog_button_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeTileShrinksBackWhenItsPressIsCancelled() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tile = main.findViewById(R.id.rl_tiqu);
		int before = ((View) tile.getParent()).getPaddingLeft();
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(((View) tile.getParent()).getPaddingLeft() > before);
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertEquals(before, ((View) tile.getParent()).getPaddingLeft());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aboutShowsVersionChecksUpdateAndOpensRows() throws Exception {
		final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("版本 1.0", text(about, R.id.tvVersion));
		about.findViewById(R.id.ilUpdate).performClick();
		assertTrue(about.findViewById(R.id.progressBar).isShown());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return about.findViewById(R.id.textUpdate).isShown();
			}
		});
		assertEquals("已经是最新版本!", text(about, R.id.textUpdate));
		assertFalse(about.findViewById(R.id.progressBar).isShown());

		about.findViewById(R.id.ilIntroduce).performClick();
		assertEquals(IntroduceActivity.class.getName(), nextStarted(about));
		about.findViewById(R.id.ilFeedBack).performClick();
		assertEquals(FeedBackActivity.class.getName(), nextStarted(about));
		about.findViewById(R.id.ilGuide).performClick();
		assertEquals(GuideActivity.class.getName(), nextStarted(about));
	}

	@Test
	public void feedbackCountsCharactersAndRefusesEmptyContent() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals("还可以输入300个字", text(feedback, R.id.tv_left));
		EditText content = (EditText) feedback.findViewById(R.id.et_feedback_content);
		content.setText("公积金abc");
		assertEquals("还可以输入294个字", text(feedback, R.id.tv_left));
		content.setText("");
		assertEquals("还可以输入300个字", text(feedback, R.id.tv_left));
		feedback.findViewById(R.id.ll_submit).performClick();
		shadowOf(feedback.getMainLooper()).idle();
		assertEquals("内容不能为空!", toast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void longToastFromAWorkerThreadReturnsAndShows() throws Exception {
		Thread worker = new Thread(() -> ToastUtil.showToastLongTime(RuntimeEnvironment.getApplication(), "请稍候"));
		worker.start();
		worker.join(5000);
		assertFalse(worker.isAlive());
		waitFor(() -> "请稍候".equals(toast()));
	}

	@Test
	public void infoPublishCallsCustomerService() {
		InfoPublishActivity info = Robolectric.buildActivity(InfoPublishActivity.class).setup().get();
		assertEquals("信息公开", text(info, R.id.tv_title_name));
		info.findViewById(R.id.ilKefu).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:075512329", call.getDataString());
	}

	@Test
	public void staticScreensShowTitleAndCloseOnBack() {
		Class<?>[] screens = { GuideActivity.class, IntroduceActivity.class, LawGuideActivity.class };
		String[] titles = { "使用指南", "产品介绍", "办事指南" };
		for (int i = 0; i < screens.length; i++) {
			Activity a = (Activity) Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertEquals(titles[i], text(a, R.id.tv_title_name));
			View back = a.findViewById(R.id.iv_title_back);
			assertTrue(back.isShown());
			back.performClick();
			assertTrue(a.isFinishing());
		}
	}
}
