/*
 * Holds one imposition template's metadata, loaded from a key/value table and written back to an
 * INI section under the same keys. Its preview stream is fetched from a server request built from
 * the path and name. Columns 0 to 3 of a sortable table map to name, page count, signature info
 * and comment through getValue and setValue.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.LinkedHashMap;

public class ImposeTPL implements Indexable, Serializable{
    private String name;
    private String path;
    private String userID;
    private String comment;
    private String picPath;
    private String signInfo;
    private int page;

    private int id;

    public ImposeTPL() {}
    public ImposeTPL(LinkedHashMap<String, String> table){
        this();
        load(table);
    }

    public void load(LinkedHashMap<String, String> table){
        name = table.get("Name");
        path = table.get("Path");
        userID = table.get("UserID");
        comment = table.get("Comment");
        picPath = table.get("PicPath");
        signInfo = table.get("SignInfo");
        // ID and PageNumber must be present and numeric; a missing key passes null to parseInt,
        // which throws NumberFormatException.
        id = Integer.parseInt(table.get("ID"));
        page = Integer.parseInt(table.get("PageNumber"));
    }

    public void save(INIFileAccessor iniFile, String section){
        iniFile.add(section, "Name", name);
        iniFile.add(section, "Path", path);
        iniFile.add(section, "UserID", userID);
        iniFile.add(section, "Comment", comment);
        iniFile.add(section, "PicPath", picPath);
        iniFile.add(section, "SignInfo", signInfo);
        iniFile.add(section, "ID", String.valueOf(id));
        iniFile.add(section, "PageNumber", String.valueOf(page));
    }

    public InputStream getInputStream() throws IOException{
        // Path and name are joined with a backslash and passed through Coder.encodeUTF8 before
        // being placed into the query.
        String filePath = Coder.encodeUTF8(path + "\\" + name);

        StringBuffer buf = new StringBuffer();
        buf.append("/elecroc/job.aspx");
        buf.append("?act=").append("previewtpl");
        buf.append("&tplfilepath=").append(filePath);

        SystemParam param = SystemParam.getInstance();
        URL url = param.getURL(buf.toString());
        InputStream stream = url.openStream();

        // the server prefixes the content with a status character, '0' meaning success
        char r = (char) stream.read();
        // read returns an int, so an empty stream gives -1, which is never '0' and ends in an
        // IOException; on success one more byte is skipped, so the caller starts reading after the
        // first two bytes.
        if(r == '0')
            stream.read();
        else {
            stream.close();
            throw new IOException();
        }

        return stream;
    }

    // 拼版名称
    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    // 拼版文件所在路径
    public void setPath(String path){
        this.path = path;
    }

    public String getPath(){
        return path;
    }

    /**
     * Returns the value loaded from the UserID key.
     */
    public String getUser(){
        return userID;
    }

    // 拼版ID
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    // 描述信息
    public void setComment(String str){
        comment = str;
    }

    public String getComment(){
        return comment;
    }

    // 缩略图完整路径，存在本地
    public void setPicPath(String str){
        picPath = str;
    }

    public String getPicPath(){
        return picPath;
    }

    // 拼版页数
    public void setPage(int n){
        page = n;
    }

    public int getPage(){
        return page;
    }

    // 签名信息
    public void setSignInfo(String str){
        signInfo = str;
    }

    public String getSignInfo(){
        return signInfo;
    }

    /**
     * Columns 0 to 3 give name, boxed page count, signature info and comment; any other column
     * gives null.
     */
    public Object getValue(int col) {
        Object obj = null;
        switch(col){
        case 0:obj = getName();break;
        case 1:obj = new Integer(getPage());break;
        case 2:obj = getSignInfo(); break;
        case 3:obj = getComment(); break;
        }
        return obj;
    }

    /**
     * Null is ignored; for column 1, a value like "12" sets the page count to 12, while
     * non-numeric text throws NumberFormatException; other columns change nothing.
     */
    public void setValue(Object obj, int col) {
        if(obj == null)
            return;

        switch(col){
        case 0:name = obj.toString(); break;
        case 1:page = Integer.parseInt(obj.toString());break;
        case 2:signInfo = obj.toString();break;
        case 3:comment = obj.toString();break;
        }
    }
}
