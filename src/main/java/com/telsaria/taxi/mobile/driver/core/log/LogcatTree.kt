/*
 * Turns each Timber call into one timestamped, tagged line, appends it to a log4j rolling file,
 * mirrors it to FullStory outside release builds and adds it to Crashlytics breadcrumbs. The
 * constructor configures log4j once, and every write first checks that the log file still exists,
 * rebuilding the configuration if it does not. readLog reads the files back for a date range,
 * starting with the highest-numbered backup and ending with the live file. The configurator's
 * fileName and maxBackupSize are shared by writing and reading, and the shared dateFormatter is
 * used only under its own lock.
 */
package com.telsaria.taxi.mobile.driver.core.log

import android.content.Context
import android.util.Log

import com.fullstory.FS
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telsaria.taxi.mobile.driver.core.context.ApplicationBackgroundState
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.isTrue

import de.mindpipe.android.logging.log4j.LogConfigurator

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.log4j.Level

import timber.log.Timber

/**
 * A [Timber.Tree] that writes log messages to a rolling log file and to Crashlytics.
 */
class LogcatTree(val context: Context) : Timber.Tree() {

	companion object {
		private const val MAX_LOG_LENGTH = 20480
		private const val MAX_TAG_LENGTH = 40

		private const val fileName = "app.log"
		private const val filePattern = "%m%n"
		private const val MAX_BACKUP_FILES = 40
		/**
		 * Its 21-character length is also how many leading characters parseLineDate reads back as
		 * a line's date.
		 */
		private const val dateFormat = "yy/MM/dd HH:mm:ss.SSS"
	}

	private val crashlytics = FirebaseCrashlytics.getInstance()
	/**
	 * Matches trailing anonymous-class suffixes such as "$1$2" at the end of a class name.
	 */
	private val anonymousClassPattern = Pattern.compile("(\\$\\d+)+$")
	private val dateFormatter = SimpleDateFormat(dateFormat, Locale.ENGLISH)
	lateinit var folderPath: String

	private lateinit var logConfigurator: LogConfigurator
	private lateinit var logger: org.apache.log4j.Logger

	init {
		dateFormatter.timeZone = TimeZone.getDefault()
		initLogger()
	}

	private fun config(logConfigurator: LogConfigurator) {
		logConfigurator.run {
			fileName = getLogFilePath()
			maxBackupSize = MAX_BACKUP_FILES
			filePattern = LogcatTree.filePattern
			rootLevel = Level.TRACE
			isUseLogCatAppender = false
		}
	}

	/**
	 * Release builds always log to internal storage; other builds use "<package>.logs" under
	 * external files when that folder exists or can be created. Sets folderPath as a side effect.
	 */
	private fun getLogFilePath(): String {
		folderPath = context.filesDir.path
		var finalPath = "$folderPath${File.separator}$fileName"
		if (!isReleaseBuild()) {
			val externalPath = context.getExternalFilesDir(null)
			if (externalPath?.exists().isTrue) {
				val logsFolder = File(externalPath, "${context.packageName}.logs")
				folderPath = logsFolder.path
				if (logsFolder.exists() || logsFolder.mkdir()) {
					finalPath = "${logsFolder.path}${File.separatorChar}$fileName"
				}
			}
		}
		return finalPath
	}

	/**
	 * Output shape: date, " #", then for example "D[main, Tag, foreground] msg", cut to 20477
	 * characters.
	 */
	private fun getLogMessage(priority: Int, tag: String, message: String): String {
		val timezone = TimeZone.getDefault()
		@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
		val date = synchronized(dateFormatter) {
			if (dateFormatter.timeZone != timezone) {
				dateFormatter.timeZone = timezone
			}
			dateFormatter.format(TimeProvider.date)
		}
		val logMessage = String.format(
			Locale.ENGLISH,
			"%s[%s, %s, %s] %s",
			getLogNameById(priority),
			Thread.currentThread().name,
			tag,
			backgroundStateMessage(),
			message)
		return "$date #$logMessage".take(MAX_LOG_LENGTH - 3)
	}

	private fun getTag(): String {
		@Suppress("ThrowableNotThrown")
		var tag = Throwable().stackTrace[7].className
		val m = anonymousClassPattern.matcher(tag)
		if (m.find()) {
			tag = m.replaceAll("")
		}
		tag = tag.substring(tag.lastIndexOf('.') + 1)
		if (tag.contains("$")) {
			tag = tag.split("$").first()
		}
		if (tag.length > MAX_TAG_LENGTH) {
			tag = tag.substring(0, MAX_TAG_LENGTH)
		}
		return tag
	}

	// Initialize the LogConfigurator and the file logger
	private fun initLogger() {
		logConfigurator = LogConfigurator()
		config(logConfigurator)
		logConfigurator.configure()
		logger = org.apache.log4j.Logger.getLogger(context.packageName)
	}

	/**
	 * Checks for the log file itself, and only in non-release builds with external storage;
	 * otherwise it returns true, so no reconfiguration happens.
	 */
	private fun isFolderPathExists(): Boolean {
		val externalPath = context.getExternalFilesDir(null)
		return if (!isReleaseBuild() && externalPath?.exists().isTrue) {
			File("${File(externalPath, "${context.packageName}.logs").path}${File.separatorChar}$fileName").exists()
		} else true
	}

	private fun closeReader(reader: BufferedReader) {
		try {
			reader.close()
		} catch (e: IOException) {
			e.message?.let { Logger.e(it, e) }
		}
	}

	private fun parseLineDate(line: String): Date? {
		// Lines shorter than the date prefix, such as stack-trace continuations, count as undated.
		if (line.length < dateFormat.length) return null
		return try {
			// A fresh formatter avoids contending for the shared dateFormatter lock; parsing uses
			// the default timezone, as writing does.
			SimpleDateFormat(dateFormat, Locale.ENGLISH)
				.parse(line.substring(0, dateFormat.length))
		} catch (ignored: ParseException) {
			null
		}
	}

	// Returns true only when reading stopped at a line dated after endDate
	private suspend fun readFile(builder: StringBuilder,
			startDate: Date,
			endDate: Date?,
			filePath: String,
			stopIfAfterEndDate: Boolean): Boolean {
		var reader: BufferedReader? = null
		try {
			reader = BufferedReader(FileReader(filePath))
			var line: String?
			var foundLines = false
			// Reading happens on the IO dispatcher, while appends happen on Main, so the builder
			// is only changed on the main thread.
			while (withContext(Dispatchers.IO) { reader.readLine() }.also { line = it } != null) {
				val lineDate = parseLineDate(line!!)
				if (lineDate != null) {
					if (lineDate.before(startDate)) {
						continue
					}
					if (endDate != null && lineDate.after(endDate)) {
						if (stopIfAfterEndDate) {
							return true
						}
						foundLines = true
						continue
					}
					foundLines = true
				} else if (!foundLines) {
					continue
				}
				withContext(Dispatchers.Main) {
					builder.append(line)
					builder.append("\n")
				}
			}
			reader.close()
			return false
		} catch (e: IOException) {
			e.printStackTrace()
		} finally {
			reader?.run(::closeReader)
		}
		return false
	}

	private fun recreateLogConfiguratorIfRequired() {
		if (!isFolderPathExists()) {
			// if the log file does not exist yet, configure the logger again
			initLogger()
		}
	}

	private fun writeLogMessage(priority: Int, tag: String, message: String) {
		when (priority) {
			Log.VERBOSE -> FS.log_v(tag, message)
			Log.DEBUG -> FS.log_d(tag, message)
			Log.INFO -> FS.log_i(tag, message)
			Log.WARN -> FS.log_w(tag, message)
			Log.ERROR, Log.ASSERT -> FS.log_e(tag, message)
		}
	}

	private fun writeLogMessageToFile(priority: Int, message: String) {
		// Recreates log4j when the file has been deleted, so writes go to a file that exists
		// again.
		recreateLogConfiguratorIfRequired()
		when (priority) {
			// Messages with priorities outside VERBOSE through ASSERT are not written to the file.
			Log.VERBOSE -> if (logger.isTraceEnabled) logger.trace(message)
			Log.DEBUG -> if (logger.isDebugEnabled) logger.debug(message)
			Log.INFO -> if (logger.isInfoEnabled) logger.info(message)
			Log.WARN -> logger.warn(message)
			Log.ERROR, Log.ASSERT -> logger.error(message)
		}
	}

	override fun log(logLevel: Int, tag: String?, initialMessage: String, throwable: Throwable?) {
		val tagResult = tag ?: getTag()
		val parsedMessage = getLogMessage(logLevel, tagResult, initialMessage)
		try {
			// A failed file write is sent to Crashlytics instead of being thrown back to the
			// Timber caller.
			writeLogMessageToFile(logLevel, parsedMessage)
		} catch (e: Exception) {
			crashlytics.recordException(e)
		}
		if (!isReleaseBuild()) {
			writeLogMessage(logLevel, tagResult, parsedMessage)
		}
		crashlytics.log(parsedMessage)
	}

	suspend fun readLog(builder: StringBuilder, startDate: Date, endDate: Date?) {
		var foundLines = false
		// Numbered backups are read from highest to lowest, and reading stops once a file has a
		// line past endDate.
		for (i in logConfigurator.maxBackupSize downTo 1) {
			val path = "${logConfigurator.fileName}.$i"
			foundLines = readFile(builder, startDate, endDate, path, true)
			if (foundLines) break
		}
		// The live file is read only when no backup reached past endDate.
		if (!foundLines) {
			readFile(builder, startDate, endDate, logConfigurator.fileName, true)
		}
	}

	private fun backgroundStateMessage() =
		if (ApplicationBackgroundState.value.isTrue) "background" else "foreground"

	private fun getLogNameById(id: Int) = when (id) {
		Log.DEBUG -> "D"
		Log.INFO -> "I"
		Log.WARN -> "W"
		Log.ERROR -> "E"
		Log.ASSERT -> "A"
		else -> "T"
	}

	private fun isReleaseBuild() = com.telsaria.taxi.mobile.driver.core.utils.isReleaseBuild()
}
