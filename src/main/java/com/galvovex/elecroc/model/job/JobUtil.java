package com.galvovex.elecroc.model.job;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.IOException;
import java.net.URL;

public class JobUtil {
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * 移除节点,服务端返回0时为成功
	 */
	public static boolean removeNode(int nodeID, int jtpType, int jobID) {
		// True only when the first response line is exactly "0". An IOException or an empty
		// response gives false.
		boolean b = false;
		URLBufferedReader br = null;
		try {
			String url = null;
			url = ("/elecroc/jt.aspx?act=remove&jobID=" + jobID + "&nodeID=" + nodeID);
			URL u = param.getURL(url);
			br = new URLBufferedReader(u);
			String line = br.readLine();
			if ("0".equals(line))
				b = true;
		} catch (IOException e) {
			b = false;
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return b;
	}

}
