/*
 * A process-wide singleton that runs every registered LookerCallback every 60 seconds on one
 * daemon thread. The executor is created by the first addLooper and is not shut down anywhere in
 * this class. Each tick is gated by running, which starts false, so nothing runs until resume is
 * called. stop and resume only flip that flag and leave the schedule in place.
 */
package com.evtatix.demo.common;

import com.evtatix.demo.connect.LookerCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A once-a-minute tick for the SDK's loopers (heartbeat while logged in); stop pauses it, resume
 * lets it run again.
 */
public final class LooperManager {
	static final long PERIOD_SECONDS = 60;
	private static LooperManager instance;
	/**
	 * Keyed by name, so adding a looper under a name already in use replaces the earlier callback.
	 */
	private final Map<String, LookerCallback> loopers = new ConcurrentHashMap<String, LookerCallback>();
	private ScheduledExecutorService timer;
	/**
	 * volatile, so a flag change made on any thread is seen by the timer thread on its next tick.
	 */
	private volatile boolean running = false;

	private LooperManager() {
	}

	public static synchronized LooperManager getInstance() {
		if (instance == null)
			instance = new LooperManager();
		return instance;
	}

	public synchronized void addLooper(String name, LookerCallback callback) {
		loopers.put(name, callback);
		if (timer == null) {
			timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "SDKLooper");
					// A daemon thread, so the timer does not keep the JVM alive.
					t.setDaemon(true);
					return t;
				}
			});
			// The first tick comes PERIOD_SECONDS after the first registration. At a fixed rate, a
			// slow tick delays the next one but never overlaps it.
			timer.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					if (!running)
						return;
					// Callbacks run one after another on the timer thread. Under
					// ScheduledExecutorService rules, an exception from one of them suppresses all
					// later ticks, so callbacks must not throw.
					for (LookerCallback c : loopers.values())
						c.run();
				}
			}, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
		}
	}

	public void stop() {
		running = false;
	}

	public void resume() {
		running = true;
	}
}
