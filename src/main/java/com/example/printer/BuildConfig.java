package com.example.printer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ws.pdfprinter.printpdf.pdfprinterapp.printpdffiles";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.8";
  public static final int VERSION_CODE = 9;
}
