/*
 * Builds the services for one local job, node and user, creating each service on its first request
 * and returning the same instance afterwards. The file system service is made in the constructor,
 * and the file-based services are built on it. Some getters pull in other services: surfaces
 * create the job resource service, templates create the product service, and rendering settings
 * create the licence service, which in turn creates the product service. Media, stock and custom
 * size services are anonymous subclasses whose file pattern is a regular expression built by
 * getResourceFileExtension.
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
	 * The user name and job ID feed the preferences service; the job and node IDs also go to the
	 * file system service, which places per-job and per-node files with them.
	 */
	private String userName;
	private int jobID;
	private int nodeID;

	/**
	 * Each service field below stays null until its getter first runs.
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
		// Created here rather than lazily, so getFileSystemService never returns null and every
		// file-based service shares this one instance and its IDs.
		this.fsService = new LocalFileSystemService(jobID, nodeID);
	}

	@ImplementsInterface
	public FileSystemService getFileSystemService() {
		return fsService;
	}

	/**
	 * Being synchronized, this getter builds at most one instance even when several threads call
	 * it at once.
	 */
	@ImplementsInterface
	public synchronized SurfaceService getSurfaceService() {
		if (surfaceService == null) {
			// The cast holds because getJobResourceService only ever stores a
			// LocalTestJobResourceService in its field.
			surfaceService = new LocalSurfaceService(getFileSystemService(),
					(LocalTestJobResourceService) getJobResourceService());
		}
		return surfaceService;
	}

	@ImplementsInterface
	public synchronized MediaService getMediaService() {
		if (mediaService == null) {
			mediaService = new MediaService(getFileSystemService()) {
				@Override
				public Permission getPermission(Media resource) {
					// Every medium is granted read and write access, whatever the resource.
					return Permission.READ_AND_WRITE;
				}
				@Override
				protected String getResourceFilePattern() {
					// With the default .xml extension this yields the pattern (.+?)([.]xml),
					// replacing the inherited pattern.
					String extension = getResourceFileExtension();
					return LocalGangingServiceFactory.getResourceFileExtension(extension);
				}
			};
		}
		return mediaService;
	}

	@ImplementsInterface
	public synchronized StockService getStockService() {
		if (stockService == null) {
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
		if (templateService == null) {
			templateService = new LocalTemplateService(getFileSystemService(), getProductService());
		}
		return templateService;
	}

	@ImplementsInterface
	public synchronized SmartMarkService getSmartMarkService() {
		if (smartMarkService == null) {
			// Receives the factory itself rather than single services.
			smartMarkService = new LocalSmartMarkService(this);
		}
		return smartMarkService;
	}

	@ImplementsInterface
	public synchronized PreferencesService getPreferencesService() {
		if (prefService == null) {
			// The preference nodes are named from this job ID and user name.
			prefService = new LocalPreferencesService(jobID, userName);
		}
		return prefService;
	}

	@ImplementsInterface
	public JobResourceService getJobResourceService() {
		if (jobResourceService == null) {
			jobResourceService = new LocalTestJobResourceService();
		}
		return jobResourceService;
	}

	@ImplementsInterface
	public CustomMarkService getCustomMarkService() {
		if (customMarkService == null) {
			customMarkService = new LocalTestCustomMarkService();
		}
		return customMarkService;
	}

	@ImplementsInterface
	public CustomSizeService getCustomSizeService() {
		if (customSizeService == null) {
			customSizeService = new CustomSizeService(getFileSystemService()) {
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
		if (partService == null) {
			// Each new LocalPartService adds any missing default parts to a list shared by all
			// instances.
			partService = new LocalPartService();
		}
		return partService;
	}

	public synchronized RenderingSettingService getRenderingSettingService() {
		if (renderingSettingService == null) {
			// Building this service also creates the licence and product services if they do not
			// exist yet.
			renderingSettingService = new LocalTestRenderingSettingService(getLicenceService());
		}
		return renderingSettingService;
	}

	@ImplementsInterface
	public ImposeTPLService getImposeTPLService() {
		if (imposeTPLService == null) {
			imposeTPLService = new LocalTestImposeTPLService(getFileSystemService());
		}
		return imposeTPLService;
	}

	@ImplementsInterface
	public LicenceService getLicenceService() {
		if (licenceService == null) {
			licenceService = new LocalTestLicenceService(getProductService());
		}
		return licenceService;
	}

	@ImplementsInterface
	public ProductService getProductService() {
		if (productService == null) {
			productService = new LocalTestProductService();
		}
		return productService;
	}
	
	/**
	 * @return 匹配该扩展名文件的正则表达式
	 */
	protected static String getResourceFileExtension(String extension) {
		// The first character, expected to be the dot, is dropped, and the rest becomes a group
		// after a lazy base-name group, so .xml gives (.+?)([.]xml). The extension therefore needs
		// at least one character.
		return new StringBuilder("(.+?)([.]").append(extension.substring(1, extension.length())).append(")").toString();
	}

	public ComposeService getComposeService() {
		if (composeService == null) {
			composeService = new LocalTestComposeService();
		}
		return composeService;
	}

	public GuideLineService getGuideLineService() {
		if (guideLineService == null) {
			// Built without overriding getResourceFilePattern, unlike the media, stock and custom
			// size services.
			guideLineService = new GuideLineService(getFileSystemService());
		}
		return guideLineService;
	}
}
