/*
 * Base class for ganging views. Each instance is bound to a ViewTypeEnum, whose name titles the
 * View superclass, and to a GangingContext from which it reaches the ViewManager and
 * ServiceFactory. The same context object is also cast to WorkspaceContext, so it must implement
 * that type. stateChanged is empty here; subclasses can override it and use checkContext to act
 * only while their view is current and a workspace is open.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.View;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.model.ViewTypeEnum;

public abstract class AbstractGangingView extends View implements
			StateChangeListener, R {

		private static final long serialVersionUID = -3600464295647162160L;

		private ViewTypeEnum viewType;

		private GangingContext gangingContext;

		public AbstractGangingView(ViewTypeEnum viewType,
				GangingContext gangingContext) {
			// viewType is dereferenced before any field is set, so a null view type throws
			// NullPointerException here.
			super(viewType.getName());
			this.viewType = viewType;
			this.gangingContext = gangingContext;
		}

		public ViewManager getViewManager() {
			return gangingContext.getViewManager();
		}

		public ServiceFactory getServiceFactory() {
			return gangingContext.getServiceFactory();
		}

		public GangingContext getGangingContext() {
			return gangingContext;
		}

		public ViewTypeEnum getViewType() {
			return this.viewType;
		}

		public WorkspaceContext getWorkspaceContext() {
			// The cast throws ClassCastException if the supplied GangingContext does not also
			// implement WorkspaceContext.
			return (WorkspaceContext) this.gangingContext;
		}

		@Override
		@ImplementsInterface
		public void stateChanged(StateChangeEvent e) {
		}
		
		/**
		 * 当前Context状态是否正常:
		 *   1、当前的ViewType和激活的ViewType一致
		 *   2、当前状态ActiveWorkspace不为空
		 * @return
		 */
		protected boolean checkContext() {
			// Enum constants are singletons, so identity comparison is enough. If either condition
			// fails, for example when the view is inactive or no workspace is open, the method
			// returns false.
			if (this.getViewType() == this.getViewManager()
					.getCurrentViewType()
					&& this.getWorkspaceContext().getActiveWorkspace() != null) {
				return true;
			}

			return false;
		}
	}
