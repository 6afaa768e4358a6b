// Stand-in name for Universal Image Loader's HashCodeFileNameGenerator (obfuscated name used by the app); hands on to the real library.
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class b extends HashCodeFileNameGenerator {
	/** generate(imageUri) */
	public String a(String imageUri) {
		return generate(imageUri);
	}
}
