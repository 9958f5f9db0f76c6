/*
 * Builds the download directory under the external storage root, ending with a separator so file
 * names can be appended directly.
 */
package app.com.ldh;

import android.os.Environment;

import java.io.File;

public class AppConfig {
	//外部存储的根目录
	public static final String DEFAULT_SAVEPATH = Environment.getExternalStorageDirectory()+ File.separator+
		 "sampleshop"+File.separator+"download"+File.separator;
}
