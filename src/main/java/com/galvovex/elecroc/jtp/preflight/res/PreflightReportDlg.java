/*
 * Shows a preflight report as HTML in a read-only editor pane inside a dialog. setData transforms
 * the report XML with the progress_info.xslt stylesheet and writes the result to result.html, both
 * in ../conf/preflight relative to the working directory. It then loads that file into the pane.
 * Exceptions are printed and not rethrown.
 */
package com.galvovex.elecroc.jtp.preflight.res;

import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.Document;
import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class PreflightReportDlg extends JDialog {
    private JScrollPane scrollPane;
    private JEditorPane ep = new JEditorPane();


    /**
     * A null Frame makes Swing use its shared hidden owner frame. pack runs after initialize so
     * the scroll pane is already in place.
     */
    public PreflightReportDlg(String title, boolean modal) {
        super((Frame) null, title, modal);
        initialize();
        this.pack();
    }

    /**
     * The caller keeps ownership of `s`; only the file writer is closed here, in the finally block
     * even on failure.
     */
    public void setData(InputStream s) {
        FileWriter fw = null;
        try {
            Source xml = new StreamSource(s);
            File f2 = new File("../conf/preflight/progress_info.xslt");
            Source xslt = new StreamSource(f2);
            File f3 = new File("../conf/preflight/result.html");
            if (!f3.exists())
                f3.createNewFile();
            // FileWriter truncates result.html, so each call replaces the previous report.
            fw = new FileWriter(f3);
            TransformerFactory transFact = TransformerFactory.newInstance();
            // keep the report XML from pulling in external DTDs, where the factory supports it
            try {
                transFact.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            } catch (IllegalArgumentException ignored) {
            }
            Transformer trans = transFact.newTransformer(xslt);
            trans.transform(xml, new StreamResult(fw));
            fw.flush();
            // The URL is built from the absolute path, so the pane loads the file just written,
            // whatever the working directory is.
            URL url = new URL("file:///" + f3.getAbsolutePath());
            // clear the loaded page's URL so setPage reloads the same file
            ep.getDocument().putProperty(Document.StreamDescriptionProperty, null);
            ep.setPage(url);
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally {
	        IOStreamUtil.close(fw);
	    }
    }

    private void initialize() {
        ep.setContentType("text/html");
        ep.setEditable(false);
        scrollPane = new JScrollPane(ep);
        this.getContentPane().add(scrollPane, BorderLayout.CENTER);
    }
}
