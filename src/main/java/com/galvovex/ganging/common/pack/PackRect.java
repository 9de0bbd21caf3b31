/*
 * Models one rectangle used in packing: a size, a position, an index and a reference to the object
 * it stands for, plus a flag that tracks quarter-turn rotation. Every constructor and every public
 * innerInit overload first runs the private two-argument innerInit. That call resets position and
 * index to -1, origin to null and rotation to false, and the overload then overlays the values it
 * was given.
 */
package com.galvovex.ganging.common.pack;

/**
 * @description 矩形
 */
public class PackRect {
	private Object origin; // 关联的排版对象
	private int index; // 索引号
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean isRotated; // 是否已经旋转

	public PackRect() {
		innerInit(0, 0);
	}

	public PackRect(int width, int height) {
		innerInit(width, height);
	}

	public PackRect(int nPosX, int nPostY, int width, int height) {
		innerInit(nPosX, nPostY, width, height);
	}

	public PackRect(int width, int height, Object origObj) {
		innerInit(width, height, origObj);
	}

	public PackRect(int nPosX, int nPostY, int width, int height, Object origObj) {
		innerInit(nPosX, nPostY, width, height, origObj);
	}

	/**
	 * 初始化内部
	 * 
	 * @param width
	 * @param height
	 */
	private void innerInit(int width, int height) {
		setY(-1);
		setX(-1);
		setIndex(-1);
		setOrigin(null);
		setWidth(width);
		setHeight(height);
		setRotated(false);
	}

	/**
	 * Because this starts with a full reset, calling it on an existing rectangle also clears its
	 * index, origin and rotation flag.
	 */
	public void innerInit(int nPosX, int nPostY, int width, int height) {
		innerInit(width, height);
		setX(nPosX);
		setY(nPostY);
	}

	public void innerInit(int width, int height, Object origObj) {
		innerInit(width, height);
		setOrigin(origObj);
	}

	public void innerInit(int nPosX, int nPostY, int width, int height,
			Object origObj) {
		innerInit(nPosX, nPostY, width, height);
		setOrigin(origObj);
	}

	/**
	 * 旋转90度
	 */
	public void Rotate() {
		int temp = getWidth();
		setWidth(getHeight());
		setHeight(temp);
		setRotated(!isRotated());
	}

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isRotated() {
		return isRotated;
	}

	public void setRotated(boolean isRotated) {
		this.isRotated = isRotated;
	}

	@Override
	public PackRect clone() {
		PackRect tempVar = new PackRect();
		tempVar.setX(this.getX());
		tempVar.setY(this.getY());
		tempVar.setWidth(width);
		tempVar.setHeight(height);
		tempVar.setOrigin(origin);
		tempVar.setIndex(index);
		tempVar.setRotated(isRotated);
		return tempVar;
	}
}
