/*
 * Keeps a static registry of transfer tasks and starts them by priority. A task with maxPriority
 * goes into a bounded queue and starts at once. Any other task starts only when it is ready and
 * fewer than five normal tasks are working. Queued priority tasks are never put in workingTasks,
 * so they do not count against the five-task limit. With three already queued, a new priority task
 * evicts the oldest, which is cancelled and dropped from the registry. addTask, removeTask and
 * cancelAll hold the lock on the tasks list while they change the three collections.
 */
package cn.evledex.common.http.filetransfer.manager;

import cn.evledex.common.http.values.Priority;
import cn.evledex.common.http.values.TransferStatus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**<p>优先级别传输调度器</p>*/
public final class TransferScheduler {
	/**
	 * Every registered task, normal or priority, in insertion order.
	 */
	private static List<TransferTask> tasks = new CopyOnWriteArrayList<TransferTask>();
	/**
	 * Only normal tasks started through startTask; its size is what is compared against
	 * MAX_WORKING.
	 */
	private static List<TransferTask> workingTasks = new CopyOnWriteArrayList<TransferTask>();
	/**
	 * FIFO of started priority tasks; a plain LinkedList, so each change to it is done under its
	 * own lock as well as the lock on tasks.
	 */
	private static Queue<TransferTask> priorityQueue = new LinkedList<TransferTask>();
	private static final int MAX_WORKING = 5;
	/**
	 * Queue capacity: with three queued, adding a fourth first evicts the head.
	 */
	private static final int MAX_QUEUED = 3;
	
	/**
	 * Looks a task up by its transfer id, which both schedulers use as the task id. Returns
	 * null when no task matches.
	 */
	public static TransferTask findTask(int transferId){
		
		ensureLists();
		
		synchronized (tasks) {
			
			for (TransferTask task : tasks) {
				
				if(task.getTransferId()==transferId) return task;
			}
			return null;
		}
	}
    
	/**
	 * lists the ids of all transferring tasks
	 */
	public static List<Integer> listTaskIds(){
		
		ensureLists();
		
		List<Integer> ids = new ArrayList<Integer>();
		
		synchronized (tasks) {
				
			for (TransferTask task : tasks) {
					
				ids.add(task.getTransferId());
			}
			return ids;
		}
	}
    
	public static void addTask(TransferTask task){
		
		ensureLists();
		
		synchronized (tasks) {
			
			if(!tasks.contains(task)) tasks.add(task);
							
			// A priority task skips both the ready check and the working limit; it is started
			// straight away.
			if(task.getPriority() == Priority.maxPriority.getValue()){
				
				enqueuePriority(task);	
				
			}else{
				
                // A normal task that finds five working, or is not ready, is only recorded; a
                // later removeTask refill may start it.
                if(workingTasks.size() < MAX_WORKING && task.getStatus() == TransferStatus.ready.getValue()){					
				
                	startTask(task);
                }
			}
		}
	}
	
	/**
	 * -1 and unknown ids return false. Only the first task whose transferId matches is removed.
	 */
	public static boolean removeTask(int transferId){
		
		if(tasks == null) return false;
		if(transferId == -1) return false;				
				
		synchronized (tasks) {
			
			TransferTask toRemove = null;
			
			for (TransferTask task : tasks) {
				
				if (task.getTransferId() == transferId) {

					toRemove = task;

					break;
				}
			}
			
			if (toRemove == null)  return false;
			
			tasks.remove(toRemove);

			// A working normal task is cancelled and its slot freed for the refill loop below.
			if (workingTasks.contains(toRemove)) {

				toRemove.cancel();

				synchronized (workingTasks) {

					workingTasks.remove(toRemove);
				}
			}
			
			// A removed priority task returns here, so removing it never starts a waiting normal
			// task.
			if(priorityQueue.contains(toRemove)){

				toRemove.cancel();
				
				synchronized (priorityQueue) {
					
					priorityQueue.remove(toRemove);
				}
				
				return true;
			}
						
			// Ready tasks start in list order while fewer than 5 are working, and the loop stops as
			// soon as 5 are working.
			for (TransferTask task : tasks) {

				if(workingTasks.size() < MAX_WORKING && task.getStatus() == TransferStatus.ready.getValue()){
					
					startTask(task);
				}                
                
                if(workingTasks.size() >= MAX_WORKING) {
                	
                	break;
                }
			}
		}
		return true;
	}
	
	/**
	 * Returns 1 after cancelling every task and clearing all three collections, or -1 when tasks
	 * is null; unlike LimitedTransferScheduler it sets no cancelled flag.
	 */
	public static int cancelAll(){
		
		if(tasks==null) return -1;
		
		synchronized (tasks) {
			
			for (TransferTask task : tasks) {
				
				task.cancel();
			}
			tasks.clear();
			
			workingTasks.clear();
			
			priorityQueue.clear();
			
			return 1;
		}
	}
	
	public static boolean containsTask(int transferId){
		
		boolean result = false;
		
		synchronized (tasks) {
			
			if(tasks != null){
				
				for (TransferTask transferTask : tasks) {
					
					if(transferTask.getTransferId() == transferId) {
						
						result = true;
						
						return result;
					}
				}
			}
		}
		return result;
	}
	
	private static void startTask(TransferTask task) {

		// The contains check keeps a task that is already working from being added and started a
		// second time.
		if (!workingTasks.contains(task)) {
			
			workingTasks.add(task);						

			runTask(task);
		}
	}
	
	private static void ensureLists() {
		
		if(tasks == null)
        tasks = new CopyOnWriteArrayList<TransferTask>();
		
		if(workingTasks == null)
        tasks = new CopyOnWriteArrayList<TransferTask>();
	}
		
	// evicts the oldest queued priority task when the queue is full, then starts the new one
	private static void enqueuePriority(TransferTask task){

		if (priorityQueue.size() >= MAX_QUEUED) {

			TransferTask removed = null;

			synchronized (priorityQueue) {

				removed = priorityQueue.poll();
			}

			// The evicted task is cancelled and removed from tasks, so findTask and containsTask
			// no longer see it.
			if (removed != null) {
				
				removed.cancel();
				
				tasks.remove(removed);
			}
		}				
		
		synchronized (priorityQueue) {
					
		    priorityQueue.offer(task);
		}
		
		// runTask is called directly rather than through startTask, so the task never joins
		// workingTasks.
		runTask(task);
	}
	
	private static void runTask(TransferTask task) {
			
		// Status is set to working before start, so the refill loops, which pick only ready tasks,
		// pass over it afterwards.
		task.setStatus(TransferStatus.working.getValue());																
			
		task.start();
	}						
}
