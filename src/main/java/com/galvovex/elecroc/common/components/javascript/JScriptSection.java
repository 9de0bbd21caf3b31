/*
 * Holds one marked block of a script: a name, an optional header line, a body, and an optional
 * tail line. getContent writes the block with comment markers, and parseNextSection reads one
 * block back from a reader. For example, name "a", header "f(){", body "x=1;" and tail "}" become
 * the lines "//BeginSection:a", "f(){//BeginFunc", "x=1;", "}//EndFunc" and "//EndSection", and
 * parsing those lines yields the same four values.
 */
package com.galvovex.elecroc.common.components.javascript;

import java.io.BufferedReader;
import java.io.IOException;

public class JScriptSection implements Cloneable {

    public static String SECTION_BEGIN = "//BeginSection:";
    public static String SECTION_END = "//EndSection";
    public static String FUNC_BEGIN = "//BeginFunc";
    public static String FUNC_END = "//EndFunc";

    protected String header;
    protected String body;
    protected String tail;
    protected String sectionName;

    public JScriptSection(String sectionName, String header, String body, String tail) {
        this.sectionName = sectionName;
        this.header = header;
        this.body = body;
        this.tail = tail;
    }

    @Override
    public JScriptSection clone() {
        try {
            return (JScriptSection) super.clone();
        } catch (CloneNotSupportedException e) {
            // will not happen
            return null;
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHeader() {
        return header;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getTail() {
        return tail;
    }

    /**
     * A null name is written as an empty name, and a null header, body or tail writes no line at
     * all. A null body therefore parses back as "", not null.
     */
    public String getContent() {

        StringBuilder sb = new StringBuilder();

        sb.append(SECTION_BEGIN).append(sectionName == null ? "" : sectionName).append('\n');
        sb.append((header == null ? "" : header + FUNC_BEGIN + '\n'));
        sb.append(body == null ? "" : (body + '\n'));
        sb.append((tail == null ? "" : tail + FUNC_END + '\n'));
        sb.append(SECTION_END).append('\n');

        return sb.toString();
    }

    /**
     * Consumes lines up to and including the end marker, so each call picks up where the previous
     * one stopped. It returns null when the input ends before any begin marker appears. If the
     * input ends after a begin marker but before an end marker, the section is still returned. Any
     * IOException is ignored.
     */
    public static JScriptSection parseNextSection(BufferedReader br) {

        String sectionName = null;
        String header = null;
        StringBuilder body = new StringBuilder();
        String tail = null;

        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                // The begin marker may appear anywhere in the line, and text before it is dropped:
                // "  //BeginSection:init" gives the name "init".
                if (sectionName == null && line.indexOf(SECTION_BEGIN) != -1) {
                    int i = line.indexOf(SECTION_BEGIN);
                    sectionName = line.substring(i + SECTION_BEGIN.length());
                } else if (sectionName != null && line.startsWith(SECTION_END)) {
                    break;
                } else if (sectionName != null && line.endsWith(FUNC_BEGIN)) {
                    header = line.substring(0, line.length() - FUNC_BEGIN.length());
                } else if (sectionName != null && line.endsWith(FUNC_END)) {
                    tail = line.substring(0, line.length() - FUNC_END.length());
                } else {
                    // A newline is added only between body lines, so "a" then "b" gives "a\nb"
                    // with no trailing newline; getContent adds that newline back.
                    if (body.length() > 0)
                        body.append('\n');
                    body.append(line);
                }
            }
        } catch (IOException e) {}

        if (sectionName != null) {
            return new JScriptSection(sectionName, header, body.toString(), tail);
        } else
            return null;
    }
}
