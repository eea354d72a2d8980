/*
 * Runs one transfer and forwards to the caller only the events carrying that transfer's Id, in
 * arrival order. execute registers the internal listener, starts the transfer, records the Id and
 * drains the queue, while post queues each event and drains too. A delivering flag lets one thread
 * drain at a time while others only queue, and no lock is held during deliver.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import java.util.LinkedList;

/**
 * 简单传输任务：向管理器注册一个内部监听，只把本任务传输Id的事件按发生顺序转给调用者；
 * 传输Id确定前收到的事件先缓存，传输成功或失败后注销内部监听。
 * 事件可能来自传输线程和主线程，转发时不持有锁。
 */
abstract class SimpleTransferTask {

	static final int START = 0;
	static final int PROGRESS = 1;
	static final int SUCCESS = 2;
	static final int PAUSE = 3;
	static final int FAIL = 4;

	final FileTransferManager manager;

	final Context context;

	final String url;

	final String dir;

	final String name;

	final int priority;

	/**
	 * Each entry is {event, id, size, total, msg}, boxed as Integer, Integer, Long, Long and
	 * String.
	 */
	private final LinkedList<Object[]> events = new LinkedList<Object[]>();

	private int transferId = -1;

	/**
	 * 传输Id是否已确定
	 */
	private boolean known = false;

	/**
	 * 是否有线程正在转发事件
	 */
	private boolean delivering = false;

	SimpleTransferTask(FileTransferManager manager, Context context, String url, String dir, String name, int priority) {
		this.manager = manager;
		this.context = context;
		this.url = url;
		this.dir = dir;
		this.name = name;
		this.priority = priority;
	}

	/** 注册内部监听 */
	abstract void register();

	/** 注销内部监听 */
	abstract void unregister();

	/** 开始传输，返回传输Id */
	abstract int transfer();

	/** 把事件转给调用者的监听 */
	abstract void deliver(int event, int id, long size, long total, String msg);

	/**
	 * 执行传输
	 * @return 传输Id，失败为-1
	 */
	final int execute() {
		register();
		int id = transfer();
		synchronized (this) {
			transferId = id;
			known = true;
		}
		// Flushes events that arrived before the Id was known.
		deliverEvents();
		if (id == -1) {
			unregister();
		}
		return id;
	}

	/**
	 * 内部监听收到事件
	 */
	final void post(int event, int id, long size, long total, String msg) {
		synchronized (this) {
			events.add(new Object[] { event, id, size, total, msg });
		}
		deliverEvents();
	}

	private void deliverEvents() {
		synchronized (this) {
			// Until the Id is known, events only wait in the queue.
			if (!known || delivering) {
				return;
			}
			delivering = true;
		}
		try {
			for (Object[] e = nextEvent(); e != null; e = nextEvent()) {
				int event = (Integer) e[0];
				// Events with any other Id are polled and dropped.
				if ((Integer) e[1] == transferId) {
					deliver(event, transferId, (Long) e[2], (Long) e[3], (String) e[4]);
					if (event == SUCCESS || event == FAIL) {
						unregister();
					}
				}
			}
		} catch (RuntimeException ex) {
			// Clearing the flag lets a later post drain whatever is still queued.
			synchronized (this) {
				delivering = false;
			}
			throw ex;
		}
	}

	private synchronized Object[] nextEvent() {
		Object[] e = events.poll();
		if (e == null) {
			delivering = false;
		}
		return e;
	}
}
