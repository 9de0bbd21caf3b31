/*
 * Holds a CMYK colour with an integer ID and converts it to and from AWT RGB colours. cmykToRGB
 * and getRGBColor read the stored components as fractions, where 1.0 is full ink. The static
 * cmyk2rgb and rgb2cmyk work in whole percentages from 0 to 100. Through the Indexable getValue
 * and setValue pair, column 0 carries the ID, and columns 2 to 5 carry cyan, magenta, yellow and
 * black as integer percentages that are converted to and from the stored fractions.
 */
package com.galvovex.elecroc.common.colorchooser;

import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.awt.Color;
import java.io.Serializable;

public class CMYKColor implements Serializable, Cloneable, Indexable {
    /**
     * Starts at -1; equals and hashCode include it, isSameColor ignores it.
     */
    private int id = -1;
    private float fCyan = 0.0f;
    private float fMagenta = 0.0f;
    private float fYellow = 0.0f;
    private float fBlack = 1.0f;

    /**
     * All four components become zero, which cmykToRGB turns into white (255, 255, 255).
     */
    public CMYKColor() {
        this(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public CMYKColor(float cyan, float magenta, float yellow, float black) {
        this.fCyan = cyan;
        this.fMagenta = magenta;
        this.fYellow = yellow;
        this.fBlack = black;
    }

    /**
     * Reads each component as a percentage and scales it to 0..255 through the w table, then sets
     * red to 255 minus cyan and black, and likewise for green and blue. For example C=0, M=50,
     * Y=100, K=0 gives w values 0, 128, 255 and 0, so the result is RGB(255, 127, 0).
     */
    public static Color cmyk2rgb(CMYKColor cmykColor) {
        int[] rgb = new int[3];
        int[] cmyk = new int[4];
        int[] v = new int[256];
        int[] w = new int[256];
        for (int i = 0; i < 256; i++)
            v[i] = Math.round((((float) i) / 255) * 100);
        for (int i = 0; i < 256; i++)
            w[i] = Math.round((((float) i) / 100) * 255);
        // The cast truncates, so 49.9 reads as 49; a component of -1 or less, or 256 or more,
        // falls outside the table and throws ArrayIndexOutOfBoundsException.
        cmyk[0] = w[(int) cmykColor.getCyan()] ;
        cmyk[1] = w[(int) cmykColor.getMagenta()];
        cmyk[2] = w[(int) cmykColor.getYellow()];
        cmyk[3] = w[(int) cmykColor.getBlack()];
        for (int i = 0; i < 3; i++) {
            int tmp = cmyk[i] + cmyk[3];
            // Clamping keeps a channel at 0 rather than negative, which the Color constructor
            // would reject.
            if (tmp > 255)
                rgb[i] = 0;
            else
                rgb[i] = 255 - tmp;
        }
        return new Color(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Takes each RGB complement, moves the shared part into black, then converts all four values
     * to percentages. RGB(255, 128, 0) gives complements 0, 127 and 255, black 0, and percentages
     * 0, 50, 100 and 0.
     */
    public static CMYKColor rgb2cmyk(Color rgb) {
        int[] cmyk = new int[4];
        int[] v = new int[256];
        int[] w = new int[256];
        for (int i = 0; i < 256; i++)
            v[i] = Math.round((((float) i) / 255) * 100);
        for (int i = 0; i < 256; i++)
            w[i] = Math.round((((float) i) / 100) * 255);
        cmyk[0] = 255 - rgb.getRed();
        cmyk[1] = 255 - rgb.getGreen();
        cmyk[2] = 255 - rgb.getBlue();
        cmyk[3] = Math.min(cmyk[0], Math.min(cmyk[1], cmyk[2]));
        cmyk[0] -= cmyk[3];
        cmyk[1] -= cmyk[3];
        cmyk[2] -= cmyk[3];
        for(int i = 0;i<cmyk.length;i++){
            cmyk[i] = v[cmyk[i]];
        }
        return new CMYKColor(
                cmyk[0],
                cmyk[1],
                cmyk[2],
                cmyk[3]);
    }
    /**
     * Expects four numbers separated by single spaces, such as "0 0.5 1 0", and leaves the ID at
     * -1. Fewer tokens throw ArrayIndexOutOfBoundsException, and a non-number or the empty token
     * from a doubled space throws NumberFormatException.
     */
    public static CMYKColor getCMYKColorByStr(String colorStr) {
        String colors[] = colorStr.split(" ");
        float cv = Float.parseFloat(colors[0]);
        float mv = Float.parseFloat(colors[1]);
        float yv = Float.parseFloat(colors[2]);
        float kv = Float.parseFloat(colors[3]);
        CMYKColor cmykColor = new CMYKColor(cv, mv, yv, kv);
        return cmykColor;
    }

    public float getCyan() {
        return fCyan;
    }

    public void setCyan(float cyan) {
        this.fCyan = cyan;
    }

    public float getMagenta() {
        return fMagenta;
    }

    public void setMagenta(float magenta) {
        this.fMagenta = magenta;
    }

    public float getYellow() {
        return fYellow;
    }

    public void setYellow(float yellow) {
        this.fYellow = yellow;
    }

    public float getBlack() {
        return fBlack;
    }

    public void setBlack(float black) {
        this.fBlack = black;
    }

    public int getColorID() {
        return id;
    }

    public void setColorID(int val) {
        id = val;
    }

    public void setColorID(String strID) {
        id = Integer.parseInt(strID);
    }

    public Color getRGBColor() {
        int[] rgb = this.cmykToRGB();
        Color color= new Color(rgb[0], rgb[1], rgb[2]);
        return color;
    }

    /**
     * Each channel is 255 times one minus the capped sum of colour and black, truncated. Cyan 0.2
     * with black 0.3 gives (1 - 0.5) * 255 = 127.5, so red is 127; sums of 1.0 or more give 0.
     */
    public int[] cmykToRGB() {
        int[] rgb = new int[3];
        rgb[0] = (int) ((1.0f - Math.min(fCyan + fBlack, 1.0f)) * 255);
        rgb[1] = (int) ((1.0f - Math.min(fMagenta + fBlack, 1.0f)) * 255);
        rgb[2] = (int) ((1.0f - Math.min(fYellow + fBlack, 1.0f)) * 255);

        return rgb;
    }

    /**
     * Compares exact bit patterns, so 0.0 and -0.0 differ while two NaN values match, which keeps
     * it consistent with hashCode.
     */
    public boolean equals(Object obj) {
        boolean bRet = false;
        if (obj != null && obj instanceof CMYKColor) {
            CMYKColor clr = (CMYKColor) obj;

            bRet = (id == clr.id);
            bRet = bRet && (Float.floatToIntBits(fCyan) == Float.floatToIntBits(clr.fCyan));
            bRet = bRet && (Float.floatToIntBits(fMagenta) == Float.floatToIntBits(clr.fMagenta));
            bRet = bRet && (Float.floatToIntBits(fYellow) == Float.floatToIntBits(clr.fYellow));
            bRet = bRet && (Float.floatToIntBits(fBlack) == Float.floatToIntBits(clr.fBlack));
        }
        return bRet;
    }

    public int hashCode() {
        int h = id;
        h = 31 * h + Float.floatToIntBits(fCyan);
        h = 31 * h + Float.floatToIntBits(fMagenta);
        h = 31 * h + Float.floatToIntBits(fYellow);
        h = 31 * h + Float.floatToIntBits(fBlack);
        return h;
    }

    /**
     * Uses float ==, so here 0.0 matches -0.0 but NaN never matches itself.
     */
    public boolean isSameColor(CMYKColor color) {
        boolean bRet = false;
        bRet = (color != null && color.fBlack == fBlack && color.fCyan == fCyan && color.fMagenta == fMagenta && color.fYellow == fYellow);
        return bRet;
    }

    /**
     * Returns null after printing the stack trace if cloning fails.
     */
    public Object clone() {
        CMYKColor Obj = null;
        try {
            Obj = (CMYKColor) super.clone();
            Obj.fCyan = fCyan;
            Obj.fMagenta = fMagenta;
            Obj.fYellow = fYellow;
            Obj.fBlack = fBlack;
            Obj.id = id;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return Obj;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" {Cyan=").append(fCyan).append(", ");
        buf.append("Magenta=").append(fMagenta).append(", ");
        buf.append("Yellow=").append(fYellow).append(", ");
        buf.append("Black=").append(fBlack).append(", ");
        return buf.toString();
    }

    /**
     * Divides a whole-number text by 100, so "45" becomes 0.45; "45.5" throws
     * NumberFormatException.
     */
    private static float getFloatValue(Object obj) {
        Integer f = new Integer(obj.toString());
        float ff = f.floatValue();
        ff = ff / 100;
        return ff;
    }

    public float getColorValue(String str) {
        float f = Float.valueOf(str).floatValue();
        return f;
    }

    /**
     * Copies the ID too; a null argument throws NullPointerException.
     */
    public void copyColorForm(CMYKColor color) {
        fCyan = color.fCyan;
        fMagenta = color.fMagenta;
        fYellow = color.fYellow;
        fBlack = color.fBlack;
        this.id = color.id;
    }

    /**
     * Column 6 returns this object; column 1 and any unlisted index return the empty string.
     */
    public Object getValue(int index) {
        Object obj = "";
        switch (index) {
            case 0:
                obj = new Integer(this.getColorID());
                break;
            case 2:
                obj = this.getColorValue(this.getCyan());
                break;
            case 3:
                obj = this.getColorValue(this.getMagenta());
                break;
            case 4:
                obj = this.getColorValue(this.getYellow());
                break;
            case 5:
                obj = this.getColorValue(this.getBlack());
                break;
            case 6:
                obj = this;
                break;
        }
        return obj;
    }

    /**
     * Column 0 parses the text as the ID; columns 2 to 5 expect whole percentages; other indexes
     * are ignored.
     */
    public void setValue(Object value, int index) {
        switch (index) {
            case 0:
                this.setColorID(value.toString());
                break;
            case 2:
                float red = getFloatValue(value);
                this.setCyan(red);
                break;
            case 3:
                float green = getFloatValue(value);
                this.setMagenta(green);
                break;
            case 4:
                float blue = getFloatValue(value);
                this.setYellow(blue);
                break;
            case 5:
                float black = getFloatValue(value);
                this.setBlack(black);
                break;
        }
    }

    /**
     * 0.456 becomes 45.6, then (int)(4560.5) = 4560, then back to 45.6, and Math.round finally
     * gives 46.
     */
    private Integer getColorValue(float val) {
        float f = val * 100;
        f = (int) (f * 100 + 0.5f);
        f = f / 100;
        return new Integer(Math.round(f));
    }


}
