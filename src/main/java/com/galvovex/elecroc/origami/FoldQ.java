/*
 * Keeps the stack of layers at one grid cell as an ordered list. Stacks are combined by Append (to
 * the end) or Stack (to the front) and turned over by flipping each layer and then reversing the
 * order.
 */
package com.galvovex.elecroc.origami;

import com.galvovex.elecroc.impostpl.template.Util;

import java.util.Iterator;
import java.util.LinkedList;

public class FoldQ {
    public LinkedList<FoldElem> _ord = new LinkedList<FoldElem>();

    public void Append(FoldQ ord) {
        for (FoldElem iter : ord._ord) {
            _ord.addLast(iter);
        }
    }

    public void Stack(FoldQ ord) {
        for (Iterator<FoldElem> iterator = Util.descendingIterator(ord._ord);
             iterator.hasNext(); ) {
            FoldElem iter = iterator.next();
            _ord.addFirst(iter);
        }
    }

    public void TurnX() {
        int c = _ord.size();
        for (int i = 0; i < c; ++i) {
            _ord.get(i).TurnX();
        }
        Reverse();
    }

    public void TurnY() {
        int c = _ord.size();
        for (int i = 0; i < c; ++i) {
            _ord.get(i).TurnY();
        }
        Reverse();
    }

    public void Reverse() {
        int c = _ord.size();
        for (int i = 0; i < c / 2; ++i) {

            FoldElem v = _ord.get(i);
            _ord.set(i, _ord.get(c - i - 1));
            _ord.set(c - i - 1, v);
        }
    }

    public FoldQ(FoldElem ord) {
        _ord.addLast(ord);
    }

    public FoldQ() {
    }

    /**
     * Shares the other queue's list rather than copying it, so changes made through either queue
     * are seen by both.
     */
    public FoldQ(FoldQ ord) {
        _ord = ord._ord;
    }
}
