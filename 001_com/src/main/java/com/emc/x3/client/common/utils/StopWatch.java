package com.emc.x3.client.common.utils;

import com.google.gwt.core.client.Duration;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A Utility class to easily set up stop watches. Each timer is identified by
 * its name. Messages are logged with the java logger registered at start, at
 * level Level.FINER.
 */
public class StopWatch
{

   private static final Logger LOG = Logger.getLogger(StopWatch.class.getName());
   /**
    * Timers and their loggers are keyed by name in static maps shared by the whole client.
    * Starting a name that is already running restarts it, and entries stay until end removes them.
    */
   private static final Map<String, Duration> timer = new HashMap<String, Duration>();
   private static final Map<String, Logger> loggerTimer = new HashMap<String, Logger>();

   protected static final String STOPWATCH = "STOPWATCH";
   protected static final Level LOG_LEVEL = Level.FINER;

   /**
    * @param name : name of the timer (no logger is registered, so nothing is
    *           logged for this timer)
    */
   public static void start(String name)
   {
      timer.put(name, new Duration());
   }

   /**
    * @param name : name of the timer
    * @param logger : java logger used to print the messages of this timer;
    *           null means nothing is logged
    */
   public static void start(String name, Logger logger)
   {
      start(name);
      // The logger is kept only if FINER is enabled on this class's own logger when the timer
      // starts. Raising the level later does not make timers that are already running log.
      if (LOG.isLoggable(LOG_LEVEL) && logger != null)
      {
         loggerTimer.put(name, logger);
      }
   }

   /**
    * Save the time in ms and log with java log it (LOG only if java loglevel =
    * Level.FINER) Timers keeps running after a Lap
    * 
    * @see StopWatch#lap(String)
    * @param name : name of the timer
    * @param label : information to display in the log message, may be null
    */
   public static void lap(String name, String label)
   {
      lap(name, label, false);
   }

   /**
    * Save the time in ms and log with java log it (LOG only if java loglevel =
    * Level.FINER) Timers keeps running after a Lap
    * 
    * @see StopWatch#lap(String, String)
    * @param name : name of the timer
    */
   public static void lap(String name)
   {
      lap(name, null, false);
   }

   public static void lap(String name, String label, boolean reset)
   {
      Duration duration = timer.get(name);
      // A name that was never started, or has already ended, reports -1 ms instead of failing.
      int diff = duration != null ? duration.elapsedMillis() : -1;

      String log = buildMessage(diff, name, label, false, reset);

      if (LOG.isLoggable(LOG_LEVEL) && loggerTimer.containsKey(name))
      {
         loggerTimer.get(name).log(LOG_LEVEL, log);
      }

      // The reset comes after the message is built, so the logged time is the one measured before
      // the restart.
      if (reset)
      {
         reset(name);
      }
   }

   /**
    * Unlike lap, this also creates a timer for a name that was never started.
    */
   public static void reset(String name)
   {
      timer.put(name, new Duration());
   }

   /**
    * Save the time in ms and log with java log. Restart counter (LOG only if
    * java loglevel =
    * Level.FINER) Timer keeps running after a lapAndReset
    * 
    * @see StopWatch#lap(String, String)
    * @param name : name of the timer
    * @param label : information to display in the log message, may be null
    */
   public static void lapAndReset(String name, String label)
   {
      lap(name, label, true);
   }

   /**
    * Save the time in ms and log with java log. Restart counter (LOG only if
    * java loglevel =
    * Level.FINER) Timer keeps running after a lapAndReset
    * 
    * @see StopWatch#lapAndReset(String, String)
    * @param name : name of the timer
    */
   public static void lapAndReset(String name)
   {
      lapAndReset(name, null);
   }

   /**
    * Stop the timer and log with java log it (LOG only if java loglevel =
    * Level.FINER)
    * 
    * @param name : name of the timer
    */
   public static void end(String name)
   {
      end(name, null);
   }

   /**
    * Stop the timer and log with java log it (LOG only if java loglevel =
    * Level.FINER)
    * 
    * @param name : name of the timer
    * @param label : information to display in the log message, may be null
    */
   public static void end(String name, String label)
   {
      // Removing the entry stops the timer, so a second end on the same name reports -1 ms.
      Duration duration = timer.remove(name);
      int diff = duration != null ? duration.elapsedMillis() : -1;

      String log = buildMessage(diff, name, label, true, false);

      if (LOG.isLoggable(LOG_LEVEL) && loggerTimer.containsKey(name))
      {
         // The logger is dropped too, so restarting the name without a logger logs nothing.
         loggerTimer.remove(name).log(LOG_LEVEL, log);
      }

   }

   protected static String buildMessage(int diff, String name, String label, boolean isEnd, boolean hasReset)
   {
      // Seconds use integer division. 2500 ms gives "STOPWATCH - load (grid) [lap/reset] [2500ms]
      // = 2s", and -1 ms shows as 0s.
      return STOPWATCH + " - " + name + (label != null ? " (" + label + ")" : "") + " [" + (isEnd ? "end" : "lap" + (hasReset ? "/reset" : "")) + "]" + " ["
            + diff + "ms] = " + diff / 1000 + "s";
   }

}
