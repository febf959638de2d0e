/*
 * Static helper that routes SDK log messages to a caller-supplied SLF4J Logger. Each log overload
 * returns early when the global switch is off or the logger is null. Otherwise it optionally
 * prefixes the text with a millisecond timestamp and picks a level: customLogLevel when set, or
 * else the caller's default. It then calls the matching Logger method. The static flags and the
 * override are shared by all callers in the JVM, so changing them affects every later call.
 * isEnabledFor maps the same enum onto the Logger's own level checks.
 */
package kr.talbelix.api.client;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;

public class ApiLogger {
	/**
	 * Shared by every caller; DateTimeFormatter is immutable, so concurrent formatting is safe.
	 */
	protected static DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern(
			"yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Global switch checked first by every log overload; when false, nothing reaches the Logger at
	 * any level.
	 */
	protected static boolean enableSdkLog      = true;
	/**
	 * When true, each message gets the current time in timeFormatter's pattern plus a space in
	 * front; for example, the text "sent" is logged as that timestamp followed by " sent".
	 */
	protected static boolean printTimeLog      = true;

	/**
	 * When non-null, it overrides the defaultLevel argument of every log call; setting it to ERROR
	 * sends even TRACE-intended messages to logger.error. It selects which Logger method is called
	 * and does not filter anything by itself.
	 */
	protected static SDK_LOG_LEVEL customLogLevel = null;

	/**
	 * Not instantiable; all members are static.
	 */
	private ApiLogger() {
	}
	public static void log(Logger logger, SDK_LOG_LEVEL defaultLevel, String txt) {

		if (enableSdkLog == false) return;
		if (logger == null) return;


		String logTxt = null;

		if (printTimeLog == true) {
			logTxt = new StringBuilder( timeFormatter.format(LocalDateTime.now()) )
					          .append(" ").append(txt)
					          .toString();
		}
		else {
			logTxt = txt;
		}


		// The override wins over the caller's level: defaultLevel DEBUG with customLogLevel WARN
		// calls logger.warn. The Logger's own configured threshold still decides whether the line
		// is emitted.
		SDK_LOG_LEVEL logLevel = customLogLevel == null? defaultLevel: customLogLevel;
		switch (logLevel) {
		case TRACE:
			logger.trace(logTxt);
			break;
		case DEBUG:
			logger.debug(logTxt);
			break;
		case INFO:
			logger.info(logTxt);
			break;
		case WARN:
			logger.warn(logTxt);
			break;
		case ERROR:
			logger.error(logTxt);
			break;
		default:
			break;
		}
	}

	/**
	 * The timestamp is prepended to the format string, not to the finished text, so SLF4J still
	 * fills argArray into the {} placeholders after the prefix; format "id={}" with argument 7
	 * logs the timestamp, then " id=7".
	 */
	public static void log(Logger logger, SDK_LOG_LEVEL defaultLevel, String format, Object... argArray) {

		if (enableSdkLog == false) return;
		if (logger == null) return;


		String logTxt = null;

		if (printTimeLog == true) {
			logTxt = new StringBuilder( timeFormatter.format(LocalDateTime.now()) )
					          .append(" ").append(format)
					          .toString();
		}
		else {
			logTxt = format;
		}


		SDK_LOG_LEVEL logLevel = customLogLevel == null? defaultLevel: customLogLevel;
		switch (logLevel) {
		case TRACE:
			logger.trace(logTxt, argArray);
			break;
		case DEBUG:
			logger.debug(logTxt, argArray);
			break;
		case INFO:
			logger.info(logTxt, argArray);
			break;
		case WARN:
			logger.warn(logTxt, argArray);
			break;
		case ERROR:
			logger.error(logTxt, argArray);
			break;
		default:
			break;
		}
	}



	/**
	 * Same flow, but the throwable is handed to the Logger so it is recorded with the message.
	 */
	public static void log(Logger logger, SDK_LOG_LEVEL defaultLevel, String txt, Throwable throwable) {

		if (enableSdkLog == false) return;
		if (logger == null) return;


		String logTxt = null;

		if (printTimeLog == true) {
			logTxt = new StringBuilder( timeFormatter.format(LocalDateTime.now()) )
					          .append(" ").append(txt)
					          .toString();
		}
		else {
			logTxt = txt;
		}


		SDK_LOG_LEVEL logLevel = customLogLevel == null? defaultLevel: customLogLevel;
		switch (logLevel) {
		case TRACE:
			logger.trace(logTxt, throwable);
			break;
		case DEBUG:
			logger.debug(logTxt, throwable);
			break;
		case INFO:
			logger.info(logTxt, throwable);
			break;
		case WARN:
			logger.warn(logTxt, throwable);
			break;
		case ERROR:
			logger.error(logTxt, throwable);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the Logger only, ignoring both enableSdkLog and customLogLevel; returns false for a
	 * null logger or a null level.
	 */
	public static boolean isEnabledFor(Logger logger, SDK_LOG_LEVEL level) {

		boolean res = false;

		if ((logger != null) && (level != null)) {
			switch (level) {
			case TRACE:
				res = logger.isTraceEnabled();
				break;
			case DEBUG:
				res = logger.isDebugEnabled();
				break;
			case INFO:
				res = logger.isInfoEnabled();
				break;
			case WARN:
				res = logger.isWarnEnabled();
				break;
			case ERROR:
				res = logger.isErrorEnabled();
				break;
			default:
				break;
			}
		}

		return res;
	}


	static public enum SDK_LOG_LEVEL {
		TRACE,
		DEBUG,
		INFO,
		WARN,
		ERROR
	}
}
