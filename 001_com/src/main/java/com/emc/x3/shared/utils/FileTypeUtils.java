/*
 * Maps a content-type or format string to one of the Constants file-type categories by
 * case-sensitive substring tests in a fixed order, where the first match wins. Because short
 * fragments are tested early, order matters: "audio/mpeg" hits "au" in the audio group before
 * "mpeg" in the video group, and "text/html" hits "text" before the HTML group. Input that is null
 * or contains "unknown" gets FILE_TYPE_OTHER.
 */
package com.emc.x3.shared.utils;

import com.emc.x3.client.common.constants.Constants;

public class FileTypeUtils {
    public static String getFileTypeFromContentType(String contentType) {
        // Kept for null input, for input containing "unknown", and for input that matches no
        // group.
        String fileType = Constants.FILE_TYPE_OTHER;
        // "blank" is checked before everything else and returned as the literal string "blank",
        // not a Constants value.
        if ((contentType != null) && (contentType.contains("blank"))) {
            fileType = "blank";
        } else if ((contentType != null) && (!contentType.contains("unknown"))) {
            if ((contentType.contains("wav")) || (contentType.contains("mp3"))
                    || (contentType.contains("mp4"))
                    || (contentType.contains("wax"))
                    || (contentType.contains("wma"))
                    || (contentType.contains("aiff"))
                    || (contentType.contains("au"))) {
                // Audio group. Any text containing "au", such as "audio/..." or "aiff", ends up
                // here.
                fileType = Constants.FILE_TYPE_WAV;
            } else if ((contentType.contains("avi"))
                    || (contentType.contains("mpg"))
                    || (contentType.contains("mpeg"))
                    || (contentType.contains("quicktime"))
                    || (contentType.contains("asx"))
                    || (contentType.contains("asf"))
                    || (contentType.contains("mov"))
                    || (contentType.equals("ra"))
                    || (contentType.equals("rv"))
                    || (contentType.contains("ram"))
                    || (contentType.equals("rm"))
                    || (contentType.contains("rnx"))
                    || (contentType.contains("wmv"))
                    || (contentType.equals("ai"))) {
                // Video group. "ra", "rv", "rm" and "ai" use equals, so they match only as the
                // whole string. "ram" and "rnx" match anywhere.
                fileType = Constants.FILE_TYPE_AVI;
            } else if ((contentType.contains("crtxt"))
                    || (contentType.contains("txt"))
                    || (contentType.contains("text"))) {
                // Any value containing "text" lands here, including "text/html" and "text/xml", so
                // the XML and HTML groups below never see them.
                fileType = Constants.FILE_TYPE_TXT;
            } else if ((contentType.contains("pdf")) || (contentType.contains("fdf"))
                    || (contentType.contains("eps"))
                    || (contentType.contains("ps"))) {
                // "ps" matches anywhere, so any value with that pair of letters becomes PDF if no
                // earlier group matched.
                fileType = Constants.FILE_TYPE_PDF;
            } else if ((contentType.contains("msw"))
                    || (contentType.contains("doc"))
                    || (contentType.contains("rtf"))) {
                // Covers "msw", "doc" and "rtf", so "application/msword" lands here.
                fileType = Constants.FILE_TYPE_DOC;
            } else if ((contentType.contains("excel"))
                    || (contentType.contains("xls"))) {
                // Covers "excel" and "xls".
                fileType = Constants.FILE_TYPE_XLS;
            } else if ((contentType.contains("xml"))
                    || (contentType.contains("xsl"))
                    || (contentType.contains("dtd"))
                    || (contentType.contains("xsd"))) {
                // Covers "xml", "xsl", "dtd" and "xsd", except values that already matched the
                // text group.
                fileType = Constants.FILE_TYPE_XML;
            } else if ((contentType.contains("gif"))
                    || (contentType.contains("jpeg"))
                    || (contentType.contains("jpg"))
                    || (contentType.contains("png"))
                    || (contentType.contains("tif"))
                    || (contentType.contains("bmp"))
                    || (contentType.contains("dxf"))
                    || (contentType.contains("pcx"))
                    || (contentType.contains("psd"))
                    || (contentType.contains("tga"))
                    || (contentType.contains("pcd"))
                    || (contentType.contains("photoshop"))
                    || (contentType.contains("illustrator"))) {
                // Image group. "photoshop" and "illustrator" are listed as words, but "psd" and
                // "dxf" are also matched as fragments.
                fileType = Constants.FILE_TYPE_JPG;
            } else if ((contentType.contains("msg"))
                    || (contentType.contains("eml"))
                    || (contentType.contains("d2mail"))) {
                // Mail group: "msg", "eml" and "d2mail".
                fileType = Constants.FILE_TYPE_MSG;
            } else if ((contentType.contains("ppt"))
                    || (contentType.contains("powerpoint"))) {
                // Covers "ppt" and "powerpoint".
                fileType = Constants.FILE_TYPE_PPT;
            } else if ((contentType.contains("htm"))
                    || (contentType.contains("js"))
                    || (contentType.contains("php"))
                    || (contentType.contains("mht"))
                    || (contentType.contains("css"))
                    || (contentType.contains("flash"))
                    || (contentType.contains("fpx"))
                    || (contentType.contains("hdml"))) {
                // Web group. "js" and "css" are tested here, after the text group, so "text/css"
                // has already become TXT.
                fileType = Constants.FILE_TYPE_HTML;
            } else if ((contentType.contains("mdb"))
                    || (contentType.contains("ms_access"))) {
                // Covers "mdb" and "ms_access".
                fileType = Constants.FILE_TYPE_MDB;
            }
            // MS Project/Visio files
            else if (contentType.contains("mpp")) {
                // Checked before "mps" and "one". A value containing both "mpp" and "mps" gets
                // MPP.
                fileType = Constants.FILE_TYPE_MPP;
            } else if (contentType.contains("mps")) {
                // Only reached when "mpp" was not found.
                fileType = Constants.FILE_TYPE_MPS;
            } else if (contentType.contains("one")) {
                // Matches any remaining value that contains "one" anywhere.
                fileType = Constants.FILE_TYPE_ONE;
            } else if ((contentType.contains("vsd"))
                    || (contentType.contains("vss"))
                    || (contentType.contains("vst"))
                    || (contentType.contains("vsw"))) {
                // Covers "vsd", "vss", "vst" and "vsw".
                fileType = Constants.FILE_TYPE_VSD;
            } else if ((contentType.contains("xsn"))
                    || (contentType.contains("xsf"))) {
                // Covers "xsn" and "xsf".
                fileType = Constants.FILE_TYPE_XSN;
            } else if ((contentType.contains("zip"))
                    || (contentType.contains("rar"))
                    || (contentType.contains("tar"))
                    || (contentType.contains("7z"))
                    || (contentType.contains("gz"))) {
                // Archive group, tested last. For example, "application/zip" reaches here.
                fileType = Constants.FILE_TYPE_ZIP;
            } else {
                // A non-null value that matched no group falls back to the same result as null.
                fileType = Constants.FILE_TYPE_OTHER;
            }
        }
        return fileType;
    }
}
