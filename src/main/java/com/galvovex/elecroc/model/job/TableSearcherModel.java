/*
 * Wraps a JobListTableModel, indexes its rows in an in-memory Lucene index, and answers text or
 * date-range searches by swapping the displayed data for the matching jobs. The listener on the
 * wrapped model rebuilds the index on each change and reruns any active search. Clearing a search
 * points data back at the wrapped model's own vector, so the two models share rows outside a
 * search.
 */
package com.galvovex.elecroc.model.job;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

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
import org.apache.lucene.search.RangeQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.RAMDirectory;

/**
 * 这是一个用于表格搜索的模型
 *
 */
@SuppressWarnings("unchecked")
public class TableSearcherModel extends JobListTableModel {

	private static final long serialVersionUID = 1449451994435925607L;

	/**
	 * Source model; it must be a JobListTableModel because searches cast it to look jobs up by id.
	 */
	protected TableModel tableModel;

	private TableModelListener tableModelListener;

	/**
	 * Result buffer; during a search data refers to this same vector.
	 */
	private Vector<BaseJob> jobs = new Vector<BaseJob>();

	/**
	 * 基于Lucene的全文检索 用到的内存目录
	 */
	private RAMDirectory directory = new RAMDirectory();

	/**
	 * 基于Lucene的全文检索 用到的分词器
	 */
	private Analyzer analyzer;

	/**
	 * Used only to parse queries; documents are always indexed with analyzer.
	 */
	private Analyzer analyzerCN;

	/**
	 * 应该要搜索的列
	 */
	private int[] searchColumn = null;

	/**
	 * 记录JOBID的字符串,Lucene检索用到这个字段
	 */
	private static final String JOB_ID = "JOB_ID";

	/**
	 * 本次检索的字符串
	 */
	private String searchString = null;

	private static String formatStr = "yyyy MM dd HH mm ss";

	public TableSearcherModel(TableModel _tableModel, int[] searchColumn) {
		// The super constructor copies the wrapped model's rows; the empty stop-word arrays let
		// both analyzers keep every word.
		super(((JobListTableModel) _tableModel).getColumnNames(),
				((JobListTableModel) _tableModel).getData());
		analyzer = new StandardAnalyzer(new String[] {});
		analyzerCN = new CJKAnalyzer(new String[] {});
		tableModelListener = new TableModelHandler();
		this.searchColumn = searchColumn;
		// Must run after searchColumn is set, because setTableModel builds the index from those
		// columns.
		setTableModel(_tableModel);

	}

	public void setSearchColumn(int[] searchColumn) {
		this.searchColumn = searchColumn;
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		// 如果tableModel事件监听不为空,移除监听
		if (this.tableModel != null) {
			// Detaching from the old model stops it from triggering reindexing here.
			this.tableModel.removeTableModelListener(tableModelListener);
		}

		this.tableModel = tableModel;

		if (this.tableModel != null) {
			// 加监听
			this.tableModel.addTableModelListener(tableModelListener);
		}
		reindex();
		fireTableStructureChanged();
	}

	/**
	 * 根据分词器分词,把JobID和要搜索的列放到索引库中
	 */
	private void reindex() {

		try {
			// Passing true creates a new index, so every call rebuilds from scratch instead of
			// appending duplicates.
			IndexWriter writer = new IndexWriter(directory, analyzer, true);

			for (int row = 0; row < tableModel.getRowCount(); row++) {

				Document document = new Document();

				// Zero-padded year-month-day text sorts in calendar order, which the inclusive
				// range query in searchTime relies on.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// 先加ID
				document.add(new Field(JOB_ID, tableModel.getValueAt(row, 0)
						+ "", Field.Store.YES, Field.Index.TOKENIZED));
				for (int i = 0; i < searchColumn.length; i++) {
					// Every searched column is indexed under column 0's name, so that single field
					// is the default field all text queries search.
					String fieldName = tableModel.getColumnName(0);
					String fieldValue = "";
					Object value = tableModel
							.getValueAt(row, searchColumn[i]);
					// Dates are also indexed, unstored, under column 4's name; searchTime queries
					// that field.
					if (value instanceof Date) {
						fieldValue = sdf.format((Date) value);

						document.add(new Field(tableModel
								.getColumnName(4), fieldValue,
								Field.Store.NO, Field.Index.TOKENIZED,
								Field.TermVector.NO));

					} else {
						// A null cell becomes the text "null".
						fieldValue = String.valueOf(value);
					}

					document.add(new Field(fieldName,
							fieldValue.toLowerCase(), Field.Store.YES,
							Field.Index.TOKENIZED));
				}

				writer.addDocument(document);
			}
			writer.optimize();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get 分析器
	 *
	 * @return
	 */
	public Analyzer getAnalyzer() {
		return analyzer;
	}

	/**
	 * 重新设置分析器
	 *
	 * @param analyzer
	 */
	public void setAnalyzer(Analyzer analyzer) {
		// Clearing searchString before rerunning stops search from skipping the same string.
		this.analyzer = analyzer;
		reindex();
		if (isSearching()) {
			String current = searchString;
			searchString = null;
			search(current);
		}
	}

	/**
	 * 根据字符串进行搜索
	 *
	 * @param searchString
	 */
	public boolean search(String searchString) {
		// When both the old and new strings are null or empty, only the new one is stored; a
		// non-empty old string equal to the new one ignoring case also returns early, so "abc"
		// then "ABC" runs no new search.
		if (this.searchString != null && !"".equals(this.searchString)
				|| (searchString != null && !"".equals(searchString))) {
			// 判断查询是否和之前查询的一样,如果一样则不再进行搜索
			if (this.searchString != null && !"".equals(this.searchString)
					&& this.searchString.equalsIgnoreCase(searchString)) {
				this.searchString = searchString;
				return true;
			}
		}else{
			this.searchString = searchString;
			return true;
		}

		// An empty string after a real search clears it and shows all rows again.
		if (searchString == null || searchString.equals("")) {
			clearSearchingState();
			fireTableDataChanged();
			this.searchString = searchString;
			return true;
		}
		// Kept so a failed search leaves the earlier query as the current one.
		String previous = this.searchString;
		try {
			this.searchString = searchString;
			IndexSearcher is1 = new IndexSearcher(directory);
			IndexSearcher[] searchers = { is1 };
			MultiSearcher multiSearcher = new MultiSearcher(searchers);


			BooleanQuery mainQuery = new BooleanQuery();

			// 1. TermQuery，精确匹配查询
			Term termTemp=new Term(tableModel
					.getColumnName(0),searchString);
			TermQuery termQuery = new TermQuery(termTemp);
			// 2. FuzzyQuery 模糊查询
			FuzzyQuery fQuery = new FuzzyQuery(termTemp);
			// 3. WildcardQuery 通配符查询
			WildcardQuery wQuery = new WildcardQuery(new Term(tableModel
					.getColumnName(0), "*" + searchString + "*"));
			// 使用QueryParser查询分析器构造Query对象
			QueryParser qp = new QueryParser(tableModel.getColumnName(0),
					analyzer);
			QueryParser qpCN = new QueryParser(tableModel.getColumnName(0),
					analyzerCN);
			qp.setDefaultOperator(QueryParser.AND_OPERATOR);
			qpCN.setDefaultOperator(QueryParser.AND_OPERATOR);
			// 通过分析器得到的查询query
			Query myQuery1 = qp.parse(searchString);
			// 通过分析器得到的查询query
			Query myQuery2 = qpCN.parse(searchString);

			// The parsed query's text is split into words, each matched as a "*word*" wildcard;
			// all words must match. With the AND operator "red box" prints as "+red +box", becomes
			// " red  box", and the split also yields empty pieces, which become "**" clauses.
			String searchStrings = myQuery1.toString(tableModel
					.getColumnName(0));
			boolean isNull = (searchStrings == null)
					|| ("").equals(searchStrings);

			// 4.解析myQuery,将其类型化为BooleanQuery,并且把关于(对单词再查询)提取出来，放进mainQuery中
			if (!isNull) {
				searchStrings = searchStrings.replaceAll("\"", "");
				searchStrings = searchStrings.replaceAll("\\+", " ");
				String[] arrays = searchStrings.split(" ");
				BooleanQuery myQuery3 = new BooleanQuery();
				for (String str : arrays) {
					Term termTem=new Term(tableModel
							.getColumnName(0), "*" + str + "*");
					Query query = new WildcardQuery(termTem);
					myQuery3.add(query, BooleanClause.Occur.MUST);
				}
				mainQuery.add(myQuery3, BooleanClause.Occur.SHOULD);
			}

			// 5. 设置评判标准
			termQuery.setBoost(30);// 精确查询最大
			myQuery2.setBoost(25);
			myQuery1.setBoost(20);// 匹配查询其次
			wQuery.setBoost(15);// 通配符查询再次
			fQuery.setBoost(10);// 近似查询最后

			// 6.把要对单词进行查询的query加入mainQuery,得到最后的总自mainQuery
			mainQuery.add(termQuery, BooleanClause.Occur.SHOULD);
			mainQuery.add(myQuery1, BooleanClause.Occur.SHOULD);
			mainQuery.add(myQuery2, BooleanClause.Occur.SHOULD);
			mainQuery.add(wQuery, BooleanClause.Occur.SHOULD);
			mainQuery.add(fQuery, BooleanClause.Occur.SHOULD);

			// Every clause is SHOULD, so a row is returned when any clause matches.
			Hits hits = multiSearcher.search(mainQuery);
			resetSearchResults(hits);
		} catch (Exception e) {
			this.searchString = previous;
			e.printStackTrace();
			return false;
		}
		fireTableStructureChanged();
		return true;
	}

	/**
	 * 根据开始时间和结束时间 进行搜索
	 *
	 * @param viewStartTime
	 * @param viewEndTime
	 * @return
	 * @throws ParseException
	 */
	public boolean searchTime(Date viewStartTime, Date viewEndTime)
			throws ParseException {
		// Any error is only printed; the method still returns true and refreshes the table.
		try {
			IndexSearcher searcher = new IndexSearcher(directory);

			IndexSearcher[] searchers = { searcher };
			MultiSearcher multiSearcher = new MultiSearcher(searchers);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String startTime = sdf.format(viewStartTime);
			String endTime = sdf.format(viewEndTime);
			// 4. 创建范围查询
			Term start=new Term(tableModel
					.getColumnName(4), startTime);
			Term end=new Term(tableModel
					.getColumnName(4), endTime);
			// true makes both end dates inclusive.
			RangeQuery query = new RangeQuery(start,end,true);
			Hits results = multiSearcher.search(query);
			resetSearchResults(results);
		} catch (Exception e) {
			e.printStackTrace();
		}
		fireTableStructureChanged();
		return true;

	}

	/**
	 * 根据查询hits更新tanleModel
	 *
	 * @param hits
	 */
	private void resetSearchResults(Hits hits) {
		try {
			// data may already be this same vector, so clearing it also empties the displayed rows
			// until refilled.
			jobs.clear();
			for (int t = 0; t < hits.length(); t++) {
				Document document = hits.doc(t);
				Fieldable field = document.getField(JOB_ID);
				// The stored id is parsed back into a number to find the row in the source model.
				Integer objectValue = new Integer(field.stringValue());
				BaseJob job = ((JobListTableModel) tableModel)
						.getJobByID(objectValue);
				// contains uses BaseJob.equals, so a job hit twice appears once, in hit order.
				if (jobs.isEmpty() || !jobs.contains(job)) {
					jobs.add(job);
				}
			}
			data = jobs;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 清除搜索状态,恢复显示原始数据
	 */
	private void clearSearchingState() {
		searchString = null;
		jobs.clear();
		// Shares the source model's vector again instead of copying it.
		data = ((JobListTableModel) tableModel).getData();
	}

	/**
	 * 判断是否有搜索
	 *
	 * @return
	 */
	private boolean isSearching() {
		if (searchString != null) {
			return true;
		}
		return false;
	}

	/**
	 * 内部类 私有监听
	 *
	 *
	 */
	private class TableModelHandler implements TableModelListener {

		public void tableChanged(TableModelEvent e) {

			// With no active search the event is passed on after reindexing; otherwise the search
			// reruns with searchString cleared so it is not skipped as unchanged.
			if (!isSearching()) {
				clearSearchingState();
				// 重新设置检索
				reindex();
				fireTableChanged(e);
				return;
			}
			reindex();
			String current = searchString;
			searchString = null;
			search(current);
			fireTableDataChanged();
		}
	}

	public Vector<BaseJob> getJobs() {
		return jobs;
	}

}
