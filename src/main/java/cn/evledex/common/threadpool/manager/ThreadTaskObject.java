/*
 * Each start() call submits run() to a cached thread pool shared by all tasks, so the caller
 * returns at once.
 */
package cn.evledex.common.threadpool.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程任务：实现run()，调用start()后在线程池中执行，不占用调用线程
 */
public abstract class ThreadTaskObject implements Runnable {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * 提交到线程池执行
	 */
	public void start() {
		pool.execute(this);
	}
}
