/*
 * Stand-in for the Simple Facebook helper's permission type (obfuscated com.a.a.a.b_2), the
 * argument of the login listener's a(b_2) (permissions not accepted). The code uses no member.
 */
package com.a.a.a;

public enum b_2 {
}
