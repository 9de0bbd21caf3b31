/*
 * Cuts, overlays and folds a grid kept as a LinkedList of rows, each row a LinkedList of FoldQ
 * cells. Each public method changes the given lists in place: DepartX and DepartY move part of one
 * grid into another, Combine merges a grid onto another at an offset, and FoldX and FoldY fold a
 * grid over itself along a column or a row.
 */
package com.galvovex.elecroc.framework.origami;

import java.util.Iterator;
import java.util.LinkedList;

public class Folding {
	/**
	 * Moves the cells from index col onward in each row of l to the end of the matching row of r,
	 * after growing r to l's row count.
	 */
	public static void DepartX(LinkedList<LinkedList<FoldQ>> l, int col, LinkedList<LinkedList<FoldQ>> r){
		Folding.ResizeRow(r, l.size());
		for(int i=0;i<l.size();i++){
			int size = l.get(i).size();
			int j;
			for(j=col;j<size;j++){
				r.get(i).addLast(l.get(i).get(j));
			}
			for(j=0;j<size-col;j++){
				l.get(i).removeLast();
			}
		}
	}
	public static void DepartY(LinkedList<LinkedList<FoldQ>> u, int row, LinkedList<LinkedList<FoldQ>> d){
		int size = u.size();
		for(int i=0;i<row;i++){
			d.addLast(u.get(i));
		}
		for(int i=0;i<row;i++){
			u.removeFirst();
		}
	}
	public static void Combine(LinkedList<LinkedList<FoldQ>> mid, 
			LinkedList<LinkedList<FoldQ>> sub, int x, int y){
		int hdown = mid.size()-x;
		// hup works out to x plus sub's row count; e.g. mid 3x4, sub 2x3, x=2, y=2 gives hup 4 and
		// wleft 5, so mid gains one row, every row is padded to 5 cells, and sub[i][j] goes onto
		// mid[i+2][j+2].
		int hup = mid.size()+sub.size()-hdown;
		if(mid.size()<hup)	Folding.ResizeRow(mid, hup);
		
		int wright = mid.get(x).size()-y;
		int wleft = mid.get(x).size()+sub.get(0).size()-wright;
		if(sub.get(0).size()<wright)	wleft = mid.get(x).size();
		for(int i=0;i<mid.size();i++){
			if(mid.get(i).size()<wleft)	Folding.ResizeCol(mid.get(i), wleft);
		}
		for(int i=0;i<sub.size();i++){
			for(int j=0;j<sub.get(i).size();j++)
				mid.get(i+x).get(j+y).Stack(sub.get(i).get(j));
		}
	}
	public static void FoldX(LinkedList<LinkedList<FoldQ>> l, int col, Boolean left, boolean pos){
		int oldlen = l.getFirst().size();
		int remain = oldlen - col;
		
		for(int row=0;row<l.size();row++){
			LinkedList<FoldQ> t = new LinkedList<FoldQ>();
			LinkedList<FoldQ> L = l.get(row);
			int i=0;
			// t gets the first col cells in reverse, so the cell next to the fold line meets the
			// first remaining cell; e.g. width 5, col 2 puts c1 on c2 and c0 on c3.
			for(i=0;i<col;i++){
				t.addFirst(L.getFirst());
				L.removeFirst();
			}
			Iterator<FoldQ> lit=L.iterator(),tit=t.iterator();
			FoldQ tt=null,lt=null;
			if(tit.hasNext()){
				tt = tit.next();
			}
			if(lit.hasNext()){
				lt = lit.next();
			}
			//here t turns
			for(i=0;i<col;i++){
				tt.TurnX();
				if(i<remain){
					if(pos){
						lt.Append(tt);
					}else{
						lt.Stack(tt);
					}
					if(lit.hasNext())	lt = lit.next();
				}else{
					L.addLast(tt);
				}
				if(tit.hasNext())	tt = tit.next();
			}
		}
		// The row width is now max(col, remain); refolding at that full width reverses and turns
		// every cell, so the strip faces the other way.
		if(!left){
			if(col<remain)
				col=remain;
			FoldX(l, col, true, true);
		}
			
	}
	public static void FoldY(LinkedList<LinkedList<FoldQ>> l, int row, Boolean top, boolean pos){
		int oldlen = l.size();
		int remain = oldlen - row;
		
		int i, k;
		//here turns
		for(i=0;i<row;i++){
			LinkedList<FoldQ> tmp = l.get(i);
			for(k=0;k<tmp.size();k++){
				tmp.get(k).TurnY();
			}
		}
		//move the overhanging rows to the end in reverse order
		LinkedList<LinkedList<FoldQ>> temp = new LinkedList<LinkedList<FoldQ>>();
		// E.g. 5 rows folded at row 4 leave remain 1, so r0 to r2 go to the end reversed, giving
		// [r3, r4, r2, r1, r0], and the merge below puts r3 onto r4.
		for(i=remain;i<row;i++){
			temp.addLast(l.getFirst());
			l.removeFirst();
		}
		for(i=remain;i<row;i++){
			l.addLast(temp.getLast());
			temp.removeLast();
		}
		//merge
		int c = row;if(c>remain)	c=remain;
		
		for(i=0;i<c;i++){
			LinkedList<FoldQ> dst = l.get(2*c-i-1);
			LinkedList<FoldQ>tmp = l.get(i);
			for(k=0;k<tmp.size();k++){
				if(pos){
					dst.get(k).Append(tmp.get(k));
				}else{
					dst.get(k).Stack(tmp.get(k));
				}
			}
		}
		for(i=0;i<c;i++){
			l.removeFirst();
		}
		// Unlike FoldX, the flipping pass runs when the flag is true; the height is now max(row,
		// remain).
		if(top){
			if(row<remain)	row=remain;
			FoldY(l, row, false, true);
		}
	}
	private static <E> void ResizeRow(LinkedList<E> list, int row){
		if(list == null || list.size()>=row)	return;
		
		int row_l = list.size();
		for(int i=row-1;i>=row_l;i--){
			LinkedList<E> t = new LinkedList<E>();
			list.add((E) t);
		}
	}
	private static void ResizeCol(LinkedList<FoldQ> list, int col){
		if(list == null || list.size()>=col)	return;
		
		int col_l = list.size();
		for(int i=col-1;i>=col_l;i--){
			FoldQ t = new FoldQ();
			list.add(t);
		}
	}
}
