package com.emc.x3.server.utils;

import com.emc.d2fs.exceptions.FaultDocument;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.server.resolver.X3WebServiceException;
import com.emc.x3.server.settings.SettingsManagerServer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tools used to help to manage Exception.
 */
public class ExceptionUtil {
    private static final Pattern REGEX_DF_EXCEPTION;
    private static final Pattern REGEX_DF_EXCEPTION_DIRECT;

    static {
        // Matches whole lines like [TAG] text "message", one per line since MULTILINE is set; only
        // \n ends a line. Group 1 runs to the last quote, e.g. [DM_X]failed: "no access" gives no
        // access.
        REGEX_DF_EXCEPTION = Pattern.compile("^\\[\\w+\\][^\"]+\"(.+)\"$", Pattern.UNIX_LINES | Pattern.MULTILINE);
        // Fallback on a single line: group 1 is the text after the last ']' that still has text
        // after it, e.g. "[DM_X] failed" gives " failed", leading space kept.
        REGEX_DF_EXCEPTION_DIRECT = Pattern.compile("\\[.+\\](.+)");
    }

    /**
     * Constructor.
     */
    private ExceptionUtil() {
    }

    /**
     * Defines if the stackTrace is passed by X3 Server or not.
     */
    private static boolean passStackTrace = false;

    /**
     * This method is responsible of :
     * <ul>
     * <li>Create a textual representation of the stack (for the client).</li>
     * <li>Create the client representation of the exception.</li>
     * </ul>
     * Some conditions can be specified:
     * <ul>
     * <li>If the X3ServiceException is a SOAP fault</li>
     * </ul>
     *
     * @param ex
     * @return {@link X3ServerException} the X3Service exception
     */
    public static X3ServerException createServerException(Exception ex) {
        try {
            // Read again on every call, so a changed setting applies to the next exception. Any
            // value other than "true" hides stacks.
            passStackTrace = (SettingsManagerServer.getInstance().getSetting("allow.callstacks").equals("true"));
        } catch (Exception e) {
            // Just in case SettingsManager is not initialized yet or Settings is not defined, don't pass stack trace.
            passStackTrace = false;
        }

        // If the X3ServiceException is a SOAP fault.
        FaultDocument fault = null;
        X3ServerException e;
        // For a SOAP fault the name, clean message and stack come from the fault rather than from
        // ex.
        if (ex instanceof X3WebServiceException) {
            e = new X3ServerException(ex.getMessage());

            fault = ((X3WebServiceException) ex).getFault();
            if (fault != null) {
                e.setName(fault.getTarget());
                // Stays null unless the fault target looks like Df...Exception.
                e.setCleanMessage(getMessage(fault.getTarget(), ex));
                initStackTraceFromFault(e, fault);
            }
        } else {
            e = new X3ServerException(ex);
        }

        // Create a text representation of the stack.
        e.setDetailedStack(stackTraceToHTML(fault != null ? e : ex));

        if (!passStackTrace) {
            // Frames are replaced by one blank frame, not an empty array, and the HTML stack is
            // cleared.
            StackTraceElement[] empty = {new StackTraceElement("", "", "", 0)};
            e.setStackTrace(empty);
            e.setDetailedStack("");
        }

        return e;
    }

    /**
     * Create an HTML representation of the stack.
     *
     * @param throwable
     * @return {@link String}
     */
    public static String stackTraceToHTML(Throwable throwable) {
        StringBuilder sb = new StringBuilder(128);
        sb.append("<b>").append(throwable.getMessage()).append("</b>");
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            // Always true after the <b> header, so every frame is preceded by <br/>.
            if (sb.length() != 0) {
                sb.append("<br/>");
            }
            sb.append(stackTraceElement.toString());
        }

        return sb.toString();
    }

    /**
     * If the exception type is a Documentum exception (DfXxxException), find the last exception stored and return its
     * message. If not, null is returned.
     *
     * @param exceptionType
     *            String representing the fault target or any exception type.
     * @param e
     *            {@link Throwable}
     * @return The message of the given exception, or null.
     */
    public static String getMessage(String exceptionType, Throwable e) {
        String result = null;
        // exceptionType must not be null.
        if (exceptionType.startsWith("Df") && exceptionType.endsWith("Exception")) {
            // If exception starts with "Df", we know it's a Documentum exception.
            // We will then consider getting the last message in the exception stack.
            result = getLastMessage(e);
        }

        return result;
    }

    /**
     * Get the last message of the given exception, extracted from the Documentum message format. If no known format
     * matches, the whole message is returned.
     *
     * @param e
     *            the exception to get the message from
     * @return the message
     */
    public static String getLastMessage(Throwable e) {
        // The message must not be null, since the matcher needs text.
        String message = e.getMessage();
        String result = message;

        Matcher matcherException = REGEX_DF_EXCEPTION.matcher(message);
        boolean find = false;
        // Keeps the last match, so a multi-line message yields the quoted text of its last
        // matching line.
        while (matcherException.find()) {
            find = true;
            result = matcherException.group(1);
        }

        if (!find) {
            Matcher matcherExceptionDirect = REGEX_DF_EXCEPTION_DIRECT.matcher(message);
            if (matcherExceptionDirect.find()) {
                result = matcherExceptionDirect.group(1);
            }
        }

        return result;
    }

    /**
     * Initialize the stack trace.
     *
     * @param e
     * @param fault
     */
    public static void initStackTraceFromFault(Exception e, FaultDocument fault) {
        if (fault != null) {
            List<String> details = fault.getDetails();
            // An empty detail list keeps the existing stack.
            if (!details.isEmpty()) {
                StackTraceElement[] stackTrace = new StackTraceElement[details.size()];

                for (int i = 0; i < details.size(); i++) {
                    String detail = details.get(i);
                    // Each detail is a StackTraceElement serialized by
                    // SerializerUtil.serializeObjectToString, in frame order.
                    StackTraceElement stackElement = (StackTraceElement) SerializerUtil.deserializeObjectFromString(detail);
                    stackTrace[i] = stackElement;
                }
                e.setStackTrace(stackTrace);
            }
        }
    }

}
