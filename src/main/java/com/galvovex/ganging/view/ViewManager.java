/*
 * Builds and runs the dock of side views. The constructor uses the licence to decide which views
 * to dock, and wraps each one in a LazyLoadDockable, so a view's component is built only when
 * getView is first asked for it. getView makes each view once and caches it in viewMap, so the
 * dock and other callers such as RefreshMarkAction share one instance. showView and hideView find
 * a docked entry by view type, and the show and hide overrides keep currentViewType in step with
 * the dock.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.CompoundIcon;
import com.galvovex.common.LanguageEnum;
import com.galvovex.common.components.MoreButton;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.common.VerticalTextIcon;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.dock.DockPane;
import com.galvovex.ganging.view.dock.Dockable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ViewManager extends DockPane{
	
	private static final long serialVersionUID = -3899439981458750951L;

	private static final Icon DEFAULT_ICON = ResourceLoader.getImageIcon("/images/ganging/view/default_icon.png");
	
	/**
	 * Cache of built views by type; it is written only inside getView, which holds the instance
	 * lock.
	 */
	private HashMap<ViewTypeEnum, JComponent> viewMap = new HashMap<ViewTypeEnum, JComponent>(); 
	
	/**
	 * Set by show and cleared to null by hide, so callers of getCurrentViewType must allow for
	 * null.
	 */
	private ViewTypeEnum currentViewType = ViewTypeEnum.Page;
	
	private GangingContext gangingContext;
	
	private JPanel buttonBarContainer;
	
	public ViewManager(GangingContext gangingContext){
		this.gangingContext = gangingContext;
		
		//改变下边栏
		JToolBar toolbar = (JToolBar)getButtonBar();
		
		JToolBar moreToolbar = new JToolBar();
		moreToolbar.setRollover(true);
		moreToolbar.setFloatable(false);
		moreToolbar.add(new MoreButton(toolbar));
		
		// Stacks the strut, the dock toolbar and the toolbar holding the more button from top to
		// bottom; getButtonBarContainer hands out this panel.
		buttonBarContainer = new JPanel(new BorderLayout());
		buttonBarContainer.add(Box.createVerticalStrut(26), BorderLayout.NORTH);//空出标题栏位置
		buttonBarContainer.add(toolbar, BorderLayout.CENTER);
		buttonBarContainer.add(moreToolbar, BorderLayout.SOUTH);
		buttonBarContainer.setBorder(BorderFactory.createEmptyBorder());
		
		LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
		
		// The impose branch is taken when the licence is impose or lacks Surface, so a non-impose
		// licence without Surface also lands here. Mark is docked in both branches without a
		// licence check.
		if(licenceService.isImpose() || !licenceService.validate(LicenceService.TYPE.Surface)){//拼版
			
			if(licenceService.validate(LicenceService.TYPE.Template)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Template));
			}
			
			addDockable(new LazyLoadDockable(ViewTypeEnum.Mark));
			
			if(licenceService.validate(LicenceService.TYPE.ResourceManage)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Media));
				addDockable(new LazyLoadDockable(ViewTypeEnum.Stock));
			}
		}else{//组版
			
			// For example, with Page, PageManage and Surface valid but not PageMatch,
			// ResourceManage or Template, this branch docks Page, Page_Optimize, a separator,
			// Surface, a separator and then Mark.
			if(licenceService.validate(LicenceService.TYPE.Page)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Page));
			}
			
			if(licenceService.validate(LicenceService.TYPE.PageManage)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Page_Optimize));
			}
			
			if(licenceService.validate(LicenceService.TYPE.PageMatch)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Page_Match));
			}
			
			// One separator follows the optimize and match pair if either of them was docked.
			if(licenceService.validate(LicenceService.TYPE.PageManage) || licenceService.validate(LicenceService.TYPE.PageMatch)){
				addSeparator();
			}
			
			if(licenceService.validate(LicenceService.TYPE.Surface)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Surface));
				addSeparator();
			}
			
			if(licenceService.validate(LicenceService.TYPE.ResourceManage)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Media));
				addDockable(new LazyLoadDockable(ViewTypeEnum.Stock));
			}
			
			addDockable(new LazyLoadDockable(ViewTypeEnum.Mark));
			
			if(licenceService.validate(LicenceService.TYPE.Template)){
				addDockable(new LazyLoadDockable(ViewTypeEnum.Template));
			}
		}
		customFocusTraversalPolicy();
	}
	
	public JPanel getButtonBarContainer(){
		return buttonBarContainer;
	}
	
	/**
	 * Synchronized, so two callers cannot build two instances of the same type. The Page case
	 * reads the licence at build time: a composer licence gets InputResourceGroupView and any
	 * other licence gets InputResourceView. A type that no case matches leaves view null, and that
	 * null is returned.
	 */
	public synchronized JComponent getView(ViewTypeEnum viewType){
		JComponent view = viewMap.get(viewType);
		
		if(view == null){
			switch (viewType) {
			case Page:
				LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
				
				if(licenceService.isComposer()){
					view = new InputResourceGroupView(gangingContext);
					break;
				}else{
					view = new InputResourceView(gangingContext);
					break;
				}
			case Surface:
				view = new SurfaceListView(gangingContext);
				break;
			case Page_Match:
				view = new MatchResourceView(gangingContext);
				break;
			case Page_Optimize:
				view = new OptimizeResourceView(gangingContext);
				break;
			case Media:
				view = new MediaListView(gangingContext);
				break;
			case Stock:
				view = new StockListView(gangingContext);
				break;
			case Mark:
				view = new MarkView(gangingContext);
				break;
			case Template:
				view = new TemplateView(gangingContext);
				break;
			default:
				break;
			}
			viewMap.put(viewType, view);
		}
		return view;
	}
	
	/**
	 * 显示缺省的视图<br/>
	 * 拼版：模板 > 标记<br/>
	 * 组版：作业 > 模板 > 标记
	 * 
	 */
	public void showDefaultView(){
		// showView ignores a type that has no dockable, so each choice here takes effect only if
		// the constructor docked that type.
		LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
		if(licenceService.isImpose()){
			if(licenceService.validate(LicenceService.TYPE.Template)){
				showView(ViewTypeEnum.Template);
			}else{
				showView(ViewTypeEnum.Mark);
			}
		}else{
			if(licenceService.validate(LicenceService.TYPE.Page)){
				showView(ViewTypeEnum.Page);
			}else if(licenceService.validate(LicenceService.TYPE.Template)){
				showView(ViewTypeEnum.Template);
			}else{
				showView(ViewTypeEnum.Mark);
			}
		}
	}
	
	/**
	 * 显示视图，如果视图不存在，则直接忽略
	 * 
	 * @param viewType
	 * @see ViewTypeEnum
	 */
	public void showView(ViewTypeEnum viewType){
		// Linear search of the inherited buttonDockableMap. The first LazyLoadDockable of the type
		// is shown, and if nothing matches the dock is left unchanged.
		for(Dockable dockable : buttonDockableMap.values()){
			if(dockable instanceof LazyLoadDockable){
				if(((LazyLoadDockable) dockable).getViewType()==viewType){
					show(dockable);
					break;
				}
			}
		}
	}
	
	/**
	 * 隐藏视图，如果视图不存在，则直接忽略
	 * 
	 * @param viewType
	 * @see ViewTypeEnum
	 */
	public void hideView(ViewTypeEnum viewType){
		for(Dockable dockable : buttonDockableMap.values()){
			if(dockable instanceof LazyLoadDockable){
				if(((LazyLoadDockable) dockable).getViewType()==viewType){
					hide(dockable);
					break;
				}
			}
		}
	}
	
	/**
	 * The dockable must be a LazyLoadDockable, because the cast throws ClassCastException for any
	 * other Dockable. The constructor adds only that kind.
	 */
	public void show(Dockable dockable){
		super.show(dockable);
		currentViewType = ((LazyLoadDockable) dockable).getViewType();
	}
	
	/**
	 * Clears currentViewType for any hidden dockable, without checking which view it held.
	 */
	public void hide(Dockable dockable){
		super.hide(dockable);
		currentViewType = null;
	}
	
	public ViewTypeEnum getCurrentViewType(){
		return currentViewType;
	}
	
	public ServiceFactory getServiceFactory(){
		return gangingContext.getServiceFactory();
	}
	
	/**
	 * Under simplified Chinese the dock label is one pre-drawn image. Otherwise the view image is
	 * combined with the view name drawn as vertical text. For Page_Optimize the lowercased name is
	 * "page_optimize", which gives /images/ganging/view/dock_page_optimize.png or
	 * /images/ganging/view/page_optimize.png.
	 */
	protected Icon getDockIcon(ViewTypeEnum viewType){
		
		PreferencesService preferenceService = this.getServiceFactory().getPreferencesService();
		LanguageEnum language = preferenceService.getDefaultLanguage();
		if(LanguageEnum.SIMPLIFIED_CHINESE==language){
			String path = "/images/ganging/view/dock_" + viewType.name().toLowerCase() + ".png";
			return ResourceLoader.getImageIcon(path);
		}else{
			
			String path = "/images/ganging/view/" + viewType.name().toLowerCase() + ".png";
			Icon viewIcon = ResourceLoader.getImageIcon(path);
			Icon icon = new VerticalTextIcon(viewType.getName(), true);
			CompoundIcon comIcon = new CompoundIcon(1, new Icon[]{viewIcon, icon});
			
			return comIcon;
		}
	}
	
	/**
	 * Holds only a view type. Its name and icon come from the enum, and the component is requested
	 * from getView only when getViewComponent is called, so a view is not built until the dock
	 * first needs it.
	 */
	class LazyLoadDockable implements Dockable{

		private ViewTypeEnum viewType;
		
		public LazyLoadDockable(ViewTypeEnum viewType) {
			this.viewType = viewType;
		}
		
		public ViewTypeEnum getViewType() {
			return viewType;
		}

		@Override
		public JComponent getViewComponent() {
			return ViewManager.this.getView(viewType);
		}

		@Override
		public Icon getViewIcon() {
			return viewType.getIcon();
		}

		@Override
		public String getViewName() {
			return viewType.getName();
		}
		
	}
}
