package com.elvolio.blackpink.wallpaper.offline.util;

public class Constants {
    /**
     * Index of the picture that ImageShowActivity opens, in the order of FileUtil.getAllImages.
     */
    public static final String EXTRA_INTENT_IMAGE_POSITION = "extra_intent_image_position";
}
