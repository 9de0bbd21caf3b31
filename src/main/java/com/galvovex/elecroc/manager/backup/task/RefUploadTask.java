/*
 * Uploads one archived reference resource that is read from a zip file. The constructor opens the
 * file through a buffered, counting stream wrapped in MyZipInputStream and consumes its first
 * entry. For spot tables, executeCommond extracts the archive to a temporary folder and passes its
 * .spot/.spt files to MySpotDataManager. For every other type it hands the positioned zip stream
 * to UploadResource.upLoadRes. The stream is closed after either path, and a failure message is
 * fired when the upload did not succeed. Two static helpers convert spot colors between XML files
 * and the server's custom spot table request.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.IMyInputStream;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.archive2.uploadRes.UploadResource;
import com.galvovex.elecroc.manager.backup.upload.PolicyPane;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.ListenerableProcess;
import com.galvovex.elecroc.model.manager.ListenerableTask;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MyCounter;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.input.CountingInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RefUploadTask extends ListenerableTask<Boolean> implements ITask<Boolean>
{
	private IMyInputStream inputStream;
	private MyCounter myCounter;
	private String	filePath;
	
	private final PolicyPane.UploadPolicy uploadProperty;
	
	private RefResourceType refType;
	/**
	 * Maps old resource ids to new ones and is passed unchanged to UploadResource.upLoadRes.
	 */
	private final HashMap<Integer, Integer> jtpIdMap;
	private String versionNum;

	/**
	 * 打开待上传归档文件的输入流，并读取第一个条目。
	 */
	public RefUploadTask(String filePath,RefResourceType refType, HashMap<Integer, Integer> jtpIdMap,
			PolicyPane.UploadPolicy dropTargetPath,String versionNum) throws FileNotFoundException
	{
		this.filePath=filePath;
		this.refType = refType;
		this.jtpIdMap = jtpIdMap;//去非关联的资源
		this.uploadProperty=dropTargetPath;
		this.versionNum = versionNum;
		// Only spot tables get a counter; it is handed to MySpotDataManager and stays null for
		// other types.
		if (refType == RefResourceType.Output_SpotTable)
		{
			myCounter = new MyCounter();
		}

		// Only a missing file escapes the constructor, as a FileNotFoundException from opening the
		// stream.
		CountingInputStream countingIs = new CountingInputStream(new BufferedInputStream(
				new FileInputStream(filePath), 64 * 1024));
		inputStream = new MyZipInputStream(countingIs);
		
		try
		{
			// Reading the first entry here leaves the stream past it before executeCommond uses
			// it; an IOException is only printed, so the task is still created.
			ZipEntry entry = ((MyZipInputStream)inputStream).getNextEntry();
			
			if (entry == null || !entry.getName().equals("ArchiveInfo.xml"))
			{
				return;
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	@Override
	public Boolean executeCommond() throws Exception
	{
		isSuccess=false;
		try
		{
			// Spot tables are uploaded from extracted files; other types are read straight from
			// the zip stream, along with the policy's overwrite flag and the version number.
			if (refType == RefResourceType.Output_SpotTable)
			{
				isSuccess = uploadSpotTable();
			}
			else
			{
				isSuccess= UploadResource.upLoadRes(refType, (MyZipInputStream)inputStream, jtpIdMap, uploadProperty.isOverwrite()
						,versionNum);
			}
			return isSuccess;
		}
		finally
		{
			// The stream is closed in every case, including the spot table path, where it is only
			// passed along.
			IOStreamUtil.close(inputStream);
			if(!isSuccess)
			{
				fireProcessInfo(new ListenerableProcess.ProcessInfo()
				{
					@Override
					public String getProcessString()
					{
						return SystemParam.getInstance().getResourceString("backup.error.refupload",new String[]{refType.toString()});
					}
				});
			}
		}
	}

	/**
	 * 上传专色
	 * 
	 * @return
	 */
	private boolean uploadSpotTable() throws IOException
	{

		File spotArcFile = new File(filePath);
		// An empty archive file counts as success, and nothing is uploaded.
		if (spotArcFile == null || spotArcFile.length() == 0L)
		{
			return true;
		}
		File extractDir = new File(("../temp/" + FileUtil.getFileName(filePath)));
		boolean ret=false;
		try
		{//获取专色表目录
			FileUtil.unzip(spotArcFile, extractDir);
			FileFilter filter = new FileFilter()
			{
				public boolean accept(File pathname)
				{
					if (pathname.getName().endsWith(".spot") || pathname.getName().endsWith(".spt"))
						return true;
					return false;
				}
			};
			File newFile = null;
			// On macOS the spot files are read from the extraction root, elsewhere from its Spots
			// subfolder.
			if(SystemParam.getInstance().isMacOS()){
				newFile = new File(("../temp/" + FileUtil.getFileName(filePath)));
			}else{
				newFile = new File(("../temp/" + FileUtil.getFileName(filePath) + "//Spots"));
			}
			File[] files = newFile.listFiles(filter);
			// Overwrite maps to non-append, so existing spot tables are replaced only when the
			// policy overwrites.
			boolean isAppend=!uploadProperty.isOverwrite();
	    	ret = MySpotDataManager.uploadSpotTable(files, myCounter, inputStream, isAppend);
		}
		finally
		{
			FileUtil.removeDir(extractDir);
		}
		return ret;
	

	}

	public static Vector<CustomSpotColor> readFromXml(File xmlFile)
	{
		try
		{
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile),"UTF-8");
			Element root = doc.getDocumentElement();
			Vector<CustomSpotColor> data = new Vector<CustomSpotColor>();
			String catName = FileUtil.getShortName(xmlFile);

			// Each Spot element anywhere in the document becomes one color named by SpotName,
			// falling back to Name; the category is the file's short name.
			for (Element e : XMLUtil.selectElementList(root, "//Spot"))
			{

				String spotName = e.hasAttribute("SpotName") ? e.getAttribute("SpotName") : e.getAttribute("Name");
				if (e.hasAttribute("Value"))
				{
					// Value holds four space-separated numbers in C M Y K order, e.g. "10 20 0 5"
					// gives c=10, m=20, y=0, k=5. Separate C, M, Y, K attributes are used only
					// when Value is absent, and a Spot with neither is skipped.
					String value = e.getAttribute("Value");
					String[] cmykValues = value.split(" ");
					float c = Float.parseFloat(cmykValues[0]);
					float m = Float.parseFloat(cmykValues[1]);
					float y = Float.parseFloat(cmykValues[2]);
					float k = Float.parseFloat(cmykValues[3]);
					CustomSpotColor spot = new CustomSpotColor(catName, spotName, c, m, y, k);
					data.add(spot);
				}
				else if (e.hasAttribute("C") && e.hasAttribute("M") && e.hasAttribute("Y") && e.hasAttribute("K"))
				{
					float c = Float.parseFloat(e.getAttribute("C"));
					float m = Float.parseFloat(e.getAttribute("M"));
					float y = Float.parseFloat(e.getAttribute("Y"));
					float k = Float.parseFloat(e.getAttribute("K"));
					CustomSpotColor spot = new CustomSpotColor(catName, spotName, c, m, y, k);
					data.add(spot);
				}
			}
			return data;
		}
		catch (Exception e)
		{
			// Any read or parse failure, such as a Value with fewer than four numbers, returns
			// null rather than a partial list.
			e.printStackTrace();
		}
		return null;
	}

	public static boolean addCustomSpotTable(String catalog, Vector<CustomSpotColor> data, boolean append)
	{
		String url = "";
		Document doc = null;
		try
		{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			// Produces the same Spot/Value layout that readFromXml accepts, under a SpotSet root
			// carrying the color count and the catalog name.
			Element root = doc.createElement("SpotSet");
			root.setAttribute("num", String.valueOf(data.size()));
			root.setAttribute("name", catalog);

			doc.appendChild(root);

			for (CustomSpotColor spot : data)
			{
				Element spotE = doc.createElement("Spot");
				spotE.setAttribute("Name", spot.getSpotName());
				// Floats print with a decimal part, so cyan 10, magenta 20, yellow 0 and black 5
				// become "10.0 20.0 0.0 5.0".
				spotE.setAttribute("Value", String.valueOf(spot.getCyan() + " " + spot.getMagenta() + " "
						+ spot.getYellow() + " " + spot.getBlack()));

				root.appendChild(spotE);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The query carries the append flag and the UTF-8 encoded catalog name.
		url = (new StringBuilder("/elecroc/SpecialColor.aspx?act=addCustomSpotTable&appendMode=")).append(append)
				.append("&catalog=").append(Coder.encodeUTF8(catalog)).toString();

		return HttpUtil.writeXmlDocument(url, doc);
	}

	@Override
	public Boolean call() throws Exception
	{
		return executeCommond();
	}

	@Override
	@ImplementsInterface
	public boolean isError()
	{
		return false;
	}

	@Override
	public void cancel() throws Exception
	{
		// Cancel reaches only the zip input stream, which for spot tables is also the stream
		// handed to MySpotDataManager.
		inputStream.cancel();
		
	}

	@Override
	public long getCount()
	{
		// Spot tables report 0 here even though myCounter tracks their upload; other types report
		// the zip stream's count.
		if (refType == RefResourceType.Output_SpotTable)
		{
			return 0;
		}
		else
		{ // 如果是专色返回0。
			return inputStream.getCount();
		}
	}

}
