package com.cyvofen.xksocket;

public final class R {

  public static final class string {
    public static final int app_name = 2131755060;
    private string() {}
  }

  private R() {}
}
