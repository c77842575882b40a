/*
 * Saves one Serializable object to a file with Java serialization and reads it back. Neither
 * method throws: failures are printed and swallowed, so save returns normally either way and get
 * returns null.
 */
package com.pelbeza.library.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 将一个对象写入和读出文件
 * 
 */
public class AppStorage {

	public static void save(File file, Serializable serializable) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			// Opening the stream replaces any existing file content.
			fos = new FileOutputStream(file);
			out = new ObjectOutputStream(fos);
			out.writeObject(serializable);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException i) {
			i.printStackTrace();
		} finally {
			try {
				// The object stream is closed before the file stream it wraps. Each close has its
				// own try, so one failure does not skip the other.
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Serializable get(File file) {
		Serializable object = null;
		// A missing file returns null without any attempt to open it.
		if (!file.exists())
			return null;
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			// A stored class that is not on the classpath ends in ClassNotFoundException and a
			// null return.
			object = (Serializable) in.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException i) {
			i.printStackTrace();
		} catch (ClassNotFoundException c) {
			c.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
