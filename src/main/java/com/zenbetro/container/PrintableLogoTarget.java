package com.zenbetro.container;

import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.print.preview.Pageable2D;

/**
 * A drawing printed on a page grid with a logo header on each page.
 */
public interface PrintableLogoTarget extends Pageable2D {

	public void setLogo(PrintLogoPanel logo);

	public PrintLogoPanel getLogo();
}
