/*
 * Enumerates binding methods, each with a display name from R and its own fixed pair of offset
 * origins: PerfectBound yields Head and Foot, SaddleStitch yields BindEdge and FaceEdge. toString
 * returns the display name, and parseFromString turns a constant name back into a value.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

public enum Binding
{
  PerfectBound(R.GANGING_ANCHOR_PerfectBound)
  {
    public OffsetOrigin[] getOffsetOrigins()
    {
      return new OffsetOrigin[] {
        OffsetOrigin.Head,
        OffsetOrigin.Foot
      };
    }
  },
  SaddleStitch(R.GANGING_ANCHOR_SaddleStitch)
  {
    public OffsetOrigin[] getOffsetOrigins()
    {
      return new OffsetOrigin[] {
        OffsetOrigin.BindEdge,
        OffsetOrigin.FaceEdge
      };
    }
  };

  /**
   * Each constant's body builds a new array on every call, so a caller can change the returned
   * array without affecting later calls.
   */
  public abstract OffsetOrigin[] getOffsetOrigins();

  private String name = "";

  private Binding(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  public String toString()
  {
    return getName();
  }

  /**
   * Null or blank text gives null, and so does any text that is not exactly a constant name,
   * because valueOf's exception is swallowed.
   */
  public static final Binding parseFromString(String binding)
  {
    if ((binding == null) || ("".equals(binding.trim())))
    {
      return null;
    }
    try
    {
      return valueOf(binding);
    }
    catch (Exception e)
    {
    }
    return null;
  }
}
