/*
 * Forwards both calls unchanged to the top-level executor.ExecutorHelper. Code written against the
 * nested TaskExecutor.ExecutorHelper path therefore runs on the same executor.
 */
package com.renbedex.wifiunion.executor;

/**
 * Nested form of executor.ExecutorHelper used by some screens (TaskExecutor.ExecutorHelper.*).
 */
public final class TaskExecutor {

	public static final class ExecutorHelper {
		public static void executeTask(Runnable runnable) {
			com.renbedex.wifiunion.executor.ExecutorHelper.executeTask(runnable);
		}

		public static void submitTask(Runnable runnable) {
			com.renbedex.wifiunion.executor.ExecutorHelper.submitTask(runnable);
		}
	}
}
