/*
 * Finds this app's installed APK path by running the package manager's listing command and mapping
 * package names to files. It then reads the contents of a named entry under META-INF inside that
 * APK. getConfigInfo chains CheckApks, which uses listApk and getApkNameFileMap, into
 * getFileContent.
 */
package com.easefun.starcrash;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApkConfig {

	public ApkConfig() {
	}

	public static String getConfigInfo(Activity act,String filename){
		String pkName = act.getPackageName();
		String apkPath = CheckApks(pkName);
		return getFileContent(apkPath,filename);
	}
	
	/**
	 * Returns "" when no matching entry exists or on any error. A null filepath makes new File
	 * throw, and that is caught too.
	 */
	public static String getFileContent(String filepath,String filename){
		StringBuffer content = new StringBuffer();
		FileInputStream fileIn = null;
		ZipInputStream zipIn = null;
		String str = null;
		try {
			File f = new File(filepath);
			fileIn = new FileInputStream(f);
			zipIn = new ZipInputStream(fileIn); 
			ZipEntry ze;
			while  ((ze = zipIn.getNextEntry()) != null)   {    
				// Entry names are lowercased before matching, so only a lowercase filename can
				// match.
				str = ze.getName().toLowerCase(Locale.US);
				if  (str.endsWith(filename) && str.contains("meta-inf")) {
					content = new StringBuffer();
					int ch;
					while  ((ch = zipIn.read()) != -1)  {
						// Each byte becomes one char, so multibyte text is not decoded as UTF-8.
						content.append(( char ) ch);
					}    
					break ; 
				}
			}
			zipIn.closeEntry(); 
		} catch  (Exception ex) {
			ex.printStackTrace();
		} finally  {
			try  {
				if  (zipIn != null ) {
					zipIn.close(); 
				}
				if  (fileIn != null )  {
					fileIn.close(); 
				}
			} catch  (Exception ex) {
				ex.printStackTrace();
			}
		}
		return content.toString();       
	}

	/**
	 * Output layout is stderr, then a newline, then stdout. The first line is therefore the error
	 * text, usually empty, which is why getApkNameFileMap starts at index 1.
	 */
	static boolean listApk(StringBuilder out) {
		boolean ret=true;
		Runtime run=Runtime.getRuntime();
		InputStream in=null;InputStream es = null;Process p=null;
		ByteArrayOutputStream ba=new ByteArrayOutputStream();
		String szStr;
		try { 
			p=run.exec("pm list packages -f");
			ByteArrayOutputStream listBytes=new ByteArrayOutputStream();
			in=p.getInputStream();
			int n;
			while((n=in.read())!=-1) {
				listBytes.write(n);
			}
			es= p.getErrorStream();
			while((n=es.read())!=-1) {
				ba.write(n);
			}
			ba.write('\n');
			listBytes.writeTo(ba);
			byte[] array=ba.toByteArray();
			szStr=new String(array);
			// Returns false if "failure" appears anywhere in the combined output, or if an
			// exception was thrown.
			if(szStr.indexOf("failure")!=-1) {
				ret=false;
			}
			out.append(szStr);
		} catch  (IOException e) {
			e.printStackTrace();
			ret=false;
		} 
		catch (Exception e) {
			e.printStackTrace();
			ret=false;
		}
		finally {
			try {
				if(es!=null)
					es.close();
				if(in!=null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(p!=null)
				p.destroy();
		}
		return ret;
	}
	static String CheckApks(String packagename) {
		HashMap<String,String> apk;     
		String result = null;
		StringBuilder sb=new StringBuilder();
		if (!listApk(sb)){
			// A failed listing gives null, which getFileContent turns into an empty result.
			return null;
		}
		apk = getApkNameFileMap(sb.toString());
		result = apk.get(packagename);
		return result; 
	}
	
	static HashMap<String,String> getApkNameFileMap(String srcString) { 
		HashMap<String,String> retMap; 
		retMap = new HashMap<String,String>();
		String[] strapk;
		strapk = srcString.split("\n");

		try {
			for (int i = 1;i<strapk.length;i++){
				strapk[i] = strapk[i].replace("package:", "");
				// The last '=' is used because the path part may itself contain '='. For example,
				// "package:/data/app/x.apk=com.x" maps com.x to /data/app/x.apk.
				int eq = strapk[i].lastIndexOf('=');
				if (eq < 0) continue;
				// A package name seen twice keeps the path from its last line.
				retMap.put(strapk[i].substring(eq + 1),strapk[i].substring(0, eq));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retMap;
	}
}
