/*
 * Builds a dock pane whose view buttons and their order depend on licence checks, and tracks which
 * view type is currently shown. The constructor wraps the inherited button bar in a panel, with a
 * strut above it and a MoreButton toolbar below it, and exposes that panel through
 * getButtonBarContainer. It then adds one LazyLoadDockable for each licensed view type. Each
 * dockable defers to getView, which builds the component for its type on the first request and
 * caches it in viewMap. showView and hideView find a dockable by type in the inherited
 * buttonDockableMap and go through the overridden show and hide, which update currentViewType.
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
import java.awt.Component;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ViewManager extends DockPane {

	private static final long serialVersionUID = -3899439981458750951L;

	private static final Icon DEFAULT_ICON = ResourceLoader
			.getImageIcon("/images/ganging/view/default_icon.png");

	/**
	 * Cache filled by getView, keyed by view type; entries are added on first request and are
	 * never removed in this class.
	 */
	private HashMap<ViewTypeEnum, JComponent> viewMap = new HashMap<ViewTypeEnum, JComponent>();

	/**
	 * Starts as Page before any show call, even when no Page dockable was added; show replaces it
	 * and hide sets it to null.
	 */
	private ViewTypeEnum currentViewType = ViewTypeEnum.Page;

	private GangingContext gangingContext;

	private JPanel buttonBarContainer;

	public ViewManager(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		// The cast assumes the inherited button bar is a JToolBar; that same toolbar is handed to
		// MoreButton and placed in the CENTER of the container.
		JToolBar toolbar = (JToolBar) this.getButtonBar();
		JToolBar moreToolbar = new JToolBar();
		moreToolbar.setRollover(true);
		moreToolbar.setFloatable(false);
		MoreButton moreButton = new MoreButton(toolbar);
		moreToolbar.add(moreButton);
		buttonBarContainer = new JPanel(new BorderLayout());
		// The 26-pixel vertical strut in NORTH keeps a fixed gap above the view buttons.
		Component strut = Box.createVerticalStrut(26);
		buttonBarContainer.add(strut, BorderLayout.NORTH);
		buttonBarContainer.add(toolbar, BorderLayout.CENTER);
		buttonBarContainer.add(moreToolbar, BorderLayout.SOUTH);
		buttonBarContainer.setBorder(BorderFactory.createEmptyBorder());
		LicenceService licenceService = gangingContext.getServiceFactory()
				.getLicenceService();
		// With isImpose true or no Surface licence, only Template (if licensed), Mark, and Media
		// plus Stock (if ResourceManage is licensed) are added, in that order. Otherwise the
		// page-based set is built. For example, a non-impose licence that validates only Page and
		// Surface gives Page, Surface, a separator, then Mark.
		if (licenceService.isImpose()
				|| !licenceService.validate(LicenceService.TYPE.Surface)) {
			if (licenceService.validate(LicenceService.TYPE.Template)) {
				addDockable(new LazyLoadDockable(ViewTypeEnum.Template));
			}
			addDockable(new LazyLoadDockable(ViewTypeEnum.Mark));
			if (licenceService.validate(LicenceService.TYPE.ResourceManage)) {
				addDockable(new LazyLoadDockable(ViewTypeEnum.Media));
				addDockable(new LazyLoadDockable(ViewTypeEnum.Stock));
			}
		} else {
			if (licenceService.validate(LicenceService.TYPE.Page))
				addDockable(new LazyLoadDockable(ViewTypeEnum.Page));
			if (licenceService.validate(LicenceService.TYPE.PageManage))
				addDockable(new LazyLoadDockable(ViewTypeEnum.Page_Optimize));
			if (licenceService.validate(LicenceService.TYPE.PageMatch))
				addDockable(new LazyLoadDockable(ViewTypeEnum.Page_Match));
			// The separator after the page group appears only when PageManage or PageMatch is
			// licensed, so a lone Page button gets none.
			if (licenceService.validate(LicenceService.TYPE.PageManage)
					|| licenceService.validate(LicenceService.TYPE.PageMatch))
				addSeparator();
			if (licenceService.validate(LicenceService.TYPE.Surface)) {
				addDockable(new LazyLoadDockable(ViewTypeEnum.Surface));
				addSeparator();
			}
			if (licenceService.validate(LicenceService.TYPE.ResourceManage)) {
				addDockable(new LazyLoadDockable(ViewTypeEnum.Media));
				addDockable(new LazyLoadDockable(ViewTypeEnum.Stock));
			}
			// Mark is added in both branches without a licence check, so every ViewManager has at
			// least this dockable.
			addDockable(new LazyLoadDockable(ViewTypeEnum.Mark));
			if (licenceService.validate(LicenceService.TYPE.Template)) {
				addDockable(new LazyLoadDockable(ViewTypeEnum.Template));
			}
		}
		customFocusTraversalPolicy();
	}

	public JPanel getButtonBarContainer() {
		return buttonBarContainer;
	}

	/**
	 * Synchronized, so two first requests for the same type cannot both build a component; later
	 * calls return the cached instance.
	 */
	public synchronized JComponent getView(ViewTypeEnum viewType) {
		JComponent view = viewMap.get(viewType);
		if (view == null) {
			switch (viewType) {
			case Page:
				LicenceService licenceService = gangingContext
						.getServiceFactory().getLicenceService();
				// The choice between the group view and the plain input view is made once, at the
				// first request, because the result is then cached.
				if (licenceService.isComposer()) {
					view = new InputResourceGroupView(gangingContext);
				} else {
					view = new InputResourceView(gangingContext);
				}
				break;
			case Page_Optimize:
				view = new OptimizeResourceView(gangingContext);
				break;
			case Page_Match:
				view = new MatchResourceView(gangingContext);
				break;
			case Surface:
				view = new SurfaceListView(gangingContext);
				break;
			case Media:
				view = new MediaListView(gangingContext);
				break;
			case Stock:
				view = new StockListView(gangingContext);
				break;
			case Template:
				view = new TemplateView(gangingContext);
				break;
			case Mark:
				view = new MarkView(gangingContext);
				break;
			}
			viewMap.put(viewType, view);
		}
		return view;
	}

	/**
	 * Picks the first licensed type in the order Template, Mark when isImpose is true, and Page,
	 * Template, Mark otherwise.
	 */
	public void showDefaultView() {
		LicenceService licenceService = gangingContext.getServiceFactory()
				.getLicenceService();
		if (licenceService.isImpose()) {
			if (licenceService.validate(LicenceService.TYPE.Template))
				showView(ViewTypeEnum.Template);
			else
				showView(ViewTypeEnum.Mark);
		} else {
			if (licenceService.validate(LicenceService.TYPE.Page)) {
				showView(ViewTypeEnum.Page);
			} else if (licenceService.validate(LicenceService.TYPE.Template)) {
				showView(ViewTypeEnum.Template);
			} else {
				showView(ViewTypeEnum.Mark);
			}
		}
	}

	/**
	 * Shows the first dockable of the given type. If none was added, the loop finds nothing and
	 * neither the dock nor currentViewType changes.
	 */
	public void showView(ViewTypeEnum viewType) {
		for (Dockable dockable : buttonDockableMap.values()) {
			if (dockable instanceof LazyLoadDockable
					&& ((LazyLoadDockable) dockable).getViewType() == viewType) {
				this.show(dockable);
				break;
			}
		}
	}

	public void hideView(ViewTypeEnum viewType) {
		for (Dockable dockable : buttonDockableMap.values()) {
			if (dockable instanceof LazyLoadDockable
					&& ((LazyLoadDockable) dockable).getViewType() == viewType) {
				this.hide(dockable);
				break;
			}
		}
	}

	/**
	 * The cast holds for every dockable this class adds, since all of them are LazyLoadDockable.
	 */
	@Override
	public void show(Dockable dockable) {
		super.show(dockable);
		currentViewType = ((LazyLoadDockable) dockable).getViewType();
	}

	@Override
	public void hide(Dockable dockable) {
		// Clears the current type to null whichever dockable was hidden, so getCurrentViewType
		// returns null after any hide.
		super.hide(dockable);
		currentViewType = null;
	}

	public ViewTypeEnum getCurrentViewType() {
		return currentViewType;
	}

	public ServiceFactory getServiceFactory() {
		return gangingContext.getServiceFactory();
	}

	/**
	 * The language is read from preferences on every call. For Mark with Simplified Chinese, the
	 * path is "/images/ganging/view/dock_mark.png". Otherwise "/images/ganging/view/mark.png" is
	 * combined with a vertical text icon of the view name. The path uses the lower-cased enum
	 * name, so Page_Optimize becomes "page_optimize".
	 */
	@Override
	protected Icon getDockIcon(ViewTypeEnum viewType) {
		PreferencesService preferenceService = getServiceFactory()
				.getPreferencesService();
		LanguageEnum language = preferenceService.getDefaultLanguage();
		if (LanguageEnum.SIMPLIFIED_CHINESE == language) {
			String path = new StringBuilder("/images/ganging/view/dock_")
					.append(viewType.name().toLowerCase()).append(".png")
					.toString();
			return ResourceLoader.getImageIcon(path);
		} else {
			String path = new StringBuilder("/images/ganging/view/")
					.append(viewType.name().toLowerCase()).append(".png")
					.toString();
			Icon viewIcon = ResourceLoader.getImageIcon(path);
			Icon icon = new VerticalTextIcon(viewType.getName(), true);
			CompoundIcon comIcon = new CompoundIcon(1,
					new Icon[] { viewIcon, icon });
			return comIcon;
		}
	}

	/**
	 * Holds only a view type. As a non-static inner class it calls the enclosing manager's
	 * getView, so the view component is built on the first call to getViewComponent.
	 */
	class LazyLoadDockable implements Dockable {
		private ViewTypeEnum viewType;

		public LazyLoadDockable(ViewTypeEnum viewType) {
			this.viewType = viewType;
		}

		@Override
		public ViewTypeEnum getViewType() {
			return viewType;
		}

		@Override
		public JComponent getViewComponent() {
			return getView(viewType);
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
