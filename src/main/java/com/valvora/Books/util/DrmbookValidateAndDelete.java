/*
 * Looks up and removes book names in a serialized Vector of strings kept in info.dat under a fixed
 * files directory. The constructor reads the list once and records whether the given name is in
 * it, and getStatus reports that result. DeleteDRMbook reads the file again, removes the name and
 * writes the whole list back. When the file is missing, the method returns with nothing changed,
 * and any exception is swallowed without a signal to the caller.
 */
package com.valvora.Books.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class DrmbookValidateAndDelete {

	/**
	 * Only the constructor sets this to true. It stays false when the file is missing, cannot be
	 * read or does not contain the name.
	 */
	boolean status=false;
	String filepath="/data/data/valvora.campus/files";

	public DrmbookValidateAndDelete(String name){

		String filename = name;
		try{
			File checkdat= new File(this.filepath+"/info.dat");
			if(!checkdat.exists())
				return;
			else{
				FileInputStream f = new FileInputStream(this.filepath+"/info.dat");
				ObjectInputStream s = new ObjectInputStream(f);
				Vector<String> booklist = new Vector<String>();
				// If the stored object is not a Vector, a ClassCastException is thrown here and
				// swallowed by the catch, so status stays false.
				booklist = (Vector) s.readObject();			
				if(booklist.contains(filename))
					status=true;
				s.close();
				f.close();
			}
		}catch(Exception e){
			
		}
	}//end of validate books

	public boolean getStatus(){
		return this.status;
	}

	public void DeleteDRMbook(String name){
		String filename = name;
		try{
			File checkdat= new File(this.filepath+"/info.dat");
			if(!checkdat.exists())
				return;
			else{
				FileInputStream fis = new FileInputStream(this.filepath + "/info.dat");
				ObjectInputStream ois = new ObjectInputStream(fis);
				Vector<String> booklist = new Vector<String>();
				booklist = (Vector<String>) ois.readObject();			
				if(booklist.contains(filename))
					booklist.remove(filename);
				ois.close();
				fis.close();				
				// The file is rewritten even when the name was not found, with the list exactly as
				// it was read.
				FileOutputStream fout=new FileOutputStream(this.filepath + "/info.dat");
				ObjectOutputStream oos = new ObjectOutputStream(fout);
				oos.writeObject(booklist);
				oos.close(); 
				fout.close();
			}
		}catch(Exception e){
			
		}
	}	
	
}
