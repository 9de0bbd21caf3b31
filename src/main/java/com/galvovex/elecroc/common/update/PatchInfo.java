/*
 * Describes one patch and converts it to and from a single-element XML document. The document
 * stores the fields as attributes and the description as a CDATA child. The loaders read from a
 * remote file, a local file or a raw stream, and all of them end in parse. compareTo, before and
 * after order patches by sub-version, then by date, then by build number.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PatchInfo implements Comparable<PatchInfo> {
    public static final String TAG_NAME = "PatchInfo";

    private String name;
    private String version;
    private int subVersion;
    /**
     * Stored as yyyyMMdd text. setDate writes it in that form, and getDate and compareTo read it
     * that way.
     */
    private String date;
    private int build;
    private String fileName;
    private String desc;

    public PatchInfo(String name, String version, int subVersion, String date, int build, String fileName,
            String desc) {
        this.name = name;
        this.version = version;
        this.subVersion = subVersion;
        this.date = date;
        this.build = build;
        this.fileName = fileName;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public String getDateStr() {
        return date;
    }

    public int getBuild() {
        return build;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A null date is replaced by the current time before formatting.
     */
    public void setDate(Date date) {
        if (date == null) {
            date = new Date();
        }
        this.date = DateUtil.formatDate(date, "yyyyMMdd"); //$NON-NLS-1$
    }

    public Date getDate() {
        return DateUtil.parseDate(date, "yyyyMMdd"); //$NON-NLS-1$
    }

    @Override
    public String toString() {
        return name + " (" + version + "_" + subVersion + "_" + date + "_" + build + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * False both when this patch is later and when it ties on sub-version, date and build.
     */
    public boolean before(PatchInfo info) {
        if (compareTo(info) < 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean after(PatchInfo info) {
        if (compareTo(info) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Name and version are ignored. Differences are taken by subtraction: sub-version 3 against 2
     * gives 1 at once, while equal sub-versions fall through to date and then build.
     */
    public int compareTo(PatchInfo info) {
        int r = this.subVersion - info.getSubVersion();
        if (r == 0) {
            // yyyyMMdd text read as an integer grows with the calendar, so integer order matches
            // date order. A date that is not all digits throws NumberFormatException.
            r = Integer.parseInt(date) - Integer.parseInt(info.getDateStr());
            if (r == 0) {
                r = this.build - info.getBuild();
            }
        }
        return r;
    }

    /**
     * Builds the element in the given document but does not attach it. The caller must append it,
     * as savePatchInfo does.
     */
    public Element createXMLElement(Document doc) {
        Element patchElement = doc.createElement(TAG_NAME);
        XMLUtil.setAttribute(patchElement, "Name", name); //$NON-NLS-1$
        XMLUtil.setAttribute(patchElement, "Version", version); //$NON-NLS-1$
        XMLUtil.setAttribute(patchElement, "SubVersion", subVersion); //$NON-NLS-1$
        XMLUtil.setAttribute(patchElement, "Date", this.date); //$NON-NLS-1$
        XMLUtil.setAttribute(patchElement, "Build", this.build); //$NON-NLS-1$
        XMLUtil.setAttribute(patchElement, "FileName", fileName); //$NON-NLS-1$
        // The description is written as the element's only child, which parse looks for by node
        // type.
        CDATASection cdata = doc.createCDATASection(desc);
        patchElement.appendChild(cdata);
        return patchElement;
    }

    /**
     * The reverse of createXMLElement. A SubVersion or Build attribute that is not an integer
     * makes Integer.parseInt throw.
     */
    public static final PatchInfo parse(Element patchElement) {
        String name = patchElement.getAttribute("Name"); //$NON-NLS-1$
        String version = patchElement.getAttribute("Version"); //$NON-NLS-1$
        int subVersion = Integer.parseInt(patchElement.getAttribute("SubVersion")); //$NON-NLS-1$
        String date = patchElement.getAttribute("Date"); //$NON-NLS-1$
        int build = Integer.parseInt(patchElement.getAttribute("Build")); //$NON-NLS-1$
        String fileName = patchElement.getAttribute("FileName"); //$NON-NLS-1$

        // Stays empty when the element has no CDATA child. When there are several, only the first
        // is used.
        String desc = ""; //$NON-NLS-1$
        NodeList nl = patchElement.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
                desc = node.getTextContent();
                break;
            }
        }
        return new PatchInfo(name, version, subVersion, date, build, fileName, desc);
    }

    /**
     * Any failure while opening or parsing is printed and yields null, so callers must check for
     * null. The stream is closed in every case.
     */
    public final static PatchInfo loadPatchInfo(RemoteFile patchFile) {
        PatchInfo info = null;

        InputStream is = null;
        try {
            is = patchFile.openInputStream();
            info = loadPatchInfo(is);
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(is);
            is = null;
        }
        return info;
    }

    /**
     * Same contract as the remote-file loader: null on any error, and the stream is always closed.
     */
    public final static PatchInfo loadPatchInfo(File patchFile) {
        PatchInfo info = null;

        InputStream is = null;
        try {
            is = new FileInputStream(patchFile);
            info = loadPatchInfo(is);
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(is);
            is = null;
        }
        return info;
    }

    /**
     * Synchronized on the class, together with savePatchInfo. The document's root element must be
     * the patch element itself.
     */
    public final static synchronized PatchInfo loadPatchInfo(InputStream stream)
            throws UnsupportedEncodingException, ParserConfigurationException, SAXException, IOException {
        // read from stream
        Document patchDoc = XMLUtil.loadXMLDocument(stream, "UTF-8"); //$NON-NLS-1$

        // parse patch element
        Element patchElement = patchDoc.getDocumentElement();
        return parse(patchElement);
    }

    /**
     * Takes ownership of the stream: it is closed after writing, so the caller must not write to
     * it again.
     */
    public final static synchronized void savePatchInfo(PatchInfo patchInfo, OutputStream stream) throws IOException,
            TransformerException {
        // create document
        Document patchDoc = XMLUtil.createDocument();
        patchDoc.appendChild(patchInfo.createXMLElement(patchDoc));
        // write to stream
        XMLUtil.saveXMLDocument(patchDoc, stream, "UTF-8", true); //$NON-NLS-1$
        stream.close();
    }
}
