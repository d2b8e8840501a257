package com.garmenex.label.activity;

/**
 * The tablet's full-screen floor image: the same as ScaleImageActivity (extras Path, Url, Img).
 */
public class PadScaleImageActivity extends ScaleImageActivity {
}
