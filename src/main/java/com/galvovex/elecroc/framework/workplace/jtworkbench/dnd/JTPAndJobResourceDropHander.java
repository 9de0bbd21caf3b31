/*
 * Handles drops onto a workbench graph or onto one of its node labels, and never starts a drag
 * itself. canImport and importData first branch on the target component, then test the
 * transferable's flavors against the static flavor constants. The first flavor that yields data
 * decides the import. A job resource dropped on a node while temporary-parameter mode is on may
 * open the node's parameter view. That view is wrapped in cglib proxies so that saving its
 * parameters sends a request marked temp=true.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.widget.DragIconWindow;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamViewFactory;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofParamProxy;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferData;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferable;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * Drop-only transfer handler, registered on graph and node-label components.
 */
public class JTPAndJobResourceDropHander extends PatchedTransferHandler {

	private static final long serialVersionUID = 9176916566476987226L;

	@Override
	public int getSourceActions(JComponent c) {
		// NONE makes these components drop targets only, so no drag can start from them through
		// this handler.
		return NONE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// Never called for export because getSourceActions returns NONE.
		return null;
	}
	
	@Override
	public boolean canImport (JComponent comp, DataFlavor[] transferFlavors) {
		// Any component other than a graph or node label refuses every drop.
		if (comp instanceof JTGraph) {
			JTGraph graph = (JTGraph)comp;
			return checkJTGraphCanImport(graph, transferFlavors);
		}
		else if (comp instanceof JtpNodeLabel) {
			JtpNodeLabel node = (JtpNodeLabel)comp;
			
			return checkJtpNodeLabelCanImport(node, transferFlavors);
		}
		return false;
	}

	private boolean checkJtpNodeLabelCanImport(JtpNodeLabel node,
			DataFlavor[] transferFlavors) {
		for (DataFlavor df : transferFlavors) {
			// Flavors are compared by identity, so only the shared static instances match and an
			// equal but separately built flavor is refused. Node labels accept job resources but
			// not templates.
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR)
				return true;
			else if (df == JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR)
				return true;
			else if (df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR)
				return true;
		}
		return false;
	}

	private boolean checkJTGraphCanImport(JTGraph graph,
			DataFlavor[] transferFlavors) {
		for (DataFlavor df : transferFlavors) {
			// The graph accepts templates but not job resources, which are only accepted on a node
			// label.
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR ||
				df == TemplateTransferable.TEMPLATE_DATA_FLAVOR ||
				df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR)
				return true;
		}
		return false;
	}

	@Override
	public boolean importData (JComponent comp, Transferable t) {
		if (comp instanceof JTGraph) {
			JTGraph graph = (JTGraph)comp;
			return importToJTGraph(graph, t);
		}
		else if (comp instanceof JtpNodeLabel) {
			JtpNodeLabel jtpNodeLabel = (JtpNodeLabel)comp;
			return importToJtpNodeLabel(jtpNodeLabel, t);
		}
		return false;
	}

	private boolean importToJtpNodeLabel(JtpNodeLabel jtpNodeLabel,
			Transferable t) {
		// The drag icon window is hidden by hand on every platform except macOS.
		if (!SystemParam.getInstance().isMacOS()) {
			DragIconWindow iconWindow = DragIconWindow.getInstance(jtpNodeLabel);
			if (iconWindow != null) iconWindow.hideDragIcon();			
		}
		// Flavors are tried in the transferable's own order. If reading one throws, the trace is
		// printed and the next flavor is tried, while null data ends the drop with false.
		for (DataFlavor df : t.getTransferDataFlavors()) {
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
				try {
					JTPObject jtpObject = (JTPObject)t.getTransferData(JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR);
					if (jtpObject == null) return false;
					
					// The label's parent is cast to JTGraph, so the label must sit directly inside
					// a graph.
					JTGraph graph = (JTGraph)jtpNodeLabel.getParent();
					graph.importJTPObject (jtpObject, jtpNodeLabel);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if (df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR) {
				try {
					JtpNode jtpNode = (JtpNode)t.getTransferData(ShareNodeTransferable.JTP_NODE_DATA_FLAVOR);
					if (jtpNode == null) return false;
					
					JTGraph graph = (JTGraph)jtpNodeLabel.getParent();
					graph.importShareNodeToGraph(jtpNode, jtpNodeLabel);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if (df == JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR) {
				try {
					JobResourceTransferData jobResData = (JobResourceTransferData)t.getTransferData(JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR);
					if (jobResData == null) return false;
					
					// When temporary-parameter mode is off, the resource is imported the normal
					// way with no parameter view.
					if (!SystemParam.getInstance().getConfigData().isPop()) { //非临时参数模式
						JTGraph graph = (JTGraph)jtpNodeLabel.getParent();
						graph.importJobResourceData (jobResData, jtpNodeLabel);
					}
					else { //临时参数模式
						JtpNode node = jtpNodeLabel.getJtpNode();
						//节点未启用或提交前检查未通过时，不允许导入
						if (nodeDisableOrNotSubmit(jtpNodeLabel, jobResData, node)) return false; 
						
						// For the four excluded JTP types no view is opened and view stays null,
						// so those nodes fall through to the normal import.
						JtpParamView view = null;
						if (node.getJtpType() != JtpTypeConst.i_INK_CONVERT_JTP
								&& node.getJtpType() != JtpTypeConst.i_GANGING_JTP_TYPE
								&& node.getJtpType() != JtpTypeConst.i_CLIPPER_JTP
								&& node.getJtpType() != JtpTypeConst.i_INKSAVEREPORT_JTP
								)
							view = showTempJTPNodeView(node);
						// The temporary import happens only when a view exists and reports OK. A
						// refused view still leads to the normal import, not to a cancelled drop.
						if (view != null && view.isOK()) {
							JTGraph graph = (JTGraph)jtpNodeLabel.getParent();
							graph.importJobResourceTempData(jobResData, jtpNodeLabel);
						}
						else {
							JTGraph graph = (JTGraph)jtpNodeLabel.getParent();
							graph.importJobResourceData(jobResData, jtpNodeLabel);
						}
					}
					// Also reached after the fallback import, so a drop that passed the node check
					// always reports success here.
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Builds node info for the current job, creates the type's view and swaps it for the proxy
	 * from ViewProxyFactory. It then loads parameters, falling back to defaults on failure, pushes
	 * them to the UI and calls editJTPParam(false). The caller then reads isOK on the returned
	 * view.
	 */
	private JtpParamView showTempJTPNodeView(JtpNode node) {
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		JtpNodeInfo info = new JtpNodeInfo(jobID, node);
		JtpParamView view = JtpParamViewFactory.getInstance()
				.createJTPView(info.getJtpType(), info.getJtpID());
		
		ViewProxyFactory factory = new ViewProxyFactory();
		view = factory.createProxy(view); //临时改变保存参数方法
		
		if (!view.loadJTPParamData(info)) {
			view.showLoadErrorDlg(null);
			// getJTPProxy is intercepted, so this loadDefault reaches a data proxy that forwards
			// it by reflection to the real parameter data.
			view.getJTPProxy().getJTPParam().loadDefault(info.getJtpID(), info.getJtpType());
		}
		if (info.getJtpType() == JtpTypeConst.i_FOUNDER_PREFLIGHT_JTP_TYPE) { //需要设置节点ID
			((DefaultJtpParamProxy)view.getJTPProxy()).setNodeID(info.getNodeID());
		}
		// Goes through the decorator, which first copies its own JTP ID onto the wrapped proxy.
		view.getJTPProxy().setParamDataToUI();
		view.editJTPParam(false);
		return view;
	}

	/**
	 * Returns true when the node is disabled or the graph's pre-submit check rejects the dropped
	 * resource list. The check runs only for enabled nodes because of short-circuit evaluation.
	 */
	private boolean nodeDisableOrNotSubmit(JtpNodeLabel jtpNodeLabel,
			JobResourceTransferData jobResData, JtpNode node) {
		return !(node.isEnable() && 
				((JTGraph)jtpNodeLabel.getParent()).checkBeforeSubmit(
						jtpNodeLabel, jobResData.getResList() ));
	}

	/**
	 * Objects and shared nodes dropped on empty graph space are imported with a null target label.
	 * Templates are placed at the pointer position.
	 */
	private boolean importToJTGraph(JTGraph graph, Transferable t) {
		if (!SystemParam.getInstance().isMacOS()) {
			DragIconWindow iconWindow = DragIconWindow.getInstance(graph);
			if (iconWindow != null) iconWindow.hideDragIcon();
		}
		for (DataFlavor df : t.getTransferDataFlavors()) {
			if (df == JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR) {
				try {
					JTPObject jtpObject = (JTPObject)t.getTransferData(JTPObjectTransferable.JTP_OBJECT_DATA_FLAVOR);
					if (jtpObject == null) return false;
					
					graph.importJTPObject (jtpObject, null);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if (df == ShareNodeTransferable.JTP_NODE_DATA_FLAVOR) {
				try {
					JtpNode jtpNode = (JtpNode)t.getTransferData(ShareNodeTransferable.JTP_NODE_DATA_FLAVOR);
					if (jtpNode == null) return false;
					
					graph.importShareNodeToGraph(jtpNode, null);
					return true;
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if (df == TemplateTransferable.TEMPLATE_DATA_FLAVOR) {
				try {
					// A failed policy check for the current job shows a warning and refuses the
					// drop before the template name is read.
					if (!Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 2).isValidate()) {
						SystemParam param = SystemParam.getInstance();
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(graph),
								param.getResourceString("policy.loadTemplateInvalid"), 
								param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
						return false;
					}
					
					String templateName = (String)t.getTransferData(TemplateTransferable.TEMPLATE_DATA_FLAVOR);
					
					// Uses the live pointer position, not a drop event location, converted to
					// graph coordinates. For example, a pointer at (500,300) over a graph whose
					// screen origin is (100,50) gives (400,250).
					Point dropPoint = MouseInfo.getPointerInfo().getLocation();
					Point graphPos = graph.getLocationOnScreen();
					int dropx = dropPoint.x - graphPos.x, dropy = dropPoint.y - graphPos.y;
					
					if (JobDataManager.loadTemplate(JobDesktop.getJobDesktop().getCurJobID(), 
							templateName, dropx, dropy)) {
						// The graph is rebuilt from job data so that the nodes just loaded from
						// the template appear.
						graph.loadGraph();
						return true;
					}
					else {
						// A failed load only warns. The loop then goes on to any remaining flavors
						// and usually ends in false.
						SystemParam param = SystemParam.getInstance();						
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(graph), 
								param.getResourceString("jt.Template.msg2"), 
								param.getResourceString("jt.Template.msgtitle"), JOptionPane.WARNING_MESSAGE);
					}
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 参数视图类代理。主要是为了替换参数保存的请求URL，使用act=save&temp=true的请求。
	 * 通过拦截视图的getJTPProxy，返回装饰过的参数代理，最后使得临时参数能保存成功
	 * @see JtpParamProxy
	 */
	class ViewProxyFactory implements MethodInterceptor {
		  /**
		   * Holds the view being wrapped; intercept itself works on the proxy instance passed to
		   * it.
		   */
		  private JtpParamView  obj;
		  /**
		   * Shared by all three decorators: each decorator constructor overwrites it with the
		   * proxy that decorator wraps, and their methods delegate through it.
		   */
		  private JtpParamProxy param;
		  private ProxyDecrator proxyDecrator;
		  /**
		   * One cached decorator per proxy kind, so repeated getJTPProxy calls return the same
		   * decorator, built around the first proxy returned.
		   */
		  private DefaultProxyDecrator defaultProxyDecrator;
		  private ProofParamProxyDecrator proofParamProxyDecrator;

		  /**
		   * Creates a new proxy instance for the given object.
		   *
		   * @param target	the object to wrap
		   * @return			the proxy
		   */
		  public JtpParamView createProxy(JtpParamView target) {
		    // Builds a new cglib subclass instance of the target's runtime class, constructed with
		    // the JtpConfigInfo for the target's JTP type. The target's own state is not carried
		    // over. A class without a constructor taking JtpConfigInfo makes create throw, and
		    // null is returned.
		    try {
		      obj = target;
		      Enhancer enhancer = new Enhancer();
		      enhancer.setSuperclass(obj.getClass());
		      enhancer.setCallback(this);
		      enhancer.setClassLoader(target.getClass().getClassLoader());
		      return (JtpParamView) enhancer.create(
		    		  new Class[]{JtpConfigInfo.class}, 
		    		  new Object[]{JtpConfigInfo.getJtpConfigTable().get(Integer.valueOf(target.getJTPType()))});
		    }
		    catch (Exception e) {
		      e.printStackTrace();
		      return null;
		    }
		  }
		  
		  /**
		   * Intercepts the method call on the real object. Here it intercepts
		   * the getJTPProxy函数，返回装饰过的参数代理
		   *
		   * @param obj			the real object
		   * @param method		the method to intercept
		   * @param args		the arguments of the method
		   * @param proxy		the proxy to use
		   * @return			the result, can be <code>null<code>
		   * @throws Throwable	if something goes wrong
		   */
		  public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable
		  {
		    // Only getJTPProxy is intercepted. It runs the view's real method, then returns the
		    // cached decorator chosen by checking the result's type in this order.
		    if (method.getName().equals("getJTPProxy")) {
		    	JtpParamProxy jtp = (JtpParamProxy) proxy.invokeSuper(obj, args);
		    	if (jtp instanceof DefaultJtpParamProxy) {
		    		if (defaultProxyDecrator == null)
		    			defaultProxyDecrator = new DefaultProxyDecrator((DefaultJtpParamProxy)jtp);
		    		return defaultProxyDecrator;
		    	}
		    	else if (jtp instanceof ProofParamProxy) { //校对文本参数
		    		if (proofParamProxyDecrator == null)
		    			proofParamProxyDecrator = new ProofParamProxyDecrator((ProofParamProxy)jtp);
		    		return proofParamProxyDecrator;
		    	}
		    	else {
		    		if (proxyDecrator == null)
		    			proxyDecrator = new ProxyDecrator(jtp);
		    		return proxyDecrator;
		    	}
		    }
		    else {
		    	// Every other view method runs the view's own implementation on the proxy
		    	// instance.
		    	return proxy.invokeSuper(obj, args);
		    }
		  }
		  
		  /**
		   * 参数代理类装饰类。getJTPParam返回以临时参数请求保存的参数数据代理
		   */
		  class ProxyDecrator extends JtpParamProxy {
			 //参数代理对象
		  	 public ProxyDecrator(JtpParamProxy param) {
				// Calls no superclass constructor with arguments; it only records the wrapped
				// proxy in the factory's shared field.
				ViewProxyFactory.this.param = param;
			}
			
			@Override
			public JtpParamData getJTPParam() {
				// Each call builds a fresh DataProxyFactory and a fresh data proxy around the
				// wrapped proxy's real data.
				return 	(new DataProxyFactory()).createProxy(
					ViewProxyFactory.this.param.getJTPParam());
			}
			
			@Override
			public boolean setParamDataToUI() {
				// Copies the JTP ID set on this decorator onto the wrapped proxy before it fills
				// the UI.
				ViewProxyFactory.this.param.setJTPID(super.getJTPID());
				return ViewProxyFactory.this.param.setParamDataToUI();
			}
			@Override
			public boolean getParamDataFromUI() {
				return ViewProxyFactory.this.param.getParamDataFromUI();
			}
		  }
		  
		  
		  /**
		   * DefaultJtpParamProxy的装饰类。getJTPParam返回以临时参数请求保存的参数数据代理
		   */
		  class DefaultProxyDecrator extends DefaultJtpParamProxy {
			 //参数代理对象
			 public DefaultProxyDecrator(DefaultJtpParamProxy param) {
				// The superclass is built from the wrapped proxy's UI and its undecorated data, so
				// inherited state matches the original.
				super(param.getParamUI(), param.getJTPParam());
				ViewProxyFactory.this.param = param;
			}
			
			@Override
			public JtpParamData getJTPParam() {
				return 	(new DataProxyFactory()).createProxy(
					ViewProxyFactory.this.param.getJTPParam());
			}
			
			@Override
			public boolean setParamDataToUI() {
				ViewProxyFactory.this.param.setJTPID(super.getJTPID());
				return ViewProxyFactory.this.param.setParamDataToUI();
			}
			@Override
			public boolean getParamDataFromUI() {
				return ViewProxyFactory.this.param.getParamDataFromUI();
			}
		  }
		  
		  /**
		   * ProofParamProxy的装饰类。getJTPParam返回以临时参数请求保存的参数数据代理
		   */
		  class ProofParamProxyDecrator extends ProofParamProxy {
			 //参数代理对象
			 public ProofParamProxyDecrator(ProofParamProxy param) {
				// The wrapped proxy's data must be a ProofParamData, or this cast throws.
				super(param.getParamView(), (ProofParamData) param.getJTPParam());
				ViewProxyFactory.this.param = param;
			}
			
			@Override
			public JtpParamData getJTPParam() {
				return 	(new DataProxyFactory()).createProxy(
					ViewProxyFactory.this.param.getJTPParam());
			}
			
			@Override
			public boolean setParamDataToUI() {
				ViewProxyFactory.this.param.setJTPID(super.getJTPID());
				return ViewProxyFactory.this.param.setParamDataToUI();
			}
			@Override
			public boolean getParamDataFromUI() {
				return ViewProxyFactory.this.param.getParamDataFromUI();
			}
		  }
	}
	
	/**
	 * Wraps parameter data so that saves send a temporary-parameter request while loads still
	 * reach the real data object.
	 */
	class DataProxyFactory implements MethodInterceptor {
		  /**
		   * The real data object: saves and loads are sent to it, while other calls run on the
		   * proxy's own instance.
		   */
		  private JtpParamData  obj;

		  /**
		   * Creates a new proxy instance for the given object.
		   *
		   * @param target	the object to wrap
		   * @return			the proxy
		   */
		  public JtpParamData createProxy(JtpParamData target) {
			// Needs a no-argument constructor on the target's class. Unlike the view factory,
			// failures propagate to the caller.
			obj = target;
		    Enhancer enhancer = new Enhancer();
		    enhancer.setSuperclass(obj.getClass());
		    enhancer.setCallback(this);
		    enhancer.setClassLoader(target.getClass().getClassLoader());
		    return (JtpParamData) enhancer.create();
		  }
		  
		  /**
		   * Intercepts the method call on the real object. Here it intercepts
		   * saveParamData（改用临时参数请求保存）和loadParamData（交给原对象）
		   *
		   * @param obj			the real object
		   * @param method		the method to intercept
		   * @param args		the arguments of the method
		   * @param proxy		the proxy to use
		   * @return			the result, can be <code>null<code>
		   * @throws Throwable	if something goes wrong
		   */
		  public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
		    // The three Integer arguments are read as job ID, node ID and JTP type. Only the
		    // boolean passed to saveParamDataByRequest depends on the type: false for 17, true for
		    // all others.
		    if (method.getName().equals("saveParamData")) {
		    	String action = "save";
				String request = getRequestString(action, (Integer)args[0], (Integer)args[1], (Integer)args[2]);
				if (((Integer)args[2]).intValue() == 17)
					return this.obj.saveParamDataByRequest(request, false);
				else
					return this.obj.saveParamDataByRequest(request, true);
		    }
		    else if (method.getName().equals("loadParamData") || method.getName().equals("loadDefault")) {
		    	// Loads are invoked by reflection on the real data object, so loaded values land
		    	// in the data the decorators and view hold.
		    	return method.invoke(this.obj, args);
		    }
		    else {
		    	return proxy.invokeSuper(obj, args);
		    }
		  }
		  
		  /** 
		   * 构造保存临时参数的请求URL
		   */
		  private String getRequestString(String action, int jobID, int nodeID, int jtpType) {
			  // With action "save", jobID 12, nodeID 3 and jtpType 5, the query becomes
			  // "?act=save&jobID=12&nodeID=3&jtpType=5&temp=true" after the base URL.
			  StringBuffer strBuf = new StringBuffer();
		      try {
		          strBuf.append(SystemParam.getInstance().getURL ("/elecroc/jtparam.aspx")); 	 //附加后台处理程序
		          strBuf.append("?act=").append(action).append("&jobID=").append(jobID);
		          strBuf.append("&nodeID=").append(nodeID).append("&jtpType=").append(jtpType);
		          strBuf.append("&temp=true"); //临时参数
		      }
		      catch (Exception exp) {
		    	  // Any failure while building the string is rethrown as IllegalArgumentException
		    	  // carrying the cause's message.
		    	  throw new IllegalArgumentException("Could not create url for param request: " + exp.getMessage());
		      }
		      return strBuf.toString();
		  }
	}
	
}
