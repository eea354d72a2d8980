/*
 * Broadcast receiver that acts only on the push message action. It passes the context and the
 * message extra to the shared questions manager, and other actions are ignored.
 */
package com.weltevio.fundqa.logic.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltevio.fundqa.logic.questions.QuestionsFactory;

/**
 * 推送消息接收器：推送服务把透传消息(QuesionReplayRsp的json)以广播送达，交给问题管理器处理
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/** 推送透传消息广播 */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** 消息内容(json) */
	public static final String EXTRA_MESSAGE = "message_string";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			// getStringExtra gives null when the extra is absent, and that null is passed on
			// unchanged.
			QuestionsFactory.getQuestionsManager().questionReplayed(context, intent.getStringExtra(EXTRA_MESSAGE));
		}
	}
}
