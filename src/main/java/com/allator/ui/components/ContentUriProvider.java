package com.allator.ui.components;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider (authority: the package name + ".fileprovider", paths in
 * res/xml/file_paths). It hands the camera and the document pickers content Uris of the app's
 * picture files.
 */
public class ContentUriProvider extends FileProvider {
}
