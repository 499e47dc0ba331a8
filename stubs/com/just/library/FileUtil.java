/* Stand-in for AgentWeb's FileUtil (see AgentWeb): an intent that opens a saved file. */
package com.just.library;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtil {
    /** A VIEW intent for the file with the type from its extension; null when there is no file. */
    public static Intent openFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
