/*
 * Contract for swapping data during front/back pairing: expose the selection, check an import,
 * import, and remove.
 */
package com.galvovex.ganging.view;

/**
 * 正背面配对时交换数据的容器：S为容器中选中的数据，I为可以导入的数据
 */
public interface FrontBackContainer<S, I> {

	public S[] getSelectedData();

	public boolean canImport(I[] data);

	public void importData(I[] data);

	public void removeData(S[] data);
}
