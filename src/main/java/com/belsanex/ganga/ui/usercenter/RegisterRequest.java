/*
 * Plain holder with no logic; type is not checked against the two values named.
 */
package com.belsanex.ganga.ui.usercenter;

/** A registration: type 2 by user name, 3 by email. */
public final class RegisterRequest
{
  public String username;
  public String password;
  public int type;
}
