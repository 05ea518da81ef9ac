package com.allator.ui.components;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider (authority: the package name + ".fileprovider", paths in
 * res/xml/file_paths). It hands the camera and the document pickers content Uris of the app's
 * picture files.
 */
public class ContentUriProvider extends FileProvider {

    public static Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
