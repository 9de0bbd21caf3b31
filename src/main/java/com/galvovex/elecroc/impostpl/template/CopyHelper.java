/*
 * Deep-copies object graphs while keeping shared and cyclic references: instanceMap records each
 * source object by identity together with its copy, so an object reached twice in one session
 * yields one copy. copy dispatches by kind, cloning RealCloneable objects and letting Copyable
 * ones fill their fields back through copy, copyList or copyMap; lists, maps and arrays are
 * rebuilt element by element, and anything else is shared as is. One instance is one session, so
 * parts of a graph that should share copies must go through the same instance.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.RealCloneable;
import java.util.Arrays;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 深度复制辅助类。
 * <p>
 * 该类维护了一个复制对象的缓存。
 * <p>
 * 
 * CopyHelper.java
 */
public class CopyHelper {
	
	/**
	 * When true, each newly made copy that is XMLSerializable gets a fresh random UUID, so copies
	 * do not share element IDs with their sources.
	 */
	private boolean createNewID = false;
	private IdentityHashMap<Object, Object> instanceMap = new IdentityHashMap<Object, Object>();
	/**
	 * Created lazily; matched by equals and hashCode, unlike instanceMap, which matches by
	 * identity.
	 */
	private Set<Object> excludeObjectSet = null;
	private boolean copyPageContent = true;
	
	/**
	 * 构造函数，拷贝时生成新的ID。
	 */
	public CopyHelper(){
		this(true);
	}
	
	/**
	 * 构造函数
	 * @param createNewID 拷贝时是否生成新的ID
	 */
	public CopyHelper(boolean createNewID){
		this.createNewID = createNewID;
	}
	

	public void addExcludeObject(Object obj){
		if(excludeObjectSet == null)
			excludeObjectSet = new HashSet<Object>();
		excludeObjectSet.add(obj);
	}
	
	/**
	 * 深度复制指定的对象，并保留引用的关系。
	 * @param obj 源对象
	 * @return 复制返回的新对象
	 */
	public Object copy(Object obj){
		
		// Null and excluded objects copy to null, so a reference to an excluded object is dropped
		// from the copy instead of shared.
		if(obj == null || excludeObjectSet != null && excludeObjectSet.contains(obj))
			return null;
		
		Object newInstance = instanceMap.get(obj);
		if(newInstance == null){
			if(obj instanceof RealCloneable){
				// 可以克隆对象
				try {
					newInstance = ((RealCloneable)obj).clone();
					// Recorded before copyTo runs, so a cycle that leads back to obj during copyTo
					// resolves to this clone instead of recursing.
					instanceMap.put(obj, newInstance);
					if(obj instanceof Copyable){
						((Copyable)obj).copyTo(newInstance, this);
					}//if
				} catch (CloneNotSupportedException e) {
					// On failure nothing is cached and null is returned, so a later call tries
					// again.
					e.printStackTrace();
				}//try
			}//if
			else if(obj instanceof List<?>){
				newInstance = copyList((List<?>)obj);
				instanceMap.put(obj, newInstance);
			}//if
			else if(obj instanceof Map<?,?>){
				newInstance = copyMap((Map<?,?>)obj);
				instanceMap.put(obj, newInstance);
			}//if
			else if(obj.getClass().isArray()){
				// Object arrays are copied element by element; primitive arrays only need their
				// values, copied with System.arraycopy into a new array of the same component
				// type.
				if(obj instanceof Object[]){
					newInstance = copyArray((Object[])obj);
				}
				else{
					int len = Array.getLength(obj);
					newInstance = Array.newInstance(obj.getClass().getComponentType(), len);
					System.arraycopy(obj, 0, newInstance, 0, len);
				}
				instanceMap.put(obj, newInstance);
			}//if
			else{
				System.out.println("Object not cloneable or copyable - "+ obj.getClass());
				// The source object is used as its own copy, so both graphs share it; Strings and
				// boxed numbers take this path.
				newInstance = obj;
				instanceMap.put(obj, newInstance);
			}//else
			
			// 如果需要生成新的ID
			if(createNewID && newInstance instanceof XMLSerializable){
				((XMLSerializable)newInstance).setElementID(UUID.randomUUID());
			}
		}//if
		
		return newInstance;
	}//copy
	
	/**
	 * Throws IllegalStateException when the classes differ, then prints to standard error each
	 * field, from the class or a superclass, whose RealCloneable non-FixedValue value is the same
	 * instance in both objects.
	 */
	private void check(Object oldObject, Object newObject){
		
		if(oldObject.getClass() != newObject.getClass())
			throw new IllegalStateException();
		
		List<Field> fieldList = new LinkedList<Field>();
		for (Class<? extends Object> oldClass = oldObject.getClass(); oldClass != null; oldClass = oldClass
				.getSuperclass()) {
			fieldList.addAll(Arrays.asList(oldClass.getDeclaredFields()));
		}//for
		
		try {
			for (Field field : fieldList) {
				Class<?> fc = field.getDeclaringClass();
				if (fc.isPrimitive() || fc == String.class)
					continue;
				
				field.setAccessible(true);
				Object o = field.get(oldObject);
				Object no = field.get(newObject);
				if (o instanceof RealCloneable && (o instanceof FixedValue==false) && o != null) {
					if (o == no)
						System.err.println(field);
				}
			}//for
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}//try
	}//check	
	
	/**
	 * 根据给定的原数组生成一个新数组，并且把新数组的值重新指向新的值。
	 * @param <T> 数组类型
	 * @param array 原数组
	 * @return 复制生成的新数组
	 */
	private <T> T[] copyArray(T[] array){
		int n = array.length;
		// Arrays.copyOf keeps the runtime component type, so the result can be cast back to T[]
		// after each slot is overwritten with its copy.
		Object[] newList = Arrays.copyOf(array, n);
		for (int i = 0; i < n; i++) {
			newList[i] = (T)copy(array[i]);
		}
		return (T[])newList;
	}//copyArray
	
	
	/**
	 * 根据给定的原列表生成一个新的列表，并且把新列表的值重新指向新的值
	 * 
	 * @param <T>
	 *            列表中的数据类型
	 * @param list
	 *            原列表实例
	 * @return 复制生成的新列表实例
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> copyList(List<? extends T> list) {
		if (list == null) {
			return null;
		}//if
		List<T> newList;
		// Only LinkedList keeps its class; ArrayList and every other List come back as an
		// ArrayList.
		if (list instanceof LinkedList) {
			newList = new LinkedList<T>();
		}//if
		else if (list instanceof ArrayList) {
			newList = new ArrayList<T>();
		}//if
		else{
			newList = new ArrayList<T>();
			System.out.println("CopyHelper.copyList() list type not known, fall back to ArrayList");
		}
		for (T t : list) {
			T newT = (T) copy(t);
			newList.add(newT);
		}//for
		return newList;
	}//copyList

	/**
	 * 根据给定的原图生成一个新的图，并且把新图中的值重新指向新的值
	 * 
	 * @param <K>
	 *            图中的键类型
	 * @param <V>
	 *            图中的值类型
	 * @param map
	 *            原图实例
	 * @return 复制生成的新图实例
	 */
	public <K, V> Map<K, V> copyMap(Map<K, V> map) {
		if (map == null) {
			return null;
		}//if
		Map<K, V> newMap;
		if (map instanceof HashMap) {
			newMap = new HashMap<K, V>();
		}//if
		else if (map instanceof Hashtable) {
			newMap = new Hashtable<K, V>();
		}//if
		else if (map instanceof TreeMap) {
			// The comparator is kept so copied keys sort as in the source; a null comparator means
			// natural ordering.
			newMap = new TreeMap<K, V>(((TreeMap<K, V>) map).comparator());
		}//if
		else {
			newMap = new HashMap<K, V>();
			System.out.println("CopyHelper.copyMap() map type not known, fall back to HashMap");
		}//else
		for (Map.Entry<K, V> entry : map.entrySet()) {
			K newKey = (K) copy(entry.getKey());
			V newValue = (V) copy(entry.getValue());
			newMap.put(newKey, newValue);
		}//for
		return newMap;
	}//copyMap
	
	/**
	 * 设置是否需要复制页中的内容
	 * @param copyPageContent
	 */
	public void setCopyPageContent(boolean copyPageContent){
		this.copyPageContent = copyPageContent;
	}
	
	/**
	 * 是否需要复制页中的内容
	 * @return
	 */
	public boolean isCopyPageContent(){
		return copyPageContent;
	}
}
