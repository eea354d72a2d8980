/*
 * Returns the QuestionsManager that SingletonFactory supplies, typed as IQuestionsManager so
 * callers depend only on the interface.
 */
package com.weltevio.fundqa.logic.questions;

import cn.evledex.common.singletonfactory.SingletonFactory;

import com.weltevio.fundqa.logic.questions.interfaces.IQuestionsManager;
import com.weltevio.fundqa.logic.questions.manager.QuestionsManager;

public class QuestionsFactory {

	public static IQuestionsManager getQuestionsManager(){
		return SingletonFactory.getInstance(QuestionsManager.class);
	}
	
}
