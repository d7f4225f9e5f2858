package com.google.firebase.i;

/** Gives the user-agent string. */
public interface h {
    String a();
}
