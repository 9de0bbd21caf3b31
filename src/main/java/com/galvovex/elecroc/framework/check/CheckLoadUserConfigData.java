/*
 * Checks that the server can load the current user's configuration by requesting policy.aspx with
 * act=userconfig, type=load and the URL-encoded user name, then sets FINISH or ERROR from the
 * reply.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 检查加载用户配置数据.
 */
class CheckLoadUserConfigData extends CheckItem {

	public CheckLoadUserConfigData() {
		super(LocaleResource.CHECKITEM_CHECKLOADUSERCONFIGDATA);
	}

	public void check(CheckContext context) {
		boolean r = true;
		String aspx = new StringBuilder().append("/").append("elecroc").append("/")
				.append("policy.aspx?act=userconfig&type=load&user=")
				.append(Coder.encodeUTF8(context.getUserName())).toString();
		BufferedReader br = null;
		try {
			URL url = Verify.getURLNoSession(context.getServer(), aspx);

			br = new BufferedReader(new InputStreamReader(HttpUtil
					.openStream(url), "utf-8"));
			
			String line = br.readLine();
			// A first line of exactly "-1" marks failure, and the optional second line becomes the
			// message; any other first line, including null for an empty body, counts as success.
			if (line != null && line.equals("-1")) {
				r = false;
				if(( line = br.readLine())!=null){
					this.setMessage(line);
				}
			}
		} catch (Exception e) {
			// Any failure to build the URL, open the stream or read counts as an error, with the
			// exception text as the message.
			r = false;
			e.printStackTrace();
			setMessage(e.toString());
		} finally {
			IOStreamUtil.close(br);
		}
		
		if (r)
			setStatus(CheckStatus.FINISH);
		else
			setStatus(CheckStatus.ERROR);
		
	}
	
	
}
