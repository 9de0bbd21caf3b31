/*
 * Base for ganging views. Each view is built with a view type, whose name becomes the View title,
 * and a GangingContext through which it reaches the view manager, the service factory and the
 * workspace context. Subclasses override the empty stateChanged and call checkContext so they act
 * only while their type is current and a workspace is active.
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

/**
 * 拼版模块的视图的基类定义了视图中的公共方法.<br>
 */
public abstract class AbstractGangingView extends View implements
		StateChangeListener, R {

	private static final long serialVersionUID = -3600464295647162160L;

	/**
	 * 当前视图所在的opentype视图.<br>
	 */
	private ViewTypeEnum viewType = null;

	/**
	 * 当前视图对应的拼版上下文.<br>
	 */
	private GangingContext gangingContext = null;

	public AbstractGangingView(ViewTypeEnum viewType,
			GangingContext gangingContext) {
		// viewType must be non-null, since its name is read before any field is set.
		super(viewType.getName());
		this.viewType = viewType;
		this.gangingContext = gangingContext;
	}

	/**
	 * 返回和当前视图对应的视图管理器.<br>
	 */
	public ViewManager getViewManager() {
		return gangingContext.getViewManager();
	}

	/**
	 * 返回和当前视图对应的业务工厂方法.<br>
	 */
	public ServiceFactory getServiceFactory() {
		return gangingContext.getServiceFactory();
	}

	/**
	 * 获取和当前视图对应的上下文对象.<br>
	 */
	public GangingContext getGangingContext() {
		return gangingContext;
	}

	/**
	 * 获取当前的打开类型.<br>
	 */
	public ViewTypeEnum getViewType() {
		return viewType;
	}

	/**
	 * 获取当前的工作视图上下文环境.<br>
	 */
	public WorkspaceContext getWorkspaceContext() {
		// Casts the same context object, so the GangingContext passed in must also implement
		// WorkspaceContext or a ClassCastException follows.
		return (WorkspaceContext) gangingContext;
	}

	@ImplementsInterface
	public void stateChanged(StateChangeEvent e) {

	}

	/**
	 * 判断当前的工作环境,相应的事件才给作响应.<br>
	 */
	protected boolean checkContext() {
		// Both tests must pass; a view of another type, or no active workspace, gives false and
		// the event is ignored.
		if (getViewType() == getViewManager().getCurrentViewType()
				&& getWorkspaceContext().getActiveWorkspace() != null) {
			return true;
		}
		return false;
	}

}
