/*
 * Gives the impose-template service Elecroc-specific load and save helpers. The job resource and
 * custom mark services are passed into these helpers so templates can resolve the resources they
 * reference. Every template is reported as readable and writable. The template list comes from a
 * fixed folder under the inherited file system service.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;

import java.util.List;

public class ElecrocImposeTPLService extends ImposeTPLService
{
	private ElecrocJobResourceService jobResService ;
	private ElecrocCustomMarkService customMarkService ;
	
	public ElecrocImposeTPLService( FileSystemService fsService,ElecrocJobResourceService jobResService, ElecrocCustomMarkService customMarkService )
	{
		super(fsService);
		this.jobResService = jobResService ;
		this.customMarkService = customMarkService ;
	}
	
	/**
	 * A new helper is created per call, and each load helper keeps its own resource caches.
	 */
	protected LoadHelper createLoadHelper()
	{
		return new ElecrocLoadHelper(jobResService, customMarkService) ;
	}
	
	protected SaveHelper createSaveHelper()
	{
		return new ElecrocSaveHelper(customMarkService);
	}   

	public Permission getPermission(Template template) 
	{
		return Permission.READ_AND_WRITE ;
	}

	@SuppressWarnings("unchecked")
	public List<TemplateFileNode> getImposeTPLList()
	{
		// The folder path concatenates to "job_imposetpl/".
		TemplateRootNode tplRootNode = new TemplateRootNode( fsService, "job_" + "imposetpl" + "/" , TemplateType.IMPOSE ) ;
		return tplRootNode.getFileList() ;
	}
}
