/*
 * Provides the client-side data operations for spot-color rule files, where each operation builds
 * a request path under /elecroc/ and goes through HttpUtil or DownloadUploadUtil. Fetched text
 * lines are turned into Rule or FileInfo vectors, and rule arrays are written back as rule
 * strings. Importing ties several steps together: choose and upload files, reload each uploaded
 * rule file with getRulesData, then pass it to checkSimulated. checkSimulated removes
 * COERCE_TO_CMYK rules whose spot is the target of a REPLACEMENT rule, saves the shortened file
 * and warns the user. The last import and export directories are remembered per operation under
 * the "SpotRule" key.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.util.http.ICondition;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * rule相关的数据操作
 */
public class RuleDataManager {

	/**
	 * Only static methods are offered, so instances are not needed.
	 */
	private RuleDataManager(){}

	public static Vector<Rule> getRulesData(String ruleFile){
		String aspx = "/elecroc/SpotColor.aspx?act=getRulesData&ruleFile="
			+ Coder.encodeUTF8(ruleFile);
		
		// Only response lines that contain "|" are kept, and each kept line is parsed as one Rule.
		HttpUtil.ContainStrCondition cond = new HttpUtil.ContainStrCondition("|");
		List<String> strList = HttpUtil.getHttpResponseData(aspx, cond);
        // A null response yields an empty vector, so callers can iterate without a null check.
        if (strList == null)
        {
            Vector<Rule> data = new Vector<Rule>(0);
        	return data;
        }
		
		Vector<Rule> data = new Vector<Rule>();
		for (int i=0; i<strList.size(); i++) {
			data.add(Rule.parseRule(strList.get(i)));
		}
		return data;
	}
	
	public static Vector<FileInfo> getRuleFileList()
	{
		String aspx = "/elecroc/spotcolor.aspx?act=getRuleFileList";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
        if (strList == null)
        {
            Vector<FileInfo> data = new Vector<FileInfo>(0);
        	return data;
        }
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for (String str : strList)
			{
			// Each line is expected to be two "@"-separated fields, for example "a@b" gives
			// FileInfo("a", "b").
			String[] sa = str.split("@");
			FileInfo info = new FileInfo(sa[0], sa[1]);
			data.add(info);
		}
		return data;
	}
	
	/**
	 * 获取自定义颜色名称
	 * @deprecated
	 */
	@Deprecated
	public static String[] getCustomSpotColor(){
		//取得服务器端的响应数据
		String aspx = "/elecroc/specialcolor.aspx?act=refresh&type=0";
		// Only lines starting with "colorname=" are kept, and the prefix is cut off, so
		// "colorname=X" yields "X".
		ICondition cond = new HttpUtil.PrefixCondition("colorname=");
		ICommand cmd = new HttpUtil.CutPrefixCommand("colorname=");
		List<String> customSpotList = HttpUtil.getHttpResponseData(aspx, "specialcolor Start" , cond, cmd);			
		if (customSpotList == null)
        {
            return new String[0];
        }
		String[] spots = new String[customSpotList.size()];
		return customSpotList.toArray(spots);
	}
	
	/**
	 * 获取自定义颜色的CMYK值
	 * @param spotName 自定义颜色名称
	 * @return float[]
	 * @deprecated
	 */
	@Deprecated
	public static float[] getCustomSpotValue(String spotName){
		String aspx = "/elecroc/specialcolor.aspx?act=getSpotValue&spotName=" + Coder.encodeUTF8(spotName);
		List<String> list = HttpUtil.getHttpResponseData(aspx);
		if (list == null)
		    return new float[0];
		
		float[] cmyk = new float[list.size()];
		// If one value fails to parse, the loop stops; that entry and later entries stay 0.0f and
		// the partly filled array is still returned.
		try
		{
			for(int i=0; i<cmyk.length; i++){
				cmyk[i] = Float.parseFloat(list.get(i));
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace(System.err);
		}
		return cmyk;
	}

	/**
	 * 删除SpotRule文件
	 */
	public static boolean deleteSpotRuleFile(String ruleFileName){
		String aspx = "/elecroc/spotcolor.aspx?act=deleteRuleFile&ruleFile=" + Coder.encodeUTF8(ruleFileName);
		return HttpUtil.getHttpRequest(aspx);
	}

	//服务器端返回不存在的规则
	public static String[] checkExists(String[] files)
		{
		String aspx = "/elecroc/SpotColor.aspx?act=checkExists";
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, files);
		// The response body is split into one name per line.
		return result.getResponBuffer().toString().split("\n");
	}
	
	/**
	 * 保存SpotRule文件
	 */
	public static boolean saveSpotRule(String fileName, String[] rules){
		String aspx = "/elecroc/spotcolor.aspx?act=saveRuleFile&ruleFile=" + Coder.encodeUTF8(fileName);
		return HttpUtil.writeCharData(aspx, rules);
	}
	
	/**
	 * 导入规则文件
	 */
	public static boolean importRuleFile( final JFrame owner)
	{
		String aspx = "/elecroc/spotcolor.aspx?act=import";
			UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		SpotRuleUploadManager uploadManager = new SpotRuleUploadManager(owner, null, uploadStrategy);
		SystemParam param = SystemParam.getInstance();
		uploadManager.setOverWritePrompt(
				param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?"));

		String[] suffix = new String[]{
				".spt"
		};
		String approveStr = param.getString("spotcolor.importRule", "Import Spot Rule");
		// Only ".spt" names are accepted; this suffix is stripped again below to get the rule file
		// name used by the server.
		String desc = param.getString("spotcolor.elecSpotRule", "Founder Elecroc spot rule file(\".pspt\")");
		String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFile(suffix,lastOpenedDir, approveStr, desc);
		// The directory is remembered only when at least one file was chosen and the first one
		// exists.
		if(files.length>0&&files[0].exists())
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT,files[0]);
		boolean result = uploadManager.upload(files);
		// If the upload failed, the rules are not reloaded or checked.
		if(!result)
			return result;
				//重新加载已上传的规则文件，检验规则是否有效
				for(File f:files){
					String ruleFile=null;
					for(String str:suffix){
						// The comparison is case-insensitive, so "Old.SPT" yields rule file "Old".
						if (f.getName().toLowerCase().endsWith(str))
						{
							ruleFile = f.getName().substring(0, f.getName().toLowerCase().lastIndexOf(str));
							break;
						}
					}
					if(ruleFile==null||"".equals(ruleFile))
			continue;
		Vector<Rule> data = RuleDataManager.getRulesData(ruleFile);
				// A null owner is passed for the warning dialog shown when simulated rules are
				// removed.
				RuleDataManager.checkSimulated(null, ruleFile, data);//第一个参数传null
				}
				return result;
	}
	
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op){
		return PreferencesUtil.getDefaultDirPath(RuleDataManager.class, "SpotRule", op);
	}
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f){
		PreferencesUtil.saveCurrentDir(RuleDataManager.class, "SpotRule", op, f);
	}
	/**
	 * 导出规则文件
	 */
	public static void exportRuleFile(Component fileDlgOwner, String fileName)
	{
		String lastOpendDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		String localDestFile = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".spt", lastOpendDir);
		
		// A null path means no destination was chosen, so nothing is remembered or downloaded.
		if (localDestFile != null)
		{
			saveCurrentDir(PreferencesUtil.DirectoryChooserOp.EXPORT,new File(localDestFile));

			String curveManagerAspx = "/elecroc/spotcolor.aspx?act=export&fileName=";
			DownloadUploadUtil.exportSmallFile(fileDlgOwner, fileName, localDestFile, curveManagerAspx);
		}
	}
	
	/**
	 * Edits the given vector in place and returns it; when nothing is removed, it returns the
	 * vector unchanged without saving.
	 */
	public static Vector<Rule> checkSimulated(JFrame owner, String ruleFile, Vector<Rule> data)
	{
		if (ruleFile == null || ruleFile.trim().equals("") || data == null || data.size() <= 0)
		{
			return data;//no simulated
		}
		Vector<Rule> dataTem = data;

		List<Rule> ruleList = new ArrayList<Rule>();
		//在规则集中查找 所有collect命令，如果在规则集中有色块被标记为replace to 该collect spot,则从规则集中删除该collect命令
		for (int i=0; i<data.size(); i++)
		{
			// Each COERCE_TO_CMYK rule is removed when some REPLACEMENT rule substitutes its spot
			// name, for example a CMYK rule for "Gold" next to a rule that replaces something with
			// "Gold".
			if (data.get(i).getOperation().equals(Rule.OperationEnum.COERCE_TO_CMYK))
			{
				for (int j=0; j<data.size(); j++)
				{
					if (data.get(j).getOperation().equals(Rule.OperationEnum.REPLACEMENT))
					{
						String spotColorName = data.get(i).getSpotColorName();
						String substitutedSpot = data.get(j).getSubstitutedSpot();
						if (spotColorName.equals(substitutedSpot))
						{
							ruleList.add(data.get(i));
							data.removeElementAt(i);
							// The break ends the inner scan, so the outer loop looks at the rule
							// that has moved into this slot.
							i--; // the next rule has moved into this position
							break;
						}
					}
				}
			}
		}
		if (ruleList == null || ruleList.size() <= 0)
		{
			return dataTem;  //检索结束，属于正经文件，不用检测是否simulated文件
		}
		
		//从规则集中删除被替换色块collect命令 以后，保存修改后的rule
        String[] sa = new String[data.size()];
        for (int i=0; i<data.size(); i++)
        {
            Rule rule = data.get(i);
            sa[i] = rule.toString();
        }
        // The shortened rule set is written back under the same file name, and the warning is
        // shown only if that save succeeds.
        if (saveSpotRule(ruleFile, sa))
        { // 规则保存成功才进行提示，否则不提示
		   showAbandonSimulatedWarning(owner, ruleFile, ruleList);  //弹出警告，提示simulated文件
        }
        return data;
	}
	
	private static void showAbandonSimulatedWarning(JFrame owner, String ruleFile,
			 List<Rule> ruleList)
	{
		//显示警告对话框，提示模拟装饰色块collect命令已被删除。
		SystemParam param = SystemParam.getInstance();
		StringBuffer msg = new StringBuffer();
		// The localized header gets the file name, followed by one removed spot name per line with
		// no trailing newline, for example "A\nB".
		msg.append(param.getResourceString("spotcolor.spotrule.LoadOldFileMsg", new String[]{ruleFile}));
		int len = ruleList.size(), i = 0;
		for (Rule rule : ruleList)
		{
			i++;
			msg.append(rule.getSpotColorName());
			if (i < len)
			{
				msg.append("\n");
			}
		}
		DialogUtil.showWarningDlg(owner, msg.toString(),
		           param.getString("profile.alertitle", "Message"));
	}
}
