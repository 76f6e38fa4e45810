/*
 * A checked exception whose message is the name of its error code; any unknown code gets "Unknown
 * Error".
 */
package com.welvelor.nf3d;

public class LoadException extends Exception {
  static final int INVALID_FILE_FORMAT = 1;
  static final int INVALID_VERSION = 2;
  static final int INVALID_DATA_FORMAT = 3;
  static final int INVALID_COLOR_FORMAT = 4;
  static final int PARSING_ERROR = 5;

  LoadException(int type) { super(getErrorMessage(type)); }

  public static final String getErrorMessage(int type) {
    switch (type) {
      case INVALID_FILE_FORMAT: return "INVALID_FILE_FORMAT";
      case INVALID_VERSION: return "INVALID_VERSION";
      case INVALID_DATA_FORMAT: return "INVALID_DATA_FORMAT";
      case INVALID_COLOR_FORMAT: return "INVALID_COLOR_FORMAT";
      case PARSING_ERROR: return "PARSING_ERROR";
      default: return "Unknown Error";     
    }
  }
};
