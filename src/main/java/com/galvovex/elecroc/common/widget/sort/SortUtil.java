package com.galvovex.elecroc.common.widget.sort;

import java.util.Random;
import java.util.Vector;

/**
 * 快速排序工具类。<br/>
 */
final public class SortUtil {
	/**
	 * Shared across all calls; a random pivot avoids the slowest case on input that is already
	 * sorted.
	 */
	private static Random random = new Random();
	
	/**
	 * 整型数组升序快速排序
	 * @param a int数组
	 */
	public static void quickSort(int[] a) {		
		// An empty array gives to = -1, which returns at once.
		quickSort(a,0,a.length-1);
	}
	
	/**
	 * 整数数组升序快速排序<br>
	 * 时间复杂度：&Oslash;(n*log(n))<br>
	 * 空间复杂度：log(n)<br>
	 * 排序方式：In-place<br>
	 * 稳定性：不稳定
	 * @param a 要排序的数组
	 * @param from 排序开始位置
	 * @param to 排序结束位置
	 */
	public static void quickSort(int[] a, int from, int to){		
		if(from>=to) return ;
		// The random pivot is moved to from. Smaller items are gathered into from+1..from+index;
		// equal and larger ones stay to their right.
		swap(a,from, rand(from,to));		
		int index = 0;		
		for(int i = from+1;i<=to;++i){
			if(a[i]<a[from]){
				index++;
				swap(a,from+index,i);					  
			}			
		}		
		// Puts the pivot in its final slot. For [5,3,8,1] with pivot 5: index=2, giving [1,3,5,8].
		swap(a,from,from+index);				
		quickSort(a,from,from+index-1);					
		quickSort(a,from+index+1,to);
	}
	
	/**
	 * 交换数组a中下标为i和j的值
	 * @param a 数组
	 * @param i 要交换的下标1
	 * @param j 要交换的下标2
	 */
	private static void swap(int[] a,int i,int j){
		int value = 0;
		value = a[i];
		a[i] = a[j];
		a[j] = value;
	}

	/**
	 * 给定的Vector对象升序快速排序
	 * @param a Vector类型
	 */
	public static void quickSort (Vector a, IComparable cp) {		
		quickSort(a,0,a.size()-1, cp);
	}

	/**
	 * 给定的Object对象升序快速排序
	 * @param a Object类型
	 */
	public static void quickSort (Object[] a, IComparable cp) {		
		quickSort(a,0,a.length-1, cp);
	}	
	
	/**
	 * Vector升序快速排序<br>
	 * 时间复杂度：&Oslash;(n*log(n))<br>
	 * 空间复杂度：log(n)<br>
	 * 排序方式：In-place<br>
	 * 稳定性：不稳定
	 * @param a 要排序的Vector
	 * @param from 排序开始位置
	 * @param to 排序结束位置
	 */
	public static void quickSort(Vector a, int from, int to, IComparable cp){		
		// from and to are inclusive indexes.
		if((a.size()<=0) || (from>=to)) return ;
		swap(a,from, rand(from,to));		
		int index = 0;		
		for(int i = from+1;i<=to;++i){
			if(i>=a.size()) return;
			if(cp.compare(a.elementAt(i),a.elementAt(from))<0){
				index++;
				swap(a,from+index,i);					  
			}			
		}		
		swap(a,from,from+index);				
		int end = from+index;
		for(int i = end+1;i<=to;++i){
			if(cp.compare(a.elementAt(i),a.elementAt(from+index))==0){
				end++;
				swap(a,end,i);
			}
		}
		quickSort(a,from,from+index-1,cp);					
		quickSort(a,end+1,to,cp);
	}
	
	/**
	 * Object对象升序快速排序<br>
	 * 时间复杂度：&Oslash;(n*log(n))<br>
	 * 空间复杂度：log(n)<br>
	 * 排序方式：In-place<br>
	 * 稳定性：不稳定
	 * @param a 要排序的Object对象
	 * @param from 排序开始位置
	 * @param to 排序结束位置
	 */
	public static void quickSort(Object[] a, int from, int to, IComparable cp){		
		if(from>=to) return ;
		swap(a,from, rand(from,to));		
		int index = 0;		
		for(int i = from+1;i<=to;++i){
			if(cp.compare(a[i],a[from])<0){
				index++;
				swap(a,from+index,i);					  
			}			
		}		
		swap(a,from,from+index);				
		quickSort(a,from,from+index-1,cp);					
		quickSort(a,from+index+1,to,cp);
	}
	
	/**
	 * 交换数组a中下标为i和j的值
	 * @param a 数组
	 * @param i 要交换的下标1
	 * @param j 要交换的下标2
	 */
	private static void swap(Object[] a,int i, int j){
		Object value = null;
		value = a[i];
		a[i] = a[j];
		a[j] = value;
	}
	
	/**
	 * 交换Vector中下标为i和j的值
	 * @param a Vector类型数组
	 * @param i 要交换的下标1
	 * @param j 要交换的下标2
	 */
	private static void swap(Vector a,int i, int j){
		Object value = null;
		value = a.elementAt(i);
		a.setElementAt(a.elementAt(j),i);
		a.setElementAt(value,j);
	}	
	
	private static int rand(int from,int to){
		// The remainder's magnitude is below to-from+1, so the result lies in from..to. For
		// example, 2..5 uses nextInt()%4, i.e. -3..3, giving an index from 2 to 5.
		return from+Math.abs(random.nextInt()%(to-from+1));
	}
	
	public static void main(String[] args) {
		Vector    v = new Vector();
		v.addElement(new Integer(6));
		v.addElement(new Integer(8));
		v.addElement(new Integer(3));
		v.addElement(new Integer(2));
		v.addElement(new Integer(11));
		v.addElement(new Integer(9));
		v.addElement(new Integer(1));
		v.addElement(new Integer(-45));
		quickSort(v, new IComparable() {
			public int compare(Object obj1, Object obj2) {
				int i1 = Integer.parseInt(obj1.toString());
				int i2 = Integer.parseInt(obj2.toString());
				return i1 - i2;			
			}
		});
		// Prints the values in ascending order, from -45 to 11.
		for(int i = 0;i<v.size();i++)
			System.out.println(v.elementAt(i));
	}
}
