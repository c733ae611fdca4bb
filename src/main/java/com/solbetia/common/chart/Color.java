/*
 * Colour stored as an "r,g,b" decimal string and converted on demand into AWT, SWT or RGB objects,
 * reparsing the string on every conversion.
 */
package com.solbetia.common.chart;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class Color implements Cloneable {
	private String strColor;
	
	public Color (){
		this.strColor="0,0,0";
	}
	
	public Color (String strColor){
		this.strColor=strColor;
	}
	
	public Color(RGB rgb){
		this.strColor=rgb.red+","+rgb.green+","+rgb.blue;
	}
	
	public java.awt.Color toAWTColor(){
		java.awt.Color retcolor=null;
		if (this.strColor!=null){
			int[] rgb=this.getRGB();
			retcolor=new java.awt.Color(rgb[0],rgb[1],rgb[2]);
		}
		return retcolor;
	}
	
	/**
	 * Each call allocates a new SWT Color bound to display; a null strColor yields null.
	 */
	public org.eclipse.swt.graphics.Color toSWTColor(Display display){
		org.eclipse.swt.graphics.Color color=null;
		if (this.strColor!=null){
			int[] rgb=this.getRGB();
			color=new org.eclipse.swt.graphics.Color(display,rgb[0],rgb[1],rgb[2]);
		}
		return color;
	}
	
	public RGB toRGB(){
		RGB rgb=null;
		if (this.strColor!=null){
			int[] vals=this.getRGB();
		 rgb=new RGB(vals[0],vals[1],vals[2]);
		}
		return rgb;
	}
	
	/**
	 * Splits on commas and parses the first three parts, so "255,128,0" gives {255,128,0}; fewer
	 * than three parts throws ArrayIndexOutOfBoundsException and a non-numeric part
	 * NumberFormatException.
	 */
	private int[] getRGB(){
		String[] rgbs=this.strColor.split(",");
		return new int[]{Integer.valueOf(rgbs[0]).intValue(),
							Integer.valueOf(rgbs[1]).intValue(),
							Integer.valueOf(rgbs[2]).intValue()};
	}

	public String getStrColor() {
		return strColor;
	}

	public void setStrColor(String strColor) {
		this.strColor = strColor;
	}
    public Color clone() throws CloneNotSupportedException{
    	Color clone=(Color)super.clone();
    	clone.setStrColor(this.strColor);
    	return clone;
    }
	
}
