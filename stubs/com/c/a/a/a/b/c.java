// Stand-in name for Universal Image Loader's Md5FileNameGenerator (obfuscated name used by the app); hands on to the real library.
package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
