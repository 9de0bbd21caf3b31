/*
 * Builds a dockable panel with a header whose focus highlight follows the keyboard focus, and for
 * the stamp panel adds a search row that filters the content list. Typing in the search field
 * fires document events on SearchEventHandler, which indexes the stamp list into an in-memory
 * Lucene index on first use. It then runs a weighted query and swaps the list's model for the
 * hits. Clearing the field restores the list from copies taken during indexing. Call dispose to
 * detach the global focus listener the constructor registers.
 */
package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.HeaderBorder;
import com.galvovex.elecroc.common.components.ShadowBorder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.resource.pdfhandling.data.StampObject;
import com.galvovex.elecroc.resource.pdfhandling.gui.StampList;
import com.galvovex.elecroc.resource.pdfhandling.gui.parampanel.ParamPanelMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Fieldable;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MultiSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searchable;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.RAMDirectory;

public class TitledPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static final String PERMANENT_FOCUS_OWNER = "permanentFocusOwner";

	/**
	 * Content component set by setContentComponent; it is laid out again after each search and
	 * indexed only when it is a StampList.
	 */
	private Component stampListson;

	private HeaderPanel headerPanel;

	/**
	 * Kept in a field so dispose can remove the same listener instance from the focus manager.
	 */
	private PropertyChangeListener target;

	/**
	 * In-memory index that stays empty until stampIndex writes to it; the search handler treats an
	 * empty file list as "not yet indexed".
	 */
	private RAMDirectory directory = new RAMDirectory();

	/**
	 * Both analyzers are created in stampIndex, so stampSearch must not run before indexing has
	 * happened.
	 */
	private Analyzer analyzer;
    private Analyzer  analyzerCN;
    
	private FilterField searchField = new FilterField(true);

	private static SystemParam param = SystemParam.getInstance();

	private JButton clearButton;

	private MutableList list = new MutableList();

	/**
	 * Model the list showed at indexing time, and the model getStampByID scans; after a clear it
	 * points at oldmodel instead.
	 */
	private DefaultListModel model = new DefaultListModel();

	/**
	 * Holds clones of the stamps taken while indexing; being final, the same instance is
	 * reassigned to model each time the search is cleared.
	 */
	private final DefaultListModel oldmodel = new DefaultListModel();

	private DefaultListModel newmodel = new DefaultListModel();

	private String valueName;

	private int valueId;

	private SearchEventHandler searchEventHandler = new SearchEventHandler();
	
	private Vector<StampObject> stamps = new Vector<StampObject>();

	private Point rec;

	private ParamPanelMain paramPanelMain;

	public TitledPanel(ImageIcon icon, String text) {
		try {
			setLayout(new BorderLayout());
			headerPanel = new HeaderPanel(new Insets(1, 1, 1, 1), 0.5);
			headerPanel.setBorder(new HeaderBorder());
			headerPanel.setTitle(icon, text);
			add(headerPanel, BorderLayout.NORTH);
			
		    // The search row is built only when the title equals "公章", so other panels never get
		    // the field or the document and key listeners.
		    if(text.equals("公章"))
		    {
			final JPanel JPan = new JPanel();
			JLabel jb = new JLabel("公章搜索:");
			ControlUtil.setStyle(JPan, "RoundFieldPanelStyle");
			add(JPan, BorderLayout.SOUTH);
			searchField.setColumns(8);
			searchField.setToolTipText(param.getResourceString("framework.JobList.JobSearchTip"));
			JPan.add(jb, BorderLayout.WEST);
			JPan.add(searchField, BorderLayout.CENTER);

			clearButton = new JButton(ResourceLoader.getImageIcon("/images/common/cross.png"));
			clearButton.setFocusable(false);
			clearButton.setToolTipText("清除 (Esc)");
			clearButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 1)); 
			clearButton.setContentAreaFilled(false);
			JPan.add(clearButton, BorderLayout.EAST);
			clearButton.addActionListener(new ActionListener() {
				// Setting the text to empty also fires removeUpdate, which restores oldmodel; the
				// explicit reset here keeps the clear working even when no document event occurs.
				public void actionPerformed(ActionEvent e) {					
					searchField.setText("");
					model = oldmodel;
					list.setModel(model);
					stampListson.doLayout();
					searchField.requestFocus();
				}
			});
			searchField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) 
				{
				}
				public void focusLost(FocusEvent e) 
				{ // 焦点丢失时，若鼠标仍在搜索面板范围内则重新获取焦点
				    // Compares the screen pointer with the search row's screen bounds, so a click
				    // on the label or around the field hands focus straight back to the field.
				    Point mousePoint = MouseInfo.getPointerInfo().getLocation();
				    Point point = JPan.getLocationOnScreen();
				    if (mousePoint.x >= point.x && mousePoint.y >= point.y
				            && mousePoint.x < point.x + JPan.getWidth() && mousePoint.y < point.y + JPan.getHeight())
				    {
				        searchField.requestFocus();
				    }
				}
			});
			searchField.getDocument().addDocumentListener(searchEventHandler);
			searchField.addKeyListener(searchEventHandler);
		    }
		    
			setBorder(new ShadowBorder());
			// setBorder keeps only the last border set, so the grey line border is the one shown.
			setBorder(BorderFactory.createLineBorder(new Color(170, 170, 170)));
			FocusManager currentManager = FocusManager.getCurrentManager();
			target = new PropertyChangeListener() {
				public void propertyChange(final PropertyChangeEvent evt) {
					// Any component that gains permanent focus inside this panel lights the
					// header; focus anywhere else turns it off.
					if (evt.getNewValue() instanceof Component) {
						Component component = (Component) evt.getNewValue();
						if (SwingUtilities.isDescendingFrom(component, TitledPanel.this))
							headerPanel.setFocused(true);
						else
							headerPanel.setFocused(false);
					}
				}
			};
			currentManager.addPropertyChangeListener(PERMANENT_FOCUS_OWNER, target);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes repeated space-separated words and keeps the first occurrence of each. For example,
	 * "red red seal" becomes "red seal": red is kept at i=0, skipped at i=1, and seal is added at
	 * i=2 with no trailing space. An empty string is returned unchanged.
	 */
	private String getSearchString(String searchString) {
		if(!"".equals(searchString))
		{
			String[] words = searchString.split(" ");
			int len = words.length;
			StringBuilder builder = new StringBuilder();		
			ArrayList<String> lists = new ArrayList<String>(words.length);
			for (int i=0; i<len; i++) {
				if (!lists.contains(words[i])) {
					lists.add(words[i]);
					builder.append(words[i]);

					if (i<len-1) {
						builder.append(" ");
					}
				}
			}
			lists.clear();
			searchString = builder.toString();
			return searchString;
		}
		
		return searchString;
	}
	
	/**
	 * Places the component in the centre and remembers it so indexing and re-layout can reach it.
	 */
	public void setContentComponent(Component component) {
		add(component, BorderLayout.CENTER);
		stampListson = component;

	}

	/**
	 * 建立全局索引
	 */
	public void stampIndex() {
		try {
			analyzer = new StandardAnalyzer(new String[0]);
			analyzerCN = new CJKAnalyzer(new String[0]); 
            
			
			// Passing true creates a fresh index, replacing any content already in the directory.
			IndexWriter writer = new IndexWriter(directory, analyzer, true);
			if (stampListson instanceof StampList) {
				StampList stampList = (StampList) stampListson;
				list = stampList.getList(); 
				model = list.getContents();
				if (list != null) {
					for (int i = 0; i < model.getSize(); i++) {
						valueName = ((StampObject) list.elementAt(i)).getStampName();
						StampObject stamp = (StampObject) list.elementAt(i);
						// The clone goes into oldmodel, so clearing the search shows the copies
						// rather than the original list entries.
						StampObject stampCopy = stamp.clone();
						oldmodel.addElement(stampCopy);
						valueId = ((StampObject) list.elementAt(i)).getStampID();
						Document document = new Document();
						// Stores the name (tokenized for querying) and the ID as text;
						// resetSearchResults reads the stored ID back to find the stamp object.
						document.add(new Field("name", valueName, Field.Store.YES, Field.Index.TOKENIZED));
						String newvalueId = String.valueOf(valueId);
						document.add(new Field("ID", newvalueId, Field.Store.YES, Field.Index.TOKENIZED));
						writer.addDocument(document);

					}
					writer.optimize();
					writer.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Combines five weighted SHOULD clauses and a wildcard group, so a stamp that matches any of
	 * them becomes a hit and Lucene ranks hits by score. It always returns true, even when an
	 * exception is printed, and then the list shows whatever resetSearchResults last set.
	 */
	public boolean stampSearch(String searchString) {
		MultiSearcher multiSearcher = null;
		try {
			
			IndexSearcher indexSearcher = new IndexSearcher(directory);    
            Searchable[] searchers = { indexSearcher };   
            multiSearcher = new MultiSearcher(searchers);   

			BooleanQuery booleanQuery = new BooleanQuery();
            
			Term term = new Term("name", searchString);
			TermQuery termQuery = new TermQuery(term);
			FuzzyQuery fuzzyQuery = new FuzzyQuery(term);
			// Matches the whole search text as a substring of an indexed name term.
			Term term1 = new Term("name","*"+ searchString+"*");            
			WildcardQuery wildcardQuery = new WildcardQuery(term1);
            
			// The standard and CJK analyzers tokenize the same text differently, so the two parsed
			// queries catch different splittings; AND makes every parsed token required.
			QueryParser parser1 = new QueryParser("name", analyzer);
            QueryParser parser2 = new QueryParser("name", analyzerCN);
            
            parser1.setDefaultOperator(QueryParser.AND_OPERATOR); 
            parser2.setDefaultOperator(QueryParser.AND_OPERATOR);
            
            Query query1 = parser1.parse(searchString);  
			Query query2 = parser2.parse(searchString);  
            
			// The parsed query's text, such as "+red +seal", has quotes removed and plus signs
			// turned into spaces. Each piece of the split then becomes a required *piece*
			// wildcard, so every word must appear inside the name.
			String searchStringsTem = query1.toString("name");                        
            boolean isNull = (searchStringsTem == null || "".equals(searchStringsTem));            
             
             if(!isNull)
             {             
                 searchStringsTem = searchStringsTem.replaceAll("\"",""); 
                 searchStringsTem = searchStringsTem.replaceAll("\\+"," "); 
                 String[]  searchStringstem = searchStringsTem.split(" ");
                 
                 BooleanQuery booleanQueryTem = new BooleanQuery();
                 
                 for (String str:searchStringstem) 
                 {                            
                       Term termTem = new Term("name","*" + str+"*");                           
          			   WildcardQuery  wildcardQueryTem = new WildcardQuery(termTem);          			                  
        			   booleanQueryTem.add(wildcardQueryTem,BooleanClause.Occur.MUST);                            
                 }        			   
        			
        			booleanQuery.add(booleanQueryTem,BooleanClause.Occur.SHOULD);
             }
             
			
			// Boosts rank hits by match kind: exact term 30, CJK parse 25, standard parse 20,
			// whole-text wildcard 15, fuzzy 10.
			termQuery.setBoost(30);
			query2.setBoost(25);
			query1.setBoost(20);
			wildcardQuery.setBoost(15);
			fuzzyQuery.setBoost(10);
			booleanQuery.add(termQuery, BooleanClause.Occur.SHOULD);
			booleanQuery.add(query1, BooleanClause.Occur.SHOULD);
			booleanQuery.add(query2, BooleanClause.Occur.SHOULD);
			booleanQuery.add(wildcardQuery, BooleanClause.Occur.SHOULD);
			booleanQuery.add(fuzzyQuery, BooleanClause.Occur.SHOULD);			
			
			Hits hits = multiSearcher.search(booleanQuery);
		
			resetSearchResults(hits);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (multiSearcher != null) {
				try {
					multiSearcher.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		validate();
		return true;
	}

	/**
	 * Rebuilds the list from hits in score order, resolving each stored ID through getStampByID;
	 * an ID not found in model adds null.
	 */
	private void resetSearchResults(Hits hits) {

		newmodel = new DefaultListModel();

		try {
			stamps.clear();
			for (int t = 0; t < hits.length(); t++) {
				Document document = hits.doc(t);
				Fieldable idField = document.getField("ID");
				Integer stampId = new Integer(idField.stringValue());
				StampObject stampob = getStampByID(stampId);				
				newmodel.addElement(stampob);
			}
			
			list.setModel(newmodel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan of the current model returning the first stamp with the given ID, or null when
	 * none matches.
	 */
	public StampObject getStampByID(int stampId) {
		
		for (int i = 0; i < model.getSize(); i++) {
			Object obj = model.elementAt(i);
			StampObject st = (StampObject) obj;
			int id = st.getStampID();
			if (id == stampId) {
				return st;
			}
		}
		return null;
	}

	/**
	 * Must be called when the panel is discarded, or the global focus manager keeps a reference to
	 * the listener and through it to this panel.
	 */
	@SuppressWarnings("deprecation")
	public void dispose() {		
		FocusManager.getCurrentManager().removePropertyChangeListener(
				PERMANENT_FOCUS_OWNER, target);
	}

	/**
	 * Each focus-cycle method is final: the panel ignores requests to change its focus-cycle-root
	 * flag, always reports itself as a root and reports no root ancestor.
	 */
	public final void setFocusCycleRoot(boolean value) {
	}

	public final boolean isFocusCycleRoot() {
		return true;
	}

	public final Container getFocusCycleRootAncestor() {
		return null;
	}

	public void actionPerformed(ActionEvent e) {
	}

	class SearchEventHandler extends KeyAdapter implements
			DocumentListener, KeyListener {
		boolean skipDocEvt = false;
		public void keyPressed(KeyEvent e) {
		}
		public void insertUpdate(DocumentEvent e) {
			// Indexing is deferred to the first edit. If the content is not a StampList nothing is
			// written, so this check runs again on every edit.
			if (directory.list().length == 0) { 
				stampIndex();
			}
			updateSearch();
		}
		public void changedUpdate(DocumentEvent e) {
		}
		public void removeUpdate(DocumentEvent e) {
			if (directory.list().length == 0) {
				stampIndex();
			}
			updateSearch();
		}
		public void keyReleased(KeyEvent e) {

		}
		public void keyTyped(KeyEvent e) {
		}
		private void updateSearch() {
			if (skipDocEvt)	return;
			String searchString = "";		
			// Trimming, lower-casing and removing duplicate words give the query a normalised
			// form; an empty result restores the full list instead of searching.
			searchString = TitledPanel.this.getSearchString(searchField.getText().trim().toLowerCase());

			if (!searchString.equals("")) {				
				boolean result = stampSearch(searchString);
				if (result) {				
					stampListson.doLayout();
				}
			} else {
				// Restores the copies from indexing and gives focus back to the field so typing
				// can continue.
				model = oldmodel;
				list.setModel(model);
				stampListson.doLayout();
				searchField.requestFocus();
			}
		}
	}
}
