/*
 * Resolves the OPF path from the container file using ContainerFinder. It then resolves the
 * table-of-contents path relative to the OPF's directory using OPFFinder.
 */
package com.valvora.Books.extractor;

import java.io.File;

public class TitleFileFinder {

	String ncxFile;
	String opfFile;
	ContainerFinder cf;
	OPFFinder opfFinder;

	public TitleFileFinder(String absolutePath, String containerPath) {
		try {
			cf = new ContainerFinder();
			
			opfFile = absolutePath + "/" + cf.getFileName(containerPath);
			String opfPath = new File(opfFile).getParent();
			opfFinder = new OPFFinder();
			
			// When OPFFinder finds no match it returns "", so ncxFile becomes the OPF directory
			// followed by "/".
			ncxFile = opfPath + "/" + opfFinder.getFileName(opfFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	public String getOPF() {
		return opfFile;
	}
	
	public String getNCX() {
		return ncxFile;
	}
}
