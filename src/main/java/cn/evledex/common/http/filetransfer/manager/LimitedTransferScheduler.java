/*
 * Keeps a static registry of transfer tasks and starts them in plain list order with no priority,
 * letting at most five run at once. addTask records a task and starts it at once when it is ready
 * and a slot is free. removeTask drops a task by transfer id, cancels it if it was running, and
 * hands the freed slots to ready tasks. addTask, removeTask and cancelAll hold the lock on the
 * tasks list while they change either list, so their steps do not interleave.
 */
package cn.evledex.common.http.filetransfer.manager;

import cn.evledex.common.http.values.TransferStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**<p>无优先级别传输调度器</p>*/
public final class LimitedTransferScheduler {
	
	/**
	 * Every registered task, running or waiting, in insertion order; the refill loop in removeTask
	 * walks it in this order.
	 */
	private static List<TransferTask> tasks = new CopyOnWriteArrayList<TransferTask>();
	
	/**
	 * Tasks this scheduler has started; its size is what is compared against MAX_WORKING.
	 */
	private static List<TransferTask> workingTasks = new CopyOnWriteArrayList<TransferTask>();
	
	private static final int MAX_WORKING = 5;
	
	/**
	 * Set to true by cancelAll; no method here sets it back.
	 */
	public static boolean cancelled = false;
	
	/**
	 * Returns 1 after cancelling and clearing every task, or -1 when tasks is null.
	 */
	public static int cancelAll(){
		
		if(tasks==null) return -1;
		
		synchronized (tasks) {
			
			for (TransferTask task : tasks) {
				
				task.cancel();
			}
			
			// The lists are cleared after the cancel loop, so no cancelled task is left to be
			// restarted by a later refill in removeTask.
			tasks.clear();
			
			workingTasks.clear();
			
			cancelled=true;
			
			return 1;
		}
	}
	
	public static TransferTask findTask(int transferId){
		
		ensureLists();
		
		synchronized (tasks) {
			
			for (TransferTask task : tasks) {
				
				if(task.getTransferId()==transferId) return task;
			}
			return null;
		}
	}
	
	public static void addTask(TransferTask task){
		
		ensureLists();
		
		synchronized (tasks) {
			
			if(!tasks.contains(task)) tasks.add(task);
							
            // A task added while five are working, or one that is not ready, is only recorded; it
            // can start later, when removeTask frees a slot.
            if(workingTasks.size() < MAX_WORKING && task.getStatus() == TransferStatus.ready.getValue()){					
				
            	startTask(task);
            }			
		}
	}
    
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
	
	private static void startTask(TransferTask task) {

		// The contains check keeps a task from being started twice, for example when addTask is
		// called again for a task that is already running.
		if (!workingTasks.contains(task)) {
			
			workingTasks.add(task);			
			
			// Status becomes working before start, so the refill loops, which pick only ready
			// tasks, pass over it from then on.
			task.setStatus(TransferStatus.working.getValue());
			
			task.start();
		}
	}
	
	private static void ensureLists() {
		
		if(tasks == null)
        tasks = new CopyOnWriteArrayList<TransferTask>();
		
		if(workingTasks == null)
		workingTasks = new CopyOnWriteArrayList<TransferTask>();
	}
		
	public static boolean removeTask(int transferId){
		
		if(tasks == null) return false;
		// -1 is turned away before the search, so a task with transfer id -1 can never be removed
		// here.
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

			// Only a task found in workingTasks is cancelled; a waiting one is just dropped from
			// tasks.
			if (workingTasks.contains(toRemove)) {

				toRemove.cancel();

				workingTasks.remove(toRemove);
			}
						
			// Refills from the start of tasks, starting ready tasks until 5 are working. For
			// example, with 5 working and one removed, the first ready task takes the freed slot
			// and the loop stops; with 5 still working, none starts.
			for (TransferTask task : tasks) {

				if(workingTasks.size() < MAX_WORKING && task.getStatus() == TransferStatus.ready.getValue()){
					
					startTask(task);
				}                
                
                if(workingTasks.size() >= MAX_WORKING) 	break;
			}
		}
		return true;
	}
	
	/**
	 * Returns true on the first task whose transfer id matches, and false when none does.
	 */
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
}
