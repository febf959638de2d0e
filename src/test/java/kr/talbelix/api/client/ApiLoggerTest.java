/*
 * Checks that ApiLogger.log prefixes each message with the calling thread's current time as
 * yyyy-MM-dd HH:mm:ss.SSS and a space, while eight threads log together. Each thread uses its own
 * capturing logger and its own SimpleDateFormat and logs 20000 times. It counts a miss when the
 * message matches no millisecond between the clock readings taken before and after the call.
 */
package kr.talbelix.api.client;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;

import kr.talbelix.api.client.ApiLogger.SDK_LOG_LEVEL;

public class ApiLoggerTest {

	/** Keeps the last message it was handed; each thread has its own. */
	static class LastMessage extends LegacyAbstractLogger {
		String last;
		public boolean isTraceEnabled() { return true; }
		public boolean isDebugEnabled() { return true; }
		public boolean isInfoEnabled() { return true; }
		public boolean isWarnEnabled() { return true; }
		public boolean isErrorEnabled() { return true; }
		protected String getFullyQualifiedCallerName() { return null; }
		protected void handleNormalizedLoggingCall(Level level, Marker marker, String msg, Object[] args, Throwable t) { last = msg; }
	}

	/** Threads logging at once must each get their own time, in 24-hour form. */
	@Test
	public void concurrentTimestampsAreTheCallersTime() throws Exception {
		final AtomicInteger wrong = new AtomicInteger();
		List<Thread> threads = new ArrayList<Thread>();
		for (int n = 0; n < 8; n++) {
			threads.add(new Thread(() -> {
				// SimpleDateFormat is not thread-safe, so each thread formats the expected times
				// with its own instance.
				SimpleDateFormat own = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				LastMessage logger = new LastMessage();
				for (int i = 0; i < 20000; i++) {
					long before = System.currentTimeMillis();
					ApiLogger.log(logger, SDK_LOG_LEVEL.INFO, "x");
					long after = System.currentTimeMillis();
					boolean ok = false;
					// Every millisecond in the window is tried; with before 1000 and after 1001,
					// two candidate strings are compared.
					for (long t = before; t <= after; t++) ok |= logger.last.equals(own.format(new Date(t)) + " x");
					if (!ok) wrong.incrementAndGet();
				}
			}));
		}
		for (Thread t : threads) {
			t.setUncaughtExceptionHandler((thread, e) -> wrong.incrementAndGet());	// 로깅 중 예외도 실패로 센다
			t.start();
		}
		for (Thread t : threads) t.join();
		assertEquals(0, wrong.get());
	}
}
