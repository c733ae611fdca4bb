/*
 * Holds a font as name, height and SWT style bits, and converts it to and from SWT FontData. The
 * defaults are Arial, height 15, bold.
 */
package com.solbetia.common.chart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;

public class TipoLetra implements Cloneable{

	private String fontLetra = "Arial";
	private Integer fontTamano = 15;
	private Integer fontStyle = SWT.BOLD;
	
	public TipoLetra(String fontLetra, Integer fontTamano, Integer fontStyle) {
		this.fontLetra = fontLetra;
		this.fontTamano = fontTamano;
		this.fontStyle = fontStyle;
	}
	
	public TipoLetra() {

	}
	
	/**
	 * A null argument leaves the current values. Otherwise all three fields are replaced from the
	 * FontData.
	 */
	public void fromFonts (FontData fontData){
		if(fontData!=null){
			fontLetra = fontData.getName();
			fontTamano = fontData.getHeight();
			fontStyle = fontData.getStyle();
		}
	}
	
	/**
	 * Returns a new FontData on each call. Height and style are unboxed, so a null field throws
	 * NullPointerException.
	 */
	public FontData toFontData () {
		 FontData fontData = new FontData(); 
		 fontData.setName(fontLetra);
		 fontData.setHeight(fontTamano);
		 fontData.setStyle(fontStyle);
		 return fontData;
	}
	
	public String getFontLetra() {
		return fontLetra;
	}
	
	public void setFontLetra(String fontLetra) {
		this.fontLetra = fontLetra;
	}
	
	public Integer getFontTamano() {
		return fontTamano;
	}

	public void setFontTamano(Integer fontTamano) {
		this.fontTamano = fontTamano;
	}

	public Integer getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(Integer fontStyle) {
		this.fontStyle = fontStyle;
	}

	@Override
	public TipoLetra clone() throws CloneNotSupportedException {
		// Every field is a String or an Integer, both immutable, so sharing them works the same as
		// copying.
		TipoLetra clone = (TipoLetra) super.clone();
		clone.setFontLetra(this.fontLetra);
		clone.setFontStyle(this.fontStyle);
		clone.setFontTamano(this.fontTamano);
		return clone;
	}

}
