/*
 * Packs rectangles into a fixed-size bin by guillotine cuts. The bin starts as one free rectangle.
 * Each placed rectangle takes the top-left corner of a chosen free rectangle, and the L-shaped
 * remainder is cut into two new free rectangles. Free rectangles are picked by lowest heuristic
 * score, where an exact-size match wins at once, and are cut by a chosen split rule, with optional
 * merging of free rectangles that share a full edge. The unit-aware path needs SetUnitWH and
 * CalcUnitRegionPart first; these replace the whole-bin free rectangle with up to two bands
 * flagged upright or turned, and each candidate is then pre-turned to suit its band. The free and
 * used lists are shared by all calls until Init or Reset, and the static helpers build a packer,
 * run one pass and write positions back into the caller's objects.
 */
package com.galvovex.ganging.common.pack;

import com.galvovex.common.RefObject;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuillotineBinPack
{
	/**
	 * When true, every insert first rounds the incoming sizes up to whole multiples of the unit
	 * size through AdjustUnitMultiple.
	 */
	private boolean m_bIsAdjustUnitMultiple = false;
	private boolean m_bIsAutoRotate = false;

	/**
	 * Unit cell size for the unit-aware path. CalcUnitRegionPart and AdjustUnitMultiple divide by
	 * these, and the unit-aware search takes widths modulo the unit width, so both must be
	 * non-zero before those run.
	 */
	private int m_nUnitWidth = 0;
	private int m_nUnitHeight = 0;
    /**
     * Unit-sized rectangle built by SetUnitWH; IsFull tests every free rectangle against it.
     */
    private PackRect m_unitRect = null;
	private int m_nBinWidth = 0;
	private int m_nBinHeight = 0;
	/**
	 * Placed rectangles in placement order. They accumulate across insert calls until Init or
	 * Reset clears them, and Occupancy sums their areas.
	 */
	private ArrayList<PackRect> m_usedRectangles;
	/**
	 * Current free space. Placement takes the chosen entry's x and y, splitting appends the
	 * leftover pieces at the end of the list, and each entry's rotated flag tells the unit-aware
	 * search which way to lay pieces inside it.
	 */
	private ArrayList<PackRect> m_freeRectangles;

	public GuillotineBinPack()
	{
        m_usedRectangles = new ArrayList<PackRect>(3);
        m_freeRectangles = new ArrayList<PackRect>(3);
        // A default packer has a zero-size bin, so nothing of positive size fits until Init is
        // called with real dimensions.
        Init(0, 0);
	}

    public GuillotineBinPack(int width, int height)
    {
        m_usedRectangles = new ArrayList<PackRect>(3);
        m_freeRectangles = new ArrayList<PackRect>(3);
        Init(width, height);
    }

    /**
     * Stores the unit size and rebuilds m_unitRect. Call it before CalcUnitRegionPart,
     * AdjustUnitMultiple or any unit-aware insert, and again after Reset, which zeroes the unit
     * size but keeps the old m_unitRect.
     */
    public void SetUnitWH(int width, int height)
    {
        this.m_nUnitWidth = width;
        this.m_nUnitHeight = height;
        m_unitRect = new PackRect(m_nUnitWidth, m_nUnitHeight);
    }

	/**
	 * Replaces the free list with the unit bands that waste the least area, trying the bin as
	 * given and, for a non-square bin, with width and height swapped. Only a strictly smaller
	 * swapped leftover wins, so ties keep the as-given layout. A square bin leaves nLeftAreaR at
	 * Integer.MAX_VALUE, so the swap can never win.
	 */
	public void CalcUnitRegionPart(boolean bAutoCenter)
	{
		ArrayList<PackRect> freeRegions = new ArrayList<PackRect>(2);
		ArrayList<PackRect> freeRegionsR = new ArrayList<PackRect>(2);
		int nLeftArea = CalcUnitRegionPart(m_nBinWidth, m_nBinHeight, bAutoCenter, freeRegions);
		
		int nLeftAreaR = Integer.MAX_VALUE;
		if (m_nBinHeight != m_nBinWidth)
		{
			nLeftAreaR = CalcUnitRegionPart(m_nBinHeight, m_nBinWidth, bAutoCenter, freeRegionsR);
		}

		m_freeRectangles.clear();
		if (nLeftArea > nLeftAreaR) // use the best, rotate
		{
			// Swapped-layout regions were computed in transposed coordinates. Each one is turned
			// with Rotate and has its x and y exchanged so it lands in the bin's own orientation.
			for (PackRect rect : freeRegionsR)
			{
				rect.Rotate();
				int ntmpx = rect.getX();
				rect.setX(rect.getY());
				rect.setY(ntmpx);
				m_freeRectangles.add(rect);
			}
		}
		else
		{
			m_freeRectangles.addAll(freeRegions);
		}
	}
	
	/**
	 * Tries every count i of upright unit rows. Each row is i times the unit height tall and as
	 * long as the largest multiple of unit width in the bin width. The rest below is filled with
	 * turned units in a band as tall as the largest multiple of unit width that fits and as long
	 * as the largest multiple of unit height. Returns the least leftover area, and the first i
	 * reaching it wins. Example: bin 10x10 with unit 3x4 gives leftovers 28, 16 and 28 for i = 0,
	 * 1 and 2, so i = 1 yields an upright band of height 4 and a turned band of height 6.
	 */
	protected int CalcUnitRegionPart(int nBinWidth, int nBinHeight, boolean bAutoCenter, List<PackRect> freeUnitRegion)
	{
		freeUnitRegion.clear();
		int nXLengthOfHori = nBinWidth / m_nUnitWidth * m_nUnitWidth;
		int nXlengthOfVert = nBinWidth / m_nUnitHeight * m_nUnitHeight;
		int nYNumOfHori = nBinHeight / m_nUnitHeight;

		int nBestYLengthOfHori = 0;
		int nBestYLengthOfVert = 0;
		int nBestAreaLeftover = Integer.MAX_VALUE;
		for (int i = 0; i <= nYNumOfHori; i++)
		{
			int nYLengthOfHori = m_nUnitHeight * i;
			int nYlengthOfVert = (nBinHeight - nYLengthOfHori) / m_nUnitWidth * m_nUnitWidth;
			
			int nAreaLeftOver = nBinWidth * nBinHeight - nXLengthOfHori * nYLengthOfHori - nXlengthOfVert * nYlengthOfVert;
			if (nAreaLeftOver < nBestAreaLeftover)
			{
				nBestAreaLeftover = nAreaLeftOver;
				nBestYLengthOfHori = nYLengthOfHori;
				nBestYLengthOfVert = nYlengthOfVert;
			}
		}
		
		// Spare width beside each band and spare height under both bands. With bAutoCenter these
		// are halved to offset the bands so the spare space is split evenly on both sides.
		int nXLengthOfHoriLeft = nBinWidth - nXLengthOfHori;
		int nXLengthOfVertLeft = nBinWidth - nXlengthOfVert;
		int nYlengthLeft = nBinHeight - nBestYLengthOfHori - nBestYLengthOfVert;
		
		// This also empties the packer's own free list, while the results go only into
		// freeUnitRegion, so the bin has no free space until the caller refills it.
		m_freeRectangles.clear();
		// A band of zero height is not added, so the region list ends with zero, one or two
		// entries.
		if(nBestYLengthOfHori!=0)
		{
			if (bAutoCenter)
			{
				PackRect horizCentered = new PackRect();
				horizCentered.setX(nXLengthOfHoriLeft / 2);
				horizCentered.setY(nYlengthLeft / 2);
				horizCentered.setWidth(nXLengthOfHori);
				horizCentered.setHeight(nBestYLengthOfHori);
				horizCentered.setRotated(false);
				freeUnitRegion.add(horizCentered);
			}
			else
			{
				// Without centering, the upright band spans the whole bin width from the origin
				// and the turned band takes all remaining height, so spare strips stay inside the
				// regions. In the 10x10 example the regions are (0,0,10,4) upright and (0,4,10,6)
				// turned.
				PackRect horizFull = new PackRect();
				horizFull.setX(0);
				horizFull.setY(0);
				horizFull.setWidth(nBinWidth);
				horizFull.setHeight(nBestYLengthOfHori);
				horizFull.setRotated(false);
				freeUnitRegion.add(horizFull);
			}
		}
		
		if (nBestYLengthOfVert!=0)
		{
			if (bAutoCenter)
			{
				PackRect vertCentered = new PackRect();
				vertCentered.setX(nXLengthOfVertLeft / 2);
				vertCentered.setY(nYlengthLeft / 2 + nBestYLengthOfHori);
				vertCentered.setWidth(nXlengthOfVert);
				vertCentered.setHeight(nBestYLengthOfVert);
				// The lower band is flagged rotated; the unit-aware search reads this flag to
				// decide which way to lay each piece.
				vertCentered.setRotated(true);
				freeUnitRegion.add(vertCentered);
			}
			else
			{
				PackRect vertFull = new PackRect();
				vertFull.setX(0);
				vertFull.setY(nBestYLengthOfHori);
				vertFull.setWidth(nBinWidth);
				vertFull.setHeight(nBinHeight - nBestYLengthOfHori);
				vertFull.setRotated(true);
				freeUnitRegion.add(vertFull);
			}
		}
		
		return nBestAreaLeftover;
	}
	
	public void setIsAdjustUnitMultiple(boolean value)
	{
		m_bIsAdjustUnitMultiple = value;
	}
	
	public boolean getIsAdjustUnitMultiple()
	{
		return m_bIsAdjustUnitMultiple;
	}
	
	public void setIsAutoRotate(boolean value)
	{
		m_bIsAutoRotate = value;
	}
	
	public boolean getIsAutoRotate()
	{
		return m_bIsAutoRotate;
	}
	
	/**
	 * Rounds each rectangle's width and height up, in place, to the next multiple of the unit
	 * size, leaving exact multiples alone. With unit width 3, width 7 becomes 7/3*3+3 = 9 while
	 * width 6 stays 6. A null or empty array does nothing.
	 */
	public void AdjustUnitMultiple(PackRect[] packRects)
	{
		if ( packRects==null||packRects.length <= 0)
		{
			return;
		}

		for (PackRect re :packRects)
		{
			if (re.getWidth() % m_nUnitWidth != 0)
			{
				re.setWidth(re.getWidth() / m_nUnitWidth * m_nUnitWidth+ m_nUnitWidth);
			}
			
			if (re.getHeight() % m_nUnitHeight != 0)
			{
				re.setHeight(re.getHeight() / m_nUnitHeight * m_nUnitHeight+ m_nUnitHeight);
			}
		}
	}
	

	/**
	 * Resets the bin to the given size with no placed rectangles and one free rectangle covering
	 * the whole bin at the origin. Unit size, unit rectangle and option flags are kept.
	 */
	public void Init(int width, int height)
	{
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
	 * Combines Init with SetUnitWH. The free list is still the single whole-bin rectangle
	 * afterwards, so CalcUnitRegionPart is needed for unit bands.
	 */
	public void init(int width, int height, int nUnitW, int nUnitH)
	{
		Init(width, height);
		SetUnitWH(nUnitW, nUnitH);
	}

	/**
	 * Reports full when no free rectangle remains, or when BinPackRectHelper.IsBigger is false for
	 * every free rectangle against the unit rectangle. The first free rectangle that passes the
	 * test ends the scan with false.
	 */
	public boolean IsFull()
	{
		if(m_freeRectangles.size()==0)
			return true;
		for(int i=0;i<m_freeRectangles.size();i++)
		{
			if(BinPackRectHelper.IsBigger(m_freeRectangles.get(i),m_unitRect))
				return false;
		}
		return true;
	}

	/**
	 * Zeroes bin and unit sizes and empties both lists, leaving no free space at all. The option
	 * flags and m_unitRect stay, and Init is needed before further packing.
	 */
	public void Reset()
	{
		m_nBinWidth = 0;
		m_nBinHeight = 0;
		m_usedRectangles.clear();
		m_freeRectangles.clear();
		m_nUnitWidth = 0;
		m_nUnitHeight = 0;
	}

	/**
	 * Single-rectangle insert with merging, best-area-fit choice, minimize-area split and the
	 * unit-aware search.
	 */
	public PackRect SmartInsert(PackRect inRect)
	{
		return SmartInsert(inRect, true, FreeRectChoiceHeuristic.RectBestAreaFit, GuillotineSplitHeuristic.SplitMinimizeArea,true);
	}

	/**
	 * Places one rectangle and returns that same object with its position set, turned if chosen.
	 * Returns null when no free rectangle can hold it, and then the free and used lists are
	 * unchanged. If the rounding option is on, inRect is rounded to unit multiples first even when
	 * it ends up unplaced.
	 */
	public PackRect SmartInsert(PackRect inRect, boolean merge, FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod,boolean bSmart)
	{
		int freeNodeIndex = 0;

		if (getIsAdjustUnitMultiple())
		{
			AdjustUnitMultiple(new PackRect[] { inRect });
		}

		PackRect newRect = null;
		
		if(bSmart)
		{
			RefObject<Integer> freeNodeIndexRef = new RefObject<Integer>(freeNodeIndex);
	        newRect = SmartFindPositionForNewNode(inRect, rectChoice, freeNodeIndexRef);
	        freeNodeIndex = freeNodeIndexRef.argvalue;
		}
		else
		{
			RefObject<Integer> freeNodeIndexRef2 = new RefObject<Integer>(freeNodeIndex);
	        newRect = FindPositionForNewNode(inRect, rectChoice, freeNodeIndexRef2);
	        freeNodeIndex = freeNodeIndexRef2.argvalue;
		}
		
        if (newRect==null) 
            return newRect;
        
        // The split must read the parent before it is removed. The new pieces go to the end of the
        // list, so freeNodeIndex still names the parent when remove runs.
        SplitFreeRectByHeuristic(m_freeRectangles.get(freeNodeIndex),newRect, splitMethod);
        m_freeRectangles.remove(freeNodeIndex);
        if (merge)
        	MergeFreeList();
        
        m_usedRectangles.add(newRect);
        
        return newRect;
	}

	/**
	 * Plain single insert: no merging, best-area-fit and minimize-area split, and no unit-based
	 * pre-turning.
	 */
	public PackRect Insert(PackRect inRect)
	{
		return Insert(inRect, false, FreeRectChoiceHeuristic.RectBestAreaFit, GuillotineSplitHeuristic.SplitMinimizeArea);
	}

	public PackRect Insert(PackRect inRect, boolean merge, FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod)
	{
		return SmartInsert(inRect, merge, rectChoice, splitMethod,false);
	}

	/**
	 * Batch insert using the unit-aware search with merging, best-area-fit and minimize-area
	 * split.
	 */
	public void SmartInsert(List<PackRect> rects, List<PackRect> dst)
	{
		SmartInsert(rects, dst, true, FreeRectChoiceHeuristic.RectBestAreaFit, GuillotineSplitHeuristic.SplitMinimizeArea);
	}

	/**
	 * Greedy batch placement. Each round scores every remaining input against every free
	 * rectangle, places the single best pair, and repeats until the input list is empty or nothing
	 * fits. Placed entries are removed from rects, so afterwards it holds only the ones that did
	 * not fit. dst is cleared and then receives every used rectangle of this packer, including
	 * ones placed by earlier calls.
	 */
	public void SmartInsert(List<PackRect> rects, List<PackRect> dst, boolean merge, FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod)
	{
		dst.clear();

		if (getIsAdjustUnitMultiple())
		{
            AdjustUnitMultiple(rects.toArray(new PackRect[]{}));
		}

		int bestFreeRect = 0;
		int bestRect = 0;
		boolean bestFlipped = false;

		while (rects.size() > 0)
		{
			int bestScore = Integer.MAX_VALUE;

			for (int i = 0; i < m_freeRectangles.size(); ++i)
			{
				for (int j = 0; j < rects.size(); ++j)
				{
					// Each candidate is tested on a clone pre-turned for the free rectangle. In a
					// region flagged rotated, a piece whose width is a whole number of unit widths
					// is turned; in an upright region, a piece whose width is not is turned. The
					// original is only changed once the round's winner is known.
					PackRect tmpRect = rects.get(j).clone();

					if ((m_freeRectangles.get(i).isRotated() && rects.get(j).getWidth() % m_nUnitWidth == 0)
							|| (!m_freeRectangles.get(i).isRotated() && rects.get(j).getWidth() % m_nUnitWidth != 0))
					{
						tmpRect.Rotate();
					}

                    RefObject<Boolean> bestFlippedRef = new RefObject<Boolean>(bestFlipped);
					boolean perfectMatch = IsPerfectMatch(m_freeRectangles.get(i), tmpRect,bestFlippedRef);
					bestFlipped = bestFlippedRef.argvalue;

					// Try itself as perfect match first
					if (perfectMatch)
					{
						bestFreeRect = i;
						bestRect = j;

						if (bestFlipped)
							tmpRect.Rotate();

						// The winner's orientation is recorded as the clone's final rotated state,
						// and the original is turned at placement when that state is set.
						bestFlipped = tmpRect.isRotated();

						// Integer.MIN_VALUE marks a decided round so the MAX_VALUE check below
						// does not end the loop.
						bestScore = Integer.MIN_VALUE;
						i = m_freeRectangles.size(); // Force a jump out of the outer loop as well - we got an immediate perfect fit, and we certainly won't be able
						break;// to beat it with any other free rectangle.
					}
					else
					{
						RefObject<Integer> bestScoreRef = new RefObject<Integer>(bestScore);
						RefObject<Boolean> bestFlippedRef2 = new RefObject<Boolean>(bestFlipped);
						boolean betterMatch = IsBetterRectMatch(m_freeRectangles.get(i), tmpRect, bestScoreRef, bestFlippedRef2,rectChoice);
						bestScore = bestScoreRef.argvalue;
						bestFlipped = bestFlippedRef2.argvalue;
						
						if (betterMatch)
						{
							bestFreeRect = i;
							bestRect = j;

							if (bestFlipped)
								tmpRect.Rotate();

							bestFlipped = tmpRect.isRotated();
						}
					}
				}
			}

			// Pack the best rectangle we found into the bin.
			if (bestScore == Integer.MAX_VALUE)
				break;

			// The original input object becomes the placed rectangle and takes the free
			// rectangle's top-left corner.
			PackRect  bestNode = rects.get(bestRect);
			bestNode.setX(m_freeRectangles.get(bestFreeRect).getX());
			bestNode.setY(m_freeRectangles.get(bestFreeRect).getY());

			if (bestFlipped)
				bestNode.Rotate();

			// Remove the free space we lost in favor of this new rect.
			SplitFreeRectByHeuristic(m_freeRectangles.get(bestFreeRect), bestNode, splitMethod);

			// Remove the parent free rect from the free rectangles.
			m_freeRectangles.remove(bestFreeRect);

			// Remove from initial pack rectangles
			rects.remove(bestRect);

			// Perform a Merge step if desired.
			if (merge)
				MergeFreeList();

			// Push in result
			m_usedRectangles.add(bestNode);
		}

		dst.addAll(m_usedRectangles);
	}

	protected boolean IsBetterRectMatch(PackRect freeRect, PackRect packingRect, RefObject<Integer> bestScore, RefObject<Boolean> bRotated, FreeRectChoiceHeuristic rectChoice)
	{
		return IsBetterRectMatch(freeRect, packingRect, bestScore, bRotated, rectChoice, true);
	}
	
	/**
	 * Lower scores are better. The upright orientation is scored when it fits, and the turned one
	 * is tried only when upright does not fit, so a fitting upright piece with a poor score is
	 * never retried turned. bestScore and bRotated are written only when true is returned.
	 * Example: in a 10x5 free rectangle, a 4x8 piece does not fit upright but fits turned as 8x4,
	 * and best area fit scores it 50 - 32 = 18.
	 */
	protected boolean IsBetterRectMatch(PackRect freeRect, PackRect packingRect, RefObject<Integer> bestScore, RefObject<Boolean> bRotated, FreeRectChoiceHeuristic rectChoice, boolean bAllowRatate)
	{
		// Try to place the rectangle in upright (non-flipped) orientation.
		if (packingRect.getWidth() <= freeRect.getWidth() && packingRect.getHeight() <= freeRect.getHeight())
		{
			int score = ScoreByHeuristic(packingRect.getWidth(), packingRect.getHeight(), freeRect, rectChoice);

			if (score < bestScore.argvalue)
			{
				bRotated.argvalue = false;
				bestScore.argvalue = score;
				
				return true;
			}
		}
		else
		{
			if (bAllowRatate)// rotate
			{
				if (packingRect.getHeight() <= freeRect.getWidth() && packingRect.getWidth() <= freeRect.getHeight())
				{
					int score = ScoreByHeuristic(packingRect.getHeight(), packingRect.getWidth(), freeRect, rectChoice);

					if (score < bestScore.argvalue)
					{
						bRotated.argvalue = true;
						bestScore.argvalue = score;
						
						return true;
					}
				}
			}
		}
		
		return false;
	}

	// 判定能否完美匹配
	protected boolean IsPerfectMatch(PackRect freeRect, PackRect packingRect, RefObject<Boolean> bRotated)
	{
		return IsPerfectMatch(freeRect, packingRect, bRotated, true);
	}
	
	
	/**
	 * Exact fit in either orientation. bRotated is written only on a match, and a piece that
	 * matches upright is reported unturned, which covers square pieces.
	 */
	protected boolean IsPerfectMatch(PackRect freeRect, PackRect packingRect, RefObject<Boolean> bRotated, boolean bAllowRatate)
	{
		if (packingRect.getWidth() == freeRect.getWidth() && packingRect.getHeight() == freeRect.getHeight())
		{
			bRotated.argvalue = false;
			return true;
		}

		if(bAllowRatate)
		{
			if (packingRect.getHeight() == freeRect.getWidth() && packingRect.getWidth() == freeRect.getHeight())
			{
				bRotated.argvalue = true;
				return true;
			}
		}

		return false;
	}

	/**
	 * Batch insert without unit pre-turning, using best-short-side-fit and maximize-area split
	 * with no merging. These defaults differ from the single-rectangle Insert.
	 */
	public void Insert(List<PackRect> rects, List<PackRect> dst)
	{
		Insert(rects, dst, false, FreeRectChoiceHeuristic.RectBestShortSideFit, GuillotineSplitHeuristic.SplitMaximizeArea);
	}

	/**
	 * Same greedy rounds as the batch SmartInsert, but each input is scored as it is. The
	 * bestFlipped value from IsPerfectMatch or IsBetterRectMatch decides directly whether the
	 * winner is turned.
	 */
	public void Insert(List<PackRect> rects, List<PackRect> dst, boolean merge, FreeRectChoiceHeuristic rectChoice, GuillotineSplitHeuristic splitMethod)
	{
		dst.clear();

		if (getIsAdjustUnitMultiple())
		{
			AdjustUnitMultiple(rects.toArray(new PackRect[]{}));
		}

		int bestFreeRect = 0;
		int bestRect = 0;
		boolean bestFlipped = false;

		while (rects.size() > 0)
		{
			int bestScore = Integer.MAX_VALUE;

			for (int i = 0; i < m_freeRectangles.size(); ++i)
			{
				for (int j = 0; j < rects.size(); ++j)
				{
                    RefObject<Boolean> bestFlippedRef = new RefObject<Boolean>(bestFlipped);
					boolean perfectMatch = IsPerfectMatch(m_freeRectangles.get(i), rects.get(j),bestFlippedRef);
					bestFlipped = bestFlippedRef.argvalue;
					// Try itself as perfect match first
					if (perfectMatch)
					{
						bestFreeRect = i;
						bestRect = j;
						bestScore = Integer.MIN_VALUE;
						i = m_freeRectangles.size(); // Force a jump out of the outer loop as well - we got an immediate perfect fit, and we certainly won't be able
						break;// to beat it with any other free rectangle.
					}
					else
					{
						RefObject<Integer> bestScoreRef = new RefObject<Integer>(bestScore);
						RefObject<Boolean> bestFlippedRef2 = new RefObject<Boolean>(bestFlipped);
						boolean betterMatch = IsBetterRectMatch(m_freeRectangles.get(i), rects.get(j), bestScoreRef,bestFlippedRef2 ,rectChoice);
						bestScore = bestScoreRef.argvalue;
						bestFlipped = bestFlippedRef2.argvalue;
						if (betterMatch)
						{
							bestFreeRect = i;
							bestRect = j;
						}
					}
				}
			}

			// Pack the best rectangle we found into the bin.
			if (bestScore == Integer.MAX_VALUE)
				break;

			PackRect  bestNode = rects.get(bestRect);
			bestNode.setX(m_freeRectangles.get(bestFreeRect).getX());
			bestNode.setY(m_freeRectangles.get(bestFreeRect).getY());

			if (bestFlipped)
				bestNode.Rotate();

			// Remove the free space we lost in favor of this new rect.
			SplitFreeRectByHeuristic(m_freeRectangles.get(bestFreeRect), bestNode, splitMethod);

			// Remove the parent free rect from the free rectangles.
			m_freeRectangles.remove(bestFreeRect);

			// Remove from initial pack rectangles
			rects.remove(bestRect);

			// Perform a Merge step if desired.
			if (merge)
				MergeFreeList();

			// Push in result
			m_usedRectangles.add(bestNode);
		}

		dst.addAll(m_usedRectangles);
	}

	// 占用率
	public float Occupancy()
	{
		// Fraction of the bin covered by used rectangles; for example, two 4x3 pieces in a 10x10
		// bin give 24/100 = 0.24. The division is done in float, so a zero-size bin yields NaN or
		// Infinity rather than an exception.
		long usedSurfaceArea = 0;
		for (int i = 0; i < m_usedRectangles.size(); ++i) {
			usedSurfaceArea += m_usedRectangles.get(i).getWidth()
					* m_usedRectangles.get(i).getHeight();
		}

		return (float) usedSurfaceArea / (m_nBinWidth * m_nBinHeight);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller alter the packer's free
	 * space.
	 */
	public ArrayList<PackRect> GetFreeRectangles()
	{
		return m_freeRectangles;
	}
	
	/**
	 * Also the live list, which later inserts keep appending to.
	 */
	public ArrayList<PackRect> GetUsedRectangles()
	{
		return m_usedRectangles;
	}

	/**
	 * Joins pairs of free rectangles that share a full edge: same x and width and touching
	 * vertically, or same y and height and touching horizontally. The entry at i grows and the one
	 * at j is removed; for example, (0,4,10,6) at i and (0,0,10,4) at j become (0,0,10,10). This
	 * is a single pass, so a grown entry is not compared again with entries before i, and the
	 * merged entry keeps the rotated flag of the entry at i.
	 */
	public void MergeFreeList()
	{
		for (int i = 0; i < m_freeRectangles.size(); ++i) {
			for (int j = i + 1; j < m_freeRectangles.size(); ++j) {
				if (m_freeRectangles.get(i).getWidth() == m_freeRectangles.get(j).getWidth()
						&& m_freeRectangles.get(i).getX() == m_freeRectangles.get(j).getX()) {

					if (m_freeRectangles.get(i).getY() == m_freeRectangles.get(j).getY()
							+ m_freeRectangles.get(j).getHeight()) {
						m_freeRectangles.get(i).setY(
								m_freeRectangles.get(i).getY()
										- m_freeRectangles.get(j).getHeight());
						m_freeRectangles
								.get(i)
								.setHeight(
										m_freeRectangles.get(i).getHeight()
												+ m_freeRectangles.get(j).getHeight());
                        m_freeRectangles.remove(j);
                        // Stepping j back re-examines the entry that slid into the removed slot.
                        --j;
					} else if (m_freeRectangles.get(i).getY()
							+ m_freeRectangles.get(i).getHeight() == m_freeRectangles
							.get(j).getY()) {

						m_freeRectangles
								.get(i)
								.setHeight(
										m_freeRectangles.get(i).getHeight()
												+ m_freeRectangles.get(j).getHeight());
                        m_freeRectangles.remove(j);
                        --j;
					}
				} else if (m_freeRectangles.get(i).getHeight() == m_freeRectangles
						.get(j).getHeight()
						&& m_freeRectangles.get(i).getY() == m_freeRectangles
						.get(j).getY()) {
					if (m_freeRectangles.get(i).getX() == m_freeRectangles
							.get(j).getX()
							+ m_freeRectangles.get(j).getWidth()) {
						m_freeRectangles.get(i).setX(
								m_freeRectangles.get(i).getX()
										- m_freeRectangles.get(j).getWidth());
						m_freeRectangles
								.get(i)
								.setWidth(
										m_freeRectangles.get(i).getWidth()
												+ m_freeRectangles.get(j).getWidth());
                        m_freeRectangles.remove(j);
                        --j;
					} else if (m_freeRectangles.get(i).getX()
							+ m_freeRectangles.get(i).getWidth() == m_freeRectangles
							.get(j).getX()) {
						m_freeRectangles
								.get(i)
								.setWidth(
										m_freeRectangles.get(i).getWidth()
												+ m_freeRectangles.get(j).getWidth());
                        m_freeRectangles.remove(j);
                        --j;
					}
				}
			}
		}
	}

	/**
	 * Scans the free list for the lowest-scoring fit of inRect as given and stops at the first
	 * exact match. On success it writes the chosen corner into inRect, turns it if the winning fit
	 * was turned, reports the index through nodeIndex and returns inRect itself. Otherwise it
	 * returns null with nodeIndex set to -1 and inRect's position untouched.
	 */
	private PackRect FindPositionForNewNode(PackRect inRect, FreeRectChoiceHeuristic rectChoice, RefObject<Integer> nodeIndex)
	{
		int bestScore = Integer.MAX_VALUE;

		nodeIndex.argvalue = -1; // can't find
		
		boolean bRotated = false;

		for (int i = 0; i < m_freeRectangles.size(); i++)
		{
            RefObject<Boolean> bRotatedRef = new RefObject<Boolean>(bRotated);
			boolean perfectMatch = IsPerfectMatch(m_freeRectangles.get(i), inRect,bRotatedRef);
			bRotated = bRotatedRef.argvalue;
			// Try itself as perfect match first
			if (perfectMatch)
			{
				inRect.setX(m_freeRectangles.get(i).getX());
				inRect.setY(m_freeRectangles.get(i).getY());
				
				bestScore = Integer.MIN_VALUE;

				nodeIndex.argvalue = i;

				break;
			}
			else
			{
				RefObject<Integer> bestScoreRef = new RefObject<Integer>(bestScore);
				RefObject<Boolean> bRotatedRef2 = new RefObject<Boolean>(bRotated);
				boolean betterMatch = IsBetterRectMatch(m_freeRectangles.get(i), inRect, bestScoreRef,bRotatedRef2,rectChoice);
				bestScore = bestScoreRef.argvalue;
				bRotated = bRotatedRef2.argvalue;
				
				if (betterMatch)
				{
					// The corner is written on every improvement, so the corner of the last
					// improvement is the one that remains.
					inRect.setX(m_freeRectangles.get(i).getX());
					inRect.setY(m_freeRectangles.get(i).getY());
					
					nodeIndex.argvalue = i;
				}
			}
		}

		if(nodeIndex.argvalue == -1)
		{
			return null;
		}
		
		if(bRotated)
		{
			inRect.Rotate();
		}

		return inRect;
	}




	/**
	 * Same search as FindPositionForNewNode, but each free rectangle is tried with a clone
	 * pre-turned for its region, as in the batch SmartInsert. The final turn of inRect follows the
	 * winning clone's rotated state.
	 */
	private PackRect SmartFindPositionForNewNode(PackRect inRect, FreeRectChoiceHeuristic rectChoice, RefObject<Integer> nodeIndex)
	{
		int bestScore = Integer.MAX_VALUE;

		nodeIndex.argvalue = -1; // can't find
		
		boolean bRotated = false;

		for (int i = 0; i < m_freeRectangles.size(); i++)
		{
            PackRect tmpRect = inRect.clone();

			if ((m_freeRectangles.get(i).isRotated() && inRect.getWidth() % m_nUnitWidth == 0) || 
					(!m_freeRectangles.get(i).isRotated() && inRect.getWidth() % m_nUnitWidth != 0))
			{
				tmpRect.Rotate();
			}
			
            RefObject<Boolean> bRotatedRef = new RefObject<Boolean>(bRotated);
			boolean perfectMatch = IsPerfectMatch(m_freeRectangles.get(i), tmpRect,bRotatedRef);
			bRotated = bRotatedRef.argvalue;
			// Try itself as perfect match first
			if (perfectMatch)
			{
				inRect.setX(m_freeRectangles.get(i).getX());
				inRect.setY(m_freeRectangles.get(i).getY());
				
				bestScore = Integer.MIN_VALUE;
				if (bRotated)
				{
					tmpRect.Rotate();
				}
				bRotated = tmpRect.isRotated();
				nodeIndex.argvalue = i;
				break;
			}
			else
			{
				RefObject<Integer> bestScoreRef = new RefObject<Integer>(bestScore);
				RefObject<Boolean> bRotatedRef2 = new RefObject<Boolean>(bRotated);
				boolean betterMatch = IsBetterRectMatch(m_freeRectangles.get(i), tmpRect, bestScoreRef,bRotatedRef2,rectChoice);
				bestScore = bestScoreRef.argvalue;
				bRotated = bRotatedRef2.argvalue;
				
				if (betterMatch)
				{
					inRect.setX(m_freeRectangles.get(i).getX());
					inRect.setY(m_freeRectangles.get(i).getY());
					
					if (bRotated)
					{
						tmpRect.Rotate();
					}
					
					bRotated = tmpRect.isRotated();
					
					nodeIndex.argvalue = i;
				}
			}
		}

		if(nodeIndex.argvalue == -1)
		{
			return null;
		}
		
		if(bRotated)
		{
			inRect.Rotate();
		}
		
		return inRect;
	}

	/**
	 * Maps the choice heuristic to a score where lower is better. The worst-fit variants negate
	 * the best-fit scores so the same minimum search prefers the loosest fit. An unhandled value
	 * trips the assertion when assertions are on; otherwise it returns Integer.MAX_VALUE, which
	 * can never beat the starting score.
	 */
	private int ScoreByHeuristic(int width, int height, PackRect freeRect,FreeRectChoiceHeuristic rectChoice)
	{
		switch (rectChoice)
		{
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

	private int ScoreBestAreaFit(int width, int height, PackRect freeRect)
	{
		// Wasted area of the free rectangle; a 10x5 free rectangle holding 8x4 gives 18.
		return freeRect.getWidth() * freeRect.getHeight() - width * height;
	}

	private int ScoreBestShortSideFit(int width, int height, PackRect freeRect)
	{
		// Callers only score pieces that fit, so both differences are non-negative. A 10x5 free
		// rectangle holding 8x4 leaves 2 and 1, so the short-side score is 1.
		int leftoverHoriz = Math.abs(freeRect.getWidth() - width);
		int leftoverVert = Math.abs(freeRect.getHeight() - height);
		int leftover = Math.min(leftoverHoriz, leftoverVert);
		return leftover;
	}

	private int ScoreBestLongSideFit(int width, int height, PackRect freeRect)
	{
		// With the same 10x5 and 8x4 example the long-side score is 2.
		int leftoverHoriz = Math.abs(freeRect.getWidth() - width);
		int leftoverVert = Math.abs(freeRect.getHeight() - height);
		int leftover = Math.max(leftoverHoriz, leftoverVert);
		return leftover;
	}

	private int ScoreWorstAreaFit(int width, int height, PackRect freeRect)
	{
		return -ScoreBestAreaFit(width, height, freeRect);
	}

	private int ScoreWorstShortSideFit(int width, int height, PackRect freeRect)
	{
		return -ScoreBestShortSideFit(width, height, freeRect);
	}

	private int ScoreWorstLongSideFit(int width, int height, PackRect freeRect)
	{
		return -ScoreBestLongSideFit(width, height, freeRect);
	}

	/**
	 * Chooses the cut direction for the L-shaped remainder. A horizontal cut makes the lower piece
	 * span the full free width and keeps the right piece as tall as the placed one; a vertical cut
	 * does the reverse. Example: a 10x10 free rectangle holding 4x3 gives w = 6 and h = 7. Under
	 * SplitMinimizeArea, 4*7 = 28 > 6*3 = 18, so the cut is horizontal, leaving 10x7 below and 6x3
	 * to the right.
	 */
	private void SplitFreeRectByHeuristic(PackRect freeRect, PackRect placedRect, GuillotineSplitHeuristic method)
	{
		// Compute the lengths of the leftover area.
		final int w = freeRect.getWidth() - placedRect.getWidth();
		final int h = freeRect.getHeight() - placedRect.getHeight();

		// Placing placedRect into freeRect results in an L-shaped free area, which must be split into
		// two disjoint rectangles. This can be achieved with by splitting the L-shape using a single line.
		// We have two choices: horizontal or vertical.	

		// Use the given heuristic to decide which choice to make.

		boolean splitHorizontal;
		switch (method)
		{
		case SplitShorterLeftoverAxis:
			// Split along the shorter leftover axis.
			splitHorizontal = (w <= h);
			break;
		case SplitLongerLeftoverAxis:
			// Split along the longer leftover axis.
			splitHorizontal = (w > h);
			break;
		case SplitMinimizeArea:
			// Maximize the largest area of the two leftover rectangles.
			splitHorizontal = (placedRect.getWidth() * h > w * placedRect.getHeight());
			break;
		case SplitMaximizeArea:
			// Maximize the smallest area of the two leftover rectangles.
			splitHorizontal = (placedRect.getWidth() * h <= w * placedRect.getHeight());
			break;
		case SplitShorterAxis:
			// Split along the shorter total axis.
			splitHorizontal = (freeRect.getWidth() <= freeRect.getHeight());
			break;
		case SplitLongerAxis:
			// Split along the longer total axis.
			splitHorizontal = (freeRect.getWidth() > freeRect.getHeight());
			break;
		// An unknown method trips the assertion when assertions are on; otherwise it falls back to
		// a horizontal cut.
		default:
			splitHorizontal = true;
			assert (false);
		}

		// Perform the actual split.
		SplitFreeRectAlongAxis(freeRect, placedRect, splitHorizontal);
	}	
	
	// This function will add the two generated rectangles into the m_freeRectangles array.
	private void SplitFreeRectAlongAxis(PackRect freeRect, PackRect placedRect, boolean splitHorizontal)
	{
		// Form the two new rectangles.
		PackRect bottom = new PackRect(freeRect.getX(),	freeRect.getY() + placedRect.getHeight(), 0,
										freeRect.getHeight() - placedRect.getHeight());
		// The right piece starts just past the placed width at the parent's top. Its height, like
		// the lower piece's width, is set below by the cut direction.
		PackRect right = new PackRect(freeRect.getX() + placedRect.getWidth(), freeRect.getY(), 
										freeRect.getWidth() - placedRect.getWidth(), 0);

		if (splitHorizontal)
		{
			bottom.setWidth(freeRect.getWidth());
			right.setHeight(placedRect.getHeight());
		}
		else // Split vertically
		{
			bottom.setWidth(placedRect.getWidth());
			right.setHeight(freeRect.getHeight());
		}

		if (bottom.getWidth() > 0 && bottom.getHeight() > 0) // Only add if non-empty
		{
			// Pieces inherit the parent's rotated flag, so the unit-aware search keeps laying
			// units the same way within a band.
			bottom.setRotated(freeRect.isRotated());
			m_freeRectangles.add(bottom);
		}

		if (right.getWidth() > 0 && right.getHeight() > 0) // And the like
		{
			right.setRotated(freeRect.isRotated());
			m_freeRectangles.add(right);
		}
	}
	
	
	
    /**
     * Ways to score a free rectangle for a piece, used by ScoreByHeuristic; lower scores win.
     */
    public static enum FreeRectChoiceHeuristic
    {
        RectBestAreaFit, ///< -BAF
        RectBestShortSideFit, ///< -BSSF
        RectBestLongSideFit, ///< -BLSF
        RectWorstAreaFit, ///< -WAF
        RectWorstShortSideFit, ///< -WSSF
        RectWorstLongSideFit ///< -WLSF
    };

    /**
     * Ways to cut the leftover L-shape, used by SplitFreeRectByHeuristic.
     */
    public static enum GuillotineSplitHeuristic
    {
        SplitShorterLeftoverAxis, ///< -SLAS
        SplitLongerLeftoverAxis, ///< -LLAS
        SplitMinimizeArea, ///< -MINAS
        SplitMaximizeArea, ///< -MAXAS
        SplitShorterAxis, ///< -SAS
        SplitLongerAxis ///< -LAS
    };
    
    
    /**
     * Packs AWT rectangles into one bin with the plain batch insert, using best short side fit,
     * minimize-area split and no merging. Each placed rectangle's position and size are written
     * back through setBounds, and rectangles that do not fit keep their bounds. It also prints the
     * elapsed time.
     */
    public static final void pack(Rectangle[] rects, int bin_width, int bin_height, int unit_width, int unit_height) {

        ArrayList<PackRect> binPackrects = new ArrayList<PackRect>(rects.length);
        for (Rectangle rectangle : rects) {
            PackRect rect = new PackRect(rectangle.width, rectangle.height,
                    rectangle);
            binPackrects.add(rect);
        }

        int numW = 0;
        int numH = 0;
        int leftOverW = bin_width*bin_height-(bin_width/unit_width*unit_width)*(bin_height/unit_height*unit_height);
        if (leftOverW == 0)
        {
            numW = bin_height;
        }

        int leftOverH = bin_width*bin_height-(bin_width/unit_height*unit_height)*(bin_height/unit_width*unit_width);

        if (leftOverH == 0)
        {
            numH = 0;
        }
        
        Date start_time = new Date();
        {
            GuillotineBinPack bpMaxRects = new GuillotineBinPack(bin_width, bin_height);
            ArrayList<PackRect> dstRects = new ArrayList<PackRect>();
            // Copy taken before Insert, which removes placed entries from binPackrects; the copy
            // keeps index i lined up with rects[i].
            ArrayList<PackRect> inputRects = new ArrayList<PackRect>(binPackrects);
            bpMaxRects.Insert(binPackrects, dstRects, false, GuillotineBinPack.FreeRectChoiceHeuristic.RectBestShortSideFit,
                    GuillotineBinPack.GuillotineSplitHeuristic.SplitMinimizeArea);
            bpMaxRects.IsFull();
            
            Date stop_time = new Date();
            ArrayList<PackRect> usedRectangles = bpMaxRects.GetUsedRectangles();
            for (int i=0; i<rects.length; i++) {
            	Rectangle rectangle = rects[i];
            	PackRect rect = inputRects.get(i);
            	if (!usedRectangles.contains(rect))
            		continue;
            	// Width and height are written too, since a placed piece may have been turned.
            	rectangle.setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            }
          
            long time = stop_time.getTime()-start_time.getTime();
            // Integer division prints whole seconds, so a run under one second shows 0.
            System.out.println("Time: " + time/1000 + " seconds");
        }
	}
    
    
    /**
     * Unit-aware batch pack. It rounds every input up to unit multiples, carves the bin into
     * uncentered unit bands, then runs the greedy batch SmartInsert. Placed PackRects get their
     * positions and leave binPackrects, so the list ends up holding only the ones that did not
     * fit.
     */
    public static final void smartPack(List<PackRect> binPackrects, int bin_width, int bin_height, int unit_width, int unit_height)
	{
		GuillotineBinPack bpMaxRects = new GuillotineBinPack(bin_width, bin_height);
		bpMaxRects.SetUnitWH(unit_width, unit_height);
		bpMaxRects.setIsAdjustUnitMultiple(true);
		
		ArrayList<PackRect> dstRects = new ArrayList<PackRect>();
		bpMaxRects.CalcUnitRegionPart(false);
		bpMaxRects.SmartInsert(binPackrects, dstRects);
	}

	/**
	 * Like smartPack, but inserts one rectangle at a time in list order with the single
	 * SmartInsert, so nothing is reordered and the list is not shortened. A piece that fits
	 * nowhere keeps its old position but is still rounded up to unit multiples.
	 */
	public static final void smartPackLoop(List<PackRect> binPackrects, int bin_width, int bin_height, int unit_width, int unit_height)
	{
		GuillotineBinPack bpMaxRects = new GuillotineBinPack(bin_width, bin_height);
		bpMaxRects.SetUnitWH(unit_width, unit_height);
		bpMaxRects.setIsAdjustUnitMultiple(true);
		
		ArrayList<PackRect> dstRects = new ArrayList<PackRect>();
		bpMaxRects.CalcUnitRegionPart(false);
		for (PackRect packRect: binPackrects)
		{
			bpMaxRects.SmartInsert(packRect);
		}
	}
}
