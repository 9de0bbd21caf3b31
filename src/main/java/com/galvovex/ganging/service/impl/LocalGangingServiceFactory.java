/*
 * Builds the local set of services for one job, node and user. The file-system service is created
 * eagerly in the constructor, and every other service is created on first request and then reused.
 * Several services depend on others: surfaces on the file system and job resources, templates on
 * the file system and products, licences on products, rendering settings on licences, and smart
 * marks on this factory itself. Some getters are synchronized and some are not.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.ComposeService;
import com.galvovex.ganging.service.CustomMarkService;
import com.galvovex.ganging.service.CustomSizeService;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.GuideLineService;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.ganging.service.PartService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.RenderingSettingService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.service.StockService;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.service.TemplateService;

public class LocalGangingServiceFactory implements ServiceFactory {
	/**
	 * The job ID and node ID pass to the file-system service, where they choose the surface and
	 * job-template subdirectories. The job ID and the user name also key the preferences.
	 */
	private int jobID;
	private int nodeID;
	private String userName;
	
	/**
	 * This is assigned only in the constructor, so it is never null after construction.
	 */
	private LocalFileSystemService fsService;
	
	private SurfaceService surfaceService;
	private MediaService mediaService;
	private StockService stockService;
	private TemplateService templateService;
	private SmartMarkService smartMarkService;
	private PreferencesService prefService;
	private JobResourceService jobResourceService;
	private CustomMarkService customMarkService;
	private CustomSizeService customSizeService;
	private PartService partService;
	
	private RenderingSettingService renderingSettingService;
	private ImposeTPLService imposeTPLService;
	private LicenceService licenceService;
	private ProductService productService;
	private ComposeService composeService;
	private GuideLineService guideLineService;
	
	public LocalGangingServiceFactory(int jobID, int nodeID, String userName) {
		this.jobID = jobID;
		this.nodeID = nodeID;
		this.userName = userName;
		
		this.fsService = new LocalFileSystemService(jobID, nodeID);

	}

	@ImplementsInterface
	public FileSystemService getFileSystemService() {
		return fsService;
	}

	@ImplementsInterface
	public synchronized SurfaceService getSurfaceService() {
		if(surfaceService == null) {
			// The cast holds because getJobResourceService only ever creates a
			// LocalTestJobResourceService.
			surfaceService = new LocalSurfaceService(getFileSystemService(), (LocalTestJobResourceService) getJobResourceService());
		}
		return surfaceService;
	}

	@ImplementsInterface
	public synchronized MediaService getMediaService() {
		if(mediaService == null) {
			mediaService = new MediaService(getFileSystemService()) {
				@Override
				public Permission getPermission(Media resource) {
					return Permission.READ_AND_WRITE;
				}

				@Override
				protected String getResourceFilePattern() {
					// The filename regex comes from this service's own extension through the
					// shared static helper.
					String extension = getResourceFileExtension();
					return LocalGangingServiceFactory.getResourceFileExtension(extension);
				}
			};
		}
		return mediaService;
	}

	@ImplementsInterface
	public synchronized StockService getStockService() {
		if(stockService == null) {
			stockService = new StockService(getFileSystemService()) {
				@Override
				public Permission getPermission(Stock resource) {
					return Permission.READ_AND_WRITE;
				}
				
				@Override
				protected String getResourceFilePattern() {
					String extension = getResourceFileExtension();
					return LocalGangingServiceFactory.getResourceFileExtension(extension);
				}
			};
		}
		return stockService;
	}

	@ImplementsInterface
	public synchronized TemplateService getTemplateService() {
		if(templateService == null) {
			// Asking for the template service may also create the product service, which it needs.
			templateService = new LocalTemplateService(getFileSystemService(), getProductService());
		}
		return templateService;
	}

	@ImplementsInterface
	public synchronized SmartMarkService getSmartMarkService() {
		if(smartMarkService == null) {
			// The factory passes itself, so the smart mark service can reach the other services
			// later.
			smartMarkService = new LocalSmartMarkService(this);
		}
		return smartMarkService;
	}
	
	@ImplementsInterface
	public synchronized PreferencesService getPreferencesService() {
		if(prefService == null) {
			// Preferences are scoped to this job ID and user name.
			prefService = new LocalPreferencesService(jobID, userName);
		}
		return prefService;
	}

	@ImplementsInterface
	public JobResourceService getJobResourceService() {
		if(jobResourceService == null) {
			jobResourceService = new LocalTestJobResourceService();
		}

		return jobResourceService;
	}
	
	@ImplementsInterface
	public CustomMarkService getCustomMarkService() {
		if(customMarkService == null) {
			customMarkService = new LocalTestCustomMarkService();
		}

		return customMarkService;
	}
	
	@ImplementsInterface
	public CustomSizeService getCustomSizeService() {
		if(customSizeService == null) {
			customSizeService = new CustomSizeService(getFileSystemService()){
			
				@Override
				protected String getResourceFilePattern() {
					String extension = getResourceFileExtension();
					return LocalGangingServiceFactory.getResourceFileExtension(extension);
				}
				
			};
		}

		return customSizeService;
	}
	
	public PartService getPartService() {
		if(partService == null) {
			partService = new LocalPartService();
		}
		
		return partService;
	}

	public synchronized RenderingSettingService getRenderingSettingService() {
		if(renderingSettingService == null) {
			// Creating this may also create the licence service and, through it, the product
			// service.
			renderingSettingService = new LocalTestRenderingSettingService(getLicenceService());
		}

		return renderingSettingService;
	}

	@ImplementsInterface
	public ImposeTPLService getImposeTPLService() {
		if(imposeTPLService == null) {
			imposeTPLService = new LocalTestImposeTPLService(getFileSystemService());
		}

		return imposeTPLService;
	}

	@ImplementsInterface
	public LicenceService getLicenceService() {
		if(licenceService == null) {
			licenceService = new LocalTestLicenceService(getProductService());
		}
		
		return licenceService;
	}

	@ImplementsInterface
	public ProductService getProductService() {
		if(productService == null) {
			productService = new LocalTestProductService();
		}
		
		return productService;
	}

	/**
	 * 获取资源文件名的正则匹配式
	 * 正则表达式如下: "(.+?)([.]" + extension.substring(1，extension.length()) + ")"
	 * @param extension 资源文件后缀
	 * @return 返回资源文件名的正则表达式
	 */
	protected static String getResourceFileExtension(String extension) {
		// The first character of the extension is taken to be the dot and dropped. For example,
		// ".xml" gives "(.+?)([.]xml)", which matches "a4.xml" with group 1 = "a4". The remaining
		// characters go into the regex without escaping, and an empty extension makes substring
		// throw.
		return  "(.+?)([.]" + extension.substring(1, extension.length()) + ")";
	}

	public ComposeService getComposeService() {
		if(composeService == null) {
			composeService = new LocalTestComposeService();
		}
		
		return composeService;
	}

	public GuideLineService getGuideLineService() {
		if (guideLineService == null){
			// Unlike media, stock and custom sizes, this service is used as it is, with no
			// override of its file pattern.
			guideLineService = new GuideLineService(getFileSystemService());
		}
		return guideLineService;
	}
}
