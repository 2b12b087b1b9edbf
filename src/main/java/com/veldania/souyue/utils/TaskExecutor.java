package com.veldania.souyue.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the main thread, one after another.
 */
public class TaskExecutor {

	private static final TaskExecutor instance = new TaskExecutor();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
