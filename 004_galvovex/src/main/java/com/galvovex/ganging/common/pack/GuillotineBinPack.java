/*
 * Packs rectangles into one rectangular bin by guillotine cuts. A free list starts as the whole
 * bin, or as unit-sized bands from CalcUnitRegionPart. Each placement picks a free region by a
 * scoring heuristic, puts the piece at that region's top-left corner, splits the rest into at most
 * two new free regions and can merge regions that touch. Placed pieces are changed in place
 * (position, and rotation when chosen) and collected in the used list; that list and the free list
 * are the state every insert reads and changes. SetUnitWH must come before CalcUnitRegionPart,
 * IsFull, unit rounding or the smart inserts, because they divide by or compare against the unit
 * size.
 */
package com.galvovex.ganging.common.pack;

import com.galvovex.common.RefObject;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The packer keeps its state between calls: Init or init rebuilds the free list, while each insert
 * only adds to the used list and reshapes the free list.
 */
public class GuillotineBinPack {
	/**
	 * Starts with a zero-size bin whose only free rectangle has no area, so nothing but zero-size
	 * pieces fits until Init is called with real dimensions.
	 */
	public GuillotineBinPack() {
		Init(0, 0);
	}
	
	public GuillotineBinPack(int width, int height) {
		Init(width, height);
	}
	
	/**
	 * The unit is used by rounding, band partitioning, smart orientation and IsFull; both values
	 * serve as divisors there, so zero makes those paths throw ArithmeticException.
	 */
	public void SetUnitWH(int width, int height)
	{
		m_nUnitWidth = width;
		m_nUnitHeight = height;
		m_unitRect = new PackRect(m_nUnitWidth, m_nUnitHeight);
	}
	
	/**
	 * Replaces the free list with unit bands computed for the bin as given and, unless the bin is
	 * square, for the bin with width and height swapped, keeping whichever layout wastes less
	 * area. A tie keeps the unswapped layout, and a square bin skips the second trial because
	 * nLeftAreaR stays at Integer.MAX_VALUE. The used list is left alone, so this belongs right
	 * after Init and SetUnitWH.
	 */
	public void CalcUnitRegionPart(boolean bAutoCenter)
	{
		ArrayList<PackRect> freeRegions = new ArrayList<PackRect>(2);
		ArrayList<PackRect> freeRegionsR = new ArrayList<PackRect>(2);
		int nLeftArea = CalcUnitRegionPart(m_nBinWidth, m_nBinHeight, bAutoCenter, freeRegions);
		int nLeftAreaR = Integer.MAX_VALUE;
		if(m_nBinHeight != m_nBinWidth)
			nLeftAreaR = CalcUnitRegionPart(m_nBinHeight, m_nBinWidth, bAutoCenter, freeRegionsR);
		
		m_freeRectangles.clear();
		if(nLeftArea <= nLeftAreaR)
		{
			m_freeRectangles.addAll(freeRegions);
		}
		else
		{
			// Regions were computed for the swapped bin; rotate them and swap x/y back
			for (PackRect rect : freeRegionsR) {
                rect.Rotate();
                int ntmpx = rect.getX();
                rect.setX(rect.getY());
                rect.setY(ntmpx);
                m_freeRectangles.add(rect);
			}
		}
		return;
	}
	
	/**
	 * Tries every horizontal band height i*unitH, from 0 up to the full number of unit rows.
	 * Unrotated units fill that band across floor(W/unitW)*unitW of width, and rotated units fill
	 * the rest of the height, down to a multiple of unitW, across floor(W/unitH)*unitH. The i with
	 * the least uncovered area wins, and ties keep the smaller i. Example: bin 100x70 and unit
	 * 30x20 leave 1000, 2200, 400 and 1600 for i=0..3, so i=2 gives a 40-high band and a 30-high
	 * rotated band. Fills freeUnitRegion and returns that leftover area.
	 */
	protected int CalcUnitRegionPart(int nBinWidth, int nBinHeight, boolean bAutoCenter, List<PackRect> freeUnitRegion)
	{
		freeUnitRegion.clear();
		// Integer division floors, so only whole units count: width 100 with unit width 30 gives
		// 90.
		int nXLengthOfHori = (nBinWidth/m_nUnitWidth)*m_nUnitWidth;
		int nXlengthOfVert = (nBinWidth/m_nUnitHeight)*m_nUnitHeight;
		int nYNumOfHori = nBinHeight / m_nUnitHeight;
		int nBestYLengthOfHori = 0;
		int nBestYLengthOfVert = 0;
		int nBestAreaLeftover = Integer.MAX_VALUE;
		for(int i=0; i<=nYNumOfHori; ++i)
		{
			int nYLengthOfHori = m_nUnitHeight*i;
			int nYlengthOfVert = ((nBinHeight-nYLengthOfHori)/m_nUnitWidth)*m_nUnitWidth;
			int nAreaLeftOver = nBinWidth*nBinHeight - nXLengthOfHori*nYLengthOfHori - nXlengthOfVert*nYlengthOfVert;
			if(nAreaLeftOver < nBestAreaLeftover)
			{
				nBestAreaLeftover = nAreaLeftOver;
				nBestYLengthOfHori = nYLengthOfHori;
				nBestYLengthOfVert = nYlengthOfVert;
			}			
		}
		
		// These are the gaps left beside each band and below both bands. They are used only for
		// centring, where half of each gap goes on each side: in the example, 10 units of width
		// beside the horizontal band give x=5.
		int nXLengthOfHoriLeft = nBinWidth - nXLengthOfHori;
		int nXLengthOfVertLeft = nBinWidth - nXlengthOfVert;
		int nYlengthLeft = nBinHeight - nBestYLengthOfHori - nBestYLengthOfVert;
		m_freeRectangles.clear();
		// A band of zero height is omitted, so the list ends up with zero, one or two regions.
		if(nBestYLengthOfHori!=0)
		{
			// A centred region takes the exact unit-multiple size, offset by half the gap; an
			// uncentred one starts at the left edge and spans the full bin width.
			if(bAutoCenter)
			{
				PackRect horiCenteredRegion = new PackRect();
				horiCenteredRegion.setX(nXLengthOfHoriLeft/2);
				horiCenteredRegion.setY(nYlengthLeft/2);
				horiCenteredRegion.setWidth(nXLengthOfHori);
				horiCenteredRegion.setHeight(nBestYLengthOfHori);
				horiCenteredRegion.setRotated(false);
				freeUnitRegion.add(horiCenteredRegion);
			}
			else
			{
				PackRect horiRegion = new PackRect();
				horiRegion.setX(0);
				horiRegion.setY(0);
				horiRegion.setWidth(nBinWidth);
				horiRegion.setHeight(nBestYLengthOfHori);
				horiRegion.setRotated(false);
				freeUnitRegion.add(horiRegion);
			}
		}		
		
		if(nBestYLengthOfVert!=0)
		{
			if(bAutoCenter)
			{
				PackRect vertCenteredRegion = new PackRect();
				vertCenteredRegion.setX(nXLengthOfVertLeft/2);
				vertCenteredRegion.setY(nYlengthLeft/2+nBestYLengthOfHori);
				vertCenteredRegion.setWidth(nXlengthOfVert);
				vertCenteredRegion.setHeight(nBestYLengthOfVert);
				// The rotated flag marks the band where units lie turned; split pieces inherit it,
				// and the smart insert paths read it to choose each piece's orientation.
				vertCenteredRegion.setRotated(true);
				freeUnitRegion.add(vertCenteredRegion);
			}
			else
			{
				PackRect vertRegion = new PackRect();
				vertRegion.setX(0);
				vertRegion.setY(nBestYLengthOfHori);
				vertRegion.setWidth(nBinWidth);
				// Without centring, the rotated band also takes all the height below the
				// horizontal band, including the strip too short for a whole unit.
				vertRegion.setHeight(nBinHeight - nBestYLengthOfHori);
				vertRegion.setRotated(true);
				freeUnitRegion.add(vertRegion);
			}
		}
		return nBestAreaLeftover;
	}

    /**
     * When true, every insert path rounds incoming sizes up to unit multiples before placing them,
     * which changes the caller's rectangles.
     */
    private boolean m_bIsAdjustUnitMultiple = false;

    public void setIsAdjustUnitMultiple(boolean value) {
        m_bIsAdjustUnitMultiple = value;
    }

    public boolean getIsAdjustUnitMultiple() {
        return m_bIsAdjustUnitMultiple;
    }

    private boolean m_bIsAutoRotate = false;

    public void setIsAutoRotate(boolean value) {
        m_bIsAutoRotate = value;
    }

    public boolean getIsAutoRotate() {
        return m_bIsAutoRotate;
    }

    /**
     * Rounds each width up to the next multiple of the unit width and each height up to the next
     * multiple of the unit height, in place; exact multiples stay as they are. Example with unit
     * width 30: width 45 becomes 45/30*30+30 = 60, and width 60 is unchanged. A null or empty
     * array does nothing.
     */
    public void AdjustUnitMultiple(PackRect[] packRects) {
        if (packRects != null && packRects.length > 0) {
            for (PackRect re : packRects) {
                if (re.getWidth() % m_nUnitWidth != 0) {
                    re.setWidth(re.getWidth() / m_nUnitWidth * m_nUnitWidth + m_nUnitWidth);
                }

                if (re.getHeight() % m_nUnitHeight != 0) {
                    re.setHeight(re.getHeight() / m_nUnitHeight * m_nUnitHeight + m_nUnitHeight);
                }
            }
        }
    }


    /**
     * Grid unit set by SetUnitWH; m_unitRect is the reference size that IsFull compares free
     * regions against.
     */
    private int m_nUnitWidth = 0;
    private int m_nUnitHeight = 0;
    private PackRect m_unitRect = null;

    /**
     * Resets to an empty bin of the given size: no used rectangles and one free rectangle covering
     * the whole bin at the origin. Unlike Reset, this keeps the unit settings.
     */
    public void Init(int width, int height) {
        m_nBinWidth = width;
        m_nBinHeight = height;

        m_usedRectangles.clear();

        PackRect n = new PackRect(width, height);
        n.setX(0);
        n.setY(0);

        m_freeRectangles.clear();
        m_freeRectangles.add(n);
    }

    /**
     * Sets up a fresh bin and unit but does not lay out bands, so CalcUnitRegionPart must still be
     * called for the smart layout.
     */
    public void init(int width, int height, int nUnitW, int nUnitH) {
        Init(width, height);
        SetUnitWH(nUnitW, nUnitH);
    }

    /**
     * With no free regions the bin is full. Otherwise it is full unless some free region passes
     * BinPackRectHelper.IsBigger against the unit rectangle, so the answer depends on m_unitRect
     * having been set by SetUnitWH.
     */
    public boolean IsFull() {
        if (m_freeRectangles.size() == 0) {
            return true;
        }

        for (int i = 0; i < m_freeRectangles.size(); ++i) {
            if (BinPackRectHelper.IsBigger(m_freeRectangles.get(i), m_unitRect)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Zeroes the bin size and the unit and empties both lists, leaving no free region at all, so
     * every insert fails until Init is called; m_unitRect is not cleared.
     */
    public void Reset() {
        m_nBinWidth = 0;
        m_nBinHeight = 0;

        m_usedRectangles.clear();
        m_freeRectangles.clear();
        m_nUnitWidth = 0;
        m_nUnitHeight = 0;
    }


    /**
     * Chooses which free region a piece goes into. ScoreByHeuristic maps each value to a score
     * where lower wins; the Worst variants negate the Best ones.
     */
    public enum FreeRectChoiceHeuristic {
        RectBestAreaFit,
        RectBestShortSideFit,
        RectBestLongSideFit,
        RectWorstAreaFit,
        RectWorstShortSideFit,
        RectWorstLongSideFit
    }

    /**
     * SplitFreeRectByHeuristic uses this to decide how the leftover L-shape is cut: either the
     * lower piece spans the full free width or the right piece spans the full free height.
     */
    public enum GuillotineSplitHeuristic {
        SplitShorterLeftoverAxis,
        SplitLongerLeftoverAxis,
        SplitMinimizeArea,
        SplitMaximizeArea,
        SplitShorterAxis,
        SplitLongerAxis
    }

    /**
     * Single-piece smart insert with merging, best area fit and minimized split area.
     */
    public PackRect SmartInsert(
            PackRect inRect) {
        return SmartInsert(inRect, true, FreeRectChoiceHeuristic.RectBestAreaFit, GuillotineSplitHeuristic.SplitMinimizeArea, true);
    }

    /**
     * Finds a region for inRect, using band orientation when bSmart is true, then splits that
     * region, removes it, optionally merges, and records inRect as used. On success the result is
     * inRect itself, moved and possibly rotated. When nothing fits it returns null and leaves both
     * lists unchanged, though any enabled size rounding has already been applied.
     */
    public PackRect SmartInsert(
            PackRect inRect, boolean merge,
            FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod
            , boolean bSmart) {
        int freeNodeIndex = 0;
        if (getIsAdjustUnitMultiple()) {
            AdjustUnitMultiple(new PackRect[]{inRect});
        }
        PackRect newRect = null;
        if (bSmart) {
            RefObject<Integer> freeNodeIndexRef = new RefObject<>(freeNodeIndex);
            newRect = SmartFindPositionForNewNode(inRect, rectChoice, freeNodeIndexRef);
            freeNodeIndex = freeNodeIndexRef.argvalue.intValue();
        } else {
            RefObject<Integer> freeNodeIndexRef2 = new RefObject<>(freeNodeIndex);
            newRect = FindPositionForNewNode(inRect, rectChoice, freeNodeIndexRef2);
            freeNodeIndex = freeNodeIndexRef2.argvalue.intValue();
        }


        if (newRect == null)
            return newRect;

        // The split must run before the remove. The split reads the region at freeNodeIndex and
        // appends the new pieces at the end of the list, so the index still names the consumed
        // region when it is removed; reversing the steps would read the wrong entry.
        SplitFreeRectByHeuristic(m_freeRectangles.get(freeNodeIndex), newRect, splitMethod);
        m_freeRectangles.remove(freeNodeIndex);

        // Merging runs after the split so that the new pieces can rejoin neighbouring free regions
        // whose edges match.
        if (merge)
            MergeFreeList();
        m_usedRectangles.add(newRect);
        return newRect;
    }

    /**
     * Plain insert without merging or band orientation; the heuristics are the same as in the
     * smart default.
     */
    public PackRect Insert(
            PackRect inRect) {
        return Insert(inRect, false, FreeRectChoiceHeuristic.RectBestAreaFit, GuillotineSplitHeuristic.SplitMinimizeArea);
    }

    public PackRect Insert(
            PackRect inRect, boolean merge,
            FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod) {
        return SmartInsert(inRect, merge, rectChoice, splitMethod, false);
    }

    /**
     * Batch smart insert with merging, best area fit and minimized split area.
     */
    public void SmartInsert(List<PackRect> rects, List<PackRect> dst) {
        SmartInsert(rects, dst, true, FreeRectChoiceHeuristic.RectBestAreaFit, GuillotineSplitHeuristic.SplitMinimizeArea);
    }

    /**
     * Places pieces greedily: each round scores every remaining piece against every free region,
     * places the single best pair, then repeats. Placed pieces are removed from rects and changed
     * in place. If a round finds no fit, the method returns at once, leaving unplaced pieces in
     * rects and dst empty. Otherwise dst receives every used rectangle of this packer, including
     * those from earlier calls.
     */
    public void SmartInsert(List<PackRect> rects, List<PackRect> dst,
                            boolean merge, FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod) {
        dst.clear();

        if (getIsAdjustUnitMultiple()) {
            AdjustUnitMultiple(rects.toArray(new PackRect[0]));
        }
        int bestFreeRect = 0;
        int bestRect = 0;

        boolean bestFlipped = false;

        while (rects.size() > 0) {
            int bestScore = Integer.MAX_VALUE;
            for (int i = 0; i < m_freeRectangles.size(); ++i) {
                for (int j = 0; j < rects.size(); ++j) {
                    // Scoring works on a clone, so the band rotation does not touch the list
                    // element unless that piece wins.
                    PackRect tmpRect = (PackRect) (rects.get(j)).clone();

                    // Turns the candidate to suit the band: it is rotated when the region is
                    // marked rotated and the width is a unit-width multiple, or when the region is
                    // unrotated and the width is not. With rounding enabled every width is already
                    // a unit-width multiple, so this reduces to rotating exactly in rotated bands.
                    if ((m_freeRectangles.get(i).isRotated() && rects.get(j).getWidth() % m_nUnitWidth == 0) ||
                            (!m_freeRectangles.get(i).isRotated() && rects.get(j).getWidth() % m_nUnitWidth != 0)) {
                        tmpRect.Rotate();
                    }

                    RefObject<Boolean> bestFlippedRef = new RefObject<>(bestFlipped);
                    // An exact fit ends the round at once: bestScore becomes Integer.MIN_VALUE,
                    // and i is pushed to the end so the outer loop stops too.
                    if (IsPerfectMatch(m_freeRectangles.get(i), tmpRect, bestFlippedRef)) {
                        bestFlipped = bestFlippedRef.argvalue.booleanValue();
                        bestFreeRect = i;
                        bestRect = j;
                        if (bestFlipped) {
                            tmpRect.Rotate();
                        }
                        // The clone's final rotated flag, after the band rotation and any rotation
                        // from the match, decides below whether the real piece is rotated.
                        bestFlipped = tmpRect.isRotated();
                        bestScore = Integer.MIN_VALUE;
                        i = m_freeRectangles.size();
                        break;
                    } else {
                        RefObject<Integer> bestScoreRef = new RefObject<>(bestScore);
                        RefObject<Boolean> bestFlippedRef2 = new RefObject<>(bestFlipped);
                        if (IsBetterRectMatch(m_freeRectangles.get(i), tmpRect, bestScoreRef, bestFlippedRef2, rectChoice)) {
                            bestScore = bestScoreRef.argvalue.intValue();
                            bestFlipped = bestFlippedRef2.argvalue.booleanValue();
                            bestFreeRect = i;
                            bestRect = j;
                            if (bestFlipped) {
                                tmpRect.Rotate();
                            }
                            bestFlipped = tmpRect.isRotated();
                        }
                    }
                }
            }
            // A score still at Integer.MAX_VALUE means no piece fits any region, and the early
            // return skips filling dst.
            if (bestScore == Integer.MAX_VALUE) {
                return;
            }

            PackRect bestNode = rects.get(bestRect);
            bestNode.setX(m_freeRectangles.get(bestFreeRect).getX());
            bestNode.setY(m_freeRectangles.get(bestFreeRect).getY());
            if (bestFlipped) {
                bestNode.Rotate();
            }

            // Same split-then-remove order as the single insert, so bestFreeRect still indexes the
            // consumed region.
            SplitFreeRectByHeuristic(m_freeRectangles.get(bestFreeRect), bestNode, splitMethod);
            m_freeRectangles.remove(bestFreeRect);
            rects.remove(bestRect);

            if (merge) {
                MergeFreeList();
            }
            m_usedRectangles.add(bestNode);
        }

        dst.addAll(m_usedRectangles);
    }

    protected boolean IsBetterRectMatch(PackRect freeRect, PackRect packingRect
            , RefObject<Integer> bestScore, RefObject<Boolean> bRotated
            , GuillotineBinPack.FreeRectChoiceHeuristic rectChoice) {
        return IsBetterRectMatch(freeRect, packingRect, bestScore, bRotated, rectChoice, true);
    }

    /**
     * Tries the piece upright first and turns it only when the upright form does not fit, so a
     * piece that fits both ways is never scored rotated. A candidate wins only with a strictly
     * lower score, so ties keep the earlier region or piece. On a win, the score and the rotation
     * flag are written back through the RefObject holders.
     */
    protected boolean IsBetterRectMatch(PackRect freeRect, PackRect packingRect
            , RefObject<Integer> bestScore, RefObject<Boolean> bRotated
            , GuillotineBinPack.FreeRectChoiceHeuristic rectChoice
            , boolean bAllowRatate) {
        boolean isBetter = false;
        if (packingRect.getWidth() <= freeRect.getWidth() && packingRect.getHeight() <= freeRect.getHeight()) {
            int score = ScoreByHeuristic(packingRect.getWidth(), packingRect.getHeight(), freeRect, rectChoice);
            if (score < bestScore.argvalue.intValue()) {
                bRotated.argvalue = false;
                bestScore.argvalue = score;
                isBetter = true;
            }
        } else if (bAllowRatate && packingRect.getHeight() <= freeRect.getWidth() && packingRect.getWidth() <= freeRect.getHeight()) {
            int score = ScoreByHeuristic(packingRect.getHeight(), packingRect.getWidth(), freeRect, rectChoice);
            if (score < bestScore.argvalue.intValue()) {
                bRotated.argvalue = true;
                bestScore.argvalue = score;
                isBetter = true;
            }
        }

        return isBetter;
    }

    protected boolean IsPerfectMatch(PackRect freeRect, PackRect packingRect, RefObject<Boolean> bRotated) {
        return IsPerfectMatch(freeRect, packingRect, bRotated, true);
    }

    /**
     * Both sides must match exactly, upright or turned. Upright is checked first, so a piece that
     * matches either way reports no rotation.
     */
    protected boolean IsPerfectMatch(PackRect freeRect, PackRect packingRect, RefObject<Boolean> bRotated, boolean bAllowRatate) {
        if (packingRect.getWidth() == freeRect.getWidth() && packingRect.getHeight() == freeRect.getHeight()) {
            bRotated.argvalue = false;
            return true;
        }

        if (bAllowRatate && packingRect.getHeight() == freeRect.getWidth() && packingRect.getWidth() == freeRect.getHeight()) {
            bRotated.argvalue = true;
            return true;
        }

        return false;
    }

    /**
     * The batch plain insert uses different defaults from the single one: no merging, best short
     * side fit and maximized split area.
     */
    public void Insert(List<PackRect> rects, List<PackRect> dst) {
        Insert(rects, dst, false, FreeRectChoiceHeuristic.RectBestShortSideFit, GuillotineSplitHeuristic.SplitMaximizeArea);
    }

    /**
     * Runs the same greedy rounds as the batch smart insert, without band orientation: pieces are
     * scored as given, and rotation is decided only by IsPerfectMatch or IsBetterRectMatch. Placed
     * pieces leave rects, and a round with no fit returns before dst is filled.
     */
    public void Insert(List<PackRect> rects, List<PackRect> dst,
                       boolean merge, FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod) {
        dst.clear();

        if (getIsAdjustUnitMultiple()) {
            AdjustUnitMultiple(rects.toArray(new PackRect[0]));
        }
        int bestFreeRect = 0;
        int bestRect = 0;
        boolean bestFlipped = false;

        while (rects.size() > 0) {
            int bestScore = Integer.MAX_VALUE;

            for (int i = 0; i < m_freeRectangles.size(); ++i) {
                for (int j = 0; j < rects.size(); ++j) {
                    RefObject<Boolean> bestFlippedRef = new RefObject<>(bestFlipped);
                    if (IsPerfectMatch(m_freeRectangles.get(i), rects.get(j), bestFlippedRef)) {
                        bestFlipped = bestFlippedRef.argvalue.booleanValue();
                        bestFreeRect = i;
                        bestRect = j;
                        bestScore = Integer.MIN_VALUE;
                        // Ends the outer loop as well, so the first exact match found is kept.
                        i = m_freeRectangles.size();
                        break;
                    }

                    {
                        RefObject<Integer> bestScoreRef = new RefObject<>(bestScore);
                        RefObject<Boolean> bestFlippedRef2 = new RefObject<>(bestFlipped);
                        if (IsBetterRectMatch(m_freeRectangles.get(i), rects.get(j), bestScoreRef, bestFlippedRef2, rectChoice)) {
                            bestScore = bestScoreRef.argvalue.intValue();
                            bestFlipped = bestFlippedRef2.argvalue.booleanValue();
                            bestFreeRect = i;
                            bestRect = j;
                        }
                    }
                }
            }
            if (bestScore == Integer.MAX_VALUE) {
                return;
            }

            PackRect bestNode = rects.get(bestRect);
            bestNode.setX(m_freeRectangles.get(bestFreeRect).getX());
            bestNode.setY(m_freeRectangles.get(bestFreeRect).getY());
            if (bestFlipped) {
                bestNode.Rotate();
            }

            SplitFreeRectByHeuristic(m_freeRectangles.get(bestFreeRect), bestNode, splitMethod);
            m_freeRectangles.remove(bestFreeRect);
            rects.remove(bestRect);

            if (merge) {
                MergeFreeList();
            }
            m_usedRectangles.add(bestNode);
        }

        dst.addAll(m_usedRectangles);
    }

    /**
     * Divides the sum of used areas by the bin area; with a zero-area bin the float division gives
     * NaN or infinity instead of throwing.
     */
    public float Occupancy() {
        long usedSurfaceArea = 0;
        for (int i = 0; i < m_usedRectangles.size(); ++i)
            usedSurfaceArea += m_usedRectangles.get(i).getWidth() * m_usedRectangles.get(i).getHeight();

        return (float) usedSurfaceArea / (m_nBinWidth * m_nBinHeight);
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes alters the packer's free
     * regions.
     */
    public ArrayList<PackRect> GetFreeRectangles() {
        return m_freeRectangles;
    }

    public ArrayList<PackRect> GetUsedRectangles() {
        return m_usedRectangles;
    }


    /**
     * Joins pairs of free rectangles that share a full edge: same x and width with one directly
     * above the other, or same y and height side by side. The rectangle at index i grows to cover
     * both, j is removed, and --j re-tests the element that shifted into slot j. Example:
     * i=(0,10,20x5) and j=(0,0,20x10) satisfy i.y == j.y+j.height, so i becomes (0,0,20x15).
     */
    public void MergeFreeList() {

        for (int i = 0; i < m_freeRectangles.size(); ++i)
            for (int j = i + 1; j < m_freeRectangles.size(); ++j) {
                if (m_freeRectangles.get(i).getWidth() == m_freeRectangles.get(j).getWidth()
                        && m_freeRectangles.get(i).getX() == m_freeRectangles.get(j).getX()) {
                    if (m_freeRectangles.get(i).getY() == m_freeRectangles.get(j).getY() + m_freeRectangles.get(j).getHeight()) {
                        m_freeRectangles.get(i).setY(m_freeRectangles.get(i).getY() - m_freeRectangles.get(j).getHeight());
                        m_freeRectangles.get(i).setHeight(m_freeRectangles.get(i).getHeight() + m_freeRectangles.get(j).getHeight());
                        m_freeRectangles.remove(j);
                        --j;
                    } else if (m_freeRectangles.get(i).getY() + m_freeRectangles.get(i).getHeight() == m_freeRectangles.get(j).getY()) {
                        m_freeRectangles.get(i).setHeight(m_freeRectangles.get(i).getHeight() + m_freeRectangles.get(j).getHeight());
                        m_freeRectangles.remove(j);
                        --j;
                    }
                } else if (m_freeRectangles.get(i).getHeight() == m_freeRectangles.get(j).getHeight()
                        && m_freeRectangles.get(i).getY() == m_freeRectangles.get(j).getY()) {
                    if (m_freeRectangles.get(i).getX() == m_freeRectangles.get(j).getX() + m_freeRectangles.get(j).getWidth()) {
                        m_freeRectangles.get(i).setX(m_freeRectangles.get(i).getX() - m_freeRectangles.get(j).getWidth());
                        m_freeRectangles.get(i).setWidth(m_freeRectangles.get(i).getWidth() + m_freeRectangles.get(j).getWidth());
                        m_freeRectangles.remove(j);
                        --j;
                    } else if (m_freeRectangles.get(i).getX() + m_freeRectangles.get(i).getWidth() == m_freeRectangles.get(j).getX()) {
                        m_freeRectangles.get(i).setWidth(m_freeRectangles.get(i).getWidth() + m_freeRectangles.get(j).getWidth());
                        m_freeRectangles.remove(j);
                        --j;
                    }
                }
            }

    }


    private int m_nBinWidth = 0;
    private int m_nBinHeight = 0;

    /**
     * The used list holds placed pieces in placement order across calls until Init or Reset. The
     * free list holds the remaining regions; splits append to it and placements remove from it.
     */
    private ArrayList<PackRect> m_usedRectangles = new ArrayList<PackRect>(3);
    private ArrayList<PackRect> m_freeRectangles = new ArrayList<PackRect>(3);


    /**
     * Scans the free regions with inRect as given, keeping the lowest score and stopping at the
     * first exact match. Each new best moves inRect to that region's corner, so inRect ends at the
     * last best. nodeIndex returns the chosen region or -1, and null is returned when nothing
     * fits. Rotation is applied to inRect only after the scan.
     */
    private PackRect FindPositionForNewNode(PackRect inRect, FreeRectChoiceHeuristic rectChoice, RefObject<Integer> nodeIndex) {
        int bestScore = Integer.MAX_VALUE;

        nodeIndex.argvalue = -1;
        boolean bRotated = false;
        for (int i = 0; i < m_freeRectangles.size(); ++i) {
            RefObject<Boolean> bRotatedRef = new RefObject<>(bRotated);
            if (IsPerfectMatch(m_freeRectangles.get(i), inRect, bRotatedRef)) {
                bRotated = bRotatedRef.argvalue.booleanValue();
                inRect.setX(m_freeRectangles.get(i).getX());
                inRect.setY(m_freeRectangles.get(i).getY());
                bestScore = Integer.MIN_VALUE;
                nodeIndex.argvalue = i;
                break;
            }
            {
                RefObject<Integer> bestScoreRef = new RefObject<>(bestScore);
                RefObject<Boolean> bRotatedRef2 = new RefObject<>(bRotated);
                if (IsBetterRectMatch(m_freeRectangles.get(i), inRect, bestScoreRef, bRotatedRef2, rectChoice)) {
                    bestScore = bestScoreRef.argvalue.intValue();
                    bRotated = bRotatedRef2.argvalue.booleanValue();
                    inRect.setX(m_freeRectangles.get(i).getX());
                    inRect.setY(m_freeRectangles.get(i).getY());
                    nodeIndex.argvalue = i;
                }
            }
        }
        if (nodeIndex.argvalue == -1)
            return null;

        if (bRotated) {
            inRect.Rotate();
        }

        return inRect;
    }

    /**
     * Works like FindPositionForNewNode, but scores a clone turned to suit each region's band, by
     * the same rule as the batch smart insert. The clone's final rotated flag decides whether
     * inRect is rotated before it is returned.
     */
    private PackRect SmartFindPositionForNewNode(PackRect inRect, FreeRectChoiceHeuristic rectChoice, RefObject<Integer> nodeIndex) {
        int bestScore = Integer.MAX_VALUE;

        nodeIndex.argvalue = -1;
        boolean bRotated = false;
        for (int i = 0; i < m_freeRectangles.size(); ++i) {
            PackRect tmpRect = (PackRect) inRect.clone();
            if ((m_freeRectangles.get(i).isRotated() && inRect.getWidth() % m_nUnitWidth == 0) ||
                    (!m_freeRectangles.get(i).isRotated() && inRect.getWidth() % m_nUnitWidth != 0)) {
                tmpRect.Rotate();
            }
            RefObject<Boolean> bRotatedRef = new RefObject<>(bRotated);
            if (IsPerfectMatch(m_freeRectangles.get(i), tmpRect, bRotatedRef)) {
                bRotated = bRotatedRef.argvalue.booleanValue();
                inRect.setX(m_freeRectangles.get(i).getX());
                inRect.setY(m_freeRectangles.get(i).getY());
                bestScore = Integer.MIN_VALUE;
                if (bRotated) {
                    tmpRect.Rotate();
                }
                bRotated = tmpRect.isRotated();
                nodeIndex.argvalue = i;
                break;
            } else {
                {
                    RefObject<Integer> bestScoreRef = new RefObject<>(bestScore);
                    RefObject<Boolean> bRotatedRef2 = new RefObject<>(bRotated);
                    if (IsBetterRectMatch(m_freeRectangles.get(i), tmpRect, bestScoreRef, bRotatedRef2, rectChoice)) {
                        bestScore = bestScoreRef.argvalue.intValue();
                        bRotated = bRotatedRef2.argvalue.booleanValue();
                        inRect.setX(m_freeRectangles.get(i).getX());
                        inRect.setY(m_freeRectangles.get(i).getY());
                        if (bRotated) {
                            tmpRect.Rotate();
                        }
                        bRotated = tmpRect.isRotated();
                        nodeIndex.argvalue = i;

                    }
                }
            }

        }
        if (nodeIndex.argvalue == -1)
            return null;
        if (bRotated) {
            inRect.Rotate();
        }

        return inRect;
    }

    /**
     * Lower is better for every choice; an unknown value returns Integer.MAX_VALUE, which can
     * never beat a best score that starts there.
     */
    private int ScoreByHeuristic(int width, int height, PackRect freeRect, FreeRectChoiceHeuristic rectChoice) {
        switch (rectChoice) {
            case RectBestAreaFit:
                return ScoreBestAreaFit(width, height, freeRect);
            case RectBestShortSideFit:
                return ScoreBestShortSideFit(width, height, freeRect);
            case RectBestLongSideFit:
                return ScoreBestLongSideFit(width, height, freeRect);
            case RectWorstAreaFit:
                return ScoreWorstAreaFit(width, height, freeRect);
            case RectWorstShortSideFit:
                return ScoreWorstShortSideFit(width, height, freeRect);
            case RectWorstLongSideFit:
                return ScoreWorstLongSideFit(width, height, freeRect);
            default:
                assert (false);
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Area wasted in the region. Example: a 100x50 region and a 40x30 piece give 5000 - 1200 =
     * 3800.
     */
    private int ScoreBestAreaFit(int width, int height, PackRect freeRect) {
        return freeRect.getWidth() * freeRect.getHeight() - width * height;
    }

    /**
     * Smaller of the two side leftovers; for the 100x50 region and the 40x30 piece this is min(60,
     * 20) = 20.
     */
    private int ScoreBestShortSideFit(int width, int height, PackRect freeRect) {
        int leftoverHoriz = Math.abs(freeRect.getWidth() - width);
        int leftoverVert = Math.abs(freeRect.getHeight() - height);
        int leftover = Math.min(leftoverHoriz, leftoverVert);
        return leftover;
    }

    /**
     * Larger of the two side leftovers; for the same example this is max(60, 20) = 60.
     */
    private int ScoreBestLongSideFit(int width, int height, PackRect freeRect) {
        int leftoverHoriz = Math.abs(freeRect.getWidth() - width);
        int leftoverVert = Math.abs(freeRect.getHeight() - height);
        int leftover = Math.max(leftoverHoriz, leftoverVert);
        return leftover;
    }

    /**
     * Negated so that the usual lower-wins comparison prefers the region with the most waste.
     */
    private int ScoreWorstAreaFit(int width, int height, PackRect freeRect) {
        return -ScoreBestAreaFit(width, height, freeRect);
    }

    private int ScoreWorstShortSideFit(int width, int height, PackRect freeRect) {
        return -ScoreBestShortSideFit(width, height, freeRect);
    }

    private int ScoreWorstLongSideFit(int width, int height, PackRect freeRect) {
        return -ScoreBestLongSideFit(width, height, freeRect);
    }


    /**
     * w and h are the region's width and height left after the piece; true for splitHorizontal
     * means the lower piece spans the full region width. Example with SplitMinimizeArea, a 100x50
     * region and a 40x30 piece: w=60 and h=20, and 40*20=800 is not above 60*30=1800, so the cut
     * is vertical and the right piece gets the full height of 50.
     */
    private void SplitFreeRectByHeuristic(PackRect freeRect,
                                          PackRect placedRect, GuillotineSplitHeuristic method) {
        int w = freeRect.getWidth() - placedRect.getWidth();
        int h = freeRect.getHeight() - placedRect.getHeight();



        boolean splitHorizontal;
        switch (method) {
            case SplitShorterLeftoverAxis:
                splitHorizontal = (w <= h);
                break;
            case SplitLongerLeftoverAxis:
                splitHorizontal = (w > h);
                break;
            case SplitMinimizeArea:
                splitHorizontal = (placedRect.getWidth() * h > w * placedRect.getHeight());
                break;
            case SplitMaximizeArea:
                splitHorizontal = (placedRect.getWidth() * h <= w * placedRect.getHeight());
                break;
            case SplitShorterAxis:
                splitHorizontal = (freeRect.getWidth() <= freeRect.getHeight());
                break;
            case SplitLongerAxis:
                splitHorizontal = (freeRect.getWidth() > freeRect.getHeight());
                break;
            default:
                splitHorizontal = true;
                assert (false);
                break;
        }

        SplitFreeRectAlongAxis(freeRect, placedRect, splitHorizontal);
    }

    /**
     * Expects the piece at the region's top-left corner: the lower piece starts just under it and
     * the right piece just beside it. A horizontal cut gives the lower piece the full width and
     * the right piece only the piece's height. Otherwise the right piece gets the full height and
     * the lower piece only the piece's width. The example above yields lower (x, y+30, 40x20) and
     * right (x+40, y, 60x50).
     */
    private void SplitFreeRectAlongAxis(PackRect freeRect, PackRect placedRect, boolean splitHorizontal) {

        PackRect bottom = new PackRect(freeRect.getX(), freeRect.getY() + placedRect.getHeight(), 0,
                freeRect.getHeight() - placedRect.getHeight());
        PackRect right = new PackRect(freeRect.getX() + placedRect.getWidth(), freeRect.getY(),
                freeRect.getWidth() - placedRect.getWidth(), 0);

        if (splitHorizontal) {
            bottom.setWidth(freeRect.getWidth());
            right.setHeight(placedRect.getHeight());
        } else
        {
            bottom.setWidth(placedRect.getWidth());
            right.setHeight(freeRect.getHeight());
        }

        // Zero-size leftovers, such as when one side matches exactly, are not added. Each kept
        // piece inherits the region's rotated flag, so the band orientation survives splitting.
        if (bottom.getWidth() > 0 && bottom.getHeight() > 0) {
            bottom.setRotated(freeRect.isRotated());
            m_freeRectangles.add(bottom);
        }

        if (right.getWidth() > 0 && right.getHeight() > 0) {
            right.setRotated(freeRect.isRotated());
            m_freeRectangles.add(right);
        }
    }


    /**
     * Wraps each Rectangle in a PackRect and packs them into a fresh bin with batch Insert (best
     * short side fit, minimized split area, no merging). It then writes each placed position and
     * size back with setBounds; rectangles that were not placed keep their old bounds.
     */
    public static final void pack(Rectangle[] rects, int bin_width, int bin_height, int unit_width, int unit_height) {
        ArrayList<PackRect> binPackrects = new ArrayList<PackRect>(rects.length);
        for (Rectangle rectangle : rects) {
            PackRect rect = new PackRect(rectangle.width, rectangle.height, rectangle);
            binPackrects.add(rect);
        }

        int numW = 0, numH = 0;
        int leftOverW = bin_width * bin_height - (bin_width / unit_width * unit_width) * (bin_height / unit_height * unit_height);
        if (leftOverW == 0) {
            numW = bin_height;
        }
        int leftOverH = bin_width * bin_height - (bin_width / unit_height * unit_height) * (bin_height / unit_width * unit_width);
        if (leftOverH == 0) {
            numH = 0;
        }


        Date start_time = new Date();
        GuillotineBinPack bpMaxRects = new GuillotineBinPack(bin_width, bin_height);
        ArrayList<PackRect> dstRects = new ArrayList<PackRect>();
        // This copy is needed because Insert removes placed entries from binPackrects; it stays
        // index-aligned with rects for the write-back loop.
        ArrayList<PackRect> inputRects = new ArrayList<PackRect>(binPackrects);
        bpMaxRects.Insert(binPackrects, dstRects, false, GuillotineBinPack.FreeRectChoiceHeuristic.RectBestShortSideFit, GuillotineBinPack.GuillotineSplitHeuristic.SplitMinimizeArea);
        bpMaxRects.IsFull();
        Date stop_time = new Date();

        ArrayList<PackRect> usedRectangles = bpMaxRects.GetUsedRectangles();
        for (int i = 0; i < rects.length; i++) {
            Rectangle rectangle = rects[i];
            PackRect rect = inputRects.get(i);
            // Placed entries are the same objects that were moved into the used list, so contains
            // finds them; unplaced ones are skipped.
            if (!usedRectangles.contains(rect)) {
                continue;
            }
            rectangle.setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }

        // Integer division truncates to whole seconds, so 1999 ms prints 1 second and 2500 ms
        // prints 2.
        long time = (stop_time.getTime() - start_time.getTime()) / 1000;
        System.out.println("Time: " + time + " seconds");
    }

    /**
     * Sets the unit, turns on size rounding, lays out uncentred unit bands and runs the batch
     * smart insert. The results stay in the caller's PackRect objects (rounded size, position,
     * rotation), and placed entries are removed from binPackrects; dstRects is not handed back.
     */
    public static final void smartPack(List<PackRect> binPackrects, int bin_width, int bin_height, int unit_width, int unit_height) {
        GuillotineBinPack bpMaxRects = new GuillotineBinPack(bin_width, bin_height);
        bpMaxRects.SetUnitWH(unit_width, unit_height);
        bpMaxRects.setIsAdjustUnitMultiple(true);
        ArrayList<PackRect> dstRects = new ArrayList<PackRect>();
        bpMaxRects.CalcUnitRegionPart(false);
        bpMaxRects.SmartInsert(binPackrects, dstRects);
    }

    /**
     * Places pieces one at a time in list order with the single smart insert, with merging on, so
     * each piece gets the best region left after the ones before it. The list is not shortened. A
     * piece that fits nowhere keeps its old position, but its size is still rounded.
     */
    public static final void smartPackLoop(List<PackRect> binPackrects, int bin_width, int bin_height, int unit_width, int unit_height) {
        GuillotineBinPack bpMaxRects = new GuillotineBinPack(bin_width, bin_height);
        bpMaxRects.SetUnitWH(unit_width, unit_height);
        bpMaxRects.setIsAdjustUnitMultiple(true);
        new ArrayList<PackRect>();
        bpMaxRects.CalcUnitRegionPart(false);
        for (PackRect packRect : binPackrects) {
            bpMaxRects.SmartInsert(packRect);
        }
    }

}
