/*
 * A cell's stack of fold elements, turned and merged as a unit; DrawPage prints its size in the
 * cell.
 */
package com.galvovex.elecroc.framework.origami;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 基本折叠序列
 */
public class FoldQ
{
    public LinkedList<FoldElem> _ord = new LinkedList<>();     /* 基本折叠序列(不可为null)*/

    /**
     * 把输入刀法的折叠元素全部添加到当前刀法的折叠元素队列之后
     *
     * @param ord 输入刀法
     */
    public void Append(FoldQ ord)
    {
        // Adds the same element objects, not copies, so both queues then share them. Passing this
        // queue itself throws ConcurrentModificationException, since the list grows while it is
        // being iterated.
        Iterator<FoldElem> i = ord._ord.iterator();
        for (; i.hasNext();)
        {
            FoldElem v = i.next();
            this._ord.addLast(v);
        }
    }

    /**
     * 把当前刀法折叠元素全部添加到输入刀法的折叠元素队列之后,并把结果赋值给当前刀法
     *
     * @param ord 输入刀法
     */
    public void Stack(FoldQ ord)
    {
        Iterator<FoldElem> iter;
        // Walking ord backwards while adding each element to the front keeps ord's order: this [c]
        // and ord [a, b] give [a, b, c].
        for (iter = ord._ord.descendingIterator(); iter.hasNext();)
        {
            FoldElem v = iter.next();
            this._ord.addFirst(v);
        }
    }

    /**
     * 当前刀法绕X轴翻转
     */
    public void TurnX()
    {
        // Turning the whole stack flips each element and also reverses the order, so the first
        // element becomes the last.
        for (int i = 0, c = _ord.size(); i < c; ++i)
        {
            _ord.get(i).TurnX();
        }
        Reverse();
    }

    /**
     * 当前刀法绕Y轴翻转
     */
    public void TurnY()
    {
        for (int i = 0, c = _ord.size(); i < c; ++i)
        {
            _ord.get(i).TurnY();
        }
        Reverse();
    }

    /**
     * 将当前刀法中折叠元素交换工作
     * c:当前刀法中所有折叠元素个数
     * 计算公式为 i<c/2
     * 交换折叠元素的公式为 1.v=_ord.get(i);
     * _ord.set(i, _ord.get(c - i - 1));
     * _ord.set(c - i - 1, v);
     */
    public void Reverse()
    {
        for (int i = 0, c = _ord.size(); i < c / 2; ++i)
        {
            FoldElem v = _ord.get(i);
            _ord.set(i, _ord.get(c - i - 1));
            _ord.set(c - i - 1, v);
        }
    }

    /**
     * 当前刀法新增一个折叠元素
     *
     * @param ord
     */
    public FoldQ(FoldElem ord)
    {
        _ord.addLast(ord);
    }

    public FoldQ()
    {
    }

    /**
     * 与输入刀法共用同一个折叠元素队列
     *
     * @param ord
     */
    public FoldQ(FoldQ ord)
    {
        _ord = ord._ord;
    }
}
