/*
 * Single access point for every service, from the file system and resources to licensing, product
 * and composition. Callers ask the factory for a service instead of constructing one, so an
 * implementation decides which concrete classes are handed out.
 */
package com.galvovex.ganging.service;

public interface ServiceFactory {

    public FileSystemService getFileSystemService();

    public SurfaceService getSurfaceService();

    public MediaService getMediaService();

    public StockService getStockService();

    public TemplateService getTemplateService();

    public SmartMarkService getSmartMarkService();
    
    public PreferencesService getPreferencesService();
    
    public JobResourceService getJobResourceService();
    
    public CustomMarkService getCustomMarkService();

    public CustomSizeService getCustomSizeService();

    public PartService getPartService();

    public RenderingSettingService getRenderingSettingService();

    /**
     * Returns the abstract ImposeTPLService type, so the implementation must supply a concrete
     * subclass with its helpers and permission rule.
     */
    public ImposeTPLService getImposeTPLService();
    
    public LicenceService getLicenceService();
    
    public ProductService getProductService();
    
    public ComposeService getComposeService();
    
    public GuideLineService getGuideLineService();
}
