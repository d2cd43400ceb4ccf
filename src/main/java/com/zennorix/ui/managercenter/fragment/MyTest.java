/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zennorix.ui.managercenter.fragment;

public class MyTest {

}
