package com.norvevik.lawyer.data;

/** Wrapper for all resources defined in XML. */
public final class R {
  public static final class string {
    public static final int app_name = 0x7f060046;
    public static final int exception_message_generic = 0x7f06007d;
    public static final int exception_message_no_connection = 0x7f06007e;
    public static final int exception_message_not_found = 0x7f06007f;
    public static final int exception_message_token_invalidated = 0x7f060080;
    public static final int exception_message_unautherized = 0x7f060081;
    public static final int exception_message_unknown_error = 0x7f060082;
  }
}
