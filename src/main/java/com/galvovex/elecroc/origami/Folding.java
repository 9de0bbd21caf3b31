/*
 * Static operations that reshape a sheet in place; a sheet is a list of rows, each holding a list
 * of FoldQ cell stacks. DepartX and DepartY split a sheet by moving columns or rows into another
 * list. Combine stacks one sheet onto another at an offset. FoldX and FoldY fold part of the sheet
 * over the rest by turning the moved cells and merging them into their mirror cells. The fold
 * methods assume every row is as long as the first.
 */
package com.galvovex.elecroc.origami;

import java.util.Iterator;
import java.util.LinkedList;

public class Folding {

    //  Division X:
    //       / \
    //       / \
    //  left/   \right
    //  left row   col        right row   col
    // 0(0,0) 1(0,1) 2(0,2)    0(0,3) 1(0,4) 2(0,5)
    // 3(1,0) 4(1,1) 5(1,2)    3(1,3) 4(1,4) 5(1,5)
    // 6(2,0) 7(2,1) 8(2,2)    6(2,3) 7(2,4) 8(2,5)
    public static void DepartX(LinkedList<LinkedList<FoldQ>> left, int col, LinkedList<LinkedList<FoldQ>> right) {
        int size;
        // right is padded with empty rows to at least left's row count, so right.get(i) exists;
        // then each row's cells from col onward are appended to it. E.g. with 6 cells and col 3,
        // right gains cells 3 to 5 and left keeps 0 to 2.
        ResizeRow(right, left.size());
        for (int i = 0; i < left.size(); i++) {
            size = left.get(i).size();
            for (int j = col; j < size; j++) {
                right.get(i).addLast(left.get(i).get(j));
            }
            // Removes size-col cells from the end; when col exceeds the row length, neither loop
            // runs.
            for (int j = 0; j < size - col; j++) {
                left.get(i).removeLast();
            }
        }
    }

    //  Division Y:
    //    top
    //   / \
    // / \
    //   / \
    //     / \
    //   bottom
    //   row
    // 0(0,0) 0(1,0) 0(2,0)
    // 1(0,1) 1(1,1) 1(2,1)
    // 2(0,2) 2(1,2) 2(2,2)
    public static void DepartY(LinkedList<LinkedList<FoldQ>> bottom, int row, LinkedList<LinkedList<FoldQ>> top) {
        int oldlen = bottom.size();
        int i;
        // The first row rows are moved, in order, to the end of top; row must not exceed bottom's
        // size.
        for (i = 0; i < row; i++) {
            top.addLast(bottom.get(i));
        }
        for (i = 0; i < row; i++) {
            bottom.removeFirst();
        }
    }

    //  Combine
    //   row  col
    // 0(0,0) 0(0,1) 0(0,2)    0(0,3) 0(0,4) 0(0,5)
    // 0(1,0) 0(1,1) 0(1,2)    0(1,3) 0(1,4) 0(1,5)
    // 0(2,0) 0(2,1) 0(2,2)    0(2,3) 0(2,4) 0(2,5)
    // 1(0,0) 1(0,1)...
    //    |
    // 5(3,0)
    public static void Combine(LinkedList<LinkedList<FoldQ>> part1, LinkedList<LinkedList<FoldQ>> part2, int row, int col) {
        // expand part1 row
        int x1 = part1.size() - row;
        // The needed height works out to row + part2.size(); e.g. a 2x2 part2 placed at (2,2) on a
        // 3x3 part1 needs 4 rows.
        int totalrow = part1.size() + part2.size() - x1;
        if (part1.size() < totalrow) {
            ResizeRow(part1, totalrow);
        }
        // expand part1 col
        int x2 = part1.get(row).size() - col;
        // The width likewise becomes col + part2's first-row width, 4 in that example; if part2
        // fits inside, the current width of that row is kept. part2's first row stands in for the
        // width of all its rows.
        int totalcol = part1.get(row).size() + part2.get(0).size() - x2;
        if (part2.get(0).size() < x2) {
            totalcol = part1.get(row).size();
        }
        // part1 expand col
        for (int i = 0; i < part1.size(); i++) {
            if (part1.get(i).size() < totalcol) {
                ResizeCol(part1.get(i), totalcol);
            }
        }
        //combine part1 and part2
        for (int i = 0; i < part2.size(); i++) {
            for (int j = 0; j < part2.get(i).size(); j++) {
                // Each part2 cell goes in front of the existing layers of the part1 cell at the
                // same offset position.
                part1.get(i + row).get(j + col).Stack(part2.get(i).get(j));
            }
        }
    }

    // Fold Right
    //        /\
    //    1  /  \ 0
    //  \  /\   /
    //    2\ \3/ 4
    //      \ \  /
    //     5 \*/ 6
    //        \/
    public static void FoldX(LinkedList<LinkedList<FoldQ>> sheet, int col, Boolean left, boolean inward) {
        // The first row's width is taken as every row's width; remain is the number of cells that
        // stay in place.
        int oldlen = sheet.getFirst().size();
        int remain = oldlen - col;
        int i, row;

        for (row = 0; row < sheet.size(); row++) {
            LinkedList<FoldQ> t = new LinkedList<FoldQ>();
            LinkedList<FoldQ> l = sheet.get(row);
            // The first col cells move into t in reverse, so t starts with the cell next to the
            // fold line.
            for (i = 0; i < col; i++) {
                t.addFirst(l.getFirst());
                l.removeFirst();
            }
            Iterator<FoldQ> lIterator = l.iterator();
            Iterator<FoldQ> tIterator = t.iterator();
            FoldQ srcElem = null;
            FoldQ dstElem = null;
            if (tIterator.hasNext()) {
                srcElem = tIterator.next();
            }
            if (lIterator.hasNext()) {
                dstElem = lIterator.next();
            }
            // Each flap cell is turned over and merged into its mirror. E.g. cells c0 to c5 folded
            // at 2 give [c2+c1, c3+c0, c4, c5]. Folded at 4 (remain 2), c3 and c2 merge into c4
            // and c5, while c1 and c0 become new cells at the end.
            for (i = 0; i < col; i++) {
                srcElem.TurnX();
                if (i < remain) {
                    // remain
                    if (inward) {
                        dstElem.Append(srcElem);
                    } else {
                        dstElem.Stack(srcElem);
                    }
                    if (lIterator.hasNext()) {
                        dstElem = lIterator.next();
                    }
                } else {
                    // Once past the remaining cells, lIterator is not used again, so adding to l
                    // here does not disturb it.
                    l.addLast(srcElem);
                }
                if (tIterator.hasNext()) {
                    srcElem = tIterator.next();
                }
            }
        }
        // The follow-up call folds at the full new width, so remain is 0 and every cell is turned
        // and re-added in reverse order, turning the whole sheet over left to right.
        if (!left) {
            if (col < remain) {
                col = remain;
            }
            FoldX(sheet, col, true, true);
        }
    }

    // Fold Top
    //     * 1
    //    / \------------
    //  2/   \0
    //  / 3\  /
    //    4 \/5
    // fold pos 0  num 4 inward,
    // this -> 3210 4 5 6 7 8 9
    // get res -> 3210 4+7 5+6 8 9

    // fold pos 1  num 3 inward,
    // this -> 0 4 5 6 7 8 9 1 2
    // get res -> 0 4+6 5+7 8 9 1 2

    // fold pos 1,num 4,remain 6
    // left top
    //     0
    //    / \
    //  1/   \5
    //  / 2\  /
    //    3 \/4
    //-----------
    // right top
    //         
    //
    //     13
    //    /  \
    //  14/  12\
    //   / 15 11\
    //       10  7
    //       /  /
    //      9  8
    public static void FoldY(LinkedList<LinkedList<FoldQ>> sheet, int row, Boolean top, boolean inward) {
        // Same scheme as FoldX, applied by rows: the flap rows are turned with TurnY first.
        int oldlen = sheet.size();
        int remain = oldlen - row;
        int i, k;
        for (i = 0; i < row; i++) {
            LinkedList<FoldQ> l = sheet.get(i);
            for (k = 0; k < l.size(); k++) l.get(k).TurnY();
        }
        LinkedList<LinkedList<FoldQ>> temp = new LinkedList<LinkedList<FoldQ>>();
        // When the flap is taller than the rest, its extra rows, the ones farthest from the fold,
        // move to the bottom in reverse order; e.g. 6 rows folded at 4 become r2, r3, r4, r5, r1,
        // r0. When it is not taller, these loops do nothing.
        for (i = remain; i < row; i++) {
            temp.addLast(sheet.getFirst());
            sheet.removeFirst();
        }
        for (i = remain; i < row; i++) {
            sheet.addLast(temp.getLast());
            temp.removeLast();
        }
        int c = row;
        if (c > remain) {
            c = remain;
        }
        // c is the number of overlapping row pairs; row i merges into its mirror row 2c-i-1.
        // Continuing the example, r2 goes into r5 and r3 into r4, leaving r4+r3, r5+r2, r1, r0
        // after the removals.
        for (i = 0; i < c; i++) {
            LinkedList<FoldQ> dst = sheet.get(2 * c - i - 1);
            LinkedList<FoldQ> l = sheet.get(i);
            for (k = 0; k < l.size(); k++) {
                if (inward) {
                    dst.get(k).Append(l.get(k));
                } else {
                    dst.get(k).Stack(l.get(k));
                }
            }
        }
        // remove folded rows
        for (i = 0; i < c; i++) {
            sheet.removeFirst();
        }
        // As in FoldX, the second call uses the full height, so remain is 0, no rows merge, and
        // every row is turned and the order reversed, turning the sheet over top to bottom; here
        // the flag that triggers this is top being true.
        if (top) {
            if (row < remain) {
                row = remain;
            }
            FoldY(sheet, row, false, true);
        }
    }

    // pad the list with empty rows up to size
    private static <E> void ResizeRow(LinkedList<E> list, int size) {
        // Appends size-count empty LinkedLists; the cast only fits when E is itself a list, as it
        // is for the sheets in DepartX and Combine.
        if (list != null && list.size() < size) {
            int count = list.size();
            for (int i = size - 1; i >= count; --i) {
                E t = (E) new LinkedList<E>();
                list.add(t);
            }
        }
    }

    // pad the row with empty cells up to size
    private static void ResizeCol(LinkedList<FoldQ> list, int size) {
        // Appends size-count empty FoldQ cells, so indexes up to size-1 become valid.
        if (list != null && list.size() < size) {
            int count = list.size();
            for (int i = size - 1; i >= count; --i) {
                FoldQ t = new FoldQ();
                list.add(t);
            }
        }
    }
}
