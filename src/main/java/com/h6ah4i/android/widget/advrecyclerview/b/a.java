/*
 * Declares an interface with two methods, each returning an int.
 */
package com.h6ah4i.android.widget.advrecyclerview.b;

public interface a {

    int a();

    int c();
}
