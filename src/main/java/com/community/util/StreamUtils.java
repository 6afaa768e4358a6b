/*
 * Copies everything from an input stream to an output stream in 1024-byte chunks until read
 * returns -1, writing only the bytes read each time. Neither stream is closed or flushed here, so
 * the caller owns both.
 */
package com.community.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	public static void copy(InputStream in, OutputStream out) throws IOException {  
	    byte[] buffer = new byte[1024];  
	    int read;  
	    while((read = in.read(buffer)) != -1){  
	      out.write(buffer, 0, read);  
	    }  
	}  
}
