/*
 * Declares format identifiers and MIME type strings as interface fields, which Java makes public,
 * static and final. The first group holds short lowercase format tokens. The second holds full
 * MIME strings, with DEFAULT_MIME set to the generic binary type.
 */
package com.emc.x3.shared.utils;

public interface IFileFormat {
    static final String PDF = "pdf";
    static final String ZIP = "zip";
    static final String XML = "xml";
    static final String XSL = "xsl";
    static final String XSLFO = "xslfo";
    static final String DTD = "dtd";
    static final String TXT = "txt";
    static final String EXCEL_XLS = "xls";
    static final String EXCEL8BOOK = "excel8book";
    static final String LST = "lst"; //fake mime type for List
    static final String MSG = "msg";
    static final String EML = "eml";
    static final String DXF = "dxf";
    static final String D2MAIL = "d2mail";
    static final String JPEG_TH = "jpeg_th"; //fake mime type for thumbnail
    
    /**
     * The generic binary MIME type, for content with no more specific mapping.
     */
    static final String DEFAULT_MIME = "application/octet-stream";
    static final String MIME_TEXT = "plain/text";
    static final String MIME_PDF = "application/pdf";
    static final String MIME_ZIP = "multipart/x-zip";
    static final String MIME_CSS = "text/css";
    static final String MIME_GIF = "image/gif";
    static final String MIME_JPG = "image/jpeg";
    static final String MIME_PNG = "image/png";
    static final String MIME_JS = "application/x-javascript";
    static final String MIME_XSL = "text/xsl";
    static final String MIME_DOC = "application/msword";
    static final String MIME_PPT = "application/vnd.ms-powerpoint";
    static final String MIME_XLS = "application/vnd.ms-excel";
    static final String MIME_ICO = "image/vnd.microsoft.icon";
}
